/*
 * Reports installs, registrations and custom events to AppsFlyer. init registers a conversion
 * listener and starts tracking, and when install conversion data arrives the listener uploads it
 * through EyuNetWork. register and customEvent send events through AppsFlyerLib, and
 * setUserUniqueID tags the user. Every method catches both Exception and NoClassDefFoundError, so
 * a failure, or an AppsFlyer library missing at run time, is logged instead of thrown.
 * applicationInit, purchase, onExitApp and onLaunchApp do nothing for this channel.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.ads.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.EyuReportEventName;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.requests.EyuNetWork;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.IBaseAds;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EyuAFApi implements IBaseAds {
    @Override
    public void applicationInit(Application application) {

    }

    @Override
    public void init(Context context) {
        // Precondition: context must be an Activity, because it is cast both for the upload and
        // for getApplication. Any other Context makes startTracking throw ClassCastException after
        // AppsFlyer init has already run, and the catch only logs it.
        try {

            AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
                @Override
                public void onInstallConversionDataLoaded(Map<String, String> map) {
                    Logger.i("AF-ON INSTALL-SUCCESS");
                    EyuApiCallback callback = new EyuApiCallback() {
                        @Override
                        public void EyuApiSuccessCallBack(JSONObject params) {

                        }

                        @Override
                        public void EyuApiFailCallBack(Error error) {
                        }
                    };
                    // The conversion map is sent in its toString() form, such as {a=1, b=2}, not
                    // as JSON. The callback ignores both success and failure.
                    EyuNetWork.networkWithUploadAppsFly((Activity) context, callback, map.toString());

                }

                @Override
                public void onInstallConversionFailure(String s) {
                    Logger.i("AF-ON INSTALL-FAIL");
                    Logger.i(s);
                }

                @Override
                public void onAppOpenAttribution(Map<String, String> map) {
                    Logger.i("AF-onApp Open");
                    Logger.i(map.toString());
                }

                @Override
                public void onAttributionFailure(String s) {
                    Logger.i("AF-onAttributionFailure");
                    Logger.i(s);
                }
            };
            // init runs before startTracking. The debug and IMEI/Android ID collection flags are
            // set only after tracking has started.
            AppsFlyerLib.getInstance().init(NetWorkConst.K_AF_KEY, conversionDataListener, context);
            AppsFlyerLib.getInstance().startTracking(((Activity) context).getApplication());
            AppsFlyerLib.getInstance().setDebugLog(SolmeTorApi.isDebug);
            AppsFlyerLib.getInstance().setCollectIMEI(true);
            AppsFlyerLib.getInstance().setCollectAndroidID(true);
            Log.i(NetWorkConst.EYUTAG, "✅====appsflyer---初始化" + NetWorkConst.K_AF_KEY);

        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuAFApi.class.getSimpleName() + "_setUserUniqueID失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuAFApi.class.getSimpleName() + "_setUserUniqueID失败" + e.getMessage());
        }

    }

    @Override
    public void register(String userId, boolean isSDK) {
        try {
            // The userId argument is ignored; the id sent is whatever SPUtils holds under
            // NetWorkConst.kEYU_USER_ID, sent under the key regist_user.
            String uid = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID);
            HashMap<String, Object> map = new HashMap<>();
            map.put("regist_user", uid);
            // Uses the application from Utils.getApp() instead of a passed Context, so register
            // needs no Context from the caller.
            AppsFlyerLib.getInstance().trackEvent(Utils.getApp(), EyuReportEventName.EYU_COMPLETE_REGISTRATION, map);
            Log.i(NetWorkConst.EYUTAG, "✅====" + EyuAFApi.class.getSimpleName() + "--register " + EyuReportEventName.EYU_COMPLETE_REGISTRATION + " / " + uid);
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuAFApi.class.getSimpleName() + "_customEvent失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuAFApi.class.getSimpleName() + "_customEvent失败" + e.getMessage());
        }

    }

    @Override
    public void purchase(String userId, String goodsName, String orderNumber, int websiteId, String goodsId, String goodsType, boolean isVirtualCurrency, double orderAmount) {
    }

    @Override
    public void customEvent(Context context, String event, JSONObject jsonObject) {
        try {
            Gson gson = new Gson();
            // Gson reads the JSON object into a Map whose numbers become Double, so {"level":3} is
            // tracked as {level=3.0}. A null jsonObject throws here and is only logged.
            Map map = gson.fromJson(jsonObject.toString(), Map.class);
            AppsFlyerLib.getInstance().trackEvent(context, event, map);
            Log.i(NetWorkConst.EYUTAG, "✅====" + EyuAFApi.class.getSimpleName() + "--上报事件" + event);
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuAFApi.class.getSimpleName() + "_customEvent失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuAFApi.class.getSimpleName() + "_customEvent失败" + e.getMessage());
        }
    }

    @Override
    public void onExitApp() {

    }

    @Override
    public void onLaunchApp() {

    }

    @Override
    public void setUserUniqueID(String userId) {
        try {
            Log.i(NetWorkConst.EYUTAG, "✅====appsflyer---设置UID" + userId);
            // The log line comes before the call, so the UID is logged even when setCustomerUserId
            // then throws.
            AppsFlyerLib.getInstance().setCustomerUserId(userId);
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuAFApi.class.getSimpleName() + "_setUserUniqueID失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuAFApi.class.getSimpleName() + "_setUserUniqueID失败" + e.getMessage());

        }
    }
}
