/*
 * An open device id: a random id made once and kept in the app's preferences.
 */
package com.solmetor.eyudomesticsdk.OpenUDID;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OpenUDID_manager {
    private static final String PREFS_NAME = "openudid_prefs";
    private static final String PREF_KEY = "openudid";
    /**
     * Null until sync has run, so getOpenUDID returns null and isInitialized false before that.
     */
    private static String openUDID;

    /**
     * Reads the saved id, or makes one the first time and saves it, so every later sync in the
     * same install yields the same id.
     */
    public static void sync(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        openUDID = sp.getString(PREF_KEY, null);
        if (openUDID == null) {
            // A random UUID without its hyphens, 32 hex characters.
            openUDID = UUID.randomUUID().toString().replace("-", "");
            // apply() writes in the background, while the in-memory value is already set.
            sp.edit().putString(PREF_KEY, openUDID).apply();
        }
    }

    public static boolean isInitialized() {
        return openUDID != null;
    }

    public static String getOpenUDID() {
        return openUDID;
    }
}
