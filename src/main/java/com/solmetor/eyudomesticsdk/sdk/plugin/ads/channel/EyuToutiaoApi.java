/*
 * Ad channel of AdsEmun's "bytedance_int" key, and the base of EyuUnkownApi. No SDK is named for
 * either, so each call is only logged, under the channel's class name.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.ads.channel;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.IBaseAds;

import org.json.JSONObject;

/**
 * getClass().getSimpleName() is used instead of a fixed name, so the subclass EyuUnkownApi logs
 * under its own name, for example "✅====EyuUnkownApi--init".
 */
public class EyuToutiaoApi implements IBaseAds {
    @Override
    public void applicationInit(Application application) {
        // All calls log at info level under NetWorkConst.EYUTAG, so filtering on that tag shows
        // the SDK and ad calls together.
        Log.i(NetWorkConst.EYUTAG, "✅====" + getClass().getSimpleName() + "--applicationInit");
    }

    @Override
    public void init(Context context) {
        Log.i(NetWorkConst.EYUTAG, "✅====" + getClass().getSimpleName() + "--init");
    }

    @Override
    public void register(String userId, boolean isSDK) {
        // Only userId is logged; isSDK is not used.
        Log.i(NetWorkConst.EYUTAG, "✅====" + getClass().getSimpleName() + "--register " + userId);
    }

    @Override
    public void purchase(String userId, String goodsName, String orderNumber, int websiteId,
                         String goodsId, String goodsType, boolean isVirtualCurrency, double orderAmount) {
        // Only orderAmount is logged. The other purchase fields are ignored, so the log cannot
        // tell two orders of the same amount apart.
        Log.i(NetWorkConst.EYUTAG, "✅====" + getClass().getSimpleName() + "--purchase " + orderAmount);
    }

    @Override
    public void customEvent(Context context, String event, JSONObject jsonObject) {
        // Only the event name goes to the log; context and jsonObject are unused.
        Log.i(NetWorkConst.EYUTAG, "✅====" + getClass().getSimpleName() + "--customEvent " + event);
    }

    @Override
    public void onExitApp() {
        Log.i(NetWorkConst.EYUTAG, "✅====" + getClass().getSimpleName() + "--onExitApp");
    }

    @Override
    public void onLaunchApp() {
        Log.i(NetWorkConst.EYUTAG, "✅====" + getClass().getSimpleName() + "--onLaunchApp");
    }

    @Override
    public void setUserUniqueID(String userId) {
        // The uid follows "--设置UID" with no separator, so "u1" logs as "--设置UIDu1".
        Log.i(NetWorkConst.EYUTAG, "✅====" + getClass().getSimpleName() + "--设置UID" + userId);
    }
}
