/*
 * Drives a password-reset screen: the user types a phone number, requests an SMS code, then enters
 * that code with a new password and submits both. Views are looked up in findViewById and used by
 * the click handlers set in setListener, so those hooks must run in that order. The fields
 * account, smscode and password are refilled from the inputs on every click and passed to
 * EyuNetWork, whose callbacks show toasts and, on a successful reset, return to the previous
 * screen. A CountDownTimer locks the SMS button for sixty seconds after each accepted request.
 */
package com.solmetor.eyudomesticsdk.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.requests.EyuNetWork;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

import org.json.JSONException;
import org.json.JSONObject;

public class EyuRefoundPasswordActivity extends BaseActivity {

    /**
     * Last trimmed values read from the inputs; they start empty and are overwritten on each
     * button press.
     */
    private String account = "";
    private String password = "";
    private String smscode = "";

    private ImageView iv_back;
    private ImageView iv_close;

    private ImageView ivAgreeMent;

    private ImageView iv_account_delete;
    private ImageView iv_phone_delete;

    private ImageView ivShowCode;
    private EditText accountEditText;
    private EditText passwordEditText;
    private EditText smscodeEditText;
    private TextView eyu_getsms_code;
    private Button eyu_login_btnLogin;

    /**
     * True means the password is shown as plain text; the eye icon flips it and updateShowCode
     * applies it.
     */
    private boolean showCodeFlag;

    @Override
    protected void findViewById() {

        // Views are resolved by resource name through ResourceUtil rather than by generated R
        // constants.
        iv_back = findViewById(ResourceUtil.getId(this, "eyu_iv_back"));
        iv_close = findViewById(ResourceUtil.getId(this, "eyu_iv_close"));
        // The close icon is hidden, leaving the back icon as the only on-screen way out.
        iv_close.setVisibility(View.GONE);

        accountEditText = findViewById(ResourceUtil.getId(this, "eyu_refound_et_phone"));
        passwordEditText = findViewById(ResourceUtil.getId(this, "eyu_login_et_password"));
        smscodeEditText = findViewById(ResourceUtil.getId(this, "eyu_login_et_smscode"));

        iv_account_delete = findViewById(ResourceUtil.getId(this, "eyu_iv_account_delete"));
        iv_phone_delete = findViewById(ResourceUtil.getId(this, "eyu_iv_phone_delete"));

        setEditTextWithDelete(accountEditText, iv_phone_delete);
        setEditTextWithDelete(passwordEditText, iv_account_delete);
        accountEditText.addTextChangedListener(mTextWatcher);
        passwordEditText.addTextChangedListener(mTextWatcher);

        ivShowCode = findViewById(ResourceUtil.getId(this, "eyu_iv_showcode"));

        // This must come after ivShowCode and passwordEditText are assigned, since updateShowCode
        // uses both; the screen starts with the password visible.
        showCodeFlag = true;
        updateShowCode();
        Log.e("1","111");
        eyu_getsms_code = findViewById(ResourceUtil.getId(this, "eyu_refound_getsms_code"));

        eyu_login_btnLogin = findViewById(ResourceUtil.getId(this, "eyu_refound_login_btnLogin"));

    }

    @Override
    protected void loadViewLayout() {

        setContentView("activity_eyu_refound_password");

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backtoOldActivity();
                finish();
            }
        });

        ivShowCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCodeFlag = !showCodeFlag;
                updateShowCode();
            }
        });

        eyu_getsms_code.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                Log.i(NetWorkConst.EYUTAG,"获取验证码点击");
                // Trimming first keeps leading or trailing spaces from failing the isMobile check.
                account = accountEditText.getText().toString().trim();

                if (EyuTool.isMobile(account)){

                    // 60000 ms at 1000 ms steps makes the label count down in seconds; the timer
                    // starts before the request, so the button stays locked whatever the network
                    // result is.
                    MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60000,1000);
                    myCountDownTimer.start();
                    EyuApiCallback eyuApiCallback = new EyuApiCallback() {
                        @Override
                        public void EyuApiSuccessCallBack(JSONObject response) {
                            EyuTool.toast(EyuRefoundPasswordActivity.this, "发送成功", false);
                        }

                        @Override
                        public void EyuApiFailCallBack(Error error) {
                            EyuTool.toast(EyuRefoundPasswordActivity.this, "发送失败", false);
                        }
                    };
                    // Both callbacks only show a toast; neither touches the countdown.
                    EyuNetWork.networkWithGetSMSCode(EyuRefoundPasswordActivity.this,account,eyuApiCallback);

                }
                else {
                    EyuTool.toast(EyuRefoundPasswordActivity.this, "请输入正确的手机号码", false);
                }


            }
        });

        eyu_login_btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.i(NetWorkConst.EYUTAG,"点击了手机注册按钮");
                account = accountEditText.getText().toString().trim();
                smscode = smscodeEditText.getText().toString().trim();
                password = passwordEditText.getText().toString().trim();

                // Empty fields are rejected before the password format is checked; the phone
                // number is not re-validated with isMobile here.
                if (account.equals("") || smscode.equals("") || password.equals("") ){

                    EyuTool.toast(EyuRefoundPasswordActivity.this, "输入不完整", false);
                }
                else if (!EyuTool.isPassword(password)){
                    EyuTool.toast(EyuRefoundPasswordActivity.this, "密码需要6-20位数字和字母", false);
                }
                else {
                    EyuApiCallback eyuApiCallback = new EyuApiCallback() {
                        @Override
                        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                        public void EyuApiSuccessCallBack(JSONObject response) {

                            // On success the user is told to log in with the new password, and the
                            // screen closes the same way the back icon does.
                            EyuTool.toast(EyuRefoundPasswordActivity.this, "修改成功,请用新的密码登录", false);
                            backtoOldActivity();
                            finish();

                        }

                        @Override
                        public void EyuApiFailCallBack(Error error) {

                            Log.e(NetWorkConst.EYUTAG, error.toString());

                            // The error message is parsed as JSON and its "msg" field is shown; if
                            // the message is not JSON or lacks "msg", the exception is only
                            // printed and no toast appears.
                            try {
                                JSONObject errorJson = new JSONObject(error.getMessage());
                                EyuTool.toast(EyuRefoundPasswordActivity.this, errorJson.getString("msg"), false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    };
                    // The phone number, SMS code and new password are sent together in a single
                    // request.
                    EyuNetWork.networkWithReserPassword(EyuRefoundPasswordActivity.this,account,smscode,password,eyuApiCallback);
                }
            }
        });

    }

    /**
     * The eye drawable and the transformation method change together:
     * HideReturnsTransformationMethod shows the text, and PasswordTransformationMethod masks it.
     */
    private void updateShowCode() {
        if (showCodeFlag) {
            ivShowCode.setImageResource(ResourceUtil.getDrawableId(mContext, "eyu_eye_y_con"));
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            ivShowCode.setImageResource(ResourceUtil.getDrawableId(mContext, "eyu_eye_h_con"));
            passwordEditText.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


        }

        @Override
        public void afterTextChanged(Editable editable) {


        }
    };

    /**
     * Updates the SMS label once per interval and restores it when time runs out; it always works
     * on the eyu_getsms_code field of the enclosing activity.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture,long countDownInterval) {//millisInFuture总计时长，countDownInterval时间间隔(一般为1000毫秒)  
            super(millisInFuture,countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clicks are disabled on every tick rather than once; CountDownTimer runs its first
            // tick right after start, so the lock takes effect at once.
            eyu_getsms_code.setClickable(false);
            eyu_getsms_code.setTextColor(Color.parseColor("#C8C8C8"));
            // Integer division drops the fraction, so 59500 ms remaining shows as "59秒".
            eyu_getsms_code.setText(millisUntilFinished/1000+"秒");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the label, clickability and accent colour are reset so a
            // new code can be requested.
            eyu_getsms_code.setText("发送验证码");
            eyu_getsms_code.setClickable(true);
            eyu_getsms_code.setTextColor(Color.parseColor("#ff9600"));
        }
    }
}
