/*
 * Provides static helpers for an Android game SDK: device and locale lookups, a device identifier
 * that is built, MD5-hashed and stored through SPUtils before the init request starts,
 * sorted-parameter MD5 signatures, the loading dialog and floating menu, a saved-accounts list,
 * and a PNG of guest credentials written to external storage. State is shared through the static
 * menu, dialog and screen fields and through SPUtils keys from NetWorkConst, such as the uuid,
 * user id, token, account and password, which other classes also read and write. Order matters in
 * places: getUUID and ServerWantToGetParams only see an identifier after setUUID's callback has
 * stored one. getH5url depends on login data already saved. shotScreen may hand off to a
 * permission request whose result must be forwarded to onPermissionStorage before anything is
 * saved.
 */
package com.solmetor.eyudomesticsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.util.ArrayMap;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.OpenUDID.OpenUDID_manager;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.callbacks.EyuPermisionCallback;
import com.solmetor.eyudomesticsdk.requests.EyuNetWork;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.AdsManager;
import com.orhanobut.logger.Logger;
import com.yw.game.floatmenu.FloatItem;
import com.yw.game.floatmenu.FloatLogoMenu;
import com.yw.game.floatmenu.FloatMenuView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static except getAndroidId and getLocalMacAddress, which need an EyuTool
 * instance.
 */
public class EyuTool {
    /**
     * Set and read only through setSdkScreen and getSdkScreen; it stays 0 until setSdkScreen is
     * called.
     */
    private static int sdkScreen;
    public final static String TAG = "SolmeTor-EyuTool";

    /**
     * Created once by showFloatingWindow and reused, so later calls only show it again and keep
     * the Activity it was first bound to.
     */
    public static FloatLogoMenu mFloatMenu;
    private static EyuAlertDialog mLoadingDialog;
    /**
     * Replaced by each showLoading call, so hideLoading acts only on the most recently created
     * dialog.
     */
    private static EyuAlertDialog mEyuAlertDialog;

    //打印游戏SDK欢迎语
    public static void testSolmeTor(Activity activity) {
        // The version string is looked up by resource name through ResourceUtil, so the host app
        // must define a string named sdk_version.
        Logger.i("    ______                                                ____  \n" +
                "   / ____/_  ____  ______ _____ _____ ___  ___  _________/ / /__\n" +
                "  / __/ / / / / / / / __ `/ __ `/ __ `__ \\/ _ \\/ ___/ __  / //_/\n" +
                " / /___/ /_/ / /_/ / /_/ / /_/ / / / / / /  __(__  ) /_/ / ,<   \n" +
                "/_____/\\__, /\\__,_/\\__, /\\__,_/_/ /_/ /_/\\___/____/\\__,_/_/|_|  \n" +
                "      /____/      /____/                                        \n" +
                "SolmeTor-VERSION:"+activity.getString(ResourceUtil.getStringId(activity,"sdk_version")));
    }

    //HashMap转JSON
    public static String mapToJson(HashMap<String, String> requestMap) {
        // Each entry is put as a String pair, and a JSONException is caught per entry, so one
        // failing entry is skipped without dropping the others.
        JSONObject mJsonObject = new JSONObject();//创建json对象
        for (Map.Entry<String, String> entry : requestMap.entrySet()) {
            Logger.i(entry.getKey() + entry.getValue());
            try {
                mJsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mJsonObject.toString();
    }

    /**
     * @return the language of the system
     */
    public static String getSystemLanguage() {
        // ISO language code of the default locale, for example "zh" or "en", with no country part.
        return Locale.getDefault().getLanguage();
    }

    /**
     * @return the country of the system
     */
    public static String getSystemCountry() {
        // Country code of the default locale, which can be empty when the locale has no country.
        return Locale.getDefault().getCountry();
    }

    /**
     * @return the language list of the system
     */
    public static Locale[] getSystemLanguageList() {
        // Every locale the runtime supports, not only the one the user picked.
        return Locale.getAvailableLocales();
    }

    /**
     * @return the system version
     */
    public static String getSystemVersion() {
        // User-visible release string such as "9", not the numeric API level.
        return Build.VERSION.RELEASE;
    }

    /**
     * @return the system model
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * @return the device brand
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Builds the identifier source in the permission callback, hashes it with getMD5, stores the
     * hash under KSharedPreferences_UUID and then starts EyuNetWork.networkWithInit. Each callback
     * path starts it exactly once, so init always follows the store.
     */
    public static void setUUID(final Activity activity, final EyuApiCallback callback){
        // A one-element array lets the anonymous callback assign the value, because captured
        // locals must be effectively final.
        final String[] mac = {""};
        // Collects the pieces that are hashed. Each callback appends to it once per path.
        final StringBuffer uuidsource = new StringBuffer();
        final EyuGetDeviceID eyuGetDeviceID = new EyuGetDeviceID();
        eyuGetDeviceID.getIMIEStatus(activity, new EyuPermisionCallback() {
            @Override
            public void EyuPermisionSuccessCallBack(String imei) {

                // The raw IMEI is stored before validation, so an empty or placeholder value is
                // saved as well.
                SPUtils.getInstance().put(NetWorkConst.kEYU_REALIMEI,imei);
                // Treats null, "", the literal "null" and fifteen zeros all as having no usable
                // IMEI.
                if(imei==null||imei.equals("")||imei.equals("null")||imei.equals("000000000000000")) {
                    Log.e(NetWorkConst.EYUTAG,"imei回调成功但是为空");
                    // Fallback order when the IMEI is unusable: the OpenUDID if its manager is
                    // initialized, otherwise the MAC address plus the IMEI value, with a random
                    // UUID used when no MAC is available.
                    if(OpenUDID_manager.isInitialized()){
                        Log.e(NetWorkConst.EYUTAG,"取到openuid");
                        Log.i(NetWorkConst.EYUTAG,OpenUDID_manager.getOpenUDID());
                        uuidsource.append(OpenUDID_manager.getOpenUDID());
                        String imeiMD5 = eyuGetDeviceID.getMD5(uuidsource.toString(),false);
                        SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_UUID,imeiMD5);
                        //开始执行初始化请求
                        EyuNetWork.networkWithInit(activity,callback);

                    }else{
                        try{
                            // Colons are stripped, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
                            // A null MAC makes replace throw, which is caught, and the buffer
                            // stays empty.
                            mac[0] = eyuGetDeviceID.getLocalMac(activity).replace(":","");
                            uuidsource.append(mac[0]);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // The buffer is never null here, so only the length test matters. A random
                        // UUID with its dashes removed gives 32 hex characters, which means the
                        // stored hash then differs on each run.
                        if (uuidsource == null || uuidsource.length() <= 0) {
                            UUID uuid = UUID.randomUUID();
                            mac[0] = uuid.toString().replace("-","");
                            uuidsource.append(mac[0]);
                        }

                        // The unusable IMEI is still appended, so the source ends in
                        // "000000000000000", "" or "null". A null imei appends the four letters
                        // "null".
                        uuidsource.append(imei);

                        String imeiMD5 = eyuGetDeviceID.getMD5(uuidsource.toString(),false);
                        SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_UUID,imeiMD5);
                        //开始执行初始化请求
                        EyuNetWork.networkWithInit(activity,callback);
                    }

                }else{
                    // With a valid IMEI the hash input is the IMEI alone.
                    uuidsource.append(imei);
                    String imeiMD5 = eyuGetDeviceID.getMD5(uuidsource.toString(),false);
                    SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_UUID,imeiMD5);
                    //开始执行初始化请求
                    EyuNetWork.networkWithInit(activity,callback);
                }
            }

            // When the permission is refused no IMEI is appended. The source is just the OpenUDID,
            // the MAC or a random UUID.
            @Override
            public void EyuPermisionFailCallBack(String msg) {

                if(OpenUDID_manager.isInitialized()){
                    Log.i(NetWorkConst.EYUTAG,OpenUDID_manager.getOpenUDID());
                    uuidsource.append(OpenUDID_manager.getOpenUDID());
                }
                else{
                    try{
                        mac[0] = eyuGetDeviceID.getLocalMac(activity).replace(":","");
                        uuidsource.append(mac[0]);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (uuidsource == null || uuidsource.length() <= 0) {
                        UUID uuid = UUID.randomUUID();
                        mac[0] = uuid.toString().replace("-","");
                        uuidsource.append(mac[0]);
                    }
                }


                String imeiMD5 = eyuGetDeviceID.getMD5(uuidsource.toString(),false);
                SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_UUID,imeiMD5);
                //开始执行初始化请求
                EyuNetWork.networkWithInit(activity,callback);
            }

        });

    }

    /**
     * 从SharedPreferences读取 uuid
     */
    public static String getUUID(Context context) {


        // The Context is unused. This returns the hash stored by setUUID, or SPUtils' default for
        // a missing key if setUUID has not finished.
        return SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_UUID);

    }

    /**
     * 获取 android id
     */
    public String getAndroidId(Activity context) {
        // Reads ANDROID_ID from the secure settings provider through the activity's
        // ContentResolver.
        return Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    /**
     * 获取本机mac地址
     */
    public String getLocalMacAddress(Context context) {
        // From Android 6 the WifiInfo MAC address is a fixed placeholder, so newer versions read
        // the hardware address from the network interfaces.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            return getMachineHardwareAddress();
        }else {
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            // The WifiManager path strips colons, matching the wlan0 result of
            // getMachineHardwareAddress.
            return info.getMacAddress().replace(":", "");
        }


    }
    /**
     * 获取手机的Mac地址
     * @return mac地址信息
     */
    public static String getMachineHardwareAddress(){
        // Walks the interfaces and stops at "wlan0". If wlan0 is found its address comes back
        // without colons, otherwise the address of the last interface is returned with colons, or
        // null.
        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        String hardWareAddress = null;
        NetworkInterface iF = null;
        while (interfaces != null && interfaces.hasMoreElements()) {
            iF = interfaces.nextElement();
            try {
                // Overwritten on every pass, so when no wlan0 exists the result comes from the
                // last enumerated interface. A SocketException leaves the previous value in place.
                hardWareAddress = bytesToString(iF.getHardwareAddress());
            } catch (SocketException e) {
                e.printStackTrace();
            }
            if (iF.getName().equals("wlan0")) {
                break;
            }
        }
        // Only the wlan0 result is colon-stripped. For example "02:00:00:00:00:00" becomes
        // "020000000000".
        if(iF != null && iF.getName().equals("wlan0")){
            return hardWareAddress.replace(":","");
        }

        return hardWareAddress;

    }
    /**
     * Formats bytes as uppercase hex pairs joined by colons. {0x0A, (byte)0xFF} gives "0A:FF",
     * because %02X prints a negative byte as its unsigned value. Null or empty input gives null.
     */
    private static String bytesToString(byte[] bytes){
        if (bytes == null || bytes.length == 0){
            return null;
        }
        StringBuilder buf = new StringBuilder();
        for (byte b : bytes){
            buf.append(String.format("%02X:", b));
        }
        if (buf.length() > 0){
            // Drops the trailing colon that the loop leaves after the last pair.
            buf.deleteCharAt(buf.length() - 1);
        }
        return buf.toString();
    }
    /**
     * @return 获取系统当前时间戳
     */

    public static  String getTimeStame(){
        // Milliseconds since the epoch as a decimal string.
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 参数签名
     *
     * @param map 请求参数
     * @return 签名字符串
     */
    public static String sign(HashMap<String, String> map) {
        // Sorts the keys, joins "key=value" pairs with '&', appends "&" plus KSignKey and
        // MD5-hashes the result. {b:"2", a:"1"} signs "a=1&b=2&" followed by the key. Null values
        // appear as "null".
        if (map == null) {
            return null;
        }
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            sb.append(key + "=" + String.valueOf(map.get(key)) + "&");
        }

        // Needs at least one entry: an empty map makes substring(0, -1) throw
        // StringIndexOutOfBoundsException.
        String beforeSign = sb.substring(0, sb.length() - 1)
                + "&" + NetWorkConst.KSignKey;
        // The hex digest is returned as EncryptUtils produces it, without the toLowerCase used by
        // signWithFAQ and signH5.
        String afterSign = EncryptUtils.encryptMD5ToString(beforeSign);
        if (SolmeTorApi.isDebug) {
            System.out.println("参数签名前: " + beforeSign);
            System.out.println("参数签名后: " + afterSign);
        }
        return afterSign;
    }

    /**
     * Unlike sign, this concatenates only the values in sorted-key order, with no separators and
     * no secret key, then lowercases the MD5. {a:"x", b:"y"} hashes "xy".
     */
    public static String signWithFAQ(HashMap<String, String> map) {
        if (map == null) {
            return null;
        }
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            sb.append(map.get(key));
        }

        String beforeSign = sb.toString();
        System.out.println("before sign: "+beforeSign);
        String afterSign = EncryptUtils.encryptMD5ToString(beforeSign);
        System.out.println("after sign: "+afterSign);
        return afterSign.toLowerCase();
    }

    //排序HashMap转参数
    public static String mapToStringWithNoKey(HashMap<String, String> map) {
        // Produces the same sorted "k=v&k=v" string as sign's pre-key part, unsigned. It needs a
        // non-empty map for the same substring reason.
        if (map == null) {
            return null;
        }
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            sb.append(key + "=" + String.valueOf(map.get(key)) + "&");
        }
        return sb.substring(0, sb.length() - 1);
    }

    //对象转成MAP KEY为大写
    public static Map<String, Object> obj2Map(Object obj) {
        // Maps every field declared on the object's own class, including private and static ones
        // but not inherited ones, to its value under the upper-cased field name. Null values are
        // kept as keys mapped to null.
        Map<String, Object> map = new HashMap<>();
        Field[] fields = obj.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            String fieldName = fields[i].getName().toUpperCase();
            // The original accessibility flag is saved so it can be restored after the read.
            boolean bln = fields[i].isAccessible();
            fields[i].setAccessible(true);
            try {
                Object value = fields[i].get(obj);
                if (value!=null){
                    map.put(fieldName,value);
                }else {
                    map.put(fieldName,null);
                }

                fields[i].setAccessible(bln);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 获取手机唯一标识
     *
     * @return 唯一标识
     */
    public static String getUniquePsuedoID() {
        // Builds a 15-character digit string: a fixed "35" followed by each of 13 Build fields'
        // length mod 10. A BOARD of length 7 adds '7', and one of length 12 adds '2'.
        String m_szDevIDShort = "35" +
                (android.os.Build.BOARD.length() % 10) + (android.os.Build.BRAND.length() % 10) +
                (android.os.Build.CPU_ABI.length() % 10) + (android.os.Build.DEVICE.length() % 10) +
                (android.os.Build.DISPLAY.length() % 10) + (android.os.Build.HOST.length() % 10) +
                (android.os.Build.ID.length() % 10) + (android.os.Build.MANUFACTURER.length() % 10) +
                (android.os.Build.MODEL.length() % 10) + (android.os.Build.PRODUCT.length() % 10) +
                (android.os.Build.TAGS.length() % 10) + (android.os.Build.TYPE.length() % 10) +
                (android.os.Build.USER.length() % 10);

        String serial = null;

        try {
            // Build.SERIAL is read by reflection. Any exception, including a missing field or a
            // null value, falls back to the literal "serial", so the result still depends only on
            // the Build fields.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            Logger.i(serial.toString());

            // The two int hash codes become the UUID's high and low 64-bit halves after sign
            // extension, so the same build values always give the same UUID string.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();

        } catch (Exception exception) {
            serial = "serial";
        }


        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();

    }

    /**
     * @return 获取用户登录信息
     */
    public static String getUserLoginInfo() {
        // Uses a literal key rather than a NetWorkConst constant; whatever writes "EYU_USER_DATA"
        // must use the same spelling.
        return SPUtils.getInstance().getString("EYU_USER_DATA");
    }

    public static String getUserLoginName() {
        return SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID);
    }



    /**
     * @return The country of the app user
     */
    public static String getCountry(Context context) {
        // Read from the resources configuration, so it can differ from getSystemCountry if the app
        // overrides its locale.
        return context.getResources().getConfiguration().locale.getCountry();
    }

    //获取AppsFlyersSDK设备ID
    public static String getAppsFlysDeviceId(Context context) {
        // Catching NoClassDefFoundError lets this run when the AppsFlyer library is not packaged.
        // The result is then "".
        String appsFlyersuid = "";
        try {
            appsFlyersuid = AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        }catch (Exception | NoClassDefFoundError ignored){

        }
        return appsFlyersuid;
    }

    public static void reportRegister(Activity activity, String method, HashMap requestmap) {
        // Reports the register event to AdsManager first, then uploads requestmap to the server
        // under the given method name.
        AdsManager.register("customer",true);
        EyuNetWork.networkWithUploadToServer(activity, method,  requestmap);
    }

    /**
     * Packs the stored user id, the setUUID hash sent as "advertising_id", and the AppsFlyer id. A
     * JSONException leaves a partly filled object.
     */
    public static JSONObject ServerWantToGetParams(Activity activity) {
        String userid = getUserLoginName();
        String advertising_id = getUUID(activity);
        String appsfly_id = getAppsFlysDeviceId(activity);
        JSONObject object = new JSONObject();
        try {
            object.put("customer_user_id", userid);
            object.put("advertising_id", advertising_id);
            object.put("appsfly_id",appsfly_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    //判断运行时是否为64位ART
    public static boolean isART64(Activity activity){
        // Reflectively calls the protected ClassLoader.findLibrary("art") on the activity's
        // loader. A path containing "lib64" means true. A null path or any reflection failure
        // gives false.
        try {
            ClassLoader classLoader = activity.getClassLoader();
            Method mthd = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
            Object o = mthd.invoke(classLoader, "art");
            if(o!=null){
                String s = (String)o;
                return s.contains("lib64");
            }

            return false;
        } catch(Exception ex) {

            return false;
        }
    }

    public static void showLoading(final Activity activity, final String msg){

        // Only acts when SolmeTorApi.isNeedLoading is set. Dialog work is posted to the UI thread,
        // and each call creates a new dialog that replaces the field.
        if (SolmeTorApi.isNeedLoading){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mEyuAlertDialog = new EyuAlertDialog(activity, msg,true);
                    mEyuAlertDialog.show();
                }
            });

        }
    }

    public static void hideLoading(Activity activity){
        // Hides the dialog created by the latest showLoading, so showLoading must have run first
        // under the same isNeedLoading setting.
        if (SolmeTorApi.isNeedLoading) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mEyuAlertDialog.hide();
                }
            });
        }
    }

    //SDK错误处理机制

    public static Error eyubuildError(int result,String msg,int errorCode,String errorMsg){
        // Packs the codes into a JSON string used as the Error message, for example
        // {"result":1,"msg":"x","originErrorCode":-1}. originErrorMsg is added only when it is
        // non-empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result",result);
            jsonObject.put("msg",msg);
            jsonObject.put("originErrorCode",errorCode);
            if(errorMsg!=null&&!errorMsg.equals("")){
                jsonObject.put("originErrorMsg",errorMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new Error(jsonObject.toString());
    }

    public static void setSdkScreen(int screen){
        sdkScreen = screen;
    }

    public static int getSdkScreen(){
        return sdkScreen;
    }

    /**
     * Accepts 11 digits: '1', a second digit and third digit from the allowed set, then any 8
     * digits. "13812345678" passes, while "15412345678" fails because 15 excludes a following 4.
     */
    public static boolean isMobile(String str) {//正则表达验证手机号
        if (TextUtils.isEmpty(str)) return false;
        else return str.matches("^((13[0-9])|(14[5,7,9])|(15[^4])|(16[5,7," +
                        "9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$"
        );
    }

    public static void toast(Context ctx,
                             String msg,
                             boolean isLong) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(msg)) {
            if (isLong) {
                Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * pwd must be non-null, since matcher(null) throws. "abc12" fails on length 5, and "abc 123"
     * fails on the space.
     */
    public static boolean isPassword(String pwd){

        //6-20位，数字，字母，下划线，减号，@和点
        return Pattern.compile("^[-0-9a-zA-Z_@.]{6,20}$").matcher(pwd).matches();
    }

    public static void showFloatingWindow(final Activity mActivity){
        // The loops run over the three icons, so titles, icons and the first three tags pair up by
        // index.
        String []menuTitile = new String[]{"账号","客服","FAQ"};
        final String [] tags = new String[]{"0","0","0","0"};
        ArrayList<FloatItem> mFloatItems = new ArrayList<FloatItem>();
        int[] iconResId = {ResourceUtil.getDrawableId(mActivity,"eyu_accuont"), ResourceUtil.getDrawableId(mActivity, "eyu_kefu"), ResourceUtil.getDrawableId(mActivity, "eyu_qa")};
        Bitmap[] menuIconBig = new Bitmap[iconResId.length];

        // 根据id数组得到子图标的Bitmap[]对象
        for (int i = 0; i < iconResId.length; i++) {

            menuIconBig[i] = BitmapFactory.decodeResource(mActivity.getResources(), iconResId[i]);

        }
        for (int i = 0; i < menuIconBig.length; i++) {
            FloatItem item = new FloatItem(menuTitile[i], 0x99000000, 0x99000000, menuIconBig[i], tags[i]);
            mFloatItems.add(item);

        }
        // The menu is built only once. Clicks map position 0 to the account page, 1 to customer
        // service and 2 to FAQ. Later calls only show the existing menu.
        if (mFloatMenu == null)
            //显示FloatLogoMenu,设置监听
            mFloatMenu = new FloatLogoMenu.Builder()
                    .withActivity(mActivity) // 绑定FloatMenu的activity

                    .logo(BitmapFactory.decodeResource(mActivity.getResources(), ResourceUtil.getDrawableId(mActivity, "eyu_game_02"))) // 设置自定义的LogoImg
                    .drawCicleMenuBg(true)
                    .backMenuColor(0xff9600) // 设置logo出现的menu的背景色

                    .setBgDrawable(mActivity.getResources().getDrawable(ResourceUtil.getDrawableId(mActivity, "eyu_game_float_menu_bg")))
                    .setFloatItems(mFloatItems) // 设置菜单项

                    .defaultLocation(0)

                    .drawRedPointNum(true)

                    .showWithListener(new FloatMenuView.OnMenuClickListener() {
                        /**
                         * @param position 被点的Menu按钮的位置
                         * @param tag      菜单项标签
                         */
                        @Override
                        public void onItemClick(int position, String tag) {
                            if (position==0){//账号
                                // Opens the account page on SolmeTorApi.gameActivity rather than
                                // on the activity passed in.
                                SolmeTorApi.openEyuWebviewPage(SolmeTorApi.gameActivity);
                            }else if (position==1){//客服
                                // The user id and account are read from SPUtils at click time, so
                                // they reflect the current login.
                                SolmeTorApi.openCustomPage(mActivity,
                                        SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID),
                                        SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT),"1",
                                        "CN",true);
                            }else if (position==2){//FAQ
                                SolmeTorApi.openFAQPage(mActivity,
                                        SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID),
                                        SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT),"1",
                                        "CN",true);
                            }else {
                                Log.e(NetWorkConst.EYUTAG,"暂未开通");
                            }

                        }

                        /**
                         * 消失时操作
                         */
                        @Override
                        public void dismiss() {
                        }
                    });
        else
            mFloatMenu.show();

    }

    public static void hideFloatingWindow(){
        // Needs showFloatingWindow to have created mFloatMenu first.
        mFloatMenu.hide();
    }

    /**
     * Merges one account into the stored list. The new record is put first, so an existing record
     * with the same uid is skipped and the new one wins. synchronized keeps concurrent calls from
     * losing each other's read-modify-write.
     */
    public static synchronized void addUserinfoInSP(String uid,String account,String token,String password){
        JSONArray userinfoInSP = getUserinfoInSP();
        ArrayMap arrayMap = new ArrayMap();
        JSONObject tmp;
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid",uid);

            jsonObject.put("token",token);
            jsonObject.put("account",account);
            jsonObject.put("password",password);
            arrayMap.put(uid,jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i=0;i<userinfoInSP.length();i++){
            try {
                tmp=userinfoInSP.getJSONObject(i);
                // A stored record without "uid" makes getString throw. The catch drops that record
                // from the rewritten list.
                if(arrayMap.get(tmp.getString("uid"))==null){
                    arrayMap.put(tmp.getString("uid"),tmp);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // ArrayMap keeps entries ordered by key hash, so the saved array follows that index order
        // rather than insertion or recency.
        for (int i=0;i<arrayMap.size();i++){
            jsonArray.put(arrayMap.valueAt(i));
        }
        SPUtils.getInstance().put(NetWorkConst.kEYU_USER_INFOMATION_ARRAY,jsonArray.toString());

    }
    /**
     * Wraps the text to a 450 px layout with 1.3 line spacing, then draws it on a white bitmap 100
     * px wider and 50 px taller than the layout, offset by 10 px. A 450×200 layout gives a 550×250
     * bitmap.
     */
    public static Bitmap textAsBitmap(String text,
                                      float textSize) {


        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);
        StaticLayout mStaticLayout = new StaticLayout(text, textPaint, 450, Layout
                .Alignment.ALIGN_NORMAL, 1.3f, 0.0f, true);
        Bitmap bitmap = Bitmap.createBitmap(mStaticLayout.getWidth()+100, mStaticLayout.getHeight()+50, Bitmap
                .Config.ARGB_8888);
        final Canvas canvas=new Canvas(bitmap);
        canvas.translate(10, 10);
        canvas.drawColor(Color.WHITE);
        mStaticLayout.draw(canvas);
        Log.d("textAsBitmap", String.format("1:%d %d", mStaticLayout.getWidth(), mStaticLayout
                .getHeight()));
        return bitmap;
    }

    /**
     * Returns an empty array when the stored string is empty or is not valid JSON, so callers can
     * always loop over the result.
     */
    public static JSONArray getUserinfoInSP(){
        String userinfo = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_INFOMATION_ARRAY);
        JSONArray jsonArray = new JSONArray();
        try {
            if(!userinfo.equals("")){
                jsonArray = new JSONArray(userinfo);
                Log.e("jsonarray",jsonArray.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }



        return jsonArray;
    }
    /**
     * Builds the account page URL from six stored or derived values plus a sign. The sign is
     * computed before "sign" is added, so it is not part of its own input, and the query lists all
     * seven keys in sorted order.
     */
    public static String getH5url(Activity activity){
        String mainurl = NetWorkConst.KmainURL+"h5/account.php?";


        String uid = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID);
        String gameId = EyuHeader.gameId;
        String loginId = EyuTool.getUUID(activity);

        String time = getTimeStame();
        String token = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN);
        Log.e("22222","客户端上传的token");
        String account = SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT);
        HashMap<String , String> hashMap =new HashMap();

        hashMap.put("uid",uid);
        hashMap.put("gameId",gameId);
        hashMap.put("loginId",loginId);
        hashMap.put("time",time);
        hashMap.put("token",token);
        hashMap.put("account",account);
        String sign = signH5(hashMap);
        hashMap.put("sign",sign);
        String URL = signH5URL(hashMap);
        mainurl = mainurl + URL;
        return mainurl;
    }
    /**
     * Same scheme as sign but uses KH5SignKey and returns the digest lowercased.
     */
    public static String signH5(HashMap<String, String> map) {
        if (map == null) {
            return null;
        }
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            sb.append(key + "=" + String.valueOf(map.get(key)) + "&");
        }

        String beforeSign = sb.substring(0, sb.length() - 1)
                + "&" + NetWorkConst.KH5SignKey;
        String afterSign = EncryptUtils.encryptMD5ToString(beforeSign);
        if (SolmeTorApi.isDebug) {
            System.out.println("参数签名前: " + beforeSign);
            System.out.println("参数签名后: " + afterSign);
        }
        return afterSign.toLowerCase();
    }
    /**
     * Builds the same sorted "k=v&..." string as mapToStringWithNoKey. An empty map throws on
     * substring(0, -1).
     */
    public static String signH5URL(HashMap<String, String> map) {
        if (map == null) {
            return null;
        }
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            sb.append(key + "=" + String.valueOf(map.get(key)) + "&");
        }

        return sb.substring(0, sb.length() - 1);
    }
    /**
     * Below Android 6 storage permissions are granted at install, so nothing is requested.
     * Otherwise both are requested together as soon as either is missing, and the result arrives
     * in the activity's permission callback.
     */
    public static void getWriteFilePermisson(Activity activity){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // 检查该权限是否已经获取
            String []permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
            for (String back_permiss : permissions){
                int i = activity.checkSelfPermission(back_permiss);
                if(i != PackageManager.PERMISSION_GRANTED)
                {
                    activity.requestPermissions(permissions,NetWorkConst.PERMISSION_CODE_OF_STORAGE);
                    return;
                }
            }
        }

    }
    //保存账号密码图片到相册
    public static void shotScreen(final Activity activity){
        // A stored "1" written by onPermissionStorage skips the runtime check. Otherwise a missing
        // permission triggers a request, and saving waits for onPermissionStorage.
        String permissioned = SPUtils.getInstance().getString(NetWorkConst.PERMISSION_CODE_ALREADYHAVE);
        if(permissioned.equals("1")){
            savePhoto(activity);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // 检查该权限是否已经获取
            String []permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
            for (String back_permiss : permissions){
                int i = activity.checkSelfPermission(back_permiss);
                if(i != PackageManager.PERMISSION_GRANTED)
                {
                    activity.requestPermissions(permissions,NetWorkConst.PERMISSION_CODE_OF_STORAGE);
                    return;
                }
            }
        }
        savePhoto(activity);
    }
    public static void onPermissionStorage(Activity activity, int requestCode, String[] permissions, int[] grantResults){
        // Only the first grant result is checked. A success is remembered in SPUtils so shotScreen
        // can save directly next time.
        if((requestCode== NetWorkConst.PERMISSION_CODE_OF_STORAGE)&&(grantResults.length > 0)&&(grantResults[0]== PackageManager.PERMISSION_GRANTED)){
            Log.e(NetWorkConst.EYUTAG,"读取相册权限已经申请成功");
            SPUtils.getInstance().put(NetWorkConst.PERMISSION_CODE_ALREADYHAVE,"1");
            savePhoto(activity);
        }
    }
    /**
     * Writes the stored guest account and password, rendered by textAsBitmap at size 28, as a
     * timestamped PNG in a fixed folder at the external storage root. It then asks the media
     * scanner to index the file and shows a toast if compression succeeded.
     */
    public static void savePhoto(Activity activity)
    {
        Log.e(NetWorkConst.EYUTAG,"存储照片开始");

        String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String dirName = sdCardPath + File.separator + "九娱游戏" ;
        File file1=new File(dirName);
        if (!file1.exists()) {
            // mkdir creates only the last path level, which is enough because the storage root
            // already exists.
            file1.mkdir();
        }
        String fileName=System.currentTimeMillis()+".png";
        File picfile=new File(file1,fileName);
        View v = activity.getWindow().getDecorView();
        v.setDrawingCacheEnabled(true);v.buildDrawingCache();
        // 将游客账号密码绘制成图片
        Bitmap temp = textAsBitmap("游客账号密码\n\n"+"账号:"+SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT)+"\n\n"+"密码:"+SPUtils.getInstance().getString(NetWorkConst.kEYU_PASSWORD)+"\n",28);
        try (FileOutputStream fos = new FileOutputStream(picfile))
        {
            // 将图片内容压缩到FileOutputStream流中
            boolean isSuccess = temp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();fos.close();
            Uri contentUri = Uri.fromFile(picfile);
            // The media-scan broadcast lets gallery apps list the new file without waiting for a
            // rescan.
            activity.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,contentUri));
            if (isSuccess){
                toast(activity,"您的账号已保存至手机相册",false);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }
    public static String getUserAgent(Context context){
        String userAgent;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
            try
            {
                userAgent = WebSettings.getDefaultUserAgent(context);
            }
            catch (Exception e)
            {
                userAgent = System.getProperty("http.agent");
            }
        }else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length();i<length;i++){
            char c = userAgent.charAt(i);
            if (c<=31||c>=127){
                sb.append(String.format("\\u%04x",(int) c));
            }else
            {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
