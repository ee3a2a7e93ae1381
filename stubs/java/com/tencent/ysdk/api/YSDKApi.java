/*
 * Sign-in stand-in for Tencent's YSDK (not served): QQ and WeChat sign-in can't be had here, so
 * login answers only that, in the log.
 */
package com.tencent.ysdk.api;

import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;

public class YSDKApi {
    public static void login(ePlatform platform) {
        Log.w("YSDKStandIn", "YSDK sign-in (" + platform + ") isn't available here");
    }
}
