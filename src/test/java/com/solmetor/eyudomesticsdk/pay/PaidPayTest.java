/*
 * Checks how the SDK's Alipay and WeChat payment handlers turn billing answers into callback
 * results, with Robolectric shadows intercepting both payment classes. The static outcome field
 * controls every answer: a test writes it before starting a payment, and each shadowed doPay reads
 * it at call time to report success, dealing or the raw error code to the callback the SDK passed
 * in. One test drives the chooser to a WeChat success and its purchase report. The other calls
 * each handler directly and checks the error number each code maps to.
 */
package com.solmetor.eyudomesticsdk.pay;

import android.app.Activity;
import android.os.Looper;

import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.SdkTestCase;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.entities.EyuPayModel;
import com.tsy.sdk.pay.alipay.Alipay;
import com.tsy.sdk.pay.weixin.WXPay;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Here, and only here, the billing stand-ins answer as the test says: paid, still dealing, or an error code.
@Config(shadows = {PaidPayTest.ShadowAlipay.class, PaidPayTest.ShadowWXPay.class}, instrumentedPackages = "com.tsy.sdk.pay")
public class PaidPayTest extends SdkTestCase {
    static final int PAID = 0;
    static final int DEALING = -1;
    // Static and read by both shadows, so it keeps its value from one test to the next; each test
    // sets it before paying. The value 0 is success, -1 is dealing, and anything else is passed to
    // onError unchanged.
    static int outcome = PAID;

    @Implements(Alipay.class)
    public static class ShadowAlipay {
        /**
         * Saved by the shadowed constructor because Alipay's doPay takes no arguments and still
         * has to answer this callback.
         */
        private Alipay.AlipayResultCallBack callback;

        @Implementation
        protected void __constructor__(Activity activity, String params, Alipay.AlipayResultCallBack callback) {
            this.callback = callback;
        }

        @Implementation
        protected void doPay() {
            if (outcome == PAID) {
                callback.onSuccess();
            } else if (outcome == DEALING) {
                callback.onDealing();
            } else {
                callback.onError(outcome);
            }
        }
    }

    @Implements(WXPay.class)
    public static class ShadowWXPay {
        /**
         * Takes the callback as an argument and has no dealing branch, so DEALING would reach
         * onError here as -1.
         */
        @Implementation
        protected void doPay(String payParams, WXPay.WXPayResultCallBack callback) {
            if (outcome == PAID) {
                callback.onSuccess();
            } else {
                callback.onError(outcome);
            }
        }
    }

    @Test
    public void aPaidAppPaymentSucceedsAndIsReported() throws Exception {
        outcome = PAID;
        // Under tencent_int the purchase goes to the GDTActionStandIn tag with app payments scaled
        // by a hundred, so the price of 6.0 is logged as 600.
        EyuHeader.ReportPlatform = "tencent_int";
        guestLogin();
        EyuPayModel.setOrder("cp1", "role1", "item1", "server1", "");
        SolmeTorApi.Pay(game, callback());
        waitFor(() -> latestDialog() != null && latestDialog().isShowing());
        latestDialog().findViewById(ResourceUtil.getId(game, "eyu_pay_wx")).performClick();
        waitFor(() -> !results.isEmpty());
        assertEquals("1", results.get(0).getString("code"));
        assertTrue(ShadowLog.getLogsForTag("GDTActionStandIn").stream().anyMatch(log -> log.msg.equals("onPurchase item1 600 true")));
    }

    // Calls the Alipay handler directly, skipping the chooser, and reads errors without waiting,
    // so the answer has to arrive within the call, as the shadowed doPay gives it. Returns the
    // first error's result code, or 0 when no error came.
    private int alipayAnswer(int code) throws Exception {
        outcome = code;
        errors.clear();
        SolmeTorApi.handleAlipay(game, callback(), "params", "o1");
        return errors.isEmpty() ? 0 : errors.get(0).getInt("result");
    }

    // Same as alipayAnswer for the WeChat handler; the shadow ignores the "{}" params.
    private int wechatAnswer(int code) throws Exception {
        outcome = code;
        errors.clear();
        SolmeTorApi.handleWechatpay(game, callback(), "{}", "o1", "wx1");
        return errors.isEmpty() ? 0 : errors.get(0).getInt("result");
    }

    @Test
    public void bothHandlersMapTheirErrorCodes() throws Exception {
        assertEquals(11046, alipayAnswer(1));
        assertEquals(11048, alipayAnswer(2));
        assertEquals(11047, alipayAnswer(3));
        assertEquals(11049, alipayAnswer(7));
        // Dealing is not an error for Alipay.
        assertEquals(0, alipayAnswer(DEALING));
        assertEquals(11043, wechatAnswer(1));
        assertEquals(11044, wechatAnswer(2));
        assertEquals(11045, wechatAnswer(3));
        // Code 4 is not among the three mapped WeChat codes and produces no error.
        assertEquals(0, wechatAnswer(4));
        // None of these answers, dealing and WeChat code 4 included, produced a success result
        // either.
        assertTrue(results.isEmpty());
    }
}
