/*
 * The example game's Application: the play-time monitor and the ad channel start here.
 */
package com.solmetor.example;

import android.app.Application;

import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.sdk.controller.EyuPlayerHelp;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.AdsManager;

public class ExampleGame extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // 广告渠道（AdsEmun 的 key），在初始化之前设置
        EyuHeader.ReportPlatform = "af";
        EyuPlayerHelp.getInstance().register(this);
        AdsManager.applicationInit(this);
    }
}
