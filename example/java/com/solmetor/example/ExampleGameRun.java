/*
 * Runs the example game under Robolectric against the SDK server's stand-in, the way a player
 * would: the game starts, the SDK inits, the login screen comes up, the player enters as a guest
 * and passes the real-name check. Run: mvn -q test -Dtest=ExampleGameRun
 */
package com.solmetor.example;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.solmetor.eyudomesticsdk.activity.EyuAccountLoginActivity;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.sdk.widget.EyuDentifyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stubs.server.SdkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under Robolectric with ExampleGame as the Application, so its onCreate sets the ad channel
 * and registers the monitor before any activity is built.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleGame.class)
public class ExampleGameRun {

    @Test
    public void playTheGame() throws Exception {
        // The server gets the same sign key that GameActivity passes to SolmeTorApi.init.
        SdkServer.Settings settings = new SdkServer.Settings();
        settings.signKey = "EXAMPLE_GAME_SIGN";
        SdkServer server = new SdkServer(settings);
        String url = server.start();
        System.out.println("[run] SDK server stand-in at " + url);
        // Granted up front, so a READ_PHONE_STATE check such as the one in
        // EyuGetDeviceID.getIMIEStatus goes straight to its success path instead of asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        // GameActivity reads the server address from this extra and points NetWorkConst at it
        // before init.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra(GameActivity.EXTRA_SERVER, url);
        Robolectric.buildActivity(GameActivity.class, start).setup();
        // Robolectric records started activities instead of launching them, so the screen the SDK
        // opens after init and login is taken from the shadow application and built by hand below.
        Intent next = waitForStartedActivity();
        System.out.println("[run] screen shown: " + next.getComponent().getClassName());

        // Built from the very intent the SDK started, so any extras it carried reach processLogic.
        Activity login = Robolectric.buildActivity(EyuAccountLoginActivity.class, next).setup().get();
        System.out.println("[run] player taps 游客登录");
        // Ids are looked up by name through ResourceUtil, as the SDK's own screens do.
        login.findViewById(ResourceUtil.getId(login, "eyu_login_guest")).performClick();
        // Guest login answers asynchronously, so the loop keeps running the main looper until the
        // real-name dialog is the latest dialog shown.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof EyuDentifyDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("[run] real-name dialog shown; player enters an adult's name and ID number");
        ((EditText) dialog.findViewById(ResourceUtil.getId(login, "eyu_dentify_name"))).setText("张三");
        ((EditText) dialog.findViewById(ResourceUtil.getId(login, "eyu_dentify_idcard"))).setText("11010519491231002X");
        dialog.findViewById(ResourceUtil.getId(login, "eyu_dentify_submit")).performClick();
        // The dialog closes once the submit is handled; idle(500) then lets the last callbacks,
        // such as the game's login printout, run before the server stops.
        waitFor(() -> !dialog.isShowing());
        idle(500);
        server.stop();
    }

    /**
     * A one-slot array carries the intent out of the lambda, which cannot assign a local variable;
     * getNextStartedActivity removes the intent it returns, so each call sees the next one.
     */
    private static Intent waitForStartedActivity() throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Polls every 20 ms for up to 10 seconds and returns without error when time runs out, so the
     * steps after it then run on whatever state exists.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(20);
        }
    }

    /**
     * The main looper is drained before and after the sleep, so tasks other threads post there
     * during the sleep run before the caller checks its condition again.
     */
    private static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
