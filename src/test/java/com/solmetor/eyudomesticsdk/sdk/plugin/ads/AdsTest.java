/*
 * Checks that AdsManager routes each reporting call to the channel named by
 * EyuHeader.ReportPlatform, reading the log lines each channel writes under its own tag.
 * ReportPlatform is static and decides the channel for every later call, so tests set it before
 * acting. Other tests cover which reportToServer events reach the server, the install data
 * uploaded for the "af" key, the hundredfold scaling of app purchases for tencent_int, and AdsApi,
 * which passes one call to several channels.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.ads;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.EyuReportEventName;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.SdkTestCase;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.channel.AdsApi;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AdsTest extends SdkTestCase {

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Calls each entry point once with fixed values, so a channel's log shows which calls reached
     * it.
     */
    private void callEveryAdsManagerMethod() throws Exception {
        AdsManager.applicationInit(app);
        AdsManager.init(game);
        AdsManager.register("u1", true);
        AdsManager.setUserUniqueID("u1");
        AdsManager.customEvent(game, "level_up", new JSONObject().put("level", 3));
        AdsManager.purchase("package", "item1", "item1", 1, "wx_app_pay", "CNY", true, 6.0);
        AdsManager.onExitApp();
    }

    @Test
    public void eachChannelKeyReachesItsOwnChannel() throws Exception {
        // Each row holds the ReportPlatform key, the log tag its channel writes to, then prefixes
        // expected among that tag's lines; prefixes allow extra text at the end of a line. Under
        // tencent_int, purchase (unlike purchaseApp) logs 6.0 unscaled as 6.
        String[][] expected = {
                {"af", "AppsFlyerStandIn", "init ", "startTracking", "setCustomerUserId u1", "trackEvent EYU_COMPLETE_REGISTRATION", "trackEvent level_up"},
                {"tencent_int", "GDTActionStandIn", "init 0", "logAction START_APP", "onRegister customer true", "setUserUniqueId u1", "logAction level_up", "onPurchase item1 6 true"},
                {"weixin", "GDTActionStandIn", "init 0", "onRegister customer true"},
                {"kuaishou_int", "TurboAgentStandIn", "init 0 oaid=", "onAppActive 0", "onRegister", "onPay 6.0"},
                {"bytedance_int", NetWorkConst.EYUTAG, "✅====EyuToutiaoApi--applicationInit", "✅====EyuToutiaoApi--init", "✅====EyuToutiaoApi--onExitApp"},
                {"eyugame", NetWorkConst.EYUTAG, "✅====EyuUnkownApi--register u1", "✅====EyuUnkownApi--purchase 6.0", "✅====EyuUnkownApi--设置UIDu1"},
        };
        for (String[] channel : expected) {
            // Cleared for each row, so one channel's lines cannot satisfy another row.
            ShadowLog.clear();
            EyuHeader.ReportPlatform = channel[0];
            callEveryAdsManagerMethod();
            List<String> logs = logs(channel[1]);
            for (int i = 2; i < channel.length; i++) {
                String line = channel[i];
                assertTrue(channel[0] + ": " + line + " in " + logs, logs.stream().anyMatch(log -> log.startsWith(line)));
            }
        }
        // Unknown keys, the empty one included, reach no channel.
        for (String key : new String[]{"uctoutiao_int", "nothing", ""}) {
            ShadowLog.clear();
            EyuHeader.ReportPlatform = key;
            callEveryAdsManagerMethod();
            assertTrue(logs("AppsFlyerStandIn").isEmpty() && logs("GDTActionStandIn").isEmpty() && logs("TurboAgentStandIn").isEmpty());
            // EYUTAG also carries other SDK lines, so only lines starting with ✅ count as channel
            // calls.
            assertFalse(logs(NetWorkConst.EYUTAG).stream().anyMatch(log -> log.startsWith("✅")));
        }
    }

    @Test
    public void reportToServerSendsRoleAndLoginEventsToTheServerAndAllToTheChannel() throws Exception {
        EyuHeader.ReportPlatform = "bytedance_int";
        HashMap<String, String> data = new HashMap<>();
        data.put("roleId", "r1");
        SolmeTorApi.reportToServer(game, EyuReportEventName.EYU_CUSTOM_CREATE_ROLE, data);
        SolmeTorApi.reportToServer(game, EyuReportEventName.EYU_LOGIN, data);
        SolmeTorApi.reportToServer(game, "level_up", data);
        // The settle after the wait gives a late third event time to arrive, so exactly two shows
        // that level_up was never sent to the server.
        waitFor(() -> server.events.size() == 2);
        settle();
        assertEquals(2, server.events.size());
        JSONObject createRole = server.events.stream()
                .filter(event -> event.optString("cmd").equals(EyuReportEventName.EYU_CUSTOM_CREATE_ROLE)).findFirst().get();
        // The event's params field is a JSON string holding the data map.
        assertEquals("r1", new JSONObject(createRole.getString("params")).getString("roleId"));
        assertTrue(server.events.stream().anyMatch(event -> event.optString("cmd").equals(EyuReportEventName.EYU_LOGIN)));
        assertTrue(logs(NetWorkConst.EYUTAG).contains("✅====EyuToutiaoApi--customEvent level_up"));
    }

    @Test
    public void appsFlyerInstallDataIsUploadedAndItsIdsAreGiven() throws Exception {
        EyuHeader.ReportPlatform = "af";
        guestLogin();
        // For the "af" key, init uploads install data to appsfly/afcb/notify.
        AdsManager.init(game);
        waitFor(() -> server.events.toString().contains("appsfly"));
        JSONObject upload = server.events.stream().filter(event -> event.optString("path").equals("appsfly/afcb/notify")).findFirst().get();
        assertTrue(upload.getString("appsFlyStr").contains("af_status=Organic"));
        JSONObject ids = SolmeTorApi.getServerGetAppsFlyerParams(game);
        // customer_user_id is the stored user id and advertising_id is the SDK's UUID.
        assertEquals(SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID), ids.getString("customer_user_id"));
        assertEquals(EyuTool.getUUID(game), ids.getString("advertising_id"));
        assertFalse(ids.getString("appsfly_id").isEmpty());
    }

    @Test
    public void onlyTencentIntScalesAppPurchasesByAHundred() {
        EyuHeader.ReportPlatform = "tencent_int";
        // Under tencent_int, 19.99 × 100 is logged as 1999.
        AdsManager.purchaseApp("package", "item1", "item1", 1, "wx_app_pay", "CNY", true, 19.99);
        EyuHeader.ReportPlatform = "weixin";
        // Under weixin there is no scaling: 6.5 is logged as 6.
        AdsManager.purchaseApp("package", "item2", "item2", 1, "wx_app_pay", "CNY", true, 6.5);
        assertTrue(logs("GDTActionStandIn").contains("onPurchase item1 1999 true"));
        assertTrue(logs("GDTActionStandIn").contains("onPurchase item2 6 true"));
    }

    @Test
    public void adsApiSendsEachCallToEveryChannel() {
        // AdsApi itself passes the call to several channels, as the log lines of each tag below
        // show.
        new AdsApi().setUserUniqueID("u9");
        assertTrue(logs("AppsFlyerStandIn").contains("setCustomerUserId u9"));
        // The GDTAction channel gets this call exactly once.
        assertEquals(1, logs("GDTActionStandIn").stream().filter("setUserUniqueId u9"::equals).count());
        List<String> sdk = logs(NetWorkConst.EYUTAG);
        assertTrue(sdk.contains("✅====快手--设置UIDu9"));
        assertTrue(sdk.contains("✅====EyuToutiaoApi--设置UIDu9"));
        assertTrue(sdk.contains("✅====EyuUnkownApi--设置UIDu9"));
    }
}
