/*
 * Tests how SDK initialization behaves against the local SdkServer that SdkTestCase starts for
 * each test. Each test calls SolmeTorApi.init with the same game id, code, platform and sign key,
 * then polls with waitFor until the results or errors lists, or the server's logReports, change.
 * The tests cover a normal answer and a dead host. They also cover the phone-state permission
 * gate, the pre-23 API path, keeping the device id between launches, and a wrong sign key. Nearly
 * every test relies on setUp having reset the SDK's static state and granted READ_PHONE_STATE.
 */
package com.solmetor.eyudomesticsdk;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.OpenUDID.OpenUDID_manager;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InitTest extends SdkTestCase {

    @Test
    public void initAnswersTheServersSettingsAndShowsLoading() throws Exception {
        // KrealURL starts at another value so the later assertion proves that init replaced it
        // with the server's apiUrl.
        NetWorkConst.KrealURL = "http://unset.invalid/";
        server.settings.directLogin = true;
        SolmeTorApi.isNeedLoading = true;
        SolmeTorApi.init(game, callback(), "1001", "test_game", SIGN_KEY, "official");
        assertTrue(latestDialog() instanceof EyuAlertDialog);
        assertTrue(latestDialog().isShowing());
        waitFor(() -> !results.isEmpty());
        JSONObject data = results.get(0).getJSONObject("data");
        assertEquals(1, results.get(0).getInt("result"));
        assertEquals(url, NetWorkConst.KrealURL);
        assertEquals(url + "page/protocol", SolmeTorApi.getProtocolUrl());
        assertEquals(url + "page/privacy", SolmeTorApi.getPrivacyUrl());
        assertTrue(EyuHeader.isDirectLogin);
        assertEquals(url, data.getString("apiUrl"));
        assertFalse(latestDialog().isShowing());
        // The log report is sent separately from the callback, so the test waits for it on its
        // own.
        waitFor(() -> !server.logReports.isEmpty());
        assertTrue(server.logReports.get(0).getString("info").contains("\"networkIsFail\":\"0\""));
    }

    @Test
    public void anUnreachableServerIsTriedFourTimesThenAnswers11028() throws Exception {
        // Starting and then stopping a server gives a URL with a port that nothing listens on.
        SdkServer dead = new SdkServer(new SdkServer.Settings());
        NetWorkConst.KmainURL = dead.start();
        dead.stop();
        SolmeTorApi.init(game, callback(), "1001", "test_game", SIGN_KEY, "official");
        waitFor(() -> !errors.isEmpty());
        assertEquals(11028, errors.get(0).getInt("result"));
        // setUp writes 3 into retrytime, and the test expects exactly four failure reports, each
        // marked networkIsFail 1.
        waitFor(() -> server.logReports.size() == 4);
        for (JSONObject report : server.logReports) {
            assertTrue(report.getString("info").contains("\"networkIsFail\":\"1\""));
        }
        assertTrue(results.isEmpty());
    }

    @Test
    public void initWaitsForThePhoneStatePermissionAndGoesOnWhenDenied() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        SolmeTorApi.init(game, callback(), "1001", "test_game", SIGN_KEY, "official");
        // Settling first lets any request that init sent early reach the server, so the next check
        // really shows that initSdk was held back.
        settle();
        assertEquals(NetWorkConst.PERMISSION_CODE_OF_READ_PHONE_STATES, shadowOf(game).getLastRequestedPermission().requestCode);
        assertFalse(server.paths.contains("sys/sys/initSdk"));
        assertTrue(results.isEmpty());

        // Feeding a denial back in lets init go on, and the device id it stores is the MD5 of the
        // OpenUDID.
        SolmeTorApi.OnPermissionResponse(game, NetWorkConst.PERMISSION_CODE_OF_READ_PHONE_STATES,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> !results.isEmpty());
        assertEquals(new EyuGetDeviceID().getMD5(OpenUDID_manager.getOpenUDID(), false),
                SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_UUID));
    }

    @Test
    public void belowApi23ThePermissionIsHeldFromInstall() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        int sdk = Build.VERSION.SDK_INT;
        // Setting SDK_INT to 22 means init must not request the permission, even though it is
        // denied. The finally block puts the real value back for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            SolmeTorApi.init(game, callback(), "1001", "test_game", SIGN_KEY, "official");
            waitFor(() -> !results.isEmpty());
            assertNull(shadowOf(game).getLastRequestedPermission());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void theDeviceIdIsKeptAcrossLaunches() {
        SolmeTorApi.init(game, callback(), "1001", "test_game", SIGN_KEY, "official");
        waitFor(() -> results.size() == 1);
        String deviceId = EyuTool.getUUID(game);
        // A 32-character id is expected, which is the length of a hex MD5.
        assertEquals(32, deviceId.length());

        // A second init with the same SPUtils store stands for a new launch, and it must read back
        // the same id.
        SolmeTorApi.init(game, callback(), "1001", "test_game", SIGN_KEY, "official");
        waitFor(() -> results.size() == 2);
        assertEquals(deviceId, EyuTool.getUUID(game));
    }

    @Test
    public void aResultOtherThanOneFails() throws Exception {
        // A sign key that differs from the server's makes it answer result 10001, which reaches
        // the fail callback.
        SolmeTorApi.init(game, callback(), "1001", "test_game", "WRONG_SIGN", "official");
        waitFor(() -> !errors.isEmpty());
        assertEquals(10001, errors.get(0).getInt("result"));
        assertTrue(results.isEmpty());
    }
}
