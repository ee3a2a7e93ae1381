/*
 * Runs the SMS verification step for one phone number passed in through newInstance arguments.
 * Creating the view immediately requests a code by simulating a click on the get-code text. That
 * starts a 60-second countdown that disables the text and then re-enables it as a retry. When the
 * code input reports completion, the code is sent with the phone number to log in; success
 * forwards the response to EyuPtSDK and closes the activity, while failure shows the server's
 * message and leaves the user here to retry. The timer is cancelled in onDestroy.
 */
package com.solmetor.eyudomesticsdk.sdk.module.fragment.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.BaseFragment;
import com.solmetor.eyudomesticsdk.requests.EyuNetWork;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.controller.EyuPtSDK;
import com.solmetor.eyudomesticsdk.sdk.widget.VerCodeInputView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：验证码
 */
public class VCodeFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private ImageView iv_back, iv_close;
    private TextView tvPhone;

    /**
     * Argument key for the phone number read in onCreate.
     */
    public static final String PHONENUM = "phonenum";
    /**
     * Set in onCreate. It is "" when newInstance got an empty number, because the key is then
     * never stored.
     */
    private String strPhone;
    private TextView eyu_getsms_code;//获取验证码
    private VerCodeInputView vCodeView;
    /**
     * Time of the last accepted get-code click; the back button is not debounced.
     */
    private long firstClickTime;

    /**
     * Always sets an arguments bundle, even an empty one, so onCreate's null check passes for
     * fragments created here.
     */
    public static VCodeFragment newInstance(String phoneNumStr) {
        VCodeFragment f = new VCodeFragment();
        Bundle fargBundle = new Bundle();
        if (!TextUtils.isEmpty(phoneNumStr)) {
            fargBundle.putString(PHONENUM, phoneNumStr);
        }
        f.setArguments(fargBundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            strPhone = getArguments().getString(PHONENUM, "");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "eyu_fragment_vcode"), container, false);

        iv_back = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_back"));
        iv_close = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_iv_close"));
        tvPhone = view.findViewById(ResourceUtil.getId(getActivity(), "tvPhone"));
        eyu_getsms_code = view.findViewById(ResourceUtil.getId(getActivity(), "eyu_getsms_code"));
        vCodeView = view.findViewById(ResourceUtil.getId(getActivity(), "vCodeView"));

        iv_close.setVisibility(View.GONE);
        iv_back.setVisibility(View.VISIBLE);

        eyu_getsms_code.setOnClickListener(this);
        iv_back.setOnClickListener(this);


        // The phone label keeps its layout text when no number was passed.
        if (!TextUtils.isEmpty(strPhone)) {
            tvPhone.setText(strPhone);
        }


        // Ignores the text parameter and rereads the input through getEditContent, sending nothing
        // when that is empty.
        vCodeView.setOnCompleteListener(new VerCodeInputView.OnCompleteListener() {
            @Override
            public void onComplete(String text) {
                final String vCodeStr = vCodeView.getEditContent();
                if (!TextUtils.isEmpty(vCodeStr)) {
                    EyuApiCallback eyuApiCallback = new EyuApiCallback() {
                        @Override
                        public void EyuApiSuccessCallBack(JSONObject data) {
                            EyuPtSDK.getInstance().send(EyuPtSDK.EYU_LOGIN_ACTION, data);
                            finishActivity();
                        }

                        @Override
                        public void EyuApiFailCallBack(Error error) {
                            Log.e(NetWorkConst.EYUTAG, error.toString());
                            JSONObject errInfoJO = new JSONObject();
                            try {
                                // Expects the error message to be JSON with a "msg" field; without
                                // one a plain failure toast appears.
                                errInfoJO = new JSONObject(error.getMessage());
                                String errMsg = errInfoJO.getString("msg");
                                EyuTool.toast(getActivity(), errMsg, false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                EyuTool.toast(getActivity(), "登录失败", false);
                            }
                        }
                    };
                    // Logs in with the entered code, an empty token and mode "1".
                    EyuNetWork.networkWithregLoginByCode(getActivity(), strPhone, vCodeStr, "", "1", eyuApiCallback);
                }
            }
        });

        // Runs onClick synchronously, so the first code is requested and the countdown starts as
        // soon as the view is created. firstClickTime is still 0 here, so the debounce does not
        // block it. It has to come after the listener is set above.
        eyu_getsms_code.performClick();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(getContext(), "eyu_iv_back")) {
            //pop
            getFragmentManager().popBackStack();
        } else if (v.getId() == ResourceUtil.getId(getContext(), "eyu_getsms_code")) {
            // Same 2000 ms debounce as the login screen, but applied only to code requests.
            if (System.currentTimeMillis() - firstClickTime < 2000) {
                return;
            }
            firstClickTime = System.currentTimeMillis();
            // The countdown and the request both happen only for a number that passes isMobile.
            if (EyuTool.isMobile(strPhone)) {
                // Runs for 60 s with a 1 s tick. onTick divides by 1000 with integer division, so
                // 59999 ms remaining shows as 59.
                if (myCountDownTimer != null) {
                    myCountDownTimer.cancel();
                }
                myCountDownTimer = new MyCountDownTimer(60000, 1000);
                myCountDownTimer.start();

                EyuApiCallback eyuApiCallback = new EyuApiCallback() {
                    @Override
                    public void EyuApiSuccessCallBack(JSONObject successJo) {
                        EyuTool.toast(getActivity(), "发送成功", false);
                    }

                    @Override
                    public void EyuApiFailCallBack(Error error) {
                        EyuTool.toast(getActivity(), "发送失败", false);
                    }
                };
                // Sent after the timer starts, so the countdown runs even when sending fails.
                EyuNetWork.networkWithGetSMSCode(getActivity(), strPhone, eyuApiCallback);
            } else {
                EyuTool.toast(getActivity(), "请输入正确的手机号码", false);
            }

        }
    }

    /**
     * Cancelled and cleared in onDestroy.
     */
    MyCountDownTimer myCountDownTimer;

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Makes the text unclickable on every tick, so touches cannot request another code
            // until onFinish runs.
            eyu_getsms_code.setClickable(false);
            eyu_getsms_code.setBackgroundResource(ResourceUtil.getColorId(getActivity(), "transparent"));
            eyu_getsms_code.setTextColor(Color.parseColor("#C8C8C8"));
            eyu_getsms_code.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Restores clickability and the retry label once the 60 s have run out.
            eyu_getsms_code.setText("重新获取");
            eyu_getsms_code.setClickable(true);
            eyu_getsms_code.setBackgroundResource(ResourceUtil.getDrawableId(getActivity(), "eyu_recharge_shape_ff9600"));
            eyu_getsms_code.setTextColor(Color.parseColor("#ff9600"));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks from updating views after the fragment is destroyed.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
    }
}
