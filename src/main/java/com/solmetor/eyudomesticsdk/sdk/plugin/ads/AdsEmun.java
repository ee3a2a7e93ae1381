/*
 * Maps each reporting-platform key to the fully qualified name of the channel class that handles
 * it. AdsManager turns a key into a class name here and loads that class by reflection, and AdsApi
 * walks every key to send each call to all channels.
 */
package com.solmetor.eyudomesticsdk.sdk.plugin.ads;

import android.support.v4.util.ArrayMap;

import com.solmetor.eyudomesticsdk.sdk.plugin.ads.channel.EyuAFApi;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.channel.EyuGDTApi;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.channel.EyuKuaiShouApi;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.channel.EyuToutiaoApi;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.channel.EyuUnkownApi;

public class AdsEmun {


    /**
     * Several keys can name one class; tencent_int and weixin both resolve to EyuGDTApi.
     */
    static ArrayMap<String, String> channelMap = new ArrayMap<String, String>() {
        {
            put("uctoutiao_int", "com.solmetor.eyudomesticsdk.sdk.plugin.ads.channel.EyuUCApi");
            put("bytedance_int", EyuToutiaoApi.class.getName());
            put("tencent_int", EyuGDTApi.class.getName());
            put("weixin", EyuGDTApi.class.getName());
            put("af", EyuAFApi.class.getName());
            put("kuaishou_int", EyuKuaiShouApi.class.getName());
            put("eyugame", EyuUnkownApi.class.getName());
        }
    };

    public static ArrayMap<String, String> getAllClazz() {
        return channelMap;
    }
}
