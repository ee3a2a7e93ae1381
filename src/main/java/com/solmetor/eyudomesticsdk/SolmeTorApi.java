/*
 * Static entry point that a game calls for init, login, payment, event reporting, web pages and
 * lifecycle forwarding. Most of these calls go to the EyuFactory singleton or to EyuNetWork.
 * inSideLogin reads login data saved in SPUtils and uses it to choose which login request to
 * replay. Payment starts in handlePayUI, where the chosen method asks EyuNetWork to create an
 * order. handleAlipay and handleWechatpay run the platform payment and turn its result into calls
 * on the caller's EyuApiCallback, reporting successes to AdsManager through reportPurchase. State
 * shared across calls lives in static fields here and in NetWorkConst and EyuHeader, including the
 * newest polling timer of loopCheck.
 */
package com.solmetor.eyudomesticsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.FAQ.EyuFAQUtil;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.callbacks.EyuBoolCallback;
import com.solmetor.eyudomesticsdk.requests.EyuNetWork;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.controller.EyuPlayerHelp;
import com.solmetor.eyudomesticsdk.sdk.out.EyuFactory;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.AdsManager;
import com.google.gson.GsonBuilder;
import com.tsy.sdk.pay.alipay.Alipay;
import com.tsy.sdk.pay.weixin.WXPay;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so a game process holds one copy of the callbacks, the debounce time and
 * the polling timer.
 */
public class SolmeTorApi {
    /**
     * Read by eyuOnIntent and eyuOnActivityResult but never assigned in this class, so the host
     * must set it before those run.
     */
    public static Activity gameActivity;
    //是否开启调试模式
    public static boolean isDebug;
    //是否需要loading
    public static boolean isNeedLoading;
    //登录接口
    public static EyuApiCallback loginApiCallback;
    //支付接口
    public static EyuApiCallback mPayCallBack;
    //防止连点
    private static long firstClickTime = 0L;
    //定时器
    public static CountDownTimer timer;

    //初始化
    public static void init(Activity activity, EyuApiCallback eyuApiCallback, String eyuGameId, String eyuChannelId, String gameSign, String deviceId) {
        // The sign key is stored before it is checked. A null or empty gameSign logs an error and
        // ends the whole process with System.exit(0), so the five-argument init never runs.
        NetWorkConst.K_AF_KEY = "YOUR_APPSFLYER_DEV_KEY";
        NetWorkConst.KSignKey = gameSign; //游戏sign 字符串（必填的）
        if (TextUtils.isEmpty(gameSign) ) {
            Log.e(NetWorkConst.EYUTAG,"传入的游戏gameSign错误,主动断掉进程,请检查配置");
            System.exit(0);
            return;
        }
        init(activity, eyuApiCallback, eyuGameId, eyuChannelId, deviceId);
    }

    public static void init(Activity activity, EyuApiCallback eyuApiCallback, String eyuGameId, String eyuChannelId, String deviceId) {

        // These lines only log the two static flags, so callers set isDebug and isNeedLoading
        // directly before init if they want them to take effect.
        Log.e(NetWorkConst.EYUTAG,"------------- isDebug: " + isDebug);
        Log.e(NetWorkConst.EYUTAG,"------------- isNeedLoading: " + isNeedLoading);
        // All channel setup goes to the EyuFactory singleton with the arguments unchanged.
        EyuFactory.getInstance().init(activity, eyuApiCallback, eyuGameId, eyuChannelId, deviceId);
    }

    //注册广播
    public static void registerBoardcast(Activity activity) {

        System.out.println("注册");
    }

    public static void registerHomeKeyBoardcast(Activity activity) {

    }

    public static void inSideLogin(Activity activity, EyuApiCallback loginCallback) {
        // Replays the last login from values saved in SPUtils. SPUtils returns an empty string for
        // a missing key, so on a first launch no type matches and the final guest-login branch
        // runs.
        String type = SPUtils.getInstance().getString(NetWorkConst.KSharedPreferences_LASTLOGINTYPE);
        String account = SPUtils.getInstance().getString(NetWorkConst.kEYU_ACCOUNT);
        String pass = SPUtils.getInstance().getString(NetWorkConst.kEYU_PASSWORD);
        String token = SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_TOKEN);
        Log.i(NetWorkConst.EYUTAG, "type is " + type);
        // Type strings are matched exactly, including the spelling GUSET; account logins pass "1"
        // and code logins pass "2" as the mode argument to EyuNetWork.
        if (type.equals("ACPW")) {
            EyuNetWork.networkWithAccountLogin(activity, account, pass, token, "1", loginCallback);
        } else if (type.equals("MOBI")) {
            // With a saved token, the phone account logs in through networkWithregLoginByCode with
            // an empty string in the code position; without a token, the saved account and
            // password are sent instead.
            if (!TextUtils.isEmpty(token)) {
                EyuNetWork.networkWithregLoginByCode(activity, account, "", token, "2", loginCallback);
            } else {
                EyuNetWork.networkWithPhoneLogin(activity, account, pass, loginCallback);
            }
        } else if (type.equals("GUSET")) {
            customerLogin(activity, loginCallback);
        } else if (type.equals("TYQQ") || type.equals("TYWX")) {
            // QQ and WeChat logins are rebuilt from a saved JSON object that must contain type,
            // openId, openKey, ysdkuuId, pf and pf_key.
            String ysdkInfo = SPUtils.getInstance().getString(NetWorkConst.kEYU_YSDK_USER_INFO);
            try {
                JSONObject object = new JSONObject(ysdkInfo);
                String newType = object.getString("type");
                String openId = object.getString("openId");
                String openKey = object.getString("openKey");
                String ysdkuuId = object.getString("ysdkuuId");
                String pf = object.getString("pf");
                String pfKey = object.getString("pf_key");
                EyuNetWork.networkWithYSDKLogin(activity, openId, openKey, newType, ysdkuuId, pf, pfKey, loginCallback);
            } catch (JSONException e) {
                // A missing key or unparsable saved JSON ends the login as a failure.
                e.printStackTrace();
                loginCallback.EyuApiFailCallBack(EyuTool.eyubuildError(0, "登录失败", 0, e.getMessage()));
            }
        } else {
            customerLogin(activity, loginCallback);
        }
    }
    //SDK登录
    public static void login(Activity activity, EyuApiCallback loginCallback, boolean isRegister, boolean youkeLogint) {
        // Both flags pass through unchanged; what isRegister and youkeLogint select is decided
        // inside EyuFactory.
        EyuFactory.getInstance().login(activity, loginCallback, isRegister, youkeLogint);
    }

    //游客登录
    public static void customerLogin(Activity activity, EyuApiCallback loginCallback) {
        // Also the fallback in inSideLogin for a saved login type that is empty or unknown.
        EyuNetWork.networkWithCustomer(activity, loginCallback);
    }

    //登出接口
    public static void eyuLogout() {
        SPUtils.getInstance().remove(NetWorkConst.kEYU_USER_TOKEN);
        EyuPlayerHelp.getInstance().resetPlayGameMonitor();
    }

    //支付接口
    public static void Pay(Activity activity, EyuApiCallback payCallback) {
        // Debounce: a call within 2000 ms of the last accepted call is dropped with no callback.
        // For example, after a call accepted at 10000 ms, a call at 11500 ms is ignored (1500 <
        // 2000) and one at 12100 ms goes through. Because firstClickTime starts at 0, the first
        // call always passes.
        long secondClickTime = System.currentTimeMillis();
        if (secondClickTime - firstClickTime < 2000L) {
            return;
        } else {
            // Only accepted calls move the window start, so repeated rapid taps cannot keep
            // extending the block.
            firstClickTime = System.currentTimeMillis();
            EyuFactory.getInstance().Pay(activity, payCallback);
        }
    }

    public static String getProtocolUrl() {
        // Both URL getters read NetWorkConst's static fields at call time, so they return whatever
        // value is stored there at that moment.
        return NetWorkConst.KProtocolURL;
    }

    public static String getPrivacyUrl() {
        return NetWorkConst.KPrivacyURL;
    }

    public static void openFAQPage(Activity activity, String roleId, String roleName, String mobi, String wx, boolean isFullStatue) {
        // Both page openers share EyuFAQUtil.openFAQPage and differ only in the last argument,
        // "faq" or "custom".
        EyuFAQUtil.openFAQPage(activity, roleId, roleName, mobi, wx, isFullStatue, "faq");
    }

    public static void openCustomPage(Context context, String roleId, String roleName, String mobi, String wx, boolean isFullStatue) {
        EyuFAQUtil.openFAQPage(context, roleId, roleName, mobi, wx, isFullStatue, "custom");
    }
    //成就系统 等上报 埋点接口
    public static void reportToServer(Activity activity, String type, Map data) {
        // data must be non-null, because its toString is called before anything else.
        Log.i(NetWorkConst.EYUTAG, type);
        Log.i(NetWorkConst.EYUTAG, data.toString());
        // Only create-role and login events go to the SDK's own server. Every event, these two
        // included, is also sent to AdsManager below.
        if (type.equals(EyuReportEventName.EYU_CUSTOM_CREATE_ROLE)||type.equals(EyuReportEventName.EYU_LOGIN)) {
            EyuNetWork.networkWithUploadToServer(activity, type, data);
        }
        //媒体能扑捉到的
        String string = new GsonBuilder().create().toJson(data);
        // Gson turns the map into JSON text, which is parsed again into an org.json JSONObject for
        // AdsManager. If that parse throws a JSONException, the stack trace is printed and the ad
        // event is skipped.
        try {
            AdsManager.customEvent(activity, type, new JSONObject(string));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static String getUserUid() {
        // Returns the user id last saved in SPUtils, or an empty string if none was stored.
        return SPUtils.getInstance().getString(NetWorkConst.kEYU_USER_ID);
    }

    //FAQ 接口
    public static void openPurposeUrl(Activity activity, String url, boolean isFinish) {
        // isFinish goes to EyuFAQUtil.open unchanged; openEyuWebviewPage always passes true.
        EyuFAQUtil.open(activity, url, isFinish);
    }

    public static JSONObject getServerGetAppsFlyerParams(Activity activity) {
        return EyuTool.ServerWantToGetParams(activity);
    }

    /**
     * 支付中ui
     */
    public static void handlePayUI(Activity activity, EyuApiCallback payCallback,String price) {

        // Any loading indicator is hidden before the chooser opens. price must parse as a double,
        // or Double.valueOf throws NumberFormatException before any dialog appears.
        EyuTool.hideLoading(activity);
        // WeChat and Alipay are offered, balance payment is switched off, and the second setData
        // value is fixed at 0.0.
        new EyuPayDialog(activity)
                .setData(Double.valueOf(price), 0.0)
                .haveWXPay(true)
                .haveAliPay(true)
                .haveBalance(false)
                .setListener(new EyuPayDialog.OnPayClickListener() {
                    @Override
                    public void onPayClick(int payType) {
                        // payType 0 and 1 create an order through EyuNetWork with the matching
                        // EyuHeader pay code; 2 only logs; 3 is handled as cancellation.
                        switch (payType) {
                            case 0:
                                Log.i(NetWorkConst.EYUTAG,"微信支付");
                                EyuNetWork.networkWithCreatOrder(activity, payCallback, EyuHeader.wechatPayCode);
                                break;
                            case 1:
                                Log.i(NetWorkConst.EYUTAG,"支付宝支付");
                                EyuNetWork.networkWithCreatOrder(activity, payCallback, EyuHeader.aliPayCode);
                                break;
                            case 2:
                                Log.i(NetWorkConst.EYUTAG,"余额支付");
                                break;
                            case 3:
                                // Cancellation reaches the caller as an Error whose message is
                                // JSON text, for example {"result":11042,"msg":"支付已取消"}. This is
                                // the same 11042 code the platform cancel handlers below use.
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("result",11042);
                                    jsonObject.put("msg","支付已取消");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Error error = new Error(jsonObject.toString());
                                payCallback.EyuApiFailCallBack(error);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Starts an Alipay payment with the payParams issued for the order. Every result except
     * onDealing ends in exactly one call on payCallback; onDealing only logs.
     */
    public static void handleAlipay(Activity activity, EyuApiCallback payCallback,String payParams,String orderNo) {
        new Alipay(activity, payParams, new Alipay.AlipayResultCallBack() {
            @Override
            public void onSuccess() {
                Log.e(NetWorkConst.EYUTAG,"订单正在处理中");
                // reportPurchase catches its own exceptions, so a reporting failure cannot stop
                // the success callback and toast that follow.
                reportPurchase("al_app_pay");
                JSONObject jsonObject = new JSONObject();
                try {
                    // Success is signalled with code "1" as a string, the same shape the WeChat
                    // handler sends.
                    jsonObject.put("code","1");
                    jsonObject.put("msg","支付成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                payCallback.EyuApiSuccessCallBack(jsonObject);
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDealing() {
                Log.e(NetWorkConst.EYUTAG,"订单正在处理中");
                Log.e(NetWorkConst.EYUTAG,"订单正在处理中");
                Log.e(NetWorkConst.EYUTAG,"订单正在处理中");
            }

            @Override
            public void onError(int error) {
                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                Error payError;
                // Alipay codes map 1 to 11046, 2 to 11048, 3 to 11047, and anything else to 11049.
                // The raw code is kept as the third argument of eyubuildError.
                switch (error) {
                    case 1:
                        payError = EyuTool.eyubuildError(11046, "支付失败:支付结果解析错误", error, "支付失败:支付结果解析错误");
                        payCallback.EyuApiFailCallBack(payError);
                        break;
                    case 2:
                        payError = EyuTool.eyubuildError(11048, "支付码支付失败", error, "支付码支付失败");
                        payCallback.EyuApiFailCallBack(payError);
                        break;
                    case 3:
                        payError = EyuTool.eyubuildError(11047, "支付失败:网络连接错误", error, "支付失败:网络连接错误");
                        payCallback.EyuApiFailCallBack(payError);
                        break;
                    default:
                        payError = EyuTool.eyubuildError(11049, "支付错误", error, "支付错误");
                        payCallback.EyuApiFailCallBack(payError);
                        break;
                }
            }
            @Override
            public void onCancel() {
                Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
                // Cancel uses 11042 as both the SDK code and the raw code.
                Error error = EyuTool.eyubuildError(11042, "支付取消", 11042, "支付取消");
                payCallback.EyuApiFailCallBack(error);
            }
        }).doPay();
    }

    public static void handleWechatpay(Activity activity, EyuApiCallback payCallback,String payParams,String orderNo,String key) {
        // WXPay.init runs before getInstance on every payment, passing this activity and key.
        WXPay.init(activity, key);
        WXPay.getInstance().doPay(payParams, new WXPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                // Unlike the Alipay path, the toast here appears before the purchase report and
                // the success callback.
                Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                reportPurchase("wx_app_pay");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code","1");
                    jsonObject.put("msg","支付成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                payCallback.EyuApiSuccessCallBack(jsonObject);
            }

            @Override
            public void onError(int error) {
                Error payError;
                // WeChat codes map 1 to 11043, 2 to 11044 and 3 to 11045. Any other code matches
                // no case, so no callback fires.
                switch (error) {
                    case 1:
                        payError = EyuTool.eyubuildError(11043, "未安装微信或微信版本过低", error, "未安装微信或微信版本过低");
                        payCallback.EyuApiFailCallBack(payError);
                        break;
                    case 2:
                        payError = EyuTool.eyubuildError(11044, "参数错误", error, "参数错误");
                        payCallback.EyuApiFailCallBack(payError);
                        break;
                    case 3:
                        payError = EyuTool.eyubuildError(11045, "微信支付失败", error, "微信支付失败");
                        payCallback.EyuApiFailCallBack(payError);
                        break;
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
                Error error = EyuTool.eyubuildError(11042, "支付取消", 11042, "支付取消");
                payCallback.EyuApiFailCallBack(error);
            }
        });
    }

    /**
     * 定时器 轮询检查已经下单了的订单，确定服务器已经给发放发放了道具
     */
    public static void loopCheck(Activity activity, String orderId){
        // Polls every 4 s for up to 60 s, about 15 status requests in all, with the first tick at
        // the start. The static field holds the newest timer; each response cancels its own one.
        timer = new CountDownTimer( 60 * 1000, 4 *1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e(NetWorkConst.EYUTAG,"loop======开始");
                //假如这里向服务器发送请求，当服务器相应状态码 == xxx 就调用timer.cancel() 表示结束轮询
                //获取订单的状态,无状态的Int值，就当布尔值 表示 订单是否完成
                EyuApiCallback callback = new EyuApiCallback() {
                    @Override
                    public void EyuApiSuccessCallBack(JSONObject result) {
                        Log.e(NetWorkConst.EYUTAG,result.toString());
                        String productId= "";
                        String product_title= "";
                        String pay_code= "";
                        String currency= "";
                        String productType="";
                        int unitPrice=0;
                        int quantity= 0;
                        JSONObject resultJson = new JSONObject();
                        JSONObject orderInfo = new JSONObject();
                        int isFinish =1;
                        try {
                             // Expects data.orderInfo to hold product_id, pay_code, currency and
                             // an integer money; product_id fills both the id and the title.
                             resultJson = result.getJSONObject("data");
                             orderInfo = resultJson.getJSONObject("orderInfo");
                             isFinish = resultJson.getInt("isFinish");//1 == 已成功，0 未完成
                             productType="package";
                             productId= orderInfo.getString("product_id");
                             product_title=orderInfo.getString("product_id");
                             //商品信息读取成功后数量才记为1
                             quantity= 1;
                             pay_code= orderInfo.getString("pay_code");
                             currency= orderInfo.getString("currency");
                             unitPrice= orderInfo.getInt("money");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An incomplete reply does not finish the order; polling goes on.
                            isFinish = 0;
                        }
                        // When the server reports isFinish 1, this order's timer stops polling
                        // and the order is reported to AdsManager with productType "package".
                        if(isFinish ==1){
                            cancel();
                            Log.e(NetWorkConst.EYUTAG,"======>>>>>>");
                            Log.e(NetWorkConst.EYUTAG,"状态为0");
                            AdsManager.purchase(productType,productId,product_title,quantity,pay_code,currency,true,unitPrice);

                        }

                    }

                    @Override
                    public void EyuApiFailCallBack(Error error) {
                        Log.e(NetWorkConst.EYUTAG,error.toString());
                    }
                };

                EyuNetWork.networkWithCheckOrderStatus(activity,orderId,callback);

            }
            @Override
            public void onFinish() {
                    // Reached when 60 s pass without isFinish 1; the caller receives no callback
                    // that polling has ended.
                    Log.e(NetWorkConst.EYUTAG,"结束执行了");
                    cancel();
            }
        };
        timer.start();
    }
    /**
     * 打开H5页面
     */
    public static void openEyuWebviewPage(Activity activity) {
        // The H5 address comes from EyuTool and opens with isFinish true.
        String url =EyuTool.getH5url(activity);
        Log.e(NetWorkConst.EYUTAG,url);
        openPurposeUrl(activity, url,true);
    }

    public static void showFloatingWindow(Activity activity) {
        // The floating window is shown only while EyuHeader.isneedui is set; hideFloatingWindow
        // forwards with no such check.
        if (EyuHeader.isneedui) {
            EyuTool.showFloatingWindow(activity);
        }
    }

    public static void hideFloatingWindow() {
        EyuTool.hideFloatingWindow();
    }
    /**
     * 生命周期回调对接渠道SDK
     */
    public static void eyuOnResume(Activity activity) {
        // Each lifecycle hook forwards to the EyuFactory singleton, so the host activity calls
        // them from its matching lifecycle methods.
        EyuFactory.getInstance().onResume(activity);
        Log.e(NetWorkConst.EYUTAG, "===>>eyuOnResume<<===");
    }

    public static void eyuOnPause(Activity activity) {
        Log.e(NetWorkConst.EYUTAG, "===>>eyuonPause<<===");
        EyuFactory.getInstance().onPause(activity);
    }

    public static void eyuOnStop(Activity activity) {
        Log.e(NetWorkConst.EYUTAG, "===>>eyuOnStop<<===");
        EyuFactory.getInstance().onStop(activity);
    }

    public static void eyuOnDestory(Activity activity) {
        Log.e(NetWorkConst.EYUTAG, "===>>eyuOnDestory<<===");
        EyuFactory.getInstance().onDestroy(activity);
    }

    public static void eyuOnRestart(Activity activity) {
        Log.e(NetWorkConst.EYUTAG, "===>>eyuOnRestart<<===");
        EyuFactory.getInstance().onRestart(activity);
    }

    /**
     * 在你的游戏的MainActivity复写: onRequestPermissionsResult进行分发请求权限值
     *
     * @param requestCode 不同权限的请求码
     * @param permissions 权限值
     * @param grantResults 回调结果
     */
    public static void OnPermissionResponse(Activity activity, int requestCode, String[] permissions, int[] grantResults){

        // Request codes are compared with NetWorkConst's constants, not EyuApiConst's. Phone-state
        // results go to a new EyuGetDeviceID, storage results go to EyuTool, and any other code is
        // only logged.
        if(requestCode== NetWorkConst.PERMISSION_CODE_OF_READ_PHONE_STATES){
            new EyuGetDeviceID().readPhoneStatesOnResponse(activity,requestCode,permissions,grantResults);

        }else if(requestCode== NetWorkConst.PERMISSION_CODE_OF_STORAGE){
            EyuTool.onPermissionStorage(activity,requestCode,permissions,grantResults);
        }else{
            Log.e(NetWorkConst.EYUTAG,"权限code未定义");
        }
    }

    public static void eyuOnIntent(Intent intent){
        Log.e(NetWorkConst.EYUTAG, "===>>eyuOnIntent<<===");
        // Passes the static gameActivity, so it must be assigned before a new intent is forwarded.
        EyuFactory.getInstance().onNewIntent(gameActivity,intent);
    }

    public static void eyuOnActivityResult(int requestCode, int resultCode, Intent data){
        Log.e(NetWorkConst.EYUTAG, "===>>eyuOnActivityResult<<===");
        // Also depends on gameActivity being set beforehand.
        EyuFactory.getInstance().onActivityResult(gameActivity,requestCode,resultCode,data);
    }


    /**
     * Reports an app purchase from EyuHeader.eyuPurchaseInfo with quantity 1 and currency CNY.
     * productId fills both the id and the title, and payType is "al_app_pay" or "wx_app_pay" from
     * the handlers above.
     */
    private static void reportPurchase(String payType) {
        try {
            if (EyuHeader.eyuPurchaseInfo != null) {
                Log.i(NetWorkConst.EYUTAG,"purchase " + EyuHeader.eyuPurchaseInfo.toString());
                AdsManager.purchaseApp(EyuHeader.eyuPurchaseInfo.productType, EyuHeader.eyuPurchaseInfo.productId, EyuHeader.eyuPurchaseInfo.productId, 1, payType, "CNY", true, EyuHeader.eyuPurchaseInfo.money);
            } else {
                Log.i(NetWorkConst.EYUTAG,"purchase eyuPurchaseInfo is null ");
            }

        } catch (Exception e) {
            // Any exception is logged and swallowed, so the payment callbacks that follow still
            // run.
            Log.e(NetWorkConst.EYUTAG,"purchase error " + e.getMessage());
        }
    }

    public static void exit(Activity activity, EyuBoolCallback callback) {
        // Exit handling, and the answer given through the EyuBoolCallback, are left to the
        // EyuFactory singleton.
        EyuFactory.getInstance().exit(activity,callback);
    }
}
