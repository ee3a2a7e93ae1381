/*
 * Answer of the phone-state permission request: the IMEI when granted, a message when denied.
 */
package com.solmetor.eyudomesticsdk.callbacks;

public interface EyuPermisionCallback {
    void EyuPermisionSuccessCallBack(String imei);

    void EyuPermisionFailCallBack(String msg);
}
