/*
 * Main-thread entry point that routes login results through a Handler. A login response posted as
 * EYU_LOGIN_ACTION is checked for real-name info. Accounts needing verification get the identify
 * dialog, disallowed ones get the stop dialog, and the rest are forwarded as EYU_LOGIN_RESULT.
 * That result calls the game's login callback, shows the floating window and sends the saved play
 * time to start the play-time report. exit asks for confirmation and stops monitoring before
 * telling the game.
 */
package com.solmetor.eyudomesticsdk.sdk.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.callbacks.EyuBoolCallback;
import com.solmetor.eyudomesticsdk.core.base.bean.RealNameInfo;
import com.solmetor.eyudomesticsdk.core.base.util.EyuLog;
import com.solmetor.eyudomesticsdk.core.base.util.ParserJsonUtils;
import com.solmetor.eyudomesticsdk.sdk.widget.EyuDentifyDialog;
import com.solmetor.eyudomesticsdk.sdk.widget.EyuExitdialog;
import com.google.gson.Gson;

import org.json.JSONObject;

public class EyuPtSDK {
    private static volatile EyuPtSDK instance;

    public static final int EYU_SHOW_IDENDIY = 17001;
    public static final int EYU_LOGIN_ACTION = 17002;
    public static final int EYU_LOGIN_RESULT = 17003;

    /**
     * A call off the main thread only prints a stack trace; the instance is still created and
     * returned.
     */
    public static EyuPtSDK getInstance() {

        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                throw new Exception("The SDK must use in the main thread");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (instance == null) {
            synchronized (EyuPtSDK.class) {
                if (instance == null) {
                    instance = new EyuPtSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Bound to the main looper so dialog and callback work runs on the UI thread whatever thread
     * sent the message.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case EYU_LOGIN_ACTION:
                        EyuLog.i("EYU_LOGIN_ACTION");
                        // Payloads that are not a JSONObject are ignored.
                        if (msg.obj instanceof JSONObject) {
                            EyuLog.i("EYU_LOGIN_ACTION JSONObject");
                            try {
                                JSONObject loginObj = (JSONObject) msg.obj;
                                JSONObject data = loginObj.getJSONObject("data");
                                RealNameInfo realNameInfo = null;
                                // data.realNameInfo holds a JSON string parsed with Gson. Without
                                // it, the login is forwarded unchanged.
                                if (ParserJsonUtils.hasAndNotNull(data, "realNameInfo")) {
                                    String realNameJson = data.getString("realNameInfo");
                                    Gson gson = new Gson();
                                    realNameInfo = gson.fromJson(realNameJson, RealNameInfo.class);
                                }
                                if (realNameInfo != null) {

                                    // If the game activity is missing or finishing here, nothing
                                    // is shown and the login is not forwarded.
                                    if (realNameInfo.isNeedRealName == 1 && realNameInfo.isRealName == 0) {
                                        // 显示认证界面
                                        if (null != SolmeTorApi.gameActivity && !SolmeTorApi.gameActivity.isFinishing()) {
                                            EyuDentifyDialog dialog = new EyuDentifyDialog(SolmeTorApi.gameActivity);
                                            dialog.loginObj = loginObj;
                                            dialog.realNameInfo = realNameInfo;
                                            dialog.show();
                                        }

                                    } else {
                                        if (realNameInfo.isAllow == 0) {
                                            // A blocked account sees the stop dialog, and the
                                            // login is not forwarded.
                                            EyuPlayerHelp.getInstance().show(SolmeTorApi.gameActivity, EyuPlayerHelp.TYPE_STOP_BETWEEN);
                                        } else {
                                            EyuPtSDK.this.send(EyuPtSDK.EYU_LOGIN_RESULT, msg.obj);
                                        }

                                    }
                                } else {
                                    EyuPtSDK.this.send(EyuPtSDK.EYU_LOGIN_RESULT, msg.obj);
                                }
                            } catch (Exception e) {
                                // Any error in reading the response ends in a toast, shown only if
                                // an activity is set.
                                if (SolmeTorApi.gameActivity != null) {
                                    EyuTool.toast(SolmeTorApi.gameActivity, "登陆错误，请重新进入游戏登陆", false);
                                }
                            }
                        }
                        break;
                    case EYU_LOGIN_RESULT:
                        if (msg.obj instanceof JSONObject) {
                            try {
                                SolmeTorApi.loginApiCallback.EyuApiSuccessCallBack((JSONObject) msg.obj);

                                if (null != SolmeTorApi.gameActivity && !SolmeTorApi.gameActivity.isFinishing()) {
                                    SolmeTorApi.showFloatingWindow(SolmeTorApi.gameActivity);
                                    // getStartTime supplies today's unreported seconds as timeLen.
                                    // The reply decides whether the play-time monitor starts.
                                    EyuPlayerHelp.getInstance().getAddTime(SolmeTorApi.gameActivity, EyuPlayerHelp.getInstance().getStartTime(), EyuPlayerHelp.TYPE_STOP_LOGIN);
                                }
                            } catch (Exception e) {
                                EyuLog.e("EyuPtSDK login result" + e.getMessage());

                            }
                        }
                        break;
                }
            } catch (Exception e) {
                EyuLog.e("EyuPtSDK handler" + e.getMessage());
            }

        }
    };

    /**
     * Queues a message on the main handler, so it is handled after the current message finishes.
     */
    public void send(int what) {
        Message message = handler.obtainMessage();
        message.what = what;
        handler.sendMessage(message);
    }

    public void send(int what, Object obj) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * Shows a confirm dialog. Confirming stops monitoring and reports success after a short delay;
     * cancelling reports failure.
     */
    public void exit(Activity activity, final EyuBoolCallback exitlistener) {
        EyuExitdialog exitdialog = new EyuExitdialog(activity, new EyuExitdialog.Exitdialoglistener() {
            @Override
            public void exit(EyuExitdialog dialog) {
                dialog.dismiss();
                // Saves and reports play time before the game is told it may exit 100 ms later.
                EyuPlayerHelp.getInstance().stopMonitor();
                EyuPtSDK.this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (exitlistener != null)
                            exitlistener.EyuBoolSuccessCallBack(true);
                    }
                }, 100);
            }

            @Override
            public void cancle(EyuExitdialog dialog) {
                dialog.dismiss();
                if (exitlistener != null) {
                    exitlistener.EyuBoolFailCallBack(true);
                }
            }
        });
        exitdialog.show();


    }
}
