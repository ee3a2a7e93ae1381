/*
 * Answer of an SDK request: the server's JSON on success, an Error whose message is JSON text
 * (result, msg) on failure.
 */
package com.solmetor.eyudomesticsdk.callbacks;

import org.json.JSONObject;

public interface EyuApiCallback {
    void EyuApiSuccessCallBack(JSONObject jsonObject);

    void EyuApiFailCallBack(Error error);
}
