/*
 * Front-door IEyu implementation that runs setup shared by every channel, then forwards each call
 * to one backing implementation. The constructor picks that backend once: a reflectively loaded
 * EyuRhImp when it can be created, otherwise EyuPtImp. init fills global EyuHeader and
 * SolmeTorApi state, registers receivers and starts UUID or init networking before it delegates.
 * onDestroy undoes receivers and other global state before it delegates. login and the backends
 * read the preferences and header fields that init prepares.
 */
package com.solmetor.eyudomesticsdk.sdk.out;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.EyuHomeReceiveUtil;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.OpenUDID.OpenUDID_manager;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.callbacks.EyuBoolCallback;
import com.solmetor.eyudomesticsdk.requests.EyuNetWork;
import com.solmetor.eyudomesticsdk.requests.EyuSignConfig;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.controller.EyuPlayerHelp;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.AdsManager;

import java.util.Map;

import org.json.JSONObject;

public class EyuImp implements IEyu {
    /**
     * Always created, so the fallback exists even when the reflective backend loads.
     */
    IEyu eyuPtImp = new EyuPtImp();
    IEyu eyuRhImp;
    IEyu eyuImpNow;

    public EyuImp() {
        try {
            // Any failure here, such as the class not being on the classpath or its constructor
            // throwing, is swallowed and leaves eyuRhImp null.
            eyuRhImp  = (IEyu) Class.forName("com.solmetor.eyudomesticsdk.sdk.out.EyuRhImp").newInstance();
        }catch (Exception e){}
        // After construction eyuImpNow is never null: the loaded backend wins, and EyuPtImp is the
        // fallback.
        if(eyuRhImp!=null){
            eyuImpNow = eyuRhImp;
        }else{
            eyuImpNow = eyuPtImp;
        }
    }
    /**
     * sdk初始化
     *
     * @param activity    mainActivity
     * @param callback    消息监听
     * @param gameId      游戏ID
     * @param gameOpenKey 游戏码
     * @param gameChannel 游戏渠道号
     */
    @Override
    public void init(Activity activity, EyuApiCallback callback, String gameId, String gameOpenKey, String gameChannel) {
        // Installs the default signing config from the game key only when no sign key is set yet,
        // so an earlier configuration is kept.
        if (TextUtils.isEmpty(NetWorkConst.KSignKey)) {
            EyuSignConfig.setDefaulyConfig(gameOpenKey);
        }
        // Initialises the utility library with the activity's application before the SPUtils reads below.
        Utils.init(activity.getApplication());

        EyuTool.testSolmeTor(activity);
        EyuHeader.gameCode = gameOpenKey;
        EyuHeader.gameId = gameId;
        EyuHeader.platform = gameChannel;
        SolmeTorApi.registerBoardcast(activity);
        SolmeTorApi.registerHomeKeyBoardcast(activity);
        //OpenUDID 获取
        OpenUDID_manager.sync(activity);
        // A null or empty stored UUID means none has been obtained yet, so one is fetched;
        // otherwise the init request goes out directly.
        if (SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_UUID) == null || SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_UUID).equals("")) {
            //如果 没获取到 用户的真实UUID
            EyuTool.setUUID(activity, callback);
        } else {
            //如果 获取到了 用户的真实UUID
            EyuNetWork.networkWithInit(activity, callback);
        }
        // Stores the activity globally; the backend's own init runs last, after the shared header
        // and receiver state is in place.
        SolmeTorApi.gameActivity = activity;
        eyuImpNow.init(activity,callback,gameId,gameOpenKey,gameChannel);

    }

    /**
     * 是否显示sdk自带界面
     *
     * @param activity  mainActivity
     * @param isneedui  是否需要UI
     * @param isChangeAccount 如果需要UI (是不是注销账号,只做UI展示使用)
     */
    @Override
    public void login(Activity activity, EyuApiCallback loginApiCallback, boolean isneedui, boolean isChangeAccount) {
        // 是不是当前需要UI
        EyuHeader.isneedui = isneedui;
        // With UI, the callback is stored globally and a screen code is set (6 for an account
        // change, 7 otherwise) before the backend runs its login flow.
        if (isneedui) {
            SolmeTorApi.loginApiCallback = loginApiCallback;
            if (isChangeAccount) {
                EyuTool.setSdkScreen(6);
            } else {
                EyuTool.setSdkScreen(7);
            }
            eyuImpNow.login(activity,loginApiCallback,isneedui,isChangeAccount);
        } else {
            // Without UI, the last stored login type picks the path; any type other than GOGL or
            // FCBK goes to customerLogin, with the callback stored globally first.
            String lastLoginType = SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_LASTLOGINTYPE);
            if (lastLoginType.equals("GOGL")) {

            } else if(lastLoginType.equals("FCBK")){

            } else {
                SolmeTorApi.loginApiCallback = loginApiCallback;
                SolmeTorApi.customerLogin(activity,loginApiCallback);
            }

        }
    }

    /**
     * 支付
     */
    @Override
    public void Pay(Activity activity, EyuApiCallback callback) {
        // Routes payment by the backend chosen at construction: the EyuPtImp fallback, or else the
        // reflectively loaded one.
        if(eyuImpNow instanceof EyuPtImp){
            eyuPtImp.Pay(activity,callback);
        }else{
            eyuRhImp.Pay(activity,callback);
        }
    }

    @Override
    public void exit(Activity activity, EyuBoolCallback callback) {
        // Exit, user switching, logout and the lifecycle calls below are forwarded unchanged to
        // the chosen backend.
        if(eyuImpNow!=null)
            eyuImpNow.exit(activity,callback);
    }

    @Override
    public void swithUser(EyuApiCallback callback) {
        if(eyuImpNow!=null)
            eyuImpNow.swithUser(callback);
    }

    @Override
    public void logout(Activity activity, String callbackJson) {
        if(eyuImpNow!=null)
            eyuImpNow.logout(activity,callbackJson);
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

    /**
     * 用户创建角色  或者 进入游戏    创建角色或进入游戏完成之后再调用欢迎动画展示
     */
    @Override
    public void startWelcomeAnim(Activity activity) {
        if(eyuImpNow!=null)
            eyuImpNow.startWelcomeAnim(activity);
    }

    @Override
    public void applicationInit(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity) {
        if(eyuImpNow!=null)
            eyuImpNow.onCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        if(eyuImpNow!=null)
            eyuImpNow.onResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        if(eyuImpNow!=null)
            eyuImpNow.onRestart(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if(eyuImpNow!=null)
            eyuImpNow.onActivityResult(activity,requestCode,resultCode,data);
    }

    @Override
    public void onPause(Activity activity) {
        if(eyuImpNow!=null)
            eyuImpNow.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        if(eyuImpNow!=null)
            eyuImpNow.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Shared teardown runs before the backend's own: the float menu reference is dropped, the
        // home-key receiver is removed, ads are told the app is exiting and player monitoring
        // stops.
        EyuTool.mFloatMenu = null;
        EyuHomeReceiveUtil.unregisterHomeKeyReceiver(activity);
        AdsManager.onExitApp();
        EyuPlayerHelp.getInstance().stopMonitor();
        if(eyuImpNow!=null)
            eyuImpNow.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent data) {
        if(eyuImpNow!=null)
            eyuImpNow.onNewIntent(activity,data);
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
