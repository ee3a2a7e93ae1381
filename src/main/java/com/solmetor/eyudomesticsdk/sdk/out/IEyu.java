package com.solmetor.eyudomesticsdk.sdk.out;

import android.app.Activity;
import android.util.ArrayMap;

import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.callbacks.EyuBoolCallback;
import com.solmetor.eyudomesticsdk.callbacks.EyuGameLifeCycle;

import java.util.Map;

import org.json.JSONObject;

/**
 * 接口文档,生命周期方法见EyuGameLifeCycle
 */
public interface IEyu extends EyuGameLifeCycle {
    /**
     * 初始化方法
     *
     * @param activity 活动activity
     * @param callback 回调
     * @param eyuAppId Eyu后台的应用ID
     * @param gameCode 游戏码
     * @param platform eyu的渠道码
     */
    void init(Activity activity, EyuApiCallback callback, String eyuAppId, String gameCode, String platform);

    /**
     * 登陆接口
     *
     * @param activity          活动activity
     * @param callback          回调
     * @param isShow            是否调用EYU SDK自带的登陆界面
     * @param isSwitchoverLogin 是否是切换账号登陆
     */
    void login(Activity activity, EyuApiCallback callback, boolean isShow, boolean isSwitchoverLogin);

    /**
     * 支付接口
     *
     * @param activity 活动activity
     * @param callback 回调
     */
    void Pay(Activity activity, EyuApiCallback callback);

    /**
     * 退出sdk方法
     *
     * @param activity 活动activity
     * @param callback 回调
     */
    void exit(Activity activity, EyuBoolCallback callback);

    /**
     * 切换用户
     *
     * @param callback 回调
     */
    void swithUser(EyuApiCallback callback);

    /**
     * 退出账号
     *
     * @param activity
     * @param callbackJson json字符串
     */
    void logout(Activity activity, String callbackJson);

    /**
     * 登陆回调
     *
     * @param jsonObject
     */
    void loginResult(JSONObject jsonObject);

    /**
     * 支付回调
     *
     * @param jsonObject
     */
    void payResult(JSONObject jsonObject);

    /**
     * 上传数据
     *
     * @param activity
     * @param type
     * @param uploadMap
     */
    void reportToServer(Activity activity, String type, Map uploadMap);

    /**
     * 用户创建角色  或者 进入游戏    创建角色或进入游戏完成之后再调用欢迎动画展示
     */
    void startWelcomeAnim(Activity activity);

    /**
     * 获取登录参数
     *
     * @param paramss
     * @return
     */
    ArrayMap getLoginParmas(ArrayMap paramss);

    /**
     * 获取支付参数
     *
     * @param paramss
     * @return
     */
    ArrayMap getPayParmas(ArrayMap paramss);
}
