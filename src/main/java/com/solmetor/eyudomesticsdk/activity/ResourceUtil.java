/*
 * Thin wrappers over Resources.getIdentifier that turn a resource name into its int id, one
 * resource type per method. Every lookup searches the package returned by
 * context.getPackageName(). A reader for a string entry in the current activity's manifest
 * meta-data sits alongside them. getIdentifier returns 0 when nothing matches, and that 0 is
 * passed back to callers unchanged.
 */
package com.solmetor.eyudomesticsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public class ResourceUtil {
    public static int getLayoutId(Context context, String layoutName) {
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    public static int getStringId(Context context, String stringName) {
        return context.getResources().getIdentifier(stringName, "string", context.getPackageName());
    }

    public static int getDrawableId(Context context, String drawableName) {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    public static int getStyleId(Context context, String styleName) {
        return context.getResources().getIdentifier(styleName, "style", context.getPackageName());
    }

    public static int getId(Context context, String Name) {
        return context.getResources().getIdentifier(Name, "id", context.getPackageName());
    }

    public static int getColorId(Context context, String Name) {
        return context.getResources().getIdentifier(Name, "color", context.getPackageName());
    }

    public static int getStyleableId(Context context, String Name) {
        return context.getResources().getIdentifier(Name, "styleable", context.getPackageName());
    }
    public static int getAnimId(Context context, String Name) {
        return context.getResources().getIdentifier(Name, "anim", context.getPackageName());
    }

    /**
     * Reads the meta-data declared on the calling activity's own manifest entry and returns the
     * string stored under metadatakey. It returns null when the activity info cannot be found (the
     * exception is printed, not thrown), when the entry has no meta-data, or when the key is
     * missing or holds a non-string value.
     */
    public static String getActivityMetaData(Activity activity, String metadatakey) {
        ActivityInfo info = null;
        String thirdpartyActivity = null;
        try {
            info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null && info.metaData != null) {
            thirdpartyActivity = info.metaData.getString(metadatakey);
        }
        return thirdpartyActivity;
    }

}
