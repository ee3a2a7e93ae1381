/*
 * Ad-service stand-in for the AppsFlyer client: reaches no outside host. It logs each call, keeps
 * the customer id, gives a device uid made once, and on startTracking answers the listener with
 * an organic install.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerStandIn";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private final String uid = System.currentTimeMillis() + "-" + UUID.randomUUID().toString().replace("-", "");
    private AppsFlyerConversionListener listener;
    private String customerUserId;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public String getAppsFlyerUID(Context context) {
        return uid;
    }

    public void init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.listener = listener;
        Log.i(TAG, "init " + devKey);
    }

    public void startTracking(Application application) {
        Log.i(TAG, "startTracking");
        // Unlike the AppsFlyer SDK, which fetches conversion data from its servers later, this
        // stub answers the listener at once, on the calling thread, with fixed organic data.
        if (listener != null) {
            Map<String, String> data = new HashMap<>();
            data.put("af_status", "Organic");
            data.put("is_first_launch", "true");
            listener.onInstallConversionDataLoaded(data);
        }
    }

    public void setDebugLog(boolean debug) {
    }

    public void setCollectIMEI(boolean collect) {
    }

    public void setCollectAndroidID(boolean collect) {
    }

    public void trackEvent(Context context, String event, Map<String, Object> values) {
        Log.i(TAG, "trackEvent " + event + " " + values + " user=" + customerUserId);
    }

    public void setCustomerUserId(String userId) {
        this.customerUserId = userId;
        Log.i(TAG, "setCustomerUserId " + userId);
    }
}
