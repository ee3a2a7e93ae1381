/*
 * What each ad channel receives from AdsManager.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.ads;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

/**
 * AdsManager calls these; an implementation may do no more than log, as the channels here do.
 */
public interface IBaseAds {
    void applicationInit(Application application);

    void init(Context context);

    /**
     * The user id is passed with a flag isSDK, which each channel reads as it needs.
     */
    void register(String userId, boolean isSDK);

    /**
     * A purchase arrives fully spelled out: order and goods details as strings, the site as an int
     * and the amount as a double.
     */
    void purchase(String userId, String goodsName, String orderNumber, int websiteId,
                  String goodsId, String goodsType, boolean isVirtualCurrency, double orderAmount);

    void customEvent(Context context, String event, JSONObject jsonObject);

    void onExitApp();

    void onLaunchApp();

    /**
     * Passes the id separately from register, so a channel can be given a user without a
     * registration event.
     */
    void setUserUniqueID(String userId);
}
