/*
 * Opens the server's FAQ and customer-service pages, and any url, in the SDK's web-page screen.
 * The page address carries the player's and role's ids, the type ("faq" or "custom"), the time
 * and the EyuTool.signWithFAQ signature over them and the H5 key.
 */
package com.solmetor.eyudomesticsdk.FAQ;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

import java.util.HashMap;
import java.util.Map;

public class EyuFAQUtil {
    /**
     * isFullStatue is passed through as the web screen's full-screen flag, and the FAQ page always
     * closes on back instead of going back in its history.
     */
    public static void openFAQPage(Context context, String roleId, String roleName, String mobi, String wx, boolean isFullStatue, String type) {
        HashMap<String, String> map = new HashMap<>();
        // This is the uid saved at login by EyuAccountLoginActivity.saveLogin; before any login,
        // SPUtils gives the empty string.
        map.put("uid", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID));
        map.put("gameId", EyuHeader.gameId);
        map.put("roleId", roleId);
        map.put("roleName", roleName);
        map.put("mobi", mobi);
        map.put("wx", wx);
        map.put("type", type);
        map.put("time", EyuTool.getTimeStame());
        // The H5 key takes part in the signature only: it is removed before the query is built, so
        // the address never carries it.
        map.put("key", NetWorkConst.KH5SignKey);
        String sign = EyuTool.signWithFAQ(map);
        map.remove("key");
        Uri.Builder builder = Uri.parse(NetWorkConst.KmainURL + "faq/index").buildUpon();
        // HashMap order is unspecified, so the parameter order in the address can vary; the
        // signature is computed from the map beforehand, not from this order.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        builder.appendQueryParameter("sign", sign);
        start(context, builder.build().toString(), isFullStatue, true);
    }

    /**
     * Opens any url in the web screen, windowed, with the caller choosing whether back closes it.
     */
    public static void open(Activity activity, String url, boolean isFinish) {
        start(activity, url, false, isFinish);
    }

    private static void start(Context context, String url, boolean isFullStatue, boolean isFinish) {
        Intent intent = new Intent(context, EyuWebActivity.class);
        intent.putExtra(EyuWebActivity.URL, url);
        intent.putExtra(EyuWebActivity.FULL_SCREEN, isFullStatue);
        intent.putExtra(EyuWebActivity.FINISH_ON_BACK, isFinish);
        // Starting an activity from a context that is not an activity needs a new task, or Android
        // throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
