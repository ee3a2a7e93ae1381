/*
 * Billing stand-in for the Alipay wrapper: no payment can be made here, so doPay always answers
 * onCancel (unpaid).
 */
package com.tsy.sdk.pay.alipay;

import android.app.Activity;

public class Alipay {
    private final AlipayResultCallBack callback;

    public Alipay(Activity activity, String params, AlipayResultCallBack callback) {
        this.callback = callback;
    }

    public void doPay() {
        callback.onCancel();
    }

    public interface AlipayResultCallBack {
        void onSuccess();

        void onDealing();

        void onError(int error_code);

        void onCancel();
    }
}
