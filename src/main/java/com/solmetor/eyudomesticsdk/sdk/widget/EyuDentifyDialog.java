/*
 * Real-name verification: name and ID number go to the server with the player's uid and token.
 * Success closes the dialog, answers dialogCallback and continues the login held in loginObj. With
 * realNameInfo.isForceRealName 0 the player may close it and go on; with 1 there is no way past it.
 */
package com.solmetor.eyudomesticsdk.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.bean.RealNameInfo;
import com.solmetor.eyudomesticsdk.requests.EyuNetWork;
import com.solmetor.eyudomesticsdk.sdk.controller.EyuPtSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * realNameInfo, loginObj and dialogCallback are public and must be set before the first show.
 * onCreate runs at that point and reads realNameInfo to decide whether the close icon appears.
 */
public class EyuDentifyDialog extends Dialog {
    public RealNameInfo realNameInfo;
    public JSONObject loginObj;
    public EyuApiCallback dialogCallback;

    /**
     * Kept as given because submit casts it to Activity, so the dialog must be built with an
     * Activity or the cast throws ClassCastException.
     */
    private final Context context;
    private EditText etName;
    private EditText etIdCard;

    public EyuDentifyDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(getContext(), "eyu_dialog_dentify"));
        etName = findViewById(ResourceUtil.getId(getContext(), "eyu_dentify_name"));
        etIdCard = findViewById(ResourceUtil.getId(getContext(), "eyu_dentify_idcard"));
        View close = findViewById(ResourceUtil.getId(getContext(), "eyu_iv_close"));
        // A missing realNameInfo counts as not forced. Only isForceRealName == 1 hides the close
        // icon; any other value shows it.
        final boolean isForce = realNameInfo != null && realNameInfo.isForceRealName == 1;
        // Back and outside taps are blocked in both modes. When verification is optional, the
        // close icon is the only way out without verifying.
        setCancelable(false);
        close.setVisibility(isForce ? View.GONE : View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without verifying still continues the login, the same as a successful
                // submit.
                dismiss();
                continueLogin();
            }
        });
        findViewById(ResourceUtil.getId(getContext(), "eyu_dentify_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String name = etName.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        // Both fields are trimmed and required before any request is made; the server does any
        // further check of the ID number.
        if (name.equals("") || idCard.equals("")) {
            EyuTool.toast(getContext(), "请输入姓名和身份证号", false);
            return;
        }
        EyuNetWork.networkWithRealName((Activity) context, name, idCard, new EyuApiCallback() {
            @Override
            public void EyuApiSuccessCallBack(JSONObject jsonObject) {
                // On success the dialog closes first, then dialogCallback (when set) gets the
                // server's JSON, then the held login goes on.
                dismiss();
                if (dialogCallback != null) {
                    dialogCallback.EyuApiSuccessCallBack(jsonObject);
                }
                continueLogin();
            }

            @Override
            public void EyuApiFailCallBack(Error error) {
                try {
                    // On failure the dialog stays open for another try. Only the msg of the JSON
                    // error text is shown, and a message that is not JSON is only printed.
                    EyuTool.toast(getContext(), new JSONObject(error.getMessage()).getString("msg"), false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void continueLogin() {
        // With no loginObj nothing is sent, and closing or verifying only dismisses the dialog.
        if (loginObj != null) {
            EyuPtSDK.getInstance().send(EyuPtSDK.EYU_LOGIN_RESULT, loginObj);
        }
    }
}
