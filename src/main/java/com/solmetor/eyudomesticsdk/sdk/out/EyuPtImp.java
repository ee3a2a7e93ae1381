/*
 * Default IEyu backend, used when no reflective alternative can be created. login picks a screen
 * from the stored user token: a re-login screen when a token exists, otherwise a direct customer
 * login attempt or the account login screen. Pay stores the callback globally and asks the network
 * layer for payment options. exit hands off to EyuPtSDK.
 */
package com.solmetor.eyudomesticsdk.sdk.out;

import android.app.Activity;
import android.content.Intent;
import android.util.ArrayMap;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.activity.EyuAccountLoginActivity;
import com.solmetor.eyudomesticsdk.activity.EyuReLoginActivity;
import com.solmetor.eyudomesticsdk.activity.EyuYSDKActivity;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.callbacks.EyuBoolCallback;
import com.solmetor.eyudomesticsdk.core.base.util.WelcomeUtil;
import com.solmetor.eyudomesticsdk.requests.EyuNetWork;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.controller.EyuPtSDK;

import java.util.Map;

import org.json.JSONObject;

public class EyuPtImp implements IEyu {
    @Override
    public void init(Activity activity, EyuApiCallback callback, String gameId, String gameOpenKey, String gameChannel) {

    }

    /**
     * The activity is final so the anonymous failure callback can use it to launch the login
     * screen.
     */
    @Override
    public void login(final Activity activity, EyuApiCallback loginApiCallback, boolean isneedui, boolean isChangeAccount) {
        // An empty stored token is treated as having no logged-in user.
        if (SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN).equals("")) {
            Log.e(NetWorkConst.EYUTAG, "当前没有用户登录信息");
            // QQ/微信渠道打开YSDK登录界面
            if (EyuHeader.isYSDK) {
                Intent intent = new Intent(activity, EyuYSDKActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                return;
            }
            // With direct login enabled, a customer login request is tried first, and the account
            // login screen opens only when that request fails.
            if (EyuHeader.isDirectLogin) {
                EyuNetWork.networkWithCustomer(activity, new EyuApiCallback() {
                    @Override
                    public void EyuApiSuccessCallBack(JSONObject json) {
                        // A successful response goes to EyuPtSDK as EYU_LOGIN_ACTION, and no
                        // screen is opened.
                        EyuPtSDK.getInstance().send(EyuPtSDK.EYU_LOGIN_ACTION, json);
                    }

                    @Override
                    public void EyuApiFailCallBack(Error json) {
                        Intent intent = new Intent(activity, EyuAccountLoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
            } else {
                // Without direct login, the account login screen opens straight away.
                Intent intent = new Intent(activity, EyuAccountLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        } else {
            Log.e(NetWorkConst.EYUTAG, "当前有用户登录信息");
            // A stored token leads to the re-login screen instead of the account login screen.
            Intent intent = new Intent(activity, EyuReLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    @Override
    public void Pay(Activity activity, EyuApiCallback mPayCallBack) {
        // Stores the callback globally before the request so code outside this call can report the
        // payment result through it.
        SolmeTorApi.mPayCallBack = mPayCallBack;
        EyuNetWork.networkWithPayWay(activity, mPayCallBack);
    }

    @Override
    public void exit(Activity activity, EyuBoolCallback callback) {
        // Exit handling, including the result callback, is left entirely to EyuPtSDK.
        EyuPtSDK.getInstance().exit(activity, callback);
    }

    @Override
    public void swithUser(EyuApiCallback callback) {

    }

    @Override
    public void logout(Activity activity, String callbackJson) {

    }

    @Override
    public void loginResult(JSONObject jsonObject) {

    }

    @Override
    public void payResult(JSONObject jsonObject) {

    }

    @Override
    public void reportToServer(Activity activity, String type, Map uploadMap) {

    }

    @Override
    public void startWelcomeAnim(Activity activity) {
        WelcomeUtil.addViewToDocorView(activity, 3000);

    }

    @Override
    public void applicationInit(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent data) {

    }

    @Override
    public ArrayMap getLoginParmas(ArrayMap paramss) {
        return null;
    }

    @Override
    public ArrayMap getPayParmas(ArrayMap paramss) {
        return null;
    }
}
