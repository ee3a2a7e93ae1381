/*
 * Common ground of the SDK tests: a fresh SDK server stand-in on this machine for each test, the
 * SDK's shared state put back, a game activity, and helpers that wait for answers.
 */
package com.solmetor.eyudomesticsdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.requests.EyuNetWork;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.controller.EyuPlayerHelp;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.SdkServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * JUnit builds a new instance for each test, so the results and errors lists start empty every
 * time; the static SDK fields do not, so setUp resets them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
    protected static final String SIGN_KEY = "TEST_SIGN";
    protected SdkServer server;
    protected String url;
    protected Application app;
    protected Activity game;
    protected final List<JSONObject> results = new ArrayList<>();
    /**
     * Filled by the callbacks from callback(): success JSON goes here only when the request
     * succeeded, and failure JSON goes here only when it failed.
     */
    protected final List<JSONObject> errors = new ArrayList<>();

    @Before
    public void setUpSdk() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // SPUtils.getInstance needs the Utils application to be set, so this call must come before
        // the clear on the next line.
        Utils.init(app);
        // Clearing storage removes saved accounts, tokens and device ids that would change which
        // login path a test takes.
        SPUtils.getInstance().clear();
        SdkServer.Settings settings = new SdkServer.Settings();
        settings.signKey = SIGN_KEY;
        settings.needRealName = false;
        server = new SdkServer(settings);
        // The server's base URL is written into every static endpoint, so each request the SDK
        // sends goes to this test's server.
        url = server.start();
        NetWorkConst.KmainURL = url;
        NetWorkConst.KrealURL = url;
        NetWorkConst.KLogReportURL = url + "log/report";
        NetWorkConst.KSignKey = SIGN_KEY;
        EyuHeader.gameId = "1001";
        EyuHeader.gameCode = "test_game";
        EyuHeader.platform = "official";
        EyuHeader.ReportPlatform = "";
        EyuHeader.isDirectLogin = false;
        EyuHeader.isYSDK = false;
        EyuHeader.isneedui = false;
        EyuHeader.aliPayCode = "";
        EyuHeader.wechatPayCode = "";
        EyuHeader.eyuPurchaseInfo = null;
        SolmeTorApi.isNeedLoading = false;
        SolmeTorApi.loginApiCallback = null;
        EyuTool.mFloatMenu = null;
        EyuTool.setSdkScreen(0);
        // retrytime is an int[], so the count is written into element 0 of the existing array
        // through reflection.
        Field retry = EyuNetWork.class.getDeclaredField("retrytime");
        retry.setAccessible(true);
        ((int[]) retry.get(null))[0] = 3;
        setStatic(SolmeTorApi.class, "firstClickTime", 0L);
        setStatic(EyuPlayerHelp.class, "instance", null);
        // Granting the phone-state permission before the game activity is built stops init from
        // pausing for a permission request; tests that need the pause deny it again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SolmeTorApi.gameActivity = game;
    }

    @After
    public void tearDownSdk() {
        // Stopping the server frees its port for the next test.
        server.stop();
    }

    /**
     * Reflection reaches private static fields. The receiver is null, so a field that is not
     * static makes Field.set throw.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A callback that keeps each answer: successes in results, failures' JSON in errors. */
    protected EyuApiCallback callback() {
        return new EyuApiCallback() {
            @Override
            public void EyuApiSuccessCallBack(JSONObject jsonObject) {
                results.add(jsonObject);
            }

            @Override
            public void EyuApiFailCallBack(Error error) {
                // The failure message has to be JSON. If it is not, the test fails with an
                // AssertionError that carries the raw message.
                try {
                    errors.add(new JSONObject(error.getMessage()));
                } catch (JSONException e) {
                    throw new AssertionError(error.getMessage());
                }
            }
        };
    }

    protected static void waitFor(BooleanSupplier condition) {
        // Polls for up to 10 seconds, running the main looper about every 20 ms. The final assert
        // evaluates the condition once more, so an answer that lands on the last round still
        // passes.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static void idle(long millis) {
        // The looper runs both before and after the sleep, so work posted to the main thread
        // during the sleep reaches the callbacks before the condition is checked again.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the requests sent so far to be answered. */
    protected static void settle() {
        idle(300);
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(app, type));
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A guest login straight through the network layer; answers the server's response. */
    protected JSONObject guestLogin() {
        // Clearing first guarantees that the answer removed and returned comes from this call
        // alone.
        results.clear();
        EyuNetWork.networkWithCustomer(game, callback());
        waitFor(() -> !results.isEmpty());
        return results.remove(0);
    }
}
