/*
 * Lifecycle hooks of the game's activity that the SDK backends receive.
 */
package com.solmetor.eyudomesticsdk.callbacks;

import android.app.Activity;
import android.content.Intent;

/**
 * Each hook takes the game's activity as its first argument. applicationInit is the only one with
 * no Activity callback of the same name.
 */
public interface EyuGameLifeCycle {
    void applicationInit(Activity activity);

    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onRestart(Activity activity);

    /**
     * Same shape as Activity.onActivityResult, with the activity added in front of the request
     * code, result code and data.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    /**
     * data is the intent handed to the activity's onNewIntent.
     */
    void onNewIntent(Activity activity, Intent data);
}
