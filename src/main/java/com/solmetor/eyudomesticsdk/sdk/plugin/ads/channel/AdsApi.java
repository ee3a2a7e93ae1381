/*
 * Forwards every IBaseAds call to all channels registered in AdsEmun instead of to a single one.
 * Each method walks one key per channel class and builds its channel with AdsManager.getItemByKey.
 * Keys that give null are skipped, so one unloadable channel does not stop the rest. AdsApi is not
 * itself in the map, so the loop never calls back into this class.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.ads.channel;

import android.app.Application;
import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.solmetor.eyudomesticsdk.sdk.plugin.ads.AdsEmun;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.AdsManager;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.IBaseAds;

import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

public class AdsApi implements IBaseAds {
    /** One key per channel class, so a class named under several keys gets each call once. */
    private static Collection<String> channelKeys() {
        ArrayMap<String, String> keys = new ArrayMap<>();
        for (Map.Entry<String, String> entry : AdsEmun.getAllClazz().entrySet()) {
            if (!keys.containsKey(entry.getValue())) {
                keys.put(entry.getValue(), entry.getKey());
            }
        }
        return keys.values();
    }

    @Override
    public void applicationInit(Application application) {
        // Keys come in ArrayMap's internal order, not in the order of the put calls in AdsEmun, so
        // no channel is sure to run before another.
        for (String key : channelKeys()) {
            IBaseAds baseAds = AdsManager.getItemByKey(key);
            if (baseAds != null) {
                baseAds.applicationInit(application);
            }
        }
    }

    @Override
    public void init(Context activity) {
        for (String key : channelKeys()) {
            IBaseAds baseAds = AdsManager.getItemByKey(key);
            if (baseAds != null) {
                baseAds.init(activity);
            }
        }
    }

    @Override
    public void register(String userId, boolean isSDK) {
        for (String key : channelKeys()) {
            IBaseAds baseAds = AdsManager.getItemByKey(key);
            if (baseAds != null) {
                baseAds.register(userId, isSDK);
            }
        }
    }

    /**
     * The amount reaches every channel unchanged; the tencent_int scaling happens only in
     * AdsManager.purchaseApp.
     */
    @Override
    public void purchase(String userId, String goodsName, String orderNumber, int websiteId,
                         String goodsId, String goodsType, boolean isVirtualCurrency, double orderAmount) {
        for (String key : channelKeys()) {
            IBaseAds baseAds = AdsManager.getItemByKey(key);
            if (baseAds != null) {
                baseAds.purchase(userId, goodsName, orderNumber, websiteId, goodsId, goodsType, isVirtualCurrency, orderAmount);
            }
        }
    }

    @Override
    public void customEvent(Context context, String event, JSONObject jsonObject) {
        // The same JSONObject instance is handed to each channel in turn.
        for (String key : channelKeys()) {
            IBaseAds baseAds = AdsManager.getItemByKey(key);
            if (baseAds != null) {
                baseAds.customEvent(context, event, jsonObject);
            }
        }

    }

    @Override
    public void onExitApp() {
        for (String key : channelKeys()) {
            IBaseAds baseAds = AdsManager.getItemByKey(key);
            if (baseAds != null) {
                baseAds.onExitApp();
            }
        }
    }

    /**
     * This is the only shown path that delivers onLaunchApp to the channels, since AdsManager's
     * onLaunchApp has an empty body.
     */
    @Override
    public void onLaunchApp() {
        for (String key : channelKeys()) {
            IBaseAds baseAds = AdsManager.getItemByKey(key);
            if (baseAds != null) {
                baseAds.onLaunchApp();
            }
        }
    }

    @Override
    public void setUserUniqueID(String userId) {
        for (String key : channelKeys()) {
            IBaseAds baseAds = AdsManager.getItemByKey(key);
            if (baseAds != null) {
                baseAds.setUserUniqueID(userId);
            }
        }

    }
}
