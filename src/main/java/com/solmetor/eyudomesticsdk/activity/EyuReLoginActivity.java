/*
 * Re-login screen for a player with a saved login: enter again with the saved login
 * (SolmeTorApi.inSideLogin) or switch to the login screen. After an account change (screen 6)
 * it opens the login screen at once.
 */
package com.solmetor.eyudomesticsdk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.controller.EyuPtSDK;

import org.json.JSONObject;

/**
 * Re-login screen on BaseActivity's hooks. processLogic shows the stored account name. Enter tries
 * SolmeTorApi.inSideLogin, and either path that does not end in a login opens the account login
 * screen.
 */
public class EyuReLoginActivity extends BaseActivity {
    private TextView accountName;
    private Button btnEnter;
    private TextView switchAccount;

    @Override
    protected void loadViewLayout() {
        setContentView(KR.activity_eyu_re_login);
    }

    @Override
    protected void findViewById() {
        accountName = findViewById(ResourceUtil.getId(this, KR.id.eyu_login_accountname_textview));
        btnEnter = findViewById(ResourceUtil.getId(this, KR.id.eyu_relogin_enter));
        switchAccount = findViewById(ResourceUtil.getId(this, KR.id.eyu_relogin_switch));
    }

    @Override
    protected void setListener() {
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SolmeTorApi.inSideLogin(EyuReLoginActivity.this, new EyuApiCallback() {
                    @Override
                    public void EyuApiSuccessCallBack(JSONObject jsonObject) {
                        // This screen has no inputs, so the account and password passed to
                        // saveLogin are read back from SPUtils under the same keys the login
                        // screens write.
                        EyuAccountLoginActivity.saveLogin(jsonObject, SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT),
                                SPUtils.getInstance().getString(NetWorkConst.kEYU_PASSWORD));
                        // The game is told of the login only after it is stored again, and the
                        // screen closes only after that.
                        EyuPtSDK.getInstance().send(EyuPtSDK.EYU_LOGIN_ACTION, jsonObject);
                        finish();
                    }

                    @Override
                    public void EyuApiFailCallBack(Error error) {
                        // A failed re-login gives no message. It sends the player to the full
                        // login screen instead.
                        openLogin();
                    }
                });
            }
        });
        switchAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLogin();
            }
        });
    }

    @Override
    protected void processLogic() {
        accountName.setText(SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT));
        // The name is set before this check. When getSdkScreen returns 6, the screen hands
        // straight over to the login screen and the enter/switch choice is skipped.
        if (EyuTool.getSdkScreen() == 6) {
            openLogin();
        }
    }

    /**
     * Finishing here means back from the login screen does not return to this re-login screen.
     */
    private void openLogin() {
        startActivity(new Intent(this, EyuAccountLoginActivity.class));
        finish();
    }
}
