/*
 * State shared across SDK calls: the game's ids set at init, what the server's init answer
 * switched on, the pay codes it opened, and the parameters every request carries.
 * ReportPlatform is the ad channel key of AdsEmun; the game sets it before init.
 */
package com.solmetor.eyudomesticsdk;

import android.content.Context;

import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.entities.EyuPurchaseInfo;

import java.util.HashMap;

public class EyuHeader {
    public static String gameId = "";
    public static String gameCode = "";
    public static String platform = "";
    // 广告渠道
    public static String ReportPlatform = "";

    public static boolean isDirectLogin;
    public static boolean isForceRealName;
    public static boolean isYSDK;
    public static boolean isneedui;
    public static boolean fromLoginClick;

    public static String aliPayCode = "";
    public static String wechatPayCode = "";
    public static EyuPurchaseInfo eyuPurchaseInfo;
    public static String KorderID = "";
    public static String oaid = "";

    // 公共请求参数
    public static HashMap<String, String> getPublickHeader(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gameId", gameId);
        map.put("gameCode", gameCode);
        map.put("platform", platform);
        map.put("deviceId", EyuTool.getUUID(context));
        map.put("time", EyuTool.getTimeStame());
        map.put("sdkVersion", context.getString(ResourceUtil.getStringId(context, "sdk_version")));
        map.put("osVersion", EyuTool.getSystemVersion());
        map.put("model", EyuTool.getSystemModel());
        return map;
    }
}
