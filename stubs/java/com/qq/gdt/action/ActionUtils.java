/*
 * Ad-service stand-in for the GDT action SDK (not served): register and purchase actions, logged.
 */
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {
    public static void onRegister(String method, boolean isSuccess) {
        Log.i(GDTAction.TAG, "onRegister " + method + " " + isSuccess);
    }

    public static void onPurchase(String type, String name, String id, int num, String channel,
                                  String currency, int value, boolean isSuccess) {
        Log.i(GDTAction.TAG, "onPurchase " + id + " " + value + " " + isSuccess);
    }
}
