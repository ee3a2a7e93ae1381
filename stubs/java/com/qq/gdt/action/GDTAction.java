/*
 * Ad-service stand-in for the GDT action SDK (not served): reaches no outside host, logs each call.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    static final String TAG = "GDTActionStandIn";
    private static String userId;

    public static void init(Context context, String appId, String secretKey) {
        Log.i(TAG, "init " + appId);
    }

    public static void logAction(String action, JSONObject params) {
        Log.i(TAG, "logAction " + action + " " + params + " user=" + userId);
    }

    public static void setUserUniqueId(String id) {
        userId = id;
        Log.i(TAG, "setUserUniqueId " + id);
    }
}
