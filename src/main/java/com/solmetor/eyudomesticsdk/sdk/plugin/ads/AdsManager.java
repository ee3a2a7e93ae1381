/*
 * Routes each SDK lifecycle and reporting call to the channel chosen by EyuHeader.ReportPlatform.
 * Every method gets its channel from getInstance, which looks up a class name in AdsEmun and
 * builds an IBaseAds through ObjFactory.create. The call is forwarded only when that result is
 * non-null. No channel is kept between calls, so each call repeats the lookup, and an unknown or
 * unloadable platform makes every method a silent no-op.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.ads;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.core.base.ObjFactory;

import org.json.JSONObject;

public class AdsManager {

    public static void applicationInit(Application application) {
        IBaseAds baseAds = AdsManager.getInstance(EyuHeader.ReportPlatform);
        if (baseAds != null) {
            baseAds.applicationInit(application);
        }
    }

    /**
     * This instance method has an empty body, so unlike the static methods it reaches no channel.
     */
    public void onLaunchApp() {
    }

    public static void init(Context context) {

        IBaseAds baseAds = AdsManager.getInstance(EyuHeader.ReportPlatform);
        if (baseAds != null) {
            baseAds.init(context);
        }
    }

    public static void register(String userId, boolean isSDK) {

        IBaseAds baseAds = AdsManager.getInstance(EyuHeader.ReportPlatform);


        if (baseAds != null) {
            baseAds.register(userId, isSDK);
        }
    }

    public static void purchase(String userId, String goodsName, String orderNumber, int websiteId,
                                String goodsId, String goodsType, boolean isVirtualCurrency, double orderAmount) {


        IBaseAds baseAds = AdsManager.getInstance(EyuHeader.ReportPlatform);


        if (baseAds != null) {
            baseAds.purchase(userId, goodsName, orderNumber, websiteId, goodsId, goodsType, isVirtualCurrency, orderAmount);
        }
    }

    /**
     * Works like purchase except for the amount adjustment below, which applies only to the
     * tencent_int platform.
     */
    public static void purchaseApp(String userId, String goodsName, String orderNumber, int websiteId,
                                   String goodsId, String goodsType, boolean isVirtualCurrency, double orderAmount) {

        if ("tencent_int".equals(EyuHeader.ReportPlatform)){
            // Scales yuan to whole fen: 6.5 becomes 650.0, and 19.99 becomes 1999.0.
            orderAmount = Math.round(orderAmount*100);
        }
        System.out.println(orderAmount);
        IBaseAds baseAds = AdsManager.getInstance(EyuHeader.ReportPlatform);


        if (baseAds != null) {
            baseAds.purchase(userId, goodsName, orderNumber, websiteId, goodsId, goodsType, isVirtualCurrency, orderAmount);
        }
    }

    public static void customEvent(Context context, String event, JSONObject jsonObject) {
        IBaseAds baseAds = AdsManager.getInstance(EyuHeader.ReportPlatform);
        if (baseAds != null) {

            baseAds.customEvent(context, event, jsonObject);
        }
    }

    public static void onExitApp() {
        IBaseAds baseAds = AdsManager.getInstance(EyuHeader.ReportPlatform);
        if (baseAds != null) {
            baseAds.onExitApp();
        }
    }

    public static void setUserUniqueID(String userId) {

        IBaseAds baseAds = AdsManager.getInstance(EyuHeader.ReportPlatform);

        if (baseAds != null) {
            baseAds.setUserUniqueID(userId);
        }
    }


    /**
     * Resolves key through AdsEmun and instantiates that class, returning null instead of
     * throwing.
     */
    public static IBaseAds getInstance(String key) {
        String clsName = AdsEmun.getAllClazz().get(key);
        IBaseAds baseAds = null;
        try {
            // Only the key is checked for emptiness. A key with no mapping leaves clsName null,
            // Class.forName then throws, and the empty catch leaves baseAds null.
            if (!TextUtils.isEmpty(key)) {
                baseAds = (IBaseAds) ObjFactory.create(Class.forName(clsName));
            }
        } catch (Exception e) {
        }
        return baseAds;

    }

    /**
     * Creates the ads channel registered under the given key.
     *
     * @param key channel key
     * @return the channel, or null if it is unknown or cannot be created
     */
    public static IBaseAds getItemByKey(String key) {
        IBaseAds baseAds = null;
        try {
            String clsName = AdsEmun.getAllClazz().get(key);
            // Checking the class name covers both a null key and an unmapped key, so Class.forName
            // is reached only when there is a name to load.
            if (!TextUtils.isEmpty(clsName)) {
                baseAds = (IBaseAds) ObjFactory.create(Class.forName(clsName));
            }
        } catch (Exception e) {
        }
        return baseAds;
    }
}
