/*
 * Runs the payment chooser against the local SdkServer, with a guest already logged in and an
 * order already set. Helpers open the chooser and press its buttons. Others change the server's
 * open pay codes, price and limits, or reach into the server's private order records by reflection
 * to mark orders paid. Before every extra Pay in a test, the static firstClickTime is zeroed,
 * because a second Pay within two seconds of the first is dropped. The later tests follow web
 * orders through the SDK's status polling by advancing the main looper in four-second steps and
 * counting checkOrderStatus requests and purchase log lines.
 */
package com.solmetor.eyudomesticsdk.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.SdkTestCase;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.activity.EyuWebPayActivity;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.entities.EyuPayModel;
import com.solmetor.eyudomesticsdk.requests.EyuNetWork;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.controller.EyuPlayerHelp;
import com.solmetor.eyudomesticsdk.sdk.widget.EyuDentifyDialog;
import com.solmetor.eyudomesticsdk.sdk.widget.EyuPlayerHelpDialog;
import com.tsy.sdk.pay.weixin.WXPay;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import stubs.server.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends SdkTestCase {

    @Before
    public void aPlayerWithAnOrder() {
        guestLogin();
        EyuPayModel.setOrder("cp1", "role1", "item1", "server1", "note");
    }

    /**
     * Waits for the price view as well as a showing dialog, so a notice or another dialog shown
     * first is not taken for the chooser.
     */
    private Dialog chooser() {
        SolmeTorApi.Pay(game, callback());
        waitFor(() -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(ResourceUtil.getId(game, "eyu_pay_price")) != null);
        return latestDialog();
    }

    private void pick(Dialog chooser, String button) {
        chooser.findViewById(ResourceUtil.getId(game, button)).performClick();
    }

    // Only a test pays an order: the stand-in leaves every order unpaid.
    private void markPaid(String orderId) throws Exception {
        setOrder(orderId, "paid", true);
    }

    /**
     * Locks the server while it writes, so the change does not interleave with server code that
     * locks the same object. An unknown orderId gives a null order and a NullPointerException; an
     * unknown field name throws NoSuchFieldException.
     */
    private void setOrder(String orderId, String name, Object value) throws Exception {
        Field orders = SdkServer.class.getDeclaredField("orders");
        orders.setAccessible(true);
        synchronized (server) {
            Object order = ((Map<?, ?>) orders.get(server)).get(orderId);
            Field field = order.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(order, value);
        }
    }

    /**
     * Each reported purchase adds one such EYUTAG line, but only while ReportPlatform is
     * bytedance_int.
     */
    private long purchases() {
        return ShadowLog.getLogsForTag(NetWorkConst.EYUTAG).stream().filter(log -> log.msg.contains("EyuToutiaoApi--purchase")).count();
    }

    /**
     * Zeroes firstClickTime so that a repeated call is not dropped, and clears results so the wait
     * below sees this order's own answer.
     */
    private String webOrder() throws Exception {
        setStatic(SolmeTorApi.class, "firstClickTime", 0L);
        results.clear();
        pick(chooser(), "eyu_pay_wx");
        waitFor(() -> !results.isEmpty());
        // The greedy pattern removes everything up to the last "orderId=", so a URL ending in
        // "?orderId=X" yields X.
        return nextStarted().getStringExtra("url").replaceAll(".*orderId=", "");
    }

    private int polls() {
        // Counts each status request the server has received, for any order.
        return (int) server.paths.stream().filter("pay/pay/checkOrderStatus"::equals).count();
    }

    /**
     * Replaces the whole set, so calling it with no codes leaves none open.
     */
    private void openCodes(String... codes) {
        server.settings.payCodes = new HashSet<>(Arrays.asList(codes));
    }

    @Test
    public void payShowsTheChooserWithTheServersPrice() {
        Dialog chooser = chooser();
        // ¥6.00 is the server's default price, and the chooser stores the same 6.0 in
        // eyuPurchaseInfo.
        assertEquals("¥6.00", ((TextView) chooser.findViewById(ResourceUtil.getId(game, "eyu_pay_price"))).getText().toString());
        assertEquals(View.VISIBLE, chooser.findViewById(ResourceUtil.getId(game, "eyu_pay_wx")).getVisibility());
        assertEquals(View.VISIBLE, chooser.findViewById(ResourceUtil.getId(game, "eyu_pay_ali")).getVisibility());
        assertEquals(View.GONE, chooser.findViewById(ResourceUtil.getId(game, "eyu_pay_balance")).getVisibility());
        assertEquals("item1", EyuHeader.eyuPurchaseInfo.productId);
        assertEquals(6.0, EyuHeader.eyuPurchaseInfo.money, 0.001);
    }

    @Test
    public void appPaymentsEndUnpaidWithTheOrderInItsPlace() throws Exception {
        pick(chooser(), "eyu_pay_ali");
        waitFor(() -> !errors.isEmpty());
        // With the default codes and no shadows, the Alipay button ends in a 11042 error.
        assertEquals(11042, errors.get(0).getInt("result"));

        setStatic(SolmeTorApi.class, "firstClickTime", 0L);
        pick(chooser(), "eyu_pay_wx");
        waitFor(() -> errors.size() == 2);
        assertEquals(11042, errors.get(1).getInt("result"));
        // WXPay keeps its app id in a private field of its singleton, and the value shows what the
        // SDK registered before paying.
        Field appId = WXPay.class.getDeclaredField("appId");
        appId.setAccessible(true);
        assertEquals("wxstandin", appId.get(WXPay.getInstance()));
    }

    @Test
    public void webAndBrowserPaymentsOpenTheOrdersPage() throws Exception {
        // With these codes, Alipay opens the in-app web page and WeChat hands the same kind of
        // page to a browser as a view intent.
        openCodes("al_wv_pay", "wx_h5_pay");
        pick(chooser(), "eyu_pay_ali");
        waitFor(() -> !results.isEmpty());
        Intent web = nextStarted();
        assertEquals(EyuWebPayActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith(url + "pay/page?orderId="));

        setStatic(SolmeTorApi.class, "firstClickTime", 0L);
        pick(chooser(), "eyu_pay_wx");
        // Opening each page counts as one result.
        waitFor(() -> results.size() == 2);
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith(url + "pay/page?orderId="));
    }

    @Test
    public void closingTheChooserCancels() throws Exception {
        // No wait is needed: the cancel error is already recorded when the click returns.
        pick(chooser(), "eyu_iv_close");
        assertEquals(11042, errors.get(0).getInt("result"));
        assertEquals("支付已取消", errors.get(0).getString("msg"));
    }

    @Test
    public void theLastOpenCodeOfEachKindIsUsedAndNoneGives11041() throws Exception {
        openCodes("al_wv_pay", "al_app_pay", "wx_h5_pay");
        chooser();
        // With both Alipay codes open, the app code wins.
        assertEquals("al_app_pay", EyuHeader.aliPayCode);
        assertEquals("wx_h5_pay", EyuHeader.wechatPayCode);

        // With no code open, Pay answers 11041 itself and shows no chooser.
        openCodes();
        setStatic(SolmeTorApi.class, "firstClickTime", 0L);
        SolmeTorApi.Pay(game, callback());
        waitFor(() -> !errors.isEmpty());
        assertEquals(11041, errors.get(0).getInt("result"));
    }

    @Test
    public void aSecondPayWithinTwoSecondsIsDropped() throws Exception {
        SolmeTorApi.Pay(game, callback());
        SolmeTorApi.Pay(game, callback());
        settle();
        // The two back-to-back calls reach the server once.
        assertEquals(1, server.paths.stream().filter("pay/pay/getPayStatus"::equals).count());
        // A first click 2001 ms ago lies just past the two-second window, so this Pay goes
        // through.
        setStatic(SolmeTorApi.class, "firstClickTime", System.currentTimeMillis() - 2001);
        SolmeTorApi.Pay(game, callback());
        settle();
        assertEquals(2, server.paths.stream().filter("pay/pay/getPayStatus"::equals).count());
    }

    /**
     * Compares against the dialog present before the action, so an earlier notice is not returned
     * again.
     */
    private CharSequence notice(Runnable action) {
        Dialog before = latestDialog();
        action.run();
        waitFor(() -> latestDialog() != before && latestDialog() instanceof EyuPlayerHelpDialog);
        return shadowOf((AlertDialog) latestDialog()).getMessage();
    }

    @Test
    public void limitsOfTheServerShowTheirNotices() throws Exception {
        // A price of 100 is over the single-payment limit.
        server.settings.price = 100;
        assertEquals("根据国家规定，您的单笔充值金额已超出限额", notice(() -> pick(chooser(), "eyu_pay_ali")));

        // A price of 40 passes the single-payment check but exceeds a monthly limit of 30.
        server.settings.price = 40;
        server.settings.minorMonthLimit = 30;
        setStatic(SolmeTorApi.class, "firstClickTime", 0L);
        assertEquals("根据国家规定，您本月的充值金额已超出限额", notice(() -> pick(chooser(), "eyu_pay_ali")));

        server.settings.payStopped = true;
        setStatic(SolmeTorApi.class, "firstClickTime", 0L);
        // A stopped account gets its notice straight from Pay, without a chooser.
        assertEquals("当前账号暂不能充值", notice(() -> SolmeTorApi.Pay(game, callback())));
        assertTrue(results.isEmpty());
    }

    @Test
    public void aRealNameIsAskedBeforePayAndPayGoesOnAfter() {
        server.settings.needRealName = true;
        // Sends a login play-time report while the server requires a real name; Pay then asks for
        // the name before it shows the chooser.
        EyuPlayerHelp.getInstance().getAddTime(game, 0, EyuPlayerHelp.TYPE_STOP_LOGIN);
        settle();
        SolmeTorApi.Pay(game, callback());
        waitFor(() -> latestDialog() instanceof EyuDentifyDialog);
        Dialog dialog = latestDialog();
        ((TextView) dialog.findViewById(ResourceUtil.getId(game, "eyu_dentify_name"))).setText("张三");
        ((TextView) dialog.findViewById(ResourceUtil.getId(game, "eyu_dentify_idcard"))).setText("11010519491231002X");
        pick(dialog, "eyu_dentify_submit");
        // The chooser replacing the real-name dialog, found by its price view, is the only check
        // made here.
        waitFor(() -> latestDialog() != dialog && latestDialog().findViewById(ResourceUtil.getId(game, "eyu_pay_price")) != null);
    }

    @Test
    public void aFinishedWebPaymentStopsThePollingAndIsReported() throws Exception {
        // bytedance_int makes reported purchases show up as EyuToutiaoApi lines under EYUTAG.
        EyuHeader.ReportPlatform = "bytedance_int";
        openCodes("wx_wv_pay");
        pick(chooser(), "eyu_pay_wx");
        waitFor(() -> !results.isEmpty());
        Intent web = nextStarted();
        String orderId = web.getStringExtra("url").replaceAll(".*orderId=", "");
        EyuWebPayActivity page = open(EyuWebPayActivity.class, web);
        WebView webView = page.findViewById(ResourceUtil.getId(page, "myEyuWebView"));
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals(web.getStringExtra("url"), shadowWebView.getLastLoadedUrl());
        shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webView, url + "pay/next");
        // A link on the SDK's own server is loaded again with KmainURL as its Referer header.
        assertEquals(NetWorkConst.KmainURL, shadowWebView.getLastAdditionalHttpHeaders().get("Referer"));
        page.handleWebviewCompeletedTask("handleWechatPayResult", "{\"orderId\":\"" + orderId + "\",\"order_pstatus\":\"0\"}");
        assertFalse(page.isFinishing());

        shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepay=1");
        assertEquals("weixin://wap/pay?prepay=1", shadowOf(page).getNextStartedActivity().getDataString());
        page.handleWebviewCompeletedTask("handleWechatPayResult", "{\"orderId\":\"" + orderId + "\",\"order_pstatus\":\"0\"}");
        assertTrue(page.isFinishing());
        settle();
        assertTrue(server.paths.contains("pay/pay/checkOrderStatus"));
        // Polling has begun; the count taken now is the base for the unpaid step below.
        int unpaidPolls = polls();
        // While the order is unpaid, one four-second step adds exactly one poll and no purchase.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        settle();
        assertEquals(unpaidPolls + 1, polls());
        assertFalse(ShadowLog.getLogsForTag(NetWorkConst.EYUTAG).stream().anyMatch(log -> log.msg.contains("EyuToutiaoApi--purchase")));

        markPaid(orderId);
        // A paid order without an itemId is not reported, and polling still goes on: the next
        // step's poll is counted below.
        setOrder(orderId, "itemId", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        settle();
        assertEquals(0, purchases());
        setOrder(orderId, "itemId", "item1");
        // Taken before the step that reports the purchase. After that step, 8 more seconds add no
        // poll, which gives polls + 1 and shows that polling stops once the purchase is reported.
        int polls = polls();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        settle();
        assertTrue(ShadowLog.getLogsForTag(NetWorkConst.EYUTAG).stream().anyMatch(log -> log.msg.contains("EyuToutiaoApi--purchase 6.0")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        settle();
        assertEquals(polls + 1, polls());
    }

    @Test
    public void eachOrderIsPolledUntilItIsPaid() throws Exception {
        EyuHeader.ReportPlatform = "bytedance_int";
        openCodes("wx_wv_pay");
        String first = webOrder();
        String second = webOrder();
        // Starts a separate polling loop for each order.
        SolmeTorApi.loopCheck(game, first);
        SolmeTorApi.loopCheck(game, second);
        settle();
        markPaid(first);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        settle();
        // The extra 8 s show that the first order is reported only once and that the still-unpaid
        // second order adds no purchase.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        settle();
        assertEquals(1, purchases());
        markPaid(second);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        settle();
        // Paying the second order reports it too, so its loop kept running after the first one
        // stopped.
        assertEquals(2, purchases());
    }
}
