/*
 * Checks real-name verification at login and before play, and the play-time monitor held by the
 * EyuPlayerHelp singleton, against the local SdkServer with real names required. Logins start from
 * the login screen's guest button. Its real-name dialog holds back the game's login answer until
 * an ID is accepted or the dialog is closed. Play time passes by advancing the main looper, and
 * the private isMonitoring flag is read by reflection to see whether the monitor runs. Monitor
 * tests start it with a login or a login-type getAddTime report, then check the notices, dialogs
 * and addTime requests that follow as time passes.
 */
package com.solmetor.eyudomesticsdk.sdk.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.SdkTestCase;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.activity.EyuAccountLoginActivity;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.widget.EyuDentifyDialog;
import com.solmetor.eyudomesticsdk.sdk.widget.EyuPlayerHelpDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import stubs.server.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The play-time monitor's clock is the test's: its package is instrumented.
@Config(instrumentedPackages = "com.solmetor.eyudomesticsdk.sdk.controller")
public class RealNameTest extends SdkTestCase {
    /**
     * IDs submitted as the adult and the minor player in the tests below.
     */
    private static final String ADULT_ID = "11010519491231002X";
    private static final String MINOR_ID = "110105201501010017";

    @Before
    public void gameWaitsForLogin() {
        // Login answers reach results and errors through the shared callback, so a test can tell
        // whether the login has finished.
        SolmeTorApi.loginApiCallback = callback();
        server.settings.needRealName = true;
    }

    private EyuDentifyDialog guestLoginFromTheScreen() {
        Activity login = open(EyuAccountLoginActivity.class);
        login.findViewById(ResourceUtil.getId(login, "eyu_login_guest")).performClick();
        waitFor(() -> latestDialog() instanceof EyuDentifyDialog && latestDialog().isShowing());
        return (EyuDentifyDialog) latestDialog();
    }

    private void submit(EyuDentifyDialog dialog, String name, String idCard) {
        ((EditText) dialog.findViewById(ResourceUtil.getId(game, "eyu_dentify_name"))).setText(name);
        ((EditText) dialog.findViewById(ResourceUtil.getId(game, "eyu_dentify_idcard"))).setText(idCard);
        dialog.findViewById(ResourceUtil.getId(game, "eyu_dentify_submit")).performClick();
    }

    /**
     * Simulates play: posted timers for that many seconds run, then pending work settles.
     */
    private static void play(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    private static CharSequence noticeShown() {
        waitFor(() -> latestDialog() instanceof EyuPlayerHelpDialog && latestDialog().isShowing());
        return shadowOf((AlertDialog) latestDialog()).getMessage();
    }

    /**
     * Reads the private flag of the singleton, whatever instance it holds at the time of the call.
     */
    private static boolean monitoring() throws Exception {
        Field field = EyuPlayerHelp.class.getDeclaredField("isMonitoring");
        field.setAccessible(true);
        return field.getBoolean(EyuPlayerHelp.getInstance());
    }

    @Test
    public void aLoginThatNeedsARealNameWaitsForItAndThenReachesTheGame() {
        // With isneedui set, the floating menu is created once the login completes.
        EyuHeader.isneedui = true;
        EyuDentifyDialog dialog = guestLoginFromTheScreen();
        settle();
        // No login answer arrives while the dialog is waiting.
        assertTrue(results.isEmpty());
        submit(dialog, "张三", ADULT_ID);
        waitFor(() -> !results.isEmpty());
        assertFalse(dialog.isShowing());
        assertTrue(EyuTool.mFloatMenu != null);
        waitFor(() -> server.paths.contains("sys/AddictedReport/addTime"));
    }

    @Test
    public void theDialogKeepsThePlayerUntilAGoodIdUnlessItIsOptional() {
        EyuDentifyDialog dialog = guestLoginFromTheScreen();
        View close = dialog.findViewById(ResourceUtil.getId(game, "eyu_iv_close"));
        submit(dialog, "", "");
        // The empty check answers at once; the bad ID below is only rejected after a wait.
        assertEquals("请输入姓名和身份证号", ShadowToast.getTextOfLatestToast());
        submit(dialog, "张三", "110105201501010018");
        waitFor(() -> "身份证号码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, close.getVisibility());
        // Closing the optional dialog still lets the login finish.
        close.performClick();
        waitFor(() -> !results.isEmpty());

        server.settings.forceRealName = true;
        SolmeTorApi.eyuLogout();
        // Clears SPUtils' default store after the logout, before the next guest login.
        com.blankj.utilcode.util.SPUtils.getInstance().clear();
        dialog = guestLoginFromTheScreen();
        assertEquals(View.GONE, dialog.findViewById(ResourceUtil.getId(game, "eyu_iv_close")).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void duringTheCurfewAMinorGetsTheNoticeAndNoLogin() throws Exception {
        // A login answer saying a real name is needed and present but play is not allowed leads to
        // the curfew notice.
        JSONObject login = new JSONObject("{\"result\":1,\"data\":{\"realNameInfo\":{\"isNeedRealName\":1,\"isRealName\":1,\"isAllow\":0}}}");
        EyuPtSDK.getInstance().send(EyuPtSDK.EYU_LOGIN_ACTION, login);
        assertEquals("根据国家防沉迷规定，每日22时至次日8时不能为未成年人提供游戏服务。", noticeShown());
        assertFalse(shadowOf(latestDialog()).isCancelable());
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs the work posted by the button, and that work finishes the game activity.
        idle(0);
        assertTrue(game.isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void aMinorWhosePlayReachesTheLimitIsStopped() throws Exception {
        // With a 60 s limit, the first 30 s of play show no notice and the next 30 s reach the
        // limit.
        server.settings.minorLimitSeconds = 60;
        EyuPlayerHelp.getInstance().register(app);
        submit(guestLoginFromTheScreen(), "李四", MINOR_ID);
        waitFor(() -> !results.isEmpty());
        waitFor(() -> server.paths.contains("sys/AddictedReport/addTime"));
        settle();
        assertTrue(monitoring());
        play(30);
        assertFalse(latestDialog() instanceof EyuPlayerHelpDialog);
        play(30);
        assertEquals("您今日的游戏时间已达上限，请注意休息。", noticeShown());
        assertFalse(shadowOf(latestDialog()).isCancelable());
        // Reaching the limit also stops the monitor.
        assertFalse(monitoring());
    }

    @Test
    public void anUnverifiedPlayerAtTheLimitIsAskedForARealNameWhileAMinuteIsLeft() throws Exception {
        server.settings.unverifiedLimitSeconds = 120;
        EyuPlayerHelp.getInstance().register(app);
        guestLogin();
        EyuPlayerHelp.getInstance().getAddTime(game, 0, EyuPlayerHelp.TYPE_STOP_LOGIN);
        settle();
        // At the 120 s limit an unverified player gets a real-name dialog that cannot be closed.
        play(120);
        waitFor(() -> latestDialog() instanceof EyuDentifyDialog && latestDialog().isShowing());
        assertEquals(View.GONE, latestDialog().findViewById(ResourceUtil.getId(game, "eyu_iv_close")).getVisibility());

        server.settings.unverifiedLimitSeconds = 30;
        // Clearing the singleton's static instance lets the second part start from a new monitor,
        // which is then registered again.
        setStatic(EyuPlayerHelp.class, "instance", null);
        EyuPlayerHelp.getInstance().register(app);
        guestLogin();
        EyuPlayerHelp.getInstance().getAddTime(game, 0, EyuPlayerHelp.TYPE_STOP_LOGIN);
        settle();
        play(30);
        // With a 30 s limit, the daily-limit notice is shown instead.
        assertEquals("您今日的游戏时间已达上限，请注意休息。", noticeShown());
    }

    @Test
    public void onlyALoginAnswerForAMinorStartsTheMonitor() throws Exception {
        guestLogin();
        EyuPlayerHelp help = EyuPlayerHelp.getInstance();
        // A pause-type report does not start the monitor.
        help.getAddTime(game, 0, EyuPlayerHelp.TYPE_STOP_PAUSE);
        settle();
        assertFalse(monitoring());
        help.getAddTime(game, 0, EyuPlayerHelp.TYPE_STOP_LOGIN);
        settle();
        assertTrue(monitoring());
        // An unknown type, 99, stops a running monitor.
        help.getAddTime(game, 0, 99);
        settle();
        assertFalse(monitoring());
        // Once the server no longer needs a real name, a login-type report does not start it.
        server.settings.needRealName = false;
        help.getAddTime(game, 0, EyuPlayerHelp.TYPE_STOP_LOGIN);
        settle();
        assertFalse(monitoring());
    }

    @Test
    public void goingToTheBackgroundAndBackReportsThePlayTime() throws Exception {
        EyuPlayerHelp.getInstance().register(app);
        // A plain activity whose lifecycle the registered monitor follows.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        guestLogin();
        EyuPlayerHelp.getInstance().getAddTime(screen.get(), 0, EyuPlayerHelp.TYPE_STOP_LOGIN);
        settle();
        int reports = countAddTime();
        // Going to the background sends one addTime report.
        screen.pause().stop();
        settle();
        assertEquals(reports + 1, countAddTime());
        // Coming back sends another report, and the monitor runs again.
        screen.restart().start().resume();
        settle();
        assertEquals(reports + 2, countAddTime());
        assertTrue(monitoring());
    }

    @Test
    public void playTimeOfAFailedBackgroundReportIsKept() throws Exception {
        EyuPlayerHelp.getInstance().register(app);
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        guestLogin();
        EyuPlayerHelp.getInstance().getAddTime(screen.get(), 0, EyuPlayerHelp.TYPE_STOP_LOGIN);
        settle();
        play(30);
        SdkServer dead = new SdkServer(new SdkServer.Settings());
        // A server started and at once stopped leaves a URL where the background report fails.
        NetWorkConst.KrealURL = dead.start();
        dead.stop();
        screen.pause().stop();
        settle();
        NetWorkConst.KrealURL = url;
        screen.restart().start().resume();
        settle();
        // The 30 s played before the failed report are still held as the start time.
        assertEquals(30, EyuPlayerHelp.getInstance().getStartTime());
    }

    private int countAddTime() {
        int count = 0;
        // Counts exact path matches over an array copy of server.paths.
        for (String path : server.paths.toArray(new String[0])) {
            count += path.equals("sys/AddictedReport/addTime") ? 1 : 0;
        }
        return count;
    }
}
