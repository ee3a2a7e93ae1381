/*
 * Device id helpers: the IMEI behind the phone-state permission, MD5 and the MAC text. A pending
 * permission answer is kept across instances, since SolmeTorApi.OnPermissionResponse reaches it
 * through a new EyuGetDeviceID.
 */
package com.solmetor.eyudomesticsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.solmetor.eyudomesticsdk.callbacks.EyuPermisionCallback;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

import java.security.MessageDigest;

public class EyuGetDeviceID {
    /**
     * Only one request can wait at a time: a second call made before the answer replaces the first
     * callback, which then never hears back.
     */
    private static EyuPermisionCallback pendingCallback;

    public void getIMIEStatus(Activity activity, EyuPermisionCallback callback) {
        // Below Android 6.0 the permission is granted at install, so there is no runtime check or
        // request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            callback.EyuPermisionSuccessCallBack(getIMEI(activity));
        } else {
            pendingCallback = callback;
            // The answer arrives later through the activity's onRequestPermissionsResult, not
            // here.
            activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                    NetWorkConst.PERMISSION_CODE_OF_READ_PHONE_STATES);
        }
    }

    public void readPhoneStatesOnResponse(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Taking and clearing the callback first delivers each answer at most once; an answer with
        // no pending callback is ignored.
        EyuPermisionCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback == null) {
            return;
        }
        // An empty result array, as when the request is cancelled, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.EyuPermisionSuccessCallBack(getIMEI(activity));
        } else {
            callback.EyuPermisionFailCallBack("读取手机状态权限被拒绝");
        }
    }

    // 系统不给IMEI时返回空串
    private String getIMEI(Activity activity) {
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public String getMD5(String source, boolean isUpperCase) {
        try {
            // Each of the 16 digest bytes becomes two hex digits, 32 in all; a negative byte
            // prints unsigned, so -1 gives ff (FF in upper case). A null source or any failure
            // returns the empty string.
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(isUpperCase ? "%02X" : "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getLocalMac(Activity activity) {
        return EyuTool.getMachineHardwareAddress();
    }
}
