/*
 * Reports app activation, registration and payments to the Kuaishou TurboAgent SDK. init reads the
 * app id, name and channel from string resources and initialises TurboAgent with an OAID supplier
 * backed by EyuHeader.oaid. It then always attempts activation through onLaunchApp. register and
 * purchase forward to TurboAgent. Each SDK call catches Exception and NoClassDefFoundError and
 * only logs them. applicationInit, customEvent and onExitApp are empty, and setUserUniqueID only
 * logs.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.ads.channel;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.IBaseAds;
import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

import org.json.JSONObject;

public class EyuKuaiShouApi implements IBaseAds {
    @Override
    public void applicationInit(Application application) {

    }

    @Override
    public void init(Context activity) {
        try {
            // Resource names are resolved at run time, so the host app must define
            // EYU_KUAISHOU_APPID, EYU_KUAISHOU_APPName and EYU_KUAISHOU_CHANNEL. A lookup that
            // throws skips TurboAgent.init entirely.
            int kuaishouAppIdRes = ResourceUtil.getStringId(activity, "EYU_KUAISHOU_APPID");
            int kuaishouAppNameRes = ResourceUtil.getStringId(activity, "EYU_KUAISHOU_APPName");
            int kuaishouChannelRes = ResourceUtil.getStringId(activity, "EYU_KUAISHOU_CHANNEL");

            String appId = activity.getString(kuaishouAppIdRes);
            String appName = activity.getString(kuaishouAppNameRes);
            String channel = activity.getString(kuaishouChannelRes);
            Log.e("kuaishou", appId + "/" + appName + "/" + channel + "/");
            TurboAgent.init(
                    TurboConfig
                            .TurboConfigBuilder
                            .create(activity)
                            .setAppId(appId)
                            .setAppName(appName)
                            .setAppChannel(channel)
                            .setOAIDProxy(new OAIDProxy() {
                                // EyuHeader.oaid is read each time the SDK asks, not captured at
                                // init, so a value set later is returned on later requests.
                                @Override
                                public String getOAID() {
                                    Log.i(NetWorkConst.EYUTAG, "✅====快手---getOAID " + EyuHeader.oaid);
                                    return EyuHeader.oaid;
                                }
                            })
                            .setEnableDebug(true)
                            .build());
            Log.i(NetWorkConst.EYUTAG, "✅====快手---初始化AppID/" + appId + " AppName/" + appName + " channel/" + channel + "/");
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuKuaiShouApi.class.getSimpleName() + "_初始化失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuKuaiShouApi.class.getSimpleName() + "_初始化失败" + e.getMessage());
        }
        // This call is outside the try, so activation is attempted even when initialisation
        // failed. onLaunchApp has its own catch, so that attempt can only log.
        onLaunchApp();
    }

    @Override
    public void register(String userId, boolean isSDK) {
        try {
            // Neither userId nor isSDK reaches the SDK, because the call takes no arguments.
            TurboAgent.onRegister();
            Log.i(NetWorkConst.EYUTAG, "✅====" + EyuKuaiShouApi.class.getSimpleName() + "---register成功");
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuKuaiShouApi.class.getSimpleName() + "_register失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuKuaiShouApi.class.getSimpleName() + "_register失败" + e.getMessage());
        }
    }

    @Override
    public void purchase(String userId, String goodsName, String orderNumber, int websiteId, String goodsId, String goodsType, boolean isVirtualCurrency, double orderAmount) {
        try {
            // The double amount is passed unchanged, so 6.5 is reported as 6.5. There is no
            // truncation to int as in EyuGDTApi.
            TurboAgent.onPay(orderAmount);
            Log.e(NetWorkConst.EYUTAG, "✅====" + EyuKuaiShouApi.class.getSimpleName() + "_purchase" + orderAmount);
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuKuaiShouApi.class.getSimpleName() + "_purchase失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuKuaiShouApi.class.getSimpleName() + "_purchase失败" + e.getMessage());
        }
    }

    @Override
    public void customEvent(Context context, String event, JSONObject jsonObject) {

    }

    @Override
    public void onExitApp() {

    }

    @Override
    public void onLaunchApp() {
        try {
            // Reached both from init and through AdsApi.onLaunchApp, and each path sends an
            // activation.
            TurboAgent.onAppActive();
            Log.e(NetWorkConst.EYUTAG, "✅====" + EyuKuaiShouApi.class.getSimpleName() + "_onLaunchApp");
        } catch (Exception e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuKuaiShouApi.class.getSimpleName() + "_onLaunchApp失败" + e.getMessage());
        } catch (NoClassDefFoundError e) {
            Log.e(NetWorkConst.EYUTAG, "❌====" + EyuKuaiShouApi.class.getSimpleName() + "_onLaunchApp失败" + e.getMessage());
        }
    }

    @Override
    public void setUserUniqueID(String userId) {
        // No user id is passed to TurboAgent; the value is only written to the log.
        Log.i(NetWorkConst.EYUTAG, "✅====快手--设置UID" + userId);
    }
}
