/*
 * Ad-service stand-in for Kuaishou's TurboAgent (not served): reaches no outside host, logs each
 * call with the configured app id and the OAID its proxy gives.
 */
package com.kwai.monitor.log;

import android.util.Log;

public class TurboAgent {
    private static final String TAG = "TurboAgentStandIn";
    private static TurboConfig config;

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
        Log.i(TAG, "init " + config.appId + " oaid=" + (config.oaidProxy == null ? "" : config.oaidProxy.getOAID()));
    }

    public static void onAppActive() {
        Log.i(TAG, "onAppActive " + (config == null ? "" : config.appId));
    }

    public static void onRegister() {
        Log.i(TAG, "onRegister");
    }

    public static void onPay(double amount) {
        Log.i(TAG, "onPay " + amount);
    }
}
