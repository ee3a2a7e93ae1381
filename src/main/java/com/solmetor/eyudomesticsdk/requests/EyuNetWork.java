/*
 * Static gateway between the game and the SDK backend. Each method builds the common header map,
 * adds its own fields, signs the map with EyuTool.sign, posts it asynchronously through MyOkHttp
 * and maps the JSON reply onto an EyuApiCallback. Most methods treat a reply as success only when
 * "result" is 1, and pass anything else to EyuApiFailCallBack as an Error whose message is a JSON
 * string. networkWithInit must succeed first, because it stores the apiUrl that later requests
 * prefix as KrealURL. Login calls save the user id and token through SPUtils, and the pay and
 * real-name calls read them back.
 */
package com.solmetor.eyudomesticsdk.requests;

import static com.solmetor.eyudomesticsdk.requests.NetWorkConst.EYUTAG;
import static com.solmetor.eyudomesticsdk.requests.NetWorkConst.KLogReportURL;
import static com.solmetor.eyudomesticsdk.requests.NetWorkConst.KloadingString;
import static com.solmetor.eyudomesticsdk.requests.NetWorkConst.KmainURL;
import static com.solmetor.eyudomesticsdk.requests.NetWorkConst.KrealURL;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.EyuReportEventName;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.activity.EyuWebPayActivity;
import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.core.base.bean.RealNameInfo;
import com.solmetor.eyudomesticsdk.core.base.util.EyuLog;
import com.solmetor.eyudomesticsdk.core.base.util.ParserJsonUtils;
import com.solmetor.eyudomesticsdk.entities.EyuPayModel;
import com.solmetor.eyudomesticsdk.entities.EyuPurchaseInfo;
import com.solmetor.eyudomesticsdk.sdk.controller.EyuPlayerHelp;
import com.solmetor.eyudomesticsdk.sdk.out.EyuFactory;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.AdsManager;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.builder.PostBuilder;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static request methods and one inner receiver. State shared between calls is
 * retrytime and mactivity here, plus the static fields of EyuHeader and NetWorkConst that the
 * response handlers overwrite. Because those fields are plain statics written from callbacks, the
 * last reply to arrive decides their value.
 */
public class EyuNetWork{

    /**
     * 网络状态变化监听器，这个需要动态注册
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        /**
         * Only writes a log line on each broadcast; it changes no shared state and calls no
         * request method, so registering it has no effect on the request flow below.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(EYUTAG, "网络状态改变");
        }
    }

    // 初始化失败时剩余的重试次数
    static final int []retrytime = {3};
    /**
     * Last Activity handed to networkWithInit, networkWithCustomer, networkWithPayWay,
     * networkWithGetItemInfomation or networkWithCreatOrder. networkWithSDKLogReport has no
     * Activity parameter and reads this field instead, so one of those calls must run before it;
     * otherwise it receives null.
     */
    static Activity mactivity = null;
    /**
     * Posts the signed public header to KmainURL and, when the result is 1, copies server switches
     * into EyuHeader and endpoint URLs into NetWorkConst before calling the success callback with
     * the whole response. Transport failures retry by calling this method again until retrytime
     * runs out. Every other endpoint except the log report is built on the KrealURL set here, so
     * callers should wait for success before making other requests.
     */
    public static void networkWithInit(Activity activity, final EyuApiCallback callback){

        // Stored before any request so that networkWithSDKLogReport, which may be triggered by the
        // HTTP event listener during this very request, has an Activity to read the device id and
        // header from.
        mactivity = activity;
        // 1.需要连接服务器，初始化okhttp
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .eventListenerFactory(EyuHttpEventListener.FACTORY)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        // Only this method builds its own OkHttpClient. The other methods construct MyOkHttp with
        // no client, so the 15-second timeouts, the connection retry and the EyuHttpEventListener
        // factory apply to the init request alone.
        MyOkHttp myOkHttp = new MyOkHttp(okHttpClient);

        HashMap<String, String> paramsMap = EyuHeader.getPublickHeader(activity);
        // The signature covers every entry already in the map, and "sign" is added afterwards, so
        // it must be the last put. A field added after this line would reach the server unsigned.
        // The same order is kept in every signed method below.
        String sign = EyuTool.sign(paramsMap);
        paramsMap.put("sign", sign);
        // Paired with hideLoading at the top of both response handlers. Each recursive retry shows
        // the indicator again after the failed attempt has hidden it, so it stays balanced across
        // retries.
        EyuTool.showLoading(activity, KloadingString);

        // 根据资源配置标记是否为YSDK渠道
        String isYSDK = activity.getString(ResourceUtil.getStringId(activity,
                "EYU_YSDK_STATUS"));
        // This resource flag sets isYSDK only until init succeeds. The success handler then
        // replaces it with the server's isYsdk value, which becomes false when the field is
        // absent. A "1" here therefore only matters before the reply arrives or when every attempt
        // fails.
        if (isYSDK.equals("1")) {
            EyuHeader.isYSDK = true;
        }
        // 初始化广告SDK
        AdsManager.init(activity);

        // The request is asynchronous. This method returns at once, and the callback later fires
        // from onSuccess or onFailure, possibly only after several recursive retries.
        myOkHttp.post()
                .url(KmainURL + "sys/sys/initSdk")//远程连接
                .params(paramsMap)
                .tag("SolmeTor_INIT")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // 到这里的话已经算是断网了
                        EyuTool.hideLoading(activity);
                        // Built before the retry check but filled and used only on the give-up
                        // branch.
                        JSONObject jsonObject = new JSONObject();
                        // Decrement first, then compare. For example, with retrytime[0] at 0 the
                        // value becomes -1, the check fails, and the error is reported instead of
                        // retrying.
                        retrytime[0] -= 1;
                        if (retrytime[0] >= 0) {
                            Log.i(EYUTAG, "SolmeTor_INIT断网重连还剩" + retrytime[0] + "次");
                            // The retry rebuilds the client, the header and the signature from
                            // scratch and keeps the same callback. The caller therefore sees a
                            // single final outcome rather than one per attempt.
                            networkWithInit(activity,callback);
                        } else {
                        // Reached only after the retries are used up. Result 11028 marks a network
                        // error, and the transport message goes into "error". The same error shape
                        // is used by every failure handler in this class.
                        try {
                            jsonObject.put("result", 11028);
                            jsonObject.put("msg", "网络连接错误");
                            jsonObject.put("error", error_msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The Error is constructed only to carry the JSON text to the callback and
                        // is never thrown; receivers can parse getMessage() back into a
                        // JSONObject.
                        Error error = new Error(jsonObject.toString());
                        callback.EyuApiFailCallBack(error);
                    }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        EyuTool.hideLoading(activity);
                        // Any reply from the server, even one whose result is not 1, counts as a
                        // live connection and restores the full retry budget for later init calls.
                        retrytime[0] = 3;
                        Logger.i("networkWithInit" + response.toString());
                        // Stays 0 when "result" is missing or not an int, because the
                        // JSONException is only printed. The reply then takes the failure branch,
                        // since only 1 counts as success.
                        int ret = 0;
                        try{
                            ret = response.getInt("result");
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // 这里是请求成功的，返回的【result】=1是初始化会做成功的，然后其他的就都会是返回失败的。
                        if (ret == 1) {
                            JSONObject data = null;
                            try {
                                data = response.getJSONObject("data");

                                // The server sends 0 or 1, and only 1 gives true. A missing or
                                // null field also gives false, so a stale true from an earlier
                                // init is cleared.
                                if (ParserJsonUtils.hasAndNotNull(data, "isDirectLogin")) { // 后台一般有些判断都是依照0，1来做返回数据的
                                    EyuHeader.isDirectLogin = data.getInt("isDirectLogin") == 1;
                                } else {
                                    EyuHeader.isDirectLogin = false;
                                }
                                if (ParserJsonUtils.hasAndNotNull(data, "isForceRealName")) {
                                    EyuHeader.isForceRealName = data.getInt("isForceRealName") == 1; // 后台一般有些判断都是依照0，1来做返回数据的
                                } else {
                                    EyuHeader.isForceRealName = false;
                                }

                                // Overwrites the flag taken from the EYU_YSDK_STATUS resource.
                                // getBoolean is reached only when the key exists and is not null,
                                // so an absent field yields false rather than an exception.
                                EyuHeader.isYSDK = ParserJsonUtils.hasAndNotNull(data,
                                        "isYsdk") && data.getBoolean("isYsdk");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Each URL is read in its own try block, so a missing apiUrl leaves
                            // KrealURL at its previous value while protocol and privacy are still
                            // read. If "data" itself was missing, data is still null at this
                            // point.
                            try {
                                NetWorkConst.KrealURL = data.getString("apiUrl");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                NetWorkConst.KProtocolURL = data.getString("protocol");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                NetWorkConst.KPrivacyURL = data.getString("privacy");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The callback receives the full server reply, including "data", after
                            // the EyuHeader and NetWorkConst fields have been updated. Code inside
                            // the callback can therefore rely on the new KrealURL.
                            callback.EyuApiSuccessCallBack(response);
                        }else{
                            // On a non-1 result the retry counter has already been reset, and no
                            // retry happens. The raw reply text becomes the Error message.
                            Error error = new Error(response.toString());
                            callback.EyuApiFailCallBack(error);
                        }

                    }
                });

    }

    /**
     * Device-based direct login. The loginId is the device UUID. On result 1 it saves the uid,
     * token and last login channel, reports a registration for a new user, stores the default
     * credentials if none are saved yet, and passes the reply on after removing the credential
     * fields from it. Later calls such as networkWithPayWay and networkWithRealName read the uid
     * and token saved here.
     */
    public static void networkWithCustomer(Activity activity, final EyuApiCallback callback) {
        // 1.需要连接服务器，初始化okhttp
        mactivity = activity;
        EyuTool.showLoading(activity, KloadingString);
        // Uses MyOkHttp's own default client, not the one configured in networkWithInit.
        MyOkHttp myOkHttp = new MyOkHttp();

        HashMap<String, String> paramsMap = EyuHeader.getPublickHeader(activity);
        // Added before signing so that the device id is covered by the signature. The same device
        // UUID is sent as loginId by the other account methods.
        paramsMap.put("loginId", EyuTool.getUUID(activity));
        String sign = EyuTool.sign(paramsMap);
        paramsMap.put("sign", sign);
        Logger.i("url地址为:" + KrealURL);

        myOkHttp.post()
                .url(KrealURL + "account/directLogin")//远程连接
                .params(paramsMap)
                .tag("SolmeTor_INIT")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {

                        EyuTool.hideLoading(activity);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("result", 11028);
                            jsonObject.put("msg", "网络连接错误");
                            jsonObject.put("error", error_msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Error error = new Error(jsonObject.toString());
                        callback.EyuApiFailCallBack(error);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        EyuTool.hideLoading(activity);

                        // 响应中含有账号密码和登录令牌，只记录结果码
                        Logger.i("networkWithCustomer" + response.optInt("result"));
                        // Defaults to 0, so a missing or non-int "result" goes to the failure
                        // branch with the raw reply as the Error message.
                        int ret = 0;
                        try{
                            ret = response.getInt("result");
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // 这里是请求成功的，返回的【result】=1是初始化会做成功的，然后其他的就都会是返回失败的。
                        if (ret == 1) {

                            // Each value keeps its empty default only until the JSON read that
                            // sets it. A missing key throws and skips every later step in the try
                            // block, including the SharedPreferences writes. The success callback
                            // still fires afterwards.
                            JSONObject data = new JSONObject();
                            JSONObject user = new JSONObject();

                            int is_login = 0; // 是否登录。1 代表 登录 ， 0 代表 注册
                            String uid = ""; // 用户id
                            String last_login_channel = "";
                            String default_acc = "";
                            String default_pwd = "";
                            String loginToken = ""; // 授权令牌

                            try {
                                data = response.getJSONObject("data");
                                user = data.getJSONObject("user");

                                is_login = user.getInt("is_login");
                                uid = user.getString("uid");
                                // Runs before the remaining fields are read. If lastLoginChannel,
                                // ACPW, pwd or loginToken is missing, the ads layer already has
                                // the new uid while nothing below is stored.
                                AdsManager.setUserUniqueID(uid);
                                last_login_channel = user.getString("lastLoginChannel");
                                default_acc = user.getString("ACPW");
                                default_pwd = user.getString("pwd");
                                loginToken = data.getString("loginToken");

                                // These keys are read back later. kEYU_USER_ID feeds the pay,
                                // share and real-name requests, kEYU_USER_TOKEN the real-name
                                // request, and the last login type the event report.
                                SPUtils.getInstance().put(NetWorkConst.kEYU_USER_ID, uid);
                                SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN, loginToken);
                                SPUtils.getInstance().put(
                                        NetWorkConst.KSharedPreferences_LASTLOGINTYPE, last_login_channel);

                                // is_login 1 means an existing account. Any other value is treated
                                // as a fresh registration and reports EYU_COMPLETE_REGISTRATION
                                // with the uid.
                                if(is_login == 1){
                                    Log.i(EYUTAG,"login");
                                } else {
                                    // 这个是刚刚注册完成的那个动作。
                                    Log.i(EYUTAG,"regist");
                                    HashMap<String,Object> report_message = new HashMap<>();
                                    report_message.put("regist_user",uid);
                                    EyuTool.reportRegister(activity ,
                                            EyuReportEventName.EYU_COMPLETE_REGISTRATION,report_message
                                    );
                                }

                                // The server's default account and password are saved only when no
                                // password is stored yet. For example, if a user has already saved
                                // a password, a later direct login leaves both the stored account
                                // and the stored password unchanged.
                                if (SPUtils.getInstance().getString(NetWorkConst.kEYU_PASSWORD).equals("")) {
                                    SPUtils.getInstance().put(NetWorkConst.kEYU_ACCOUNT, default_acc);
                                    SPUtils.getInstance().put(NetWorkConst.kEYU_PASSWORD, default_pwd);
                                    // 将键值对存储到默认池子中sp里面
                                    EyuTool.addUserinfoInSP(uid, default_acc, loginToken,default_pwd);
                                }
                                // Serialized here, before the removal below, so the copy under
                                // EYU_USER_DATA still holds ACPW and pwd. Only the object handed
                                // to the callback loses them.
                                String userDataJson = user.toString();
                                SPUtils.getInstance().put(NetWorkConst.EYU_USER_DATA, userDataJson);
                                } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // getJSONObject returns the nested object held inside response, so
                            // removing the keys here strips them from the reply the callback
                            // receives. Any Exception is caught, so a reply without data or user
                            // still reaches the callback.
                            try {
                                response.getJSONObject("data").getJSONObject("user").remove("ACPW");
                                response.getJSONObject("data").getJSONObject("user").remove("pwd");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Called whenever result is 1, even when the parsing above failed
                            // part-way and stored nothing.
                            callback.EyuApiSuccessCallBack(response);
                        }else{
                            Error error = new Error(response.toString());
                            callback.EyuApiFailCallBack(error);
                        }

                    }
                });

    }

    /**
     * Asks the server which pay methods are open for the stored uid. It rebuilds
     * EyuHeader.aliPayCode and wechatPayCode from the reply and applies the real-name rules. Only
     * if payment may go ahead does it continue into networkWithGetItemInfomation with the same
     * callback.
     */
    public static void networkWithPayWay(Activity activity, final EyuApiCallback callback) {
        // 1.需要连接服务器，初始化okhttp
        mactivity = activity;
        EyuTool.showLoading(activity, KloadingString);

        MyOkHttp myOkHttp = new MyOkHttp();
        HashMap<String, String> paramsMap = EyuHeader.getPublickHeader(activity);
        // Reads the uid saved by a login call; with no login yet this sends whatever SPUtils
        // returns for a missing key.
        paramsMap.put("uid", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID));
        String sign = EyuTool.sign(paramsMap);
        paramsMap.put("sign", sign);


        myOkHttp.post()
                .url(KrealURL + "pay/pay/getPayStatus")//远程连接
                .params(paramsMap)
                .tag("SolmeTor_REQUEST_PAY_WAY")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        EyuTool.hideLoading(activity);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("result", 11028);
                            jsonObject.put("msg", "网络连接错误");
                            jsonObject.put("error", error_msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Error error = new Error(jsonObject.toString());
                        callback.EyuApiFailCallBack(error);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        EyuTool.hideLoading(activity);
                        Logger.i("networkWithPayWay" + response.toString());
                        int ret = 0;
                        String msg = "";
                        try{
                            ret = response.getInt("result");
                            // msg is kept so that the stop dialog for isAllow 0 can show the
                            // server's text. It stays empty when absent.
                            if (ParserJsonUtils.hasAndNotNull(response, "msg")) {
                                msg = response.getString("msg");
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (ret == 1) {

                            JSONObject jsonObject = new JSONObject();

                            // Stays null unless data carries a non-null realNameInfo; a null here
                            // skips every real-name check and lets the pay UI continue.
                            RealNameInfo realInfo = null;
                            // 下面这里就是进行一些字段的赋值操作。
                            int al_wv_pay = 0;
                            int al_h5_pay = 0;
                            int al_app_pay = 0;
                            int wx_wv_pay = 0;
                            int wx_h5_pay = 0;
                            int wx_app_pay = 0;
                            // The six switches are read in a fixed order, so a missing key throws
                            // and leaves it and all later switches at 0. For example, with no
                            // al_app_pay key, both it and every wx_ switch stay 0.
                            try {
                                // If "data" is missing the exception skips all reads, every switch
                                // stays 0, and the flow ends in the 11041 "pay not open" error
                                // below.
                                jsonObject = response.getJSONObject("data");
                                if (ParserJsonUtils.hasAndNotNull(jsonObject, "realNameInfo")) {
                                    realInfo = new Gson().fromJson(
                                            jsonObject.getString("realNameInfo"), RealNameInfo.class);
                                }
                                al_wv_pay = jsonObject.getInt("al_wv_pay");
                                al_h5_pay = jsonObject.getInt("al_h5_pay");
                                al_app_pay = jsonObject.getInt("al_app_pay");
                                wx_wv_pay = jsonObject.getInt("wx_wv_pay");
                                wx_h5_pay = jsonObject.getInt("wx_h5_pay");
                                wx_app_pay = jsonObject.getInt("wx_app_pay");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Cleared before the checks, so a switch turned off on the server also
                            // clears the code left from an earlier call.
                            EyuHeader.aliPayCode = "";
                            EyuHeader.wechatPayCode = "";
                            // Later checks overwrite earlier ones, so within each group the
                            // priority is wv, then h5, then app. For example, with al_wv_pay and
                            // al_app_pay both 1, aliPayCode ends as "al_app_pay". The wx_ group
                            // follows the same order.
                            if (al_wv_pay == 1) {
                                EyuHeader.aliPayCode = "al_wv_pay";
                            }
                            if (al_h5_pay == 1) {
                                EyuHeader.aliPayCode = "al_h5_pay";
                            }
                            if (al_app_pay == 1) {
                                EyuHeader.aliPayCode = "al_app_pay";
                            }
                            if (wx_wv_pay == 1) {
                                EyuHeader.wechatPayCode = "wx_wv_pay";
                            }
                            if (wx_h5_pay == 1) {
                                EyuHeader.wechatPayCode = "wx_h5_pay";
                            }
                            if (wx_app_pay == 1) {
                                EyuHeader.wechatPayCode = "wx_app_pay";
                            }

                            // Starts true and is cleared by either real-name rule. It gates only
                            // the step into networkWithGetItemInfomation, not the no-pay-method
                            // error below.
                            boolean isShowPayUI = true;
                            if (realInfo != null) {
                                // 这里同样是获取到用户实名认证信息。
                                // isNeedRealName 是否需要实名认证，如果为1且isRealName为0情况下还显示未实名认证。
                                if (realInfo.isNeedRealName == 1 && realInfo.isRealName == 0) {
                                    // 判断activity是否可用，这样可以避免在activity销毁后继续进行弹窗可能出现的崩溃等问题。
                                    if (activity != null && !activity.isFinishing()) {
                                        // On success this records the play-time stop against
                                        // SolmeTorApi.gameActivity and then runs networkWithPayWay
                                        // again. The pay status and real-name info are therefore
                                        // fetched fresh, not reused. Any exception from the time
                                        // call is swallowed, so the re-run still happens.
                                        EyuApiCallback dentifyCallback = new EyuApiCallback() {
                                            @Override
                                            public void EyuApiSuccessCallBack(JSONObject jsonObject) {
                                                try {
                                                    EyuPlayerHelp.getInstance().getAddTime(SolmeTorApi.gameActivity,
                                                            EyuPlayerHelp.getInstance().getStartTime(), EyuPlayerHelp.TYPE_STOP_LOGIN);
                                                } catch (Exception e) {
                                                }
                                                // Re-enters this method with the original activity
                                                // and callback. When the server now reports the user
                                                // as verified, the flow carries on to the item
                                                // request.
                                                networkWithPayWay(activity, callback);
                                            }

                                            // A failed or abandoned identity check ends the
                                            // purchase here without calling the outer callback.
                                            @Override
                                            public void EyuApiFailCallBack(Error error) {

                                            }
                                        };
                                        // Shown only while the activity is alive. If it is
                                        // finishing, no dialog appears, but the flag below still
                                        // stops the pay UI.
                                        EyuPlayerHelp.getInstance().showDentifyDialog(realInfo, dentifyCallback);
                                    }
                                    // Set after the dialog is shown, not from the dialog's result.
                                    // The pay UI can resume only through the re-run in
                                    // dentifyCallback.
                                    isShowPayUI = false;
                                    // allow 是否可充值，为0则是不可继续进行下去的。
                                } else if (realInfo.isAllow == 0) { // 1 = 可充值 0 = 不可充值
                                    // Reached only when the user does not need, or has already
                                    // passed, real-name verification. isAllow 0 shows the
                                    // forbid-pay stop with the server's msg. This path does not
                                    // call the callback either.
                                    EyuPlayerHelp.getInstance().show(activity, EyuPlayerHelp.TYPE_STOP_FORBIT_PAY, msg);
                                    isShowPayUI = false;
                                }
                            }

                            // Checked even when a real-name rule has already stopped the UI. A
                            // reply with no open pay method therefore always produces the 11041
                            // failure, alongside any dialog shown above.
                            if (EyuHeader.wechatPayCode.equals("") &&
                                    EyuHeader.aliPayCode.equals("")) { // 这个没有支付方式是直接退出了的
                                JSONObject error_json = new JSONObject();
                                try {
                                    error_json.put("result", 11041);
                                    error_json.put("msg", "支付暂未开启");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Error error = new Error(error_json.toString());
                                callback.EyuApiFailCallBack(error);
                            } else {
                                // Both pay codes being empty is ruled out above, so this continues
                                // only when at least one method is open and no real-name rule
                                // blocked it.
                                if (isShowPayUI) {
                                    networkWithGetItemInfomation(activity, callback);
                                }
                            }
                        }else{
                            Error error = new Error(response.toString());
                            callback.EyuApiFailCallBack(error);
                        }

                    }
                });

    }

    /**
     * Fetches the item details for the order held by EyuPayModel. It stores them as
     * EyuHeader.eyuPurchaseInfo and passes the price string to SolmeTorApi.handlePayUI, which
     * takes over the callback from here.
     */
    public static void networkWithGetItemInfomation(Activity activity, final EyuApiCallback callback) {
        // 1.需要连接服务器，初始化okhttp
        mactivity = activity;
        EyuTool.showLoading(activity, KloadingString);
        MyOkHttp myOkHttp = new MyOkHttp();

        HashMap<String, String> paramsMap = EyuHeader.getPublickHeader(activity);
        EyuPayModel payModel = new EyuPayModel();
        // getPayModel fills this fresh instance's fields. It must run before the puts below, which
        // copy cpOrderId, roleId, itemId, serverId and remark into the request.
        payModel.getPayModel();

        paramsMap.put("cpOrderId", payModel.cpOrderId);
        paramsMap.put("roleId", payModel.roleId);
        paramsMap.put("itemId", payModel.itemId);
        paramsMap.put("serverId", payModel.serverId);

        // The uid comes from the login data in SharedPreferences, not from the pay model.
        paramsMap.put("uid", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID));
        paramsMap.put("remark", payModel.remark);
        String sign = EyuTool.sign(paramsMap);
        paramsMap.put("sign", sign);
        myOkHttp.post()
                .url(KrealURL + "pay/Pay/getPayItem")//远程连接
                .params(paramsMap)
                .tag("SolmeTor_CREATEORDER")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // 到这里的话已经算是断网了
                        EyuTool.hideLoading(activity);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("result", 11028);
                            jsonObject.put("msg", "网络连接错误");
                            jsonObject.put("error", error_msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Error error = new Error(jsonObject.toString());
                        callback.EyuApiFailCallBack(error);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // 这里是请求成功的
                        EyuTool.hideLoading(activity);
                        Logger.i("networkWithGetItemInfomation" + response.toString());
                        int ret = 0;
                        try{
                            ret = response.getInt("result");
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Only result 1 continues. Any other value fails with the raw reply, and
                        // transport errors fail with 11028.
                        if (ret == 1) {
                            JSONObject data = null;
                            // The money read comes first, so a reply without "money" throws before
                            // eyuPurchaseInfo is set or handlePayUI is called. In that case, or
                            // without "data", the exception is only printed and neither callback
                            // method fires.
                            try {
                                data = response.getJSONObject("data");
                                String money = data.getString("money");
                                // Stored globally before the UI is opened, so code reached through
                                // handlePayUI can read the purchase info from EyuHeader.
                                EyuHeader.eyuPurchaseInfo = EyuPurchaseInfo.getObj(data.toString());
                                SolmeTorApi.handlePayUI(activity,callback,money);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }else{
                            Error error = new Error(response.toString());
                            callback.EyuApiFailCallBack(error);
                        }

                    }
                });
    }

    /**
     * Creates the server order for the chosen payCode, sending the same order fields as
     * networkWithGetItemInfomation plus payCode. On result 1 it branches on the six known codes.
     * The wv codes open EyuWebPayActivity, the h5 codes hand the URL to an external viewer, and
     * the app codes pass the order to SolmeTorApi handlers. Any other code goes to
     * EyuFactory.payResult.
     */
    public static void networkWithCreatOrder(Activity activity, final EyuApiCallback callback, String payCode) {
        // 1.需要连接服务器，初始化okhttp
        mactivity = activity;
        EyuTool.showLoading(activity, KloadingString);
        MyOkHttp myOkHttp = new MyOkHttp();

        HashMap<String, String> paramsMap = EyuHeader.getPublickHeader(activity);
        EyuPayModel payModel = new EyuPayModel();
        payModel.getPayModel();

        paramsMap.put("uid", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID));
        paramsMap.put("cpOrderId", payModel.cpOrderId);
        paramsMap.put("roleId", payModel.roleId);
        // payCode is expected to be one of the codes written into EyuHeader by networkWithPayWay.
        // It is part of the signature like every other field.
        paramsMap.put("payCode", payCode);
        paramsMap.put("itemId", payModel.itemId);
        paramsMap.put("serverId", payModel.serverId);
        paramsMap.put("remark", payModel.remark);

        String sign = EyuTool.sign(paramsMap);
        paramsMap.put("sign", sign);

        myOkHttp.post()
                .url(KrealURL + "pay/pay/createOrder")//远程连接
                .params(paramsMap)
                .tag("SolmeTor_CREATEORDER")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // 到这里的话已经算是断网了
                        EyuTool.hideLoading(activity);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("result", 11028);
                            jsonObject.put("msg", "网络连接错误");
                            jsonObject.put("error", error_msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Error error = new Error(jsonObject.toString());
                        callback.EyuApiFailCallBack(error);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        EyuTool.hideLoading(activity);
                        // 这里是请求成功的
                        Logger.i("networkWithCreatOrder" + response.toString());
                        int ret = 0;
                        String msg = "";
                        try{
                            ret = response.getInt("result");
                            if (ParserJsonUtils.hasAndNotNull(response, "msg")) {
                                msg = response.getString("msg");
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // A reply whose result is missing counts as 0 and goes to the else branch,
                        // where it is toasted with an empty msg and reported as a failure.
                        if (ret == 1) {
                            // A payCode of null would throw here, since equals is called on it.
                            // The al_app_pay and wx_app_pay checks below call equals on the
                            // literal instead.
                            if (payCode.equals("al_wv_pay")) {
                                //支付宝官网
                                JSONObject data = new JSONObject();
                                String url = "";
                                try {
                                    data = response.getJSONObject("data");
                                    url = data.getString("url");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // If data or url is missing, url stays empty and the in-app page
                                // is still opened with it.
                                Intent intent = new Intent(activity, EyuWebPayActivity.class);
                                intent.putExtra("url", url);
                                activity.startActivity(intent);
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("result", 1);
                                    jsonObject.put("msg", "打开支付宝内置网页成功");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Success here means only that the page was opened. The callback
                                // gets a fixed result 1 message, not the server reply, and the
                                // payment outcome is not known at this point.
                                callback.EyuApiSuccessCallBack(jsonObject);
                            }else if(payCode.equals("al_h5_pay")){
                                //支付宝浏览器H5
                                JSONObject data = new JSONObject();
                                String url = "";
                                try {
                                    data = response.getJSONObject("data");
                                    url = data.getString("url");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // ACTION_VIEW with the parsed URL lets the system pick an app to
                                // open the page, which leaves the SDK. An empty URL still goes to
                                // startActivity.
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                activity.startActivity(intent);
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("result", 1);
                                    jsonObject.put("msg", "打开支付宝浏览器网页成功");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                callback.EyuApiSuccessCallBack(jsonObject);
                            }else if("al_app_pay".equals(payCode)){
                                //支付宝原生APP支付
                                JSONObject data = new JSONObject();
                                JSONObject orderInfo = new JSONObject();
                                try {
                                    data = response.getJSONObject("data");
                                    String payWayInfo = data.getString("payWayInfo");
                                    orderInfo = data.getJSONObject("orderInfo");
                                    String order_id = orderInfo.getString("order_id");
                                    // Both payWayInfo and order_id must be present. If either is
                                    // missing, the exception is only printed and neither this
                                    // callback nor the handler is called. The handler receives the
                                    // callback and reports the outcome itself.
                                    SolmeTorApi.handleAlipay(activity, callback,payWayInfo,order_id);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else if(payCode.equals("wx_wv_pay")){
                                //微信官网打开
                                JSONObject data = new JSONObject();
                                String url = "";
                                try {
                                    data = response.getJSONObject("data");
                                    url = data.getString("url");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent(activity, EyuWebPayActivity.class);
                                intent.putExtra("url", url);
                                activity.startActivity(intent);
                                // Unlike the al_wv_pay branch, this shows the loading indicator
                                // again after launching the page, and this method does not hide
                                // it.
                                EyuTool.showLoading(activity, KloadingString);
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("result", 1);
                                    jsonObject.put("msg", "打开微信内置网页成功");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                callback.EyuApiSuccessCallBack(jsonObject);

                            }else if(payCode.equals("wx_h5_pay")){
                                //微信浏览器H5
                                JSONObject data = new JSONObject();
                                String url = "";
                                try {
                                    data = response.getJSONObject("data");
                                    url = data.getString("url");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                activity.startActivity(intent);
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("result", 1);
                                    jsonObject.put("msg", "打开微信浏览器网页成功");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                callback.EyuApiSuccessCallBack(jsonObject);
                            }else if("wx_app_pay".equals(payCode)){
                                //微信APP
                                JSONObject data = new JSONObject();
                                JSONObject payWayInfo = new JSONObject();
                                JSONObject orderInfo = new JSONObject();
                                try {
                                    data = response.getJSONObject("data");
                                    // Here payWayInfo is read as a JSON object and its appid is
                                    // taken out. In the al_app_pay branch it is read as a string,
                                    // so the two app branches expect different reply shapes.
                                    payWayInfo = data.getJSONObject("payWayInfo");
                                    String appid = payWayInfo.getString("appid");
                                    orderInfo = data.getJSONObject("orderInfo");
                                    String order_id = orderInfo.getString("order_id");
                                    SolmeTorApi.handleWechatpay(activity, callback,payWayInfo.toString(),order_id,appid);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                // Codes outside the six known ones pass the whole reply to
                                // EyuFactory. This method calls neither callback method for them.
                                EyuFactory.getInstance().payResult(response);
                            }
                        }else{
                            // These three stop codes show the matching EyuPlayerHelp dialog with
                            // the server msg and return without calling the callback, so the
                            // caller gets no failure notice for them.
                            if (ret == EyuPlayerHelp.TYPE_STOP_LIMIT_DANBI_PAY || ret == EyuPlayerHelp.TYPE_STOP_LIMIT_PAY || ret == EyuPlayerHelp.TYPE_STOP_FORBIT_PAY) {
                                EyuPlayerHelp.getInstance().show(activity, ret, msg);
                                return;
                            }
                            // Every other failure code shows the server msg as a toast before the
                            // failure callback. The toast is empty when the reply had no msg.
                            EyuTool.toast(activity, msg,  false);


                            Error error = new Error(response.toString());
                            callback.EyuApiFailCallBack(error);
                        }

                    }
                });
    }

    /**
     * Fire-and-forget event report. The params entries are copied into a JSON object, sent as one
     * "params" string with the event name as "cmd", and signed. Both outcomes are only logged, and
     * no callback exists.
     */
    public static void networkWithUploadToServer(Activity activity, String EventName, Map params) {
        // 这里还是需要构建一个json数据，把传进来的key，value进行拼接再传输到参数里面
        JSONObject jsonObject = new JSONObject();
        // The raw Map is read as String keys and values; each entry is put into the JSON object as
        // given, and a put that throws skips only that entry.
        Set<Map.Entry<String,String>> entrys = params.entrySet();
        for(Map.Entry<String,String> entry : entrys){
            String key = entry.getKey();
            String value = entry.getValue();
            try {
                jsonObject.put(key,value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 1.连接服务器
        MyOkHttp myOkHttp = new MyOkHttp();
        HashMap<String, String> paramsMap = EyuHeader.getPublickHeader(activity);

        // cmd, params and lastLoginChannel are added before signing, so all three are covered by
        // the signature.
        paramsMap.put("cmd", EventName);
        paramsMap.put("params", jsonObject.toString());
        // Reads the channel saved by a login call; before any login it sends whatever SPUtils
        // returns for a missing key.
        paramsMap.put("lastLoginChannel", SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_LASTLOGINTYPE));


        String sign = EyuTool.sign(paramsMap);
        paramsMap.put("sign", sign);

        // 回调函数接到返回值
        myOkHttp.post()
                .url(KrealURL + "account/gameReport/report/")//远程连接
                .params(paramsMap)
                .tag("SolmeTor_EventReport")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // 到这里的话已经算是断网了
                        Logger.i("networkWithUploadToServer" + error_msg.toString());
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // 这里是请求成功的
                        Logger.i("networkWithUploadToServer" + response.toString());
                    }
                });

    }

    public static void networkWithUploadAppsFly(Activity activity, final EyuApiCallback callback, String appsFlyStr){
        // The success result is prepared before the request, so on success the callback receives
        // this fixed object, not the server's reply.
        JSONObject result = new JSONObject();
        try {
            result.put("result", 1);
            result.put("msg", "AppsFly事件上报成功");
        } catch (JSONException e) {
            Log.e(EYUTAG,e.toString());
        }

        // 1.连接服务器
        MyOkHttp myOkHttp = new MyOkHttp();
        HashMap<String, String> paramsMap = EyuHeader.getPublickHeader(activity);
        paramsMap.put("appsFlyStr", appsFlyStr);
        // 使用签名
        String sign = EyuTool.sign(paramsMap);
        paramsMap.put("sign", sign);

        // 回调函数接到返回值
        myOkHttp.post()
                .url(KrealURL + "appsfly/afcb/notify/")//远程连接
                .params(paramsMap)
                .tag("SolmeTor_EXIT")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // 到这里的话已经算是断网了
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("result", 11028);
                            jsonObject.put("msg", "网络连接错误");
                            jsonObject.put("error", error_msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Error error = new Error(jsonObject.toString());
                        callback.EyuApiFailCallBack(error);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // 这里是请求成功的
                        Logger.i("networkWithUploadAppsFly" + response.toString());
                        // Any reply that parses as JSON counts as success here; its result field
                        // is not checked.
                        callback.EyuApiSuccessCallBack(result);
                    }
                });
    }

    /**
     * Sends the share title and image with the stored uid, but reports success to the callback
     * before the request is even queued. The server's answer never reaches the caller; a failure
     * is only logged and a success is ignored.
     */
    public static void networkWithShare(Activity activity, String share_title, String share_image, final EyuApiCallback callback) {
        // 1.需要连接服务器，初始化okhttp
        MyOkHttp myOkHttp = new MyOkHttp();
        HashMap<String, String> paramsMap = EyuHeader.getPublickHeader(activity);

        paramsMap.put("fb_title", share_title);
        paramsMap.put("fb_imageUrl", share_image);
        paramsMap.put("uid", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID));
        String sign = EyuTool.sign(paramsMap);
        paramsMap.put("sign", sign);


        // This result is passed to the callback straight away, so callers cannot tell whether the
        // server later accepted the share.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", 1);
            jsonObject.put("msg", "分享成功");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 回调函数接到返回值
        callback.EyuApiSuccessCallBack(jsonObject);

        // Posted after the callback has already run; nothing further is done with either outcome.
        myOkHttp.post()
                .url(KrealURL + "account/FbLogin/fbShare")//远程连接
                .params(paramsMap)
                .tag("SolmeTor_SHARE")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // 到这里的话已经算是断网了
                        Log.i(EYUTAG, "SOLMETOR_SHARE" + error_msg);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {

                    }
                });
    }

    /**
     * Sends network timing data to KLogReportURL rather than KrealURL, so it does not depend on
     * networkWithInit having set the API URL. It takes no Activity and no callback, and both
     * outcomes are only logged.
     */
    public static void networkWithSDKLogReport(String networkTimeRecord, String networkIsFail) {

        // 1.连接服务器
        MyOkHttp myOkHttp = new MyOkHttp();
        HashMap<String, String> paramsMap = new HashMap<>();
        JSONObject paramsMap_head = new JSONObject();
        try {
            // Uses the static mactivity for the device UUID and the public header, so it depends
            // on an earlier request method having stored an Activity.
            paramsMap_head.put("deviceId", EyuTool.getUUID(mactivity));
            paramsMap_head.put("game", EyuHeader.gameCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is not signed: it has headInfo as a JSON string, a fixed dataType and info,
        // with no "sign" entry.
        paramsMap.put("headInfo", paramsMap_head.toString());
        paramsMap.put("dataType", "1001");


        // The full public header map is nested inside "info" instead of being sent as top-level
        // fields, as the other methods do.
        HashMap<String, String> paramsMap_info = EyuHeader.getPublickHeader(mactivity);

        paramsMap_info.put("networkTimeRecord", networkTimeRecord);
        paramsMap_info.put("networkIsFail", networkIsFail);

        // Gson serializes the header map together with the two timing values into one JSON string.
        paramsMap.put("info", new Gson().toJson(paramsMap_info));

        // 回调函数接到返回值
        myOkHttp.post()
                .url(KLogReportURL)//远程连接
                .params(paramsMap)
                .tag("SolmeTor_SDK_LOGREPORT")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // 到这里的话已经算是断网了
                        Log.i(EYUTAG, "SOLMETOR_DOTREPORT_E" + error_msg);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // 这里是请求成功的
                        Log.i(EYUTAG, "SOLMETOR_DOTREPORT_S" + response.toString());
                    }
                });
    }

    public static void networkWithGooglePayReportToSDKServer(Activity activity, HashMap skuDetails) {

        // 1.连接服务器
        MyOkHttp myOkHttp = new MyOkHttp();
        HashMap<String, String> paramsMap = EyuHeader.getPublickHeader(activity);

        paramsMap.put("event", "pay");
        // Writes orderId from EyuHeader.KorderID into the caller's own map, so the caller's
        // skuDetails is changed as a side effect before it is serialized.
        skuDetails.put("orderId",EyuHeader.KorderID);
        paramsMap.put("params", new Gson().toJson(skuDetails));

        String sign = EyuTool.sign(paramsMap);
        paramsMap.put("sign", sign);

        // 回调函数接到返回值
        myOkHttp.post()
                .url(KrealURL + "sys/EventReport/call")//远程连接
                .params(paramsMap)
                .tag("SolmeTor_RePortToSDK")
                .enqueue(new JsonResponseHandler() {

                    // Both handlers are empty, so the report is sent once with no retry, log or
                    // callback whatever the outcome.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {

                    }
                });
    }

    /**
     * Checks whether the device UUID already has an account. The reply is passed through
     * unchanged: result 1 goes to the success callback and any other value to the failure callback
     * with the reply text. No local state is touched.
     */
    public static void networkWithHaveCreatedAccount(Activity activity, final EyuApiCallback callback) {
        // 1.需要连接服务器，初始化okhttp
        MyOkHttp myOkHttp = new MyOkHttp();

        HashMap<String, String> paramsMap = EyuHeader.getPublickHeader(activity);
        paramsMap.put("loginId", EyuTool.getUUID(activity));

        String sign = EyuTool.sign(paramsMap);
        paramsMap.put("sign", sign);

        // Like the remaining account methods, this does not show or hide the loading indicator;
        // any progress UI is left to the caller.
        myOkHttp.post()
                .url(KrealURL + "account/directLogin/checkIsNew")//远程连接
                .params(paramsMap)
                .tag("SolmeTor_checkIsNew")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // 到这里的话已经算是断网了
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("result", 11028);
                            jsonObject.put("msg", "网络连接错误");
                            jsonObject.put("error", error_msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Error error = new Error(jsonObject.toString());
                        callback.EyuApiFailCallBack(error);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // 这里是请求成功的
                        Logger.i("networkWithHaveCreatedAccount" + response.toString());
                        int ret = 0;
                        try{
                            ret = response.getInt("result");
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (ret == 1) {
                            callback.EyuApiSuccessCallBack(response);
                        }else{
                            Error error = new Error(response.toString());
                            callback.EyuApiFailCallBack(error);
                        }

                    }
                });

    }

    /**
     * Asks the server for the account and password tied to the device UUID. A result 1 reply,
     * credentials included, goes to the caller as is. Nothing is stored in SharedPreferences here,
     * unlike networkWithCustomer.
     */
    public static void networkWithGetAccountAndPassword(Activity activity, final EyuApiCallback callback) {
        // 1.需要连接服务器，初始化okhttp
        MyOkHttp myOkHttp = new MyOkHttp();

        HashMap<String, String> paramsMap = EyuHeader.getPublickHeader(activity);
        paramsMap.put("loginId", EyuTool.getUUID(activity));

        String sign = EyuTool.sign(paramsMap);
        paramsMap.put("sign", sign);

        myOkHttp.post()
                .url(KrealURL + "account/accPwd/getAccPwd")//远程连接
                .params(paramsMap)
                .tag("SolmeTor_checkIsNew")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // 到这里的话已经算是断网了
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("result", 11028);
                            jsonObject.put("msg", "网络连接错误");
                            jsonObject.put("error", error_msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Error error = new Error(jsonObject.toString());
                        callback.EyuApiFailCallBack(error);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // 这里是请求成功的
                        // 响应中含有账号密码，只记录结果码
                        Logger.i("networkWithGetAccountAndPassword" + response.optInt("result"));
                        int ret = 0;
                        try{
                            ret = response.getInt("result");
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The full reply, including the credentials, is handed to the callback.
                        // Only the log line above avoids printing it.
                        if (ret == 1) {
                            callback.EyuApiSuccessCallBack(response);
                        }else{
                            Error error = new Error(response.toString());
                            callback.EyuApiFailCallBack(error);
                        }

                    }
                });

    }

    /**
     * Registers an account name and password for the device UUID. The reply is passed through by
     * result code, with nothing stored locally and no registration event reported here.
     */
    public static void networkWithAccountRegister(Activity activity, String account, String password, final EyuApiCallback callback) {
        // 1.需要连接服务器，初始化okhttp
        MyOkHttp myOkHttp = new MyOkHttp();

        HashMap<String, String> paramsMap = EyuHeader.getPublickHeader(activity);
        paramsMap.put("loginId", EyuTool.getUUID(activity));
        // The password is sent as given and covered by the signature along with the account name.
        paramsMap.put("accName", account);
        paramsMap.put("pwd", password);

        String sign = EyuTool.sign(paramsMap);
        paramsMap.put("sign", sign);

        myOkHttp.post()
                .url(KrealURL + "account/accPwd/register")//远程连接
                .params(paramsMap)
                .tag("SolmeTor_checkIsNew")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // 到这里的话已经算是断网了
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("result", 11028);
                            jsonObject.put("msg", "网络连接错误");
                            jsonObject.put("error", error_msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Error error = new Error(jsonObject.toString());
                        callback.EyuApiFailCallBack(error);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // 这里是请求成功的
                        Logger.i("networkWithAccountRegister" + response.optInt("result"));
                        int ret = 0;
                        try{
                            ret = response.getInt("result");
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (ret == 1) {
                            callback.EyuApiSuccessCallBack(response);
                        }else{
                            Error error = new Error(response.toString());
                            callback.EyuApiFailCallBack(error);
                        }

                    }
                });

    }

    /**
     * Verification-code login or registration for a mobile number. On result 1 it saves the uid,
     * the mobile as the account, the token and the last login channel. For a new user it reports
     * EYU_COMPLETE_REGISTRATION, and it always passes the full reply to the callback.
     */
    public static void networkWithregLoginByCode(
            Activity activity,
            String mobile,
            String code,
            String token,
            String loginType,
            final EyuApiCallback callback) {
        // 1.需要连接服务器，初始化okhttp
        MyOkHttp myOkHttp = new MyOkHttp();

        HashMap<String, String> paramsMap = EyuHeader.getPublickHeader(activity);
        paramsMap.put("loginId", EyuTool.getUUID(activity));
        paramsMap.put("mobile", mobile);
        paramsMap.put("code", code);
        paramsMap.put("token", token);
        paramsMap.put("loginType", loginType);

        String sign = EyuTool.sign(paramsMap);
        paramsMap.put("sign", sign);

        myOkHttp.post()
                .url(KrealURL + "account/mobile/regLoginByCode")//远程连接
                .params(paramsMap)
                .tag("SolmeTor_checkIsNew")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // 到这里的话已经算是断网了
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("result", 11028);
                            jsonObject.put("msg", "网络连接错误");
                            jsonObject.put("error", error_msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Error error = new Error(jsonObject.toString());
                        callback.EyuApiFailCallBack(error);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // 这里是请求成功的；响应中含有登录令牌，只记录结果码
                        Logger.i("networkWithregLoginByCode" + response.optInt("result"));
                        // The catch below takes any Exception, not just JSONException, and also
                        // writes it to EyuLog. Either way ret stays 0 and the failure branch runs.
                        int ret = 0;
                        try{
                            ret = response.getInt("result");
                        }catch (Exception e) {
                            e.printStackTrace();
                            EyuLog.e("networkWithregLoginByCode " + e.getMessage());
                        }
                        if (ret == 1) {
                            JSONObject data = new JSONObject();
                            JSONObject user = new JSONObject();

                            int is_login = 0;
                            String uid = "";
                            // The account saved locally is the mobile number the caller sent, not
                            // a value from the reply, and it is written even if the server's user
                            // data lacks an account field.
                            String default_acc = mobile;
                            String loginToken = "";
                            String last_login_channel = "";
                            // A missing key stops the remaining steps, as in networkWithCustomer,
                            // but the catch covers every Exception. The success callback below
                            // still runs.
                            try {
                                data = response.getJSONObject("data");
                                user = data.getJSONObject("user");

                                is_login = user.getInt("is_login");
                                uid = user.getString("uid");
                                AdsManager.setUserUniqueID(uid);
                                last_login_channel = user.getString("lastLoginChannel");
                                loginToken = data.getString("loginToken");

                                SPUtils.getInstance().put(NetWorkConst.kEYU_USER_ID, uid);
                                // Unlike networkWithCustomer, this overwrites kEYU_ACCOUNT on
                                // every code login without checking for a saved password.
                                SPUtils.getInstance().put(NetWorkConst.kEYU_ACCOUNT,default_acc );
                                SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN, loginToken);
                                SPUtils.getInstance().put(
                                        NetWorkConst.KSharedPreferences_LASTLOGINTYPE, last_login_channel);

                                if (is_login == 1) {
                                    Log.i(EYUTAG, "login");
                                } else {
                                    // 这个是刚刚注册完成的那个动作。
                                    Log.i(EYUTAG, "regist");
                                    HashMap<String,Object> report_message = new HashMap<>();
                                    report_message.put("regist_user",uid);
                                    EyuTool.reportRegister(activity ,
                                            EyuReportEventName.EYU_COMPLETE_REGISTRATION,report_message
                                    );
                                }

                                // KITKAT is API level 19, so on older devices the user record is
                                // not added. The password argument is empty because code login has
                                // none.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    EyuTool.addUserinfoInSP(uid, default_acc, loginToken,"");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Fires for every result 1 reply, even when the parsing above failed
                            // part-way and stored nothing.
                            callback.EyuApiSuccessCallBack(response);
                        }else{
                            Error error = new Error(response.toString());
                            callback.EyuApiFailCallBack(error);
                        }

                    }
                });
    }

    /**
     * Logs in by account name with a password and a login token, tagged with loginType. The reply
     * goes straight to the callback by result code. This method stores nothing locally, so the
     * caller must save any uid or token it needs.
     */
    public static void networkWithAccountLogin(
            Activity activity,
            String account,
            String password,
            String loginToken,
            String loginType,
            final EyuApiCallback callback) {

        // 1.需要连接服务器，初始化okhttp
        MyOkHttp myOkHttp = new MyOkHttp();

        HashMap<String, String> paramsMap = EyuHeader.getPublickHeader(activity);
        paramsMap.put("loginId", EyuTool.getUUID(activity));
        paramsMap.put("accName", account);
        paramsMap.put("pwd",password);
        // The token and the password are both sent, and whichever is empty is still signed as an
        // entry.
        paramsMap.put("loginToken",loginToken);
        paramsMap.put("loginType", loginType);
        String sign = EyuTool.sign(paramsMap);
        paramsMap.put("sign", sign);

        myOkHttp.post()
                .url(KrealURL + "account/accPwd/login")//远程连接
                .params(paramsMap)
                .tag("SolmeTor_checkIsNew")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // 到这里的话已经算是断网了
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("result", 11028);
                            jsonObject.put("msg", "网络连接错误");
                            jsonObject.put("error", error_msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Error error = new Error(jsonObject.toString());
                        callback.EyuApiFailCallBack(error);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // 这里是请求成功的
                        Logger.i("networkWithAccountLogin" + response.optInt("result"));
                        int ret = 0;
                        try{
                            ret = response.getInt("result");
                        }catch (Exception e) {
                            e.printStackTrace();
                            EyuLog.e("networkWithAccountLogin " + e.getMessage());
                        }
                        if (ret == 1) {
                            callback.EyuApiSuccessCallBack(response);
                        }else{

                            Error error = new Error(response.toString());
                            callback.EyuApiFailCallBack(error);
                        }

                    }
                });

    }

    /**
     * Requests an SMS code for the mobile number. Result 1 counts as success and the reply is
     * passed through; no local state changes.
     */
    public static void networkWithGetSMSCode(Activity activity, final String mobile, final EyuApiCallback callback) {
        // 1.需要连接服务器，初始化okhttp
        MyOkHttp myOkHttp = new MyOkHttp();

        HashMap<String, String> paramsMap = EyuHeader.getPublickHeader(activity);
        paramsMap.put("mobile", mobile);

        String sign = EyuTool.sign(paramsMap);
        paramsMap.put("sign", sign);

        myOkHttp.post()
                .url(KrealURL + "account/mobile/getCode")//远程连接
                .params(paramsMap)
                .tag("SolmeTor_checkIsNew")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // 到这里的话已经算是断网了
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("result", 11028);
                            jsonObject.put("msg", "网络连接错误");
                            jsonObject.put("error", error_msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Error error = new Error(jsonObject.toString());
                        callback.EyuApiFailCallBack(error);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // 这里是请求成功的
                        Logger.i("networkWithGetSMSCode" + response.toString());
                        int ret = 0;
                        try{
                            ret = response.getInt("result");
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The server decides success; a reply without result is treated as result
                        // 0 and fails.
                        if (ret == 1) {
                            callback.EyuApiSuccessCallBack(response);
                        }else{

                            Error error = new Error(response.toString());
                            callback.EyuApiFailCallBack(error);
                        }

                    }
                });

    }

    /**
     * Asks the server to check an SMS code for a mobile number. It is a plain pass-through by
     * result code with no local side effects.
     */
    public static void networkWithVailedSMSCode(Activity activity, final String mobile, final String code, final EyuApiCallback callback) {
        // 1.需要连接服务器，初始化okhttp
        MyOkHttp myOkHttp = new MyOkHttp();

        HashMap<String, String> paramsMap = EyuHeader.getPublickHeader(activity);
        paramsMap.put("mobile", mobile);
        paramsMap.put("code", code);

        String sign = EyuTool.sign(paramsMap);
        paramsMap.put("sign", sign);

        myOkHttp.post()
                .url(KrealURL + "account/mobile/checkSmsCode")//远程连接
                .params(paramsMap)
                .tag("SolmeTor_checkIsNew")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // 到这里的话已经算是断网了
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("result", 11028);
                            jsonObject.put("msg", "网络连接错误");
                            jsonObject.put("error", error_msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Error error = new Error(jsonObject.toString());
                        callback.EyuApiFailCallBack(error);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // 这里是请求成功的
                        Logger.i("networkWithVailedSMSCode" + response.toString());
                        int ret = 0;
                        try{
                            ret = response.getInt("result");
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (ret == 1) {
                            callback.EyuApiSuccessCallBack(response);
                        }else{
                            Error error = new Error(response.toString());
                            callback.EyuApiFailCallBack(error);
                        }

                    }
                });
    }

    /**
     * Registers a mobile account with the SMS code and a password, passing the reply through by
     * result code. Unlike networkWithregLoginByCode it saves no uid or token and reports no
     * registration event.
     */
    public static void networkWithPhoneRegister(
            Activity activity,
            String mobile,
            String codephone,
            String password,
            final EyuApiCallback callback) {
        // 1.需要连接服务器，初始化okhttp
        MyOkHttp myOkHttp = new MyOkHttp();

        HashMap<String, String> paramsMap = EyuHeader.getPublickHeader(activity);
        paramsMap.put("mobile", mobile);
        paramsMap.put("code", codephone);
        // The code goes in as "code", the same key used by networkWithregLoginByCode and
        // networkWithVailedSMSCode.
        paramsMap.put("pwd", password);

        String sign = EyuTool.sign(paramsMap);
        paramsMap.put("sign", sign);

        myOkHttp.post()
                .url(KrealURL + "account/mobile/register")//远程连接
                .params(paramsMap)
                .tag("SolmeTor_checkIsNew")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // 到这里的话已经算是断网了
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("result", 11028);
                            jsonObject.put("msg", "网络连接错误");
                            jsonObject.put("error", error_msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Error error = new Error(jsonObject.toString());
                        callback.EyuApiFailCallBack(error);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // 这里是请求成功的
                        Logger.i("networkWithPhoneRegister" + response.optInt("result"));
                        int ret = 0;
                        try{
                            ret = response.getInt("result");
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (ret == 1) {
                            callback.EyuApiSuccessCallBack(response);
                        }else{
                            Error error = new Error(response.toString());
                            callback.EyuApiFailCallBack(error);
                        }

                    }
                });

    }

    /**
     * Logs in with mobile and password and passes the reply through by result code. Nothing is
     * stored, so the caller handles any returned session data.
     */
    public static void networkWithPhoneLogin(Activity activity,
                                             String mobile,
                                             String password,
                                             final EyuApiCallback callback) {
        // 1.需要连接服务器，初始化okhttp
        MyOkHttp myOkHttp = new MyOkHttp();

        HashMap<String, String> paramsMap = EyuHeader.getPublickHeader(activity);
        paramsMap.put("mobile", mobile);
        paramsMap.put("pwd", password);

        String sign = EyuTool.sign(paramsMap);
        paramsMap.put("sign", sign);

        myOkHttp.post()
                .url(KrealURL + "account/mobile/login")//远程连接
                .params(paramsMap)
                .tag("SolmeTor_checkIsNew")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // 到这里的话已经算是断网了
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("result", 11028);
                            jsonObject.put("msg", "网络连接错误");
                            jsonObject.put("error", error_msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Error error = new Error(jsonObject.toString());
                        callback.EyuApiFailCallBack(error);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // 这里是请求成功的
                        Logger.i("networkWithPhoneLogin" + response.optInt("result"));
                        int ret = 0;
                        try{
                            ret = response.getInt("result");
                        }catch (Exception e) {
                            e.printStackTrace();
                            EyuLog.e(" networkWithPhoneLogin " + e.getMessage());
                        }

                        if (ret == 1) {
                            callback.EyuApiSuccessCallBack(response);
                        }else{
                            Error error = new Error(response.toString());
                            callback.EyuApiFailCallBack(error);
                        }

                    }
                });

    }

    /**
     * Resets the password for a mobile number using an SMS code and passes the reply through by
     * result code. Any saved kEYU_PASSWORD is left as it was.
     */
    public static void networkWithReserPassword(Activity activity, String mobile, String codephone, String password, final EyuApiCallback callback) {
        // 1.需要连接服务器，初始化okhttp
        MyOkHttp myOkHttp = new MyOkHttp();

        HashMap<String, String> paramsMap = EyuHeader.getPublickHeader(activity);
        paramsMap.put("mobile", mobile);
        paramsMap.put("code",codephone);
        paramsMap.put("pwd", password);

        String sign = EyuTool.sign(paramsMap);
        paramsMap.put("sign", sign);

        myOkHttp.post()
                .url(KrealURL + "account/password/reset")//远程连接
                .params(paramsMap)
                .tag("SolmeTor_checkIsNew")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // 到这里的话已经算是断网了
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("result", 11028);
                            jsonObject.put("msg", "网络连接错误");
                            jsonObject.put("error", error_msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Error error = new Error(jsonObject.toString());
                        callback.EyuApiFailCallBack(error);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // 这里是请求成功的
                        Logger.i("networkWithReserPassword" + response.toString());
                        int ret = 0;
                        try{
                            ret = response.getInt("result");
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (ret == 1) {
                            callback.EyuApiSuccessCallBack(response);
                        }else{
                            Error error = new Error(response.toString());
                            callback.EyuApiFailCallBack(error);
                        }

                    }
                });
    }

    /**
     * Sends the login data from the YSDK channel, together with the device UUID, to the server's
     * register-and-login endpoint. The reply is passed through by result code, and nothing is
     * stored locally.
     */
    public static void networkWithYSDKLogin(
            Activity activity,
            String openId,
            String openkey,
            String type,
            String uuid,
            String pf,
            String pfkey,
            final EyuApiCallback callback) {

        // 1.需要连接服务器，初始化okhttp
        MyOkHttp myOkHttp = new MyOkHttp();

        HashMap<String, String> paramsMap = EyuHeader.getPublickHeader(activity);
        paramsMap.put("openId", openId);
        Log.e("openId", "==================================>" + openId);
        paramsMap.put("openKey", openkey);
        paramsMap.put("type", type);
        // The argument names differ from the wire keys: uuid goes out as "ysdkuuId", openkey as
        // "openKey" and pfkey as "pf_key". The server expects these exact spellings.
        paramsMap.put("ysdkuuId", uuid);
        paramsMap.put("pf", pf);
        paramsMap.put("pf_key", pfkey);
        paramsMap.put("loginId", EyuTool.getUUID(activity));

        String sign = EyuTool.sign(paramsMap);
        paramsMap.put("sign", sign);

        myOkHttp.post()
                .url(KrealURL + "account/ysdkCtr/regAndLogin")//远程连接
                .params(paramsMap)
                .tag("SolmeTor_YSDKLOGIN")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // 到这里的话已经算是断网了
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("result", 11028);
                            jsonObject.put("msg", "网络连接错误");
                            jsonObject.put("error", error_msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Error error = new Error(jsonObject.toString());
                        callback.EyuApiFailCallBack(error);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // 这里是请求成功的
                        Logger.i("networkWithYSDKLogin" + response.optInt("result"));
                        int ret = 0;
                        try{
                            ret = response.getInt("result");
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (ret == 1) {
                            callback.EyuApiSuccessCallBack(response);
                        }else{
                            Error error = new Error(response.toString());
                            callback.EyuApiFailCallBack(error);
                        }

                    }
                });

    }

    /**
     * Sends the channel's payment credentials with an order id to the balance endpoint and passes
     * the reply through by result code. As in networkWithYSDKLogin, the argument names differ from
     * the wire keys.
     */
    public static void networkWithYSDKPayUpload(
            Activity activity,
            String orderId,
            String pf,
            String pfkey,
            String opendId,
            String payToken,
            final EyuApiCallback callback) {

        // 1.需要连接服务器，初始化okhttp
        MyOkHttp myOkHttp = new MyOkHttp();

        HashMap<String, String> paramsMap = EyuHeader.getPublickHeader(activity);
        paramsMap.put("openId", opendId);
        // Here payToken is sent as "payKey" and pfkey as "pfKey", with a capital K unlike the
        // "pf_key" used in networkWithYSDKLogin, and opendId goes out as "openId".
        paramsMap.put("payKey", payToken);
        paramsMap.put("pf", pf);
        paramsMap.put("pfKey", pfkey);
        paramsMap.put("orderId", orderId);

        String sign = EyuTool.sign(paramsMap);
        paramsMap.put("sign", sign);

        myOkHttp.post()
                .url(KrealURL + "pay/ysdkPay/getBalance")//远程连接
                .params(paramsMap)
                .tag("SolmeTor_YSDKLOGIN")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // 到这里的话已经算是断网了
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("result", 11028);
                            jsonObject.put("msg", "网络连接错误");
                            jsonObject.put("error", error_msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Error error = new Error(jsonObject.toString());
                        callback.EyuApiFailCallBack(error);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // 这里是请求成功的
                        Logger.i("networkWithYSDKPayUpload" + response.toString());
                        int ret = 0;
                        try{
                            ret = response.getInt("result");
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (ret == 1) {

                            callback.EyuApiSuccessCallBack(response);
                        }else{
                            Error error = new Error(response.toString());
                            callback.EyuApiFailCallBack(error);
                        }

                    }
                });
    }

    /**
     * Asks the server for one order's status. Result 1 gives the full reply to the success
     * callback and any other value the failure callback, so a pending order is reported however
     * the server codes it.
     */
    public static void networkWithCheckOrderStatus(Activity activity
                                                    ,String orderId
                                                    , final EyuApiCallback callback
    ) {
        MyOkHttp myOkHttp = new MyOkHttp();
        HashMap<String, String> paramsMap = EyuHeader.getPublickHeader(activity);

        paramsMap.put("orderId", orderId);

        String sign = EyuTool.sign(paramsMap);
        paramsMap.put("sign", sign);

        myOkHttp.post()
                .url(KrealURL + "pay/pay/checkOrderStatus")//remote connection
                .params(paramsMap)
                .tag("SolmeTor_CheckOrderStatus")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // 到这里的话已经算是断网了
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("result", 11028);
                            jsonObject.put("msg", "网络连接错误");
                            jsonObject.put("error", error_msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Error error = new Error(jsonObject.toString());
                        callback.EyuApiFailCallBack(error);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // 这里是请求成功的
                        Logger.i("networkWithCheckOrderStatus" + response.toString());
                        int ret = 0;
                        try{
                            ret = response.getInt("result");
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Only result 1 counts as success. Callers that poll the order must read
                        // the reply's own fields to tell paid from unpaid.
                        if (ret == 1) {
                            callback.EyuApiSuccessCallBack(response);
                        }else{
                            Error error = new Error(response.toString());
                            callback.EyuApiFailCallBack(error);
                        }

                    }
                });
    }

    /**
     * Submits a name and ID card number for real-name verification, using the uid and token saved
     * by an earlier login. The reply is passed through by result code. The re-check of pay status
     * after verification happens in networkWithPayWay's dialog callback, not here.
     */
    public static void networkWithRealName(Activity activity, String name, String idCard, final EyuApiCallback callback) {
        // 1.需要连接服务器，初始化okhttp
        MyOkHttp myOkHttp = new MyOkHttp();

        HashMap<String, String> paramsMap = EyuHeader.getPublickHeader(activity);
        // Both values come from SharedPreferences, written by networkWithCustomer or
        // networkWithregLoginByCode. Without a prior login, the request goes out with whatever
        // SPUtils returns for missing keys.
        paramsMap.put("uid", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID));
        paramsMap.put("token", SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN));
        paramsMap.put("name", name);
        paramsMap.put("idCard", idCard);

        String sign = EyuTool.sign(paramsMap);
        paramsMap.put("sign", sign);

        myOkHttp.post()
                .url(KrealURL + "account/realName/submit")//远程连接
                .params(paramsMap)
                .tag("SolmeTor_RealName")
                .enqueue(new JsonResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                        // 到这里的话已经算是断网了
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("result", 11028);
                            jsonObject.put("msg", "网络连接错误");
                            jsonObject.put("error", error_msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Error error = new Error(jsonObject.toString());
                        callback.EyuApiFailCallBack(error);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // 这里是请求成功的；响应中含有实名信息，只记录结果码
                        Logger.i("networkWithRealName" + response.optInt("result"));
                        int ret = 0;
                        try{
                            ret = response.getInt("result");
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (ret == 1) {
                            callback.EyuApiSuccessCallBack(response);
                        }else{
                            Error error = new Error(response.toString());
                            callback.EyuApiFailCallBack(error);
                        }

                    }
                });
    }

}
