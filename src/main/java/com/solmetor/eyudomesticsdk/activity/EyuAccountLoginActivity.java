/*
 * The SDK's login screen: an account name or a phone number with its password. From here the
 * player reaches phone register, account register, forgot password, phone-code login (in the
 * fragment container) and guest login. A good login is saved, handed to EyuPtSDK
 * (EYU_LOGIN_ACTION), and the screen closes.
 */
package com.solmetor.eyudomesticsdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.requests.EyuNetWork;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.controller.EyuPtSDK;
import com.solmetor.eyudomesticsdk.sdk.module.fragment.login.PhoneLoginFragment;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.AdsManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built on BaseActivity's fixed order: layout, views, listeners, then processLogic fills the
 * fields.
 */
public class EyuAccountLoginActivity extends BaseActivity {
    private EditText accountEditText;
    private EditText passwordEditText;
    private ImageView iv_account_delete;
    private ImageView iv_password_delete;
    private ImageView iv_more;
    private Button btnLogin;
    private TextView phoneRegister, accountRegister, forget, phoneCodeLogin, guestLogin;
    /**
     * Holds the saved users for the drop-down; it is filled once, in processLogic.
     */
    private UserBeanAdapter adapter;

    @Override
    protected void loadViewLayout() {
        // The layout is named through KR and resolved by name in BaseActivity.setContentView.
        setContentView(KR.activity_eyu_account_login);
    }

    @Override
    protected void findViewById() {
        accountEditText = findViewById(ResourceUtil.getId(this, KR.id.eyu_login_et_username));
        passwordEditText = findViewById(ResourceUtil.getId(this, KR.id.eyu_login_et_userPwd));
        iv_account_delete = findViewById(ResourceUtil.getId(this, KR.id.eyu_iv_account_delete));
        iv_password_delete = findViewById(ResourceUtil.getId(this, KR.id.eyu_iv_password_delete));
        iv_more = findViewById(ResourceUtil.getId(this, KR.id.eyu_login_iv_more));
        btnLogin = findViewById(ResourceUtil.getId(this, KR.id.eyu_login_btnLogin));
        phoneRegister = findViewById(ResourceUtil.getId(this, KR.id.eyu_phone_register));
        accountRegister = findViewById(ResourceUtil.getId(this, KR.id.eyu_account_register));
        forget = findViewById(ResourceUtil.getId(this, KR.id.eyu_login_forget));
        phoneCodeLogin = findViewById(ResourceUtil.getId(this, KR.id.eyu_login_phone_code));
        guestLogin = findViewById(ResourceUtil.getId(this, KR.id.eyu_login_guest));
        // Each field gets a delete icon that shows only while the field has text.
        setEditTextWithDelete(accountEditText, iv_account_delete);
        setEditTextWithDelete(passwordEditText, iv_password_delete);
    }

    @Override
    protected void setListener() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDownWindow();
            }
        });
        // Both register screens replace the login screen, which finishes; forgot password below
        // keeps it open, so back returns here.
        phoneRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EyuAccountLoginActivity.this, EyuRegisterActivity.class));
                finish();
            }
        });
        accountRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EyuAccountLoginActivity.this, EyuCustomerActivity.class));
                finish();
            }
        });
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EyuAccountLoginActivity.this, EyuRefoundPasswordActivity.class));
            }
        });
        phoneCodeLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone-code login swaps a fragment into this screen's container and adds it to
                // the back stack, so back removes the fragment and shows the login form again.
                getFragmentManager().beginTransaction()
                        .replace(ResourceUtil.getId(EyuAccountLoginActivity.this, "eyu_fragment_container"), new PhoneLoginFragment())
                        .addToBackStack(null)
                        .commit();
            }
        });
        guestLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest login sends no account or password; the empty account in its callback
                // skips saveLogin.
                EyuNetWork.networkWithCustomer(EyuAccountLoginActivity.this, loginCallback("", ""));
            }
        });
    }

    @Override
    protected void processLogic() {
        // An account passed in the intent under the extra "account" wins over the account saved at
        // the last login.
        String account = getIntent().getStringExtra("account");
        if (TextUtils.isEmpty(account)) {
            account = SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT);
        }
        accountEditText.setText(account);
        adapter = new UserBeanAdapter(this);
        adapter.replaceData(savedUsers());
        // INVISIBLE hides the arrow when no user is saved but keeps its space in the layout.
        iv_more.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        // In direct-login mode the account register entry is hidden.
        accountRegister.setVisibility(EyuHeader.isDirectLogin ? View.GONE : View.VISIBLE);
    }

    private void login() {
        // Both values are trimmed, so a field of only spaces counts as empty and gets the toast.
        String account = accountEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString().trim();
        if (account.equals("") || password.equals("")) {
            EyuTool.toast(this, "请输入账号和密码", false);
            return;
        }
        // A value that EyuTool.isMobile accepts goes to phone login; anything else, including a
        // number it rejects, is tried as an account name.
        if (EyuTool.isMobile(account)) {
            EyuNetWork.networkWithPhoneLogin(this, account, password, loginCallback(account, password));
        } else {
            EyuNetWork.networkWithAccountLogin(this, account, password, "", "1", loginCallback(account, password));
        }
    }

    // 游客登录时账号密码由 networkWithCustomer 保存，传空串
    private EyuApiCallback loginCallback(final String account, final String password) {
        // A new callback per request binds the account and password that were sent, so later edits
        // to the fields do not change what is saved.
        return new EyuApiCallback() {
            @Override
            public void EyuApiSuccessCallBack(JSONObject jsonObject) {
                if (!account.equals("")) {
                    saveLogin(jsonObject, account, password);
                }
                // After saving, the full response goes to EyuPtSDK as EYU_LOGIN_ACTION, then the
                // screen closes.
                EyuPtSDK.getInstance().send(EyuPtSDK.EYU_LOGIN_ACTION, jsonObject);
                finish();
            }

            @Override
            public void EyuApiFailCallBack(Error error) {
                // The error message is expected to be JSON with a msg field; when it is not, the
                // stack trace is printed and no toast shows.
                try {
                    EyuTool.toast(EyuAccountLoginActivity.this, new JSONObject(error.getMessage()).getString("msg"), false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 保存登录成功的用户: uid, token, 账号, 密码和登录方式
     */
    static void saveLogin(JSONObject response, String account, String password) {
        // getJSONObject and getString throw when a field is missing, so without data or user
        // nothing is saved; a missing lastLoginChannel stops it after uid, token, account and
        // password are stored but before the user list is updated.
        try {
            JSONObject data = response.getJSONObject("data");
            JSONObject user = data.getJSONObject("user");
            String uid = user.getString("uid");
            String token = data.getString("loginToken");
            // The uid goes to AdsManager as well as to preferences.
            AdsManager.setUserUniqueID(uid);
            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_ID, uid);
            SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN, token);
            SPUtils.getInstance().put(NetWorkConst.kEYU_ACCOUNT, account);
            SPUtils.getInstance().put(NetWorkConst.kEYU_PASSWORD, password);
            SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_LASTLOGINTYPE, user.getString("lastLoginChannel"));
            // Adds this user to the stored list that savedUsers reads back for the drop-down.
            EyuTool.addUserinfoInSP(uid, account, token, password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entries with an empty or missing account are skipped, since optString gives the empty string
     * for a missing field.
     */
    private List<UserBean> savedUsers() {
        JSONArray array = EyuTool.getUserinfoInSP();
        List<UserBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject user = array.optJSONObject(i);
            if (user != null && !user.optString("account").equals("")) {
                list.add(new UserBean(user.optString("account"), user.optString("password")));
            }
        }
        return list;
    }

    private void showDropDownWindow() {
        // A new popup is built on each tap but reuses the adapter filled in processLogic, so users
        // saved after that are not listed until the screen is created again.
        final PopupWindow window = new PopupWindow(this);
        ListView listView = new ListView(this);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a user fills both fields and closes the popup; the player still has to
                // tap login.
                UserBean bean = adapter.getItem(position);
                accountEditText.setText(bean.getAccount());
                passwordEditText.setText(bean.getPassword());
                window.dismiss();
            }
        });
        window.setContentView(listView);
        // The width matches the account field, read at tap time when the field has been laid out.
        window.setWidth(accountEditText.getWidth());
        window.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        window.showAsDropDown(accountEditText);
    }
}
