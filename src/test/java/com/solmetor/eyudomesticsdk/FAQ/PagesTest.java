/*
 * Robolectric tests of the pages and dialogs the game can open through SolmeTorApi, built on
 * SdkTestCase's helpers and its game and app objects. The web pages are checked twice: the intent
 * that opens EyuWebActivity, and the text fetched from its address over real HTTP. So these tests
 * need the server at that address to answer. Other tests cover the floating menu, the exit dialog,
 * teardown, the storage permission answer, the welcome splash and mapToJson.
 */
package com.solmetor.eyudomesticsdk.FAQ;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.SdkTestCase;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.callbacks.EyuBoolCallback;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.out.EyuFactory;
import com.solmetor.eyudomesticsdk.sdk.widget.EyuExitdialog;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PagesTest extends SdkTestCase {

    /**
     * Returns the body as UTF-8 text, or "HTTP " and the code for any status other than 200. For
     * example, a 404 gives "HTTP 404", which the floating-menu test rejects by its prefix.
     */
    private static String fetch(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        if (connection.getResponseCode() != 200) {
            return "HTTP " + connection.getResponseCode();
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Takes the next started intent and fails unless it targets EyuWebActivity; the URL extra is
     * what the callers go on to check.
     */
    private Intent webPage() {
        Intent intent = nextStarted();
        assertEquals(EyuWebActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void faqAndServicePagesOpenOnSignedAddresses() throws Exception {
        // Each page test logs in as a guest first, so a uid exists for the signed addresses.
        guestLogin();
        SolmeTorApi.openFAQPage(game, "r1", "勇者", "1", "CN", true);
        Intent faq = webPage();
        String address = faq.getStringExtra(EyuWebActivity.URL);
        assertTrue(address.contains("uid=" + SolmeTorApi.getUserUid()));
        // The fetched page must contain its title, which proves the signed address is accepted by
        // the server and not only well formed.
        assertTrue(fetch(address).contains("常见问题"));
        Activity screen = open(EyuWebActivity.class, faq);
        // The screen's content view must be the WebView, and it must have loaded exactly the
        // address from the intent.
        assertEquals(address, shadowOf(shadowOf(screen).getContentView() instanceof android.webkit.WebView
                ? (android.webkit.WebView) shadowOf(screen).getContentView() : null).getLastLoadedUrl());
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        // The service page is opened from the application rather than an activity. Starting an
        // activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, which the intent must
        // carry.
        SolmeTorApi.openCustomPage(app, "r1", "勇者", "1", "CN", false);
        Intent custom = webPage();
        assertTrue((custom.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(fetch(custom.getStringExtra(EyuWebActivity.URL)).contains("客服中心"));
    }

    @Test
    public void theAccountPageAndAnyUrlOpenInTheWebScreen() throws Exception {
        guestLogin();
        SolmeTorApi.openEyuWebviewPage(game);
        Intent account = webPage();
        assertTrue(fetch(account.getStringExtra(EyuWebActivity.URL)).contains("账号中心"));
        Activity screen = open(EyuWebActivity.class, account);
        // Back on the web screen finishes it.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());

        SolmeTorApi.openPurposeUrl(game, url + "page/protocol", false);
        // openPurposeUrl passes the given address through unchanged.
        assertEquals(url + "page/protocol", webPage().getStringExtra(EyuWebActivity.URL));
    }

    @Test
    public void theFloatingMenuOpensItsThreePages() throws Exception {
        guestLogin();
        // The menu is turned on before showFloatingWindow, and the logo is then found by its
        // content description.
        EyuHeader.isneedui = true;
        SolmeTorApi.showFloatingWindow(game);
        View decor = game.getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        decor.findViewsWithText(found, "float_logo", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View logo = found.get(0);
        String[] titles = {"账号", "客服", "FAQ"};
        String[] pages = {"h5/account.php", "type=custom", "type=faq"};
        // titles and pages are parallel arrays: the i-th menu item must open an address containing
        // the i-th fragment.
        for (int i = 0; i < titles.length; i++) {
            // The logo is clicked again each round to open the menu before the item is looked up.
            logo.performClick();
            found.clear();
            decor.findViewsWithText(found, titles[i], View.FIND_VIEWS_WITH_TEXT);
            assertTrue(found.get(0).isShown());
            found.get(0).performClick();
            String address = webPage().getStringExtra(EyuWebActivity.URL);
            assertTrue(address, address.contains(pages[i]));
            // The page must answer 200, since fetch marks any other status with an "HTTP" prefix.
            assertFalse(fetch(address).startsWith("HTTP"));
        }
        SolmeTorApi.hideFloatingWindow();
        // After hiding, the logo is no longer shown on screen.
        assertFalse(logo.isShown());
    }

    @Test
    public void exitAnswersBothWays() {
        // Records each answer with its boolean, in order, so both the kind of answer and the value
        // passed are checked.
        final List<String> answers = new ArrayList<>();
        EyuBoolCallback callback = new EyuBoolCallback() {
            @Override
            public void EyuBoolSuccessCallBack(boolean result) {
                answers.add("exit " + result);
            }

            @Override
            public void EyuBoolFailCallBack(boolean result) {
                answers.add("cancel " + result);
            }
        };
        SolmeTorApi.exit(game, callback);
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertTrue(dialog instanceof EyuExitdialog);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        // Cancel answers through the fail callback, with true, and the dialog is closed.
        assertEquals("cancel true", answers.get(0));
        assertFalse(dialog.isShowing());

        SolmeTorApi.exit(game, callback);
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // Right after confirm and idle(0) only the cancel answer is there. The exit answer arrives
        // once the main looper has moved 100 ms on, so it is delivered with a delay.
        assertTrue(answers.size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("exit true", answers.get(1));
    }

    @Test
    public void destroyTearsDownWithOrWithoutAMenu() {
        // Teardown must work both with no menu shown and with one, and afterwards
        // EyuTool.mFloatMenu must be null.
        SolmeTorApi.eyuOnDestory(game);
        EyuHeader.isneedui = true;
        SolmeTorApi.showFloatingWindow(game);
        assertNotNull(EyuTool.mFloatMenu);
        SolmeTorApi.eyuOnDestory(game);
        assertNull(EyuTool.mFloatMenu);
    }

    @Test
    public void aStorageGrantSavesTheAccountPicture() {
        // An account is stored first, since the saved picture is made for the stored account.
        SPUtils.getInstance().put(NetWorkConst.kEYU_ACCOUNT, "yk123456");
        SolmeTorApi.OnPermissionResponse(game, NetWorkConst.PERMISSION_CODE_OF_STORAGE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        File[] pictures = new File(Environment.getExternalStorageDirectory(), "九娱游戏").listFiles();
        assertEquals(1, pictures.length);
        assertTrue(pictures[0].length() > 0);
        // A granted storage answer leaves exactly one non-empty file in that folder of external
        // storage and records the grant as "1".
        assertEquals("1", SPUtils.getInstance().getString(NetWorkConst.PERMISSION_CODE_ALREADYHAVE));

        SolmeTorApi.OnPermissionResponse(game, 12345, new String[0], new int[0]);
        // An unknown request code only logs "权限code未定义" as the last message under EYUTAG.
        assertEquals("权限code未定义", ShadowLog.getLogsForTag(NetWorkConst.EYUTAG).get(ShadowLog.getLogsForTag(NetWorkConst.EYUTAG).size() - 1).msg);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theWelcomeSplashShowsForItsTimeThenGoes() {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        int children = decor.getChildCount();
        EyuFactory.getInstance().startWelcomeAnim(game);
        // The splash adds one view to the decor view and removes it within 3100 ms of looper time.
        assertEquals(children + 1, decor.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(children, decor.getChildCount());
    }

    @Test
    public void mapToJsonGivesTheMapsJson() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("roleId", "r1");
        map.put("level", "3");
        // The result must parse as a JSON object with each map entry as a key.
        org.json.JSONObject json = new org.json.JSONObject(EyuTool.mapToJson(map));
        assertEquals("r1", json.getString("roleId"));
        assertEquals("3", json.getString("level"));
    }
}
