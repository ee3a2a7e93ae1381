/*
 * The example game's activity: it points the SDK at its server, inits the SDK, logs in with the
 * SDK's screens once init succeeds, and forwards its lifecycle, permission results, new intents
 * and activity results. Each answer is printed.
 */
package com.solmetor.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

import org.json.JSONObject;

public class GameActivity extends Activity {
    public static final String EXTRA_SERVER = "server";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The address comes from the launching intent; without the extra it is null, and the URLs
        // below become null and "nulllog/report".
        String server = getIntent().getStringExtra(EXTRA_SERVER);
        NetWorkConst.KmainURL = server;
        NetWorkConst.KrealURL = server;
        NetWorkConst.KLogReportURL = server + "log/report";
        // Both flags are set before init so they are already in place when init runs.
        SolmeTorApi.isDebug = true;
        SolmeTorApi.isNeedLoading = true;
        // The last four strings are passed straight to init; the sign key among them is the one
        // the test hands its server.
        SolmeTorApi.init(this, new EyuApiCallback() {
            @Override
            public void EyuApiSuccessCallBack(JSONObject jsonObject) {
                System.out.println("[game] init success: " + jsonObject);
                // Login starts only after init succeeds; on failure the game only prints the
                // message and no login screen appears.
                SolmeTorApi.login(GameActivity.this, loginCallback, true, false);
            }

            @Override
            public void EyuApiFailCallBack(Error error) {
                System.out.println("[game] init fail: " + error.getMessage());
            }
        }, "1001", "example_game", "EXAMPLE_GAME_SIGN", "official");
    }

    /**
     * A field initializer runs when the activity is constructed, before onCreate, so this callback
     * already exists when the init callback above hands it to login.
     */
    private final EyuApiCallback loginCallback = new EyuApiCallback() {
        @Override
        public void EyuApiSuccessCallBack(JSONObject jsonObject) {
            System.out.println("[game] login success: " + jsonObject);
        }

        @Override
        public void EyuApiFailCallBack(Error error) {
            System.out.println("[game] login fail: " + error.getMessage());
        }
    };

    /**
     * Each lifecycle method calls super first and then hands the same event to the SDK with this
     * activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SolmeTorApi.eyuOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SolmeTorApi.eyuOnPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SolmeTorApi.eyuOnStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SolmeTorApi.eyuOnRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SolmeTorApi.eyuOnDestory(this);
    }

    /**
     * Permission answers go on to the SDK, which is how EyuGetDeviceID gets the READ_PHONE_STATE
     * result it asked for.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SolmeTorApi.OnPermissionResponse(this, requestCode, permissions, grantResults);
    }

    /**
     * New intents and activity results are passed on to the SDK unchanged, after super.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SolmeTorApi.eyuOnIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SolmeTorApi.eyuOnActivityResult(requestCode, resultCode, data);
    }
}
