/*
 * Billing stand-in for the WeChat pay wrapper: no payment can be made here, so doPay always
 * answers onCancel (unpaid).
 */
package com.tsy.sdk.pay.weixin;

import android.content.Context;

public class WXPay {
    private static WXPay instance;
    private final String appId;

    private WXPay(String appId) {
        this.appId = appId;
    }

    public static void init(Context context, String wxAppId) {
        instance = new WXPay(wxAppId);
    }

    public static WXPay getInstance() {
        return instance;
    }

    public void doPay(String payParams, WXPayResultCallBack callback) {
        callback.onCancel();
    }

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }
}
