/*
 * Account register: an account name and a password. A good registration is saved, the account
 * picture is saved to the album, EyuPtSDK gets the login (EYU_LOGIN_ACTION) and the screen closes.
 */
package com.solmetor.eyudomesticsdk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.solmetor.eyudomesticsdk.EyuReportEventName;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.requests.EyuNetWork;
import com.solmetor.eyudomesticsdk.sdk.controller.EyuPtSDK;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Register screen that fills BaseActivity's four hooks. The layout is set, its views are bound,
 * and the back and register buttons get their listeners. processLogic has nothing to do here,
 * because the screen starts empty.
 */
public class EyuCustomerActivity extends BaseActivity {
    private ImageView iv_back;
    private EditText accountEditText;
    private EditText passwordEditText;
    private Button btnRegister;

    @Override
    protected void loadViewLayout() {
        setContentView(KR.activity_eyu_customer);
    }

    @Override
    protected void findViewById() {
        // The ids are looked up by name through ResourceUtil at run time, so the layout must
        // contain views of these names. The register button is found under the name
        // eyu_login_btnLogin.
        iv_back = findViewById(ResourceUtil.getId(this, KR.id.eyu_iv_back));
        accountEditText = findViewById(ResourceUtil.getId(this, KR.id.eyu_login_et_username));
        passwordEditText = findViewById(ResourceUtil.getId(this, KR.id.eyu_login_et_userPwd));
        btnRegister = findViewById(ResourceUtil.getId(this, KR.id.eyu_login_btnLogin));
    }

    @Override
    protected void setListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back opens the account login screen and finishes this one, so the register
                // screen does not stay under it in the task.
                startActivity(new Intent(EyuCustomerActivity.this, EyuAccountLoginActivity.class), "back");
                finish();
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    @Override
    protected void processLogic() {
    }

    private void register() {
        // Both inputs are trimmed, so outer spaces never reach the server, and a field of only
        // spaces counts as empty in the check below.
        final String account = accountEditText.getText().toString().trim();
        final String password = passwordEditText.getText().toString().trim();
        if (account.equals("") || password.equals("")) {
            EyuTool.toast(this, "输入不完整", false);
            return;
        }
        // BuildRulesTest shows what passes here: 6 to 20 characters such as letters, digits, "_",
        // "@", "." and "-". "abc12" fails because it is five long, and so do "abc 123" and Chinese
        // text.
        if (!EyuTool.isPassword(password)) {
            EyuTool.toast(this, "密码需要6-20位数字和字母", false);
            return;
        }
        EyuNetWork.networkWithAccountRegister(this, account, password, new EyuApiCallback() {
            @Override
            public void EyuApiSuccessCallBack(JSONObject jsonObject) {
                // The login is stored under the account and password just typed. The re-login
                // screen uses the same saveLogin with the stored values.
                EyuAccountLoginActivity.saveLogin(jsonObject, account, password);
                HashMap<String, String> report = new HashMap<>();
                // getUserUid is read only after saveLogin has run for this registration.
                report.put("regist_user", SolmeTorApi.getUserUid());
                EyuTool.reportRegister(EyuCustomerActivity.this, EyuReportEventName.EYU_COMPLETE_REGISTRATION, report);
                // 账号图片存相册，权限结果由游戏转给 SolmeTorApi.OnPermissionResponse
                EyuTool.shotScreen(SolmeTorApi.gameActivity != null ? SolmeTorApi.gameActivity : EyuCustomerActivity.this);
                backtoOldActivity();
                // The game hears of the login, with the server's own JSON, only after the login is
                // stored and the registration reported.
                EyuPtSDK.getInstance().send(EyuPtSDK.EYU_LOGIN_ACTION, jsonObject);
                finish();
            }

            @Override
            public void EyuApiFailCallBack(Error error) {
                try {
                    // The error message is parsed as JSON and its msg is shown. If the message is
                    // not JSON or has no msg, the JSONException is only printed, the player sees
                    // nothing and stays on the screen.
                    EyuTool.toast(EyuCustomerActivity.this, new JSONObject(error.getMessage()).getString("msg"), false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
