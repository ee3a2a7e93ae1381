/*
 * Addresses, keys and SPUtils key names shared by the SDK. The server addresses are settings: the
 * game points KmainURL, KrealURL and KLogReportURL at its server before init, and init replaces
 * KrealURL with the apiUrl the server answers.
 */
package com.solmetor.eyudomesticsdk.requests;

public class NetWorkConst {
    public static final String EYUTAG = "SolmeTor";

    // 服务器地址
    public static String KmainURL = "";
    public static String KrealURL = KmainURL;
    public static String KLogReportURL = "";
    // 用户协议与隐私政策，初始化后由服务器下发
    public static String KProtocolURL = "";
    public static String KPrivacyURL = "";

    // 签名key
    public static String KSignKey = "";
    public static String KH5SignKey = "EYU_H5_SIGN";
    public static String K_AF_KEY = "";

    public static final String KloadingString = "加载中...";

    // SPUtils 存储key
    public static final String kEYU_USER_ID = "kEYU_USER_ID";
    public static final String kEYU_USER_TOKEN = "kEYU_USER_TOKEN";
    public static final String kEYU_ACCOUNT = "kEYU_ACCOUNT";
    public static final String kEYU_PASSWORD = "kEYU_PASSWORD";
    public static final String kEYU_REALIMEI = "kEYU_REALIMEI";
    public static final String kEYU_USER_INFOMATION_ARRAY = "kEYU_USER_INFOMATION_ARRAY";
    public static final String kEYU_YSDK_USER_INFO = "kEYU_YSDK_USER_INFO";
    public static final String KSharedPreferences_UUID = "KSharedPreferences_UUID";
    public static final String KSharedPreferences_LASTLOGINTYPE = "KSharedPreferences_LASTLOGINTYPE";
    public static final String PERMISSION_CODE_ALREADYHAVE = "PERMISSION_CODE_ALREADYHAVE";
    public static final String EYU_USER_DATA = "EYU_USER_DATA";

    // 权限请求码
    public static final int PERMISSION_CODE_OF_READ_PHONE_STATES = 9999;
    public static final int PERMISSION_CODE_OF_STORAGE = 9998;
}
