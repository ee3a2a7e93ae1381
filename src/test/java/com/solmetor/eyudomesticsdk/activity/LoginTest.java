/*
 * Drives the login, registration, re-login and password-reset screens by looking up views by their
 * resource id names and clicking or typing into them, all against the local SdkServer. Helpers
 * first create accounts or SMS codes straight through EyuNetWork, so the screen steps start from a
 * known server state. The tests then check what ends up in SPUtils, such as account, uid, token
 * and last login type. They also check which activity is started next, whether a screen finishes,
 * the toast text, and which server paths were hit. Screen answers arrive through
 * SolmeTorApi.loginApiCallback, which the @Before method points at callback(), so they land in
 * results.
 */
package com.solmetor.eyudomesticsdk.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.SdkTestCase;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.requests.EyuNetWork;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.module.fragment.login.PhoneLoginFragment;
import com.solmetor.eyudomesticsdk.sdk.module.fragment.login.VCodeFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends SdkTestCase {
    /**
     * This value serves as both a registered phone and a username, so the tests can check that the
     * login screen picks the mobile path for it.
     */
    private static final String PHONE = "13800138000";

    @Before
    public void gameWaitsForLogin() {
        // Screens report their login answers through this static callback, so without it no screen
        // test could see a success.
        SolmeTorApi.loginApiCallback = callback();
    }

    /**
     * ResourceUtil.getId turns an id name into a view id, and the cast throws if that view is not
     * an EditText.
     */
    private void type(Activity activity, String id, String text) {
        ((EditText) activity.findViewById(ResourceUtil.getId(activity, id))).setText(text);
    }

    private void click(Activity activity, String id) {
        activity.findViewById(ResourceUtil.getId(activity, id)).performClick();
    }

    /**
     * Results are cleared both before and after the SMS request, so callers only ever see answers
     * from later steps. The returned code is the one the server recorded for the number.
     */
    private String requestCode(String mobile) {
        results.clear();
        EyuNetWork.networkWithGetSMSCode(game, mobile, callback());
        waitFor(() -> !results.isEmpty());
        results.clear();
        return server.lastCode(mobile);
    }

    /**
     * Registers over the network layer using a freshly requested code, then clears the answer so
     * the phone exists before any screen opens.
     */
    private void registerPhone(String mobile, String password) {
        EyuNetWork.networkWithPhoneRegister(game, mobile, requestCode(mobile), password, callback());
        waitFor(() -> !results.isEmpty());
        results.clear();
    }

    /**
     * A login answer holds the uid under data.user.uid.
     */
    private String uidOf(JSONObject login) throws Exception {
        return login.getJSONObject("data").getJSONObject("user").getString("uid");
    }

    /**
     * Each call to nextStarted removes the started intent it returns, so every assertion sees only
     * the screen opened by the call just before it.
     */
    @Test
    public void loginWithUiOpensTheScreenForThePlayersState() throws Exception {
        SolmeTorApi.login(game, callback(), true, false);
        assertEquals(EyuAccountLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        EyuHeader.isYSDK = true;
        SolmeTorApi.login(game, callback(), true, false);
        assertEquals(EyuYSDKActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The flag is turned off again so the later calls run without it.
        EyuHeader.isYSDK = false;

        // With direct login turned on, login answers right away and starts no screen, and the next
        // call then finds a saved login and opens EyuReLoginActivity.
        EyuHeader.isDirectLogin = true;
        SolmeTorApi.login(game, callback(), true, false);
        waitFor(() -> !results.isEmpty());
        assertFalse(uidOf(results.get(0)).isEmpty());
        assertNull(nextStarted());

        SolmeTorApi.login(game, callback(), true, false);
        assertEquals(EyuReLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Registers the account over the network, then logs in through the screen. The activity is
     * returned so callers can check whether it finished.
     */
    private Activity registerAndLogIn(String account, String password) {
        EyuNetWork.networkWithAccountRegister(game, account, password, callback());
        waitFor(() -> !results.isEmpty());
        results.clear();
        Activity login = open(EyuAccountLoginActivity.class);
        type(login, "eyu_login_et_username", account);
        type(login, "eyu_login_et_userPwd", password);
        click(login, "eyu_login_btnLogin");
        waitFor(() -> !results.isEmpty());
        return login;
    }

    @Test
    public void accountLoginSavesThePlayerAndCloses() throws Exception {
        Activity login = registerAndLogIn("player01", "secret1");
        assertFalse(results.get(0).getJSONObject("data").getString("loginToken").isEmpty());
        assertEquals(uidOf(results.get(0)), SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID));
        assertEquals("player01", SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT));
        assertEquals("ACPW", SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_LASTLOGINTYPE));
        // The saved user list should hold exactly one entry after a single login.
        assertEquals(1, EyuTool.getUserinfoInSP().length());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aPhoneNumberLogsInAsAPhoneAndNamesAsAccounts() {
        // The phone is registered so the typed number is a valid mobile account.
        registerPhone(PHONE, "secret1");
        Activity login = open(EyuAccountLoginActivity.class);
        type(login, "eyu_login_et_username", PHONE);
        type(login, "eyu_login_et_userPwd", "secret1");
        click(login, "eyu_login_btnLogin");
        waitFor(() -> !results.isEmpty());
        // Because the username is a phone number, the screen must call the mobile login and not
        // the account-password login.
        assertTrue(server.paths.contains("account/mobile/login"));
        assertFalse(server.paths.contains("account/accPwd/login"));
        assertEquals("MOBI", SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_LASTLOGINTYPE));

        // Changing the username to a name that is not a phone sends the next click to
        // account/accPwd/login. Since player02 was never registered, the only sign of the answer
        // is a toast, so the test waits for that toast.
        type(login, "eyu_login_et_username", "player02");
        click(login, "eyu_login_btnLogin");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(server.paths.contains("account/accPwd/login"));
    }

    @Test
    public void emptyOrWrongInputToastsAndTheScreenStays() {
        EyuNetWork.networkWithAccountRegister(game, "player01", "secret1", callback());
        waitFor(() -> !results.isEmpty());
        results.clear();
        Activity login = open(EyuAccountLoginActivity.class);
        type(login, "eyu_login_et_username", "");
        // An empty username is rejected before any request, so the toast is checked right after
        // the click without waiting.
        click(login, "eyu_login_btnLogin");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        type(login, "eyu_login_et_username", "player01");
        type(login, "eyu_login_et_userPwd", "wrong12");
        click(login, "eyu_login_btnLogin");
        // A wrong password needs a round trip to the server, so the test waits for that toast, and
        // it must bring no success and leave the screen open.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(results.isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theLoginScreenPrefillsTheGivenOrLastAccount() {
        // The last account saved in SPUtils fills the username field, unless an "account" extra in
        // the intent gives a different one.
        SPUtils.getInstance().put(NetWorkConst.kEYU_ACCOUNT, "last01");
        Activity login = open(EyuAccountLoginActivity.class);
        assertEquals("last01", ((EditText) login.findViewById(ResourceUtil.getId(login, "eyu_login_et_username"))).getText().toString());
        login = open(EyuAccountLoginActivity.class, new Intent(app, EyuAccountLoginActivity.class).putExtra("account", PHONE));
        assertEquals(PHONE, ((EditText) login.findViewById(ResourceUtil.getId(login, "eyu_login_et_username"))).getText().toString());
    }

    @Test
    public void accountRegisterSavesThePictureAndLogsIn() throws Exception {
        Activity register = open(EyuCustomerActivity.class);
        type(register, "eyu_login_et_username", "player03");
        // The password "123" is too short and is rejected on the spot, before any request.
        type(register, "eyu_login_et_userPwd", "123");
        click(register, "eyu_login_btnLogin");
        assertEquals("密码需要6-20位数字和字母", ShadowToast.getTextOfLatestToast());
        type(register, "eyu_login_et_userPwd", "secret3");
        click(register, "eyu_login_btnLogin");
        waitFor(() -> !results.isEmpty());
        // A newly registered account answers with is_login 0.
        assertEquals(0, results.get(0).getJSONObject("data").getJSONObject("user").getInt("is_login"));
        assertEquals("player03", SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT));
        // Registration asks the game activity for the storage permission. With it granted,
        // shotScreen writes exactly one file into the named folder.
        assertEquals(NetWorkConst.PERMISSION_CODE_OF_STORAGE, shadowOf(game).getLastRequestedPermission().requestCode);
        assertTrue(register.isFinishing());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EyuTool.shotScreen(game);
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "九娱游戏").list().length);
    }

    @Test
    public void phoneRegisterWithTheSmsCodeLogsIn() {
        Activity register = open(EyuRegisterActivity.class);
        type(register, "eyu_login_et_phone", PHONE);
        click(register, "eyu_getsms_code");
        // The code only exists after the server records it, so the test waits for it before typing
        // it in.
        waitFor(() -> server.lastCode(PHONE) != null);
        type(register, "eyu_login_et_smscode", server.lastCode(PHONE));
        type(register, "eyu_login_et_password", "secret1");
        click(register, "eyu_login_btnLogin");
        waitFor(() -> !results.isEmpty());
        assertEquals(PHONE, SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT));
        assertTrue(register.isFinishing());
    }

    @Test
    public void registeringARegisteredPhoneLeadsToTheLoginScreen() {
        registerPhone(PHONE, "secret1");
        Activity register = open(EyuRegisterActivity.class);
        type(register, "eyu_login_et_phone", PHONE);
        // The phone is already registered, and the test expects the confirmation dialog whatever
        // code is typed here.
        type(register, "eyu_login_et_smscode", "123456");
        type(register, "eyu_login_et_password", "secret1");
        click(register, "eyu_login_btnLogin");
        waitFor(() -> latestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) latestDialog();
        // idle(0) runs the work posted by the positive button. The login screen must then be
        // started with the phone in its "account" extra and with no success reported.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(EyuAccountLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("account"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void resetPasswordReturnsToTheLoginScreen() {
        registerPhone(PHONE, "secret1");
        Activity reset = open(EyuRefoundPasswordActivity.class);
        type(reset, "eyu_refound_et_phone", PHONE);
        click(reset, "eyu_refound_getsms_code");
        waitFor(() -> server.lastCode(PHONE) != null);
        type(reset, "eyu_login_et_smscode", server.lastCode(PHONE));
        type(reset, "eyu_login_et_password", "newpass1");
        click(reset, "eyu_refound_login_btnLogin");
        waitFor(reset::isFinishing);
        assertEquals("修改成功,请用新的密码登录", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password proves the server accepted the reset.
        EyuNetWork.networkWithPhoneLogin(game, PHONE, "newpass1", callback());
        waitFor(() -> !results.isEmpty());
    }

    @Test
    public void phoneCodeLoginGoesThroughBothFragments() {
        Activity login = open(EyuAccountLoginActivity.class);
        // Each idle(0) lets the fragment transaction commit before the container is checked.
        click(login, "eyu_login_phone_code");
        idle(0);
        assertTrue(login.getFragmentManager().findFragmentById(ResourceUtil.getId(login, "eyu_fragment_container")) instanceof PhoneLoginFragment);
        type(login, "etUserName", PHONE);
        click(login, "btnOk");
        idle(0);
        assertTrue(login.getFragmentManager().findFragmentById(ResourceUtil.getId(login, "eyu_fragment_container")) instanceof VCodeFragment);
        waitFor(() -> server.lastCode(PHONE) != null);
        // Typing the code alone is enough to start the login, because no button is clicked.
        type(login, "vCodeView", server.lastCode(PHONE));
        waitFor(() -> !results.isEmpty());
        assertEquals("MOBI", SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_LASTLOGINTYPE));
        assertTrue(login.isFinishing());
    }

    @Test
    public void thePhoneListKeepsSavedPhoneNumbersOnly() {
        // One saved entry is an account name and the other is a phone. The phone screen must
        // prefill the phone and show the ivMore control.
        EyuTool.addUserinfoInSP("1", "player01", "t1", "p1");
        EyuTool.addUserinfoInSP("2", PHONE, "t2", "");
        Activity login = open(EyuAccountLoginActivity.class);
        click(login, "eyu_login_phone_code");
        idle(0);
        assertEquals(PHONE, ((EditText) login.findViewById(ResourceUtil.getId(login, "etUserName"))).getText().toString());
        assertTrue(login.findViewById(ResourceUtil.getId(login, "ivMore")).isShown());
    }

    @Test
    public void reLoginEntersWithTheSavedLoginOrSwitches() throws Exception {
        registerAndLogIn("wukong88", "abc12345");
        String uid = uidOf(results.get(0));
        results.clear();
        Activity relogin = open(EyuReLoginActivity.class);
        assertEquals("wukong88", ((android.widget.TextView) relogin.findViewById(ResourceUtil.getId(relogin, "eyu_login_accountname_textview"))).getText().toString());
        // The enter button logs in again with the saved login, giving the same uid and saving the
        // new token.
        click(relogin, "eyu_relogin_enter");
        waitFor(() -> !results.isEmpty());
        assertEquals(uid, uidOf(results.get(0)));
        assertEquals(results.get(0).getJSONObject("data").getString("loginToken"), SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN));
        assertTrue(relogin.isFinishing());

        relogin = open(EyuReLoginActivity.class);
        click(relogin, "eyu_relogin_switch");
        assertEquals(EyuAccountLoginActivity.class.getName(), shadowOf(relogin).getNextStartedActivity().getComponent().getClassName());

        // A login with the last argument true starts the re-login screen. Opening that intent must
        // send the player straight on to the login screen and finish the re-login screen.
        SolmeTorApi.login(game, callback(), true, true);
        relogin = open(EyuReLoginActivity.class, nextStarted());
        assertEquals(EyuAccountLoginActivity.class.getName(), shadowOf(relogin).getNextStartedActivity().getComponent().getClassName());
        assertTrue(relogin.isFinishing());
    }

    @Test
    public void ysdkButtonsHandTheLoginToYsdkAndClose() {
        Activity ysdk = open(EyuYSDKActivity.class);
        // The QQ button sets fromLoginClick, finishes the screen, and writes a log line containing
        // QQ under the tag being checked.
        click(ysdk, "eyulogin_qq");
        assertTrue(EyuHeader.fromLoginClick);
        assertTrue(ysdk.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("YSDKStandIn").get(0).msg.contains("QQ"));
    }

    @Test
    public void loginWithoutUiIsAGuestLoginThatReportsNewPlayers() throws Exception {
        // The first login without UI creates a guest: is_login 0, no pwd field in the answer, and
        // one EYU_COMPLETE_REGISTRATION event. It also saves an account starting with "yk" and a
        // password.
        SolmeTorApi.login(game, callback(), false, false);
        waitFor(() -> !results.isEmpty());
        assertEquals(0, results.get(0).getJSONObject("data").getJSONObject("user").getInt("is_login"));
        assertFalse(results.get(0).getJSONObject("data").getJSONObject("user").has("pwd"));
        waitFor(() -> !server.events.isEmpty());
        assertEquals("EYU_COMPLETE_REGISTRATION", server.events.get(0).getString("cmd"));
        String account = SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT);
        assertTrue(account.startsWith("yk"));
        assertFalse(SPUtils.getInstance().getString(NetWorkConst.kEYU_PASSWORD).isEmpty());

        // The second login reuses the saved guest, giving is_login 1. After settling, no second
        // registration event may have arrived, and the saved account is unchanged.
        SolmeTorApi.login(game, callback(), false, false);
        waitFor(() -> results.size() == 2);
        assertEquals(1, results.get(1).getJSONObject("data").getJSONObject("user").getInt("is_login"));
        settle();
        assertEquals(1, server.events.size());
        assertEquals(account, SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT));
    }

    /**
     * Saves the given login type, runs inSideLogin, and waits for a success or a failure. It then
     * returns the first path hit after the saved count that is not the game report path. For
     * example, with ACPW saved the first new path is account/accPwd/login.
     */
    private String replay(String type) {
        SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_LASTLOGINTYPE, type);
        int answers = results.size() + errors.size();
        int before = server.paths.size();
        SolmeTorApi.inSideLogin(game, callback());
        waitFor(() -> results.size() + errors.size() > answers);
        settle();
        return server.paths.subList(before, server.paths.size()).stream()
                .filter(path -> !path.equals("account/gameReport/report")).findFirst().get();
    }

    @Test
    public void inSideLoginReplaysTheSavedLoginType() throws Exception {
        // The saved account is a phone, so the same stored credentials can serve both the ACPW and
        // the MOBI replays.
        SPUtils.getInstance().put(NetWorkConst.kEYU_ACCOUNT, PHONE);
        SPUtils.getInstance().put(NetWorkConst.kEYU_PASSWORD, "secret1");
        assertEquals("account/accPwd/login", replay("ACPW"));
        assertEquals("account/mobile/login", replay("MOBI"));
        // Once a user token is saved, MOBI replays through account/mobile/regLoginByCode instead
        // of the password login.
        SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN, "token");
        assertEquals("account/mobile/regLoginByCode", replay("MOBI"));
        // GUSET, an empty string and an unknown type all end at account/directLogin.
        assertEquals("account/directLogin", replay("GUSET"));
        assertEquals("account/directLogin", replay(""));
        assertEquals("account/directLogin", replay("OTHER"));
        SPUtils.getInstance().put(NetWorkConst.kEYU_YSDK_USER_INFO, new JSONObject().put("type", "TYQQ").put("openId", "o1")
                .put("openKey", "k").put("ysdkuuId", "u").put("pf", "pf").put("pf_key", "pk").toString());
        assertEquals("account/ysdkCtr/regAndLogin", replay("TYQQ"));
        // With empty saved YSDK info and TYWX as the type, the failure is checked right after the
        // call without waiting, so it has to be delivered before inSideLogin returns.
        SPUtils.getInstance().put(NetWorkConst.kEYU_YSDK_USER_INFO, "{}");
        SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_LASTLOGINTYPE, "TYWX");
        errors.clear();
        SolmeTorApi.inSideLogin(game, callback());
        assertEquals("登录失败", errors.get(0).getString("msg"));
    }

    @Test
    public void afterLogoutTheLoginScreenComesInsteadOfReLogin() {
        guestLogin();
        // After logout, login with UI must open the account login screen and not the re-login
        // screen that a saved login would bring.
        SolmeTorApi.eyuLogout();
        SolmeTorApi.login(game, callback(), true, false);
        assertEquals(EyuAccountLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
