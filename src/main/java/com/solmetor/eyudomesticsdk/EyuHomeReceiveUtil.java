/*
 * Holds the home-key receiver and removes it when the game is destroyed.
 */
package com.solmetor.eyudomesticsdk;

import android.app.Activity;
import android.content.BroadcastReceiver;

public class EyuHomeReceiveUtil {
    private static BroadcastReceiver mHomeKeyReceiver = null;

    public static void unregisterHomeKeyReceiver(Activity activity) {
        if (null != mHomeKeyReceiver) {
            activity.unregisterReceiver(mHomeKeyReceiver);
            mHomeKeyReceiver = null;
        }
    }
}
