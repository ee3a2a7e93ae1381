/*
 * Anti-addiction and payment-limit notices, one message per EyuPlayerHelp type (the server's
 * serverMsg when given). The two stop notices can't be dismissed and their button ends the game.
 */
package com.solmetor.eyudomesticsdk.sdk.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.solmetor.eyudomesticsdk.sdk.controller.EyuPlayerHelp;

/**
 * serverMsg is public and must be set before show(type) to replace the built-in text. The context
 * decides whether a stop notice can end the game.
 */
public class EyuPlayerHelpDialog extends AlertDialog {
    public String serverMsg;
    private final Context context;

    public EyuPlayerHelpDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * For example, TYPE_STOP_LIMIT with no serverMsg shows the daily-limit text. That dialog
     * cannot be cancelled, and its button reads "退出游戏" and finishes the activity's task affinity.
     */
    public void show(int type) {
        final boolean isStop = type == EyuPlayerHelp.TYPE_STOP_BETWEEN || type == EyuPlayerHelp.TYPE_STOP_LIMIT;
        setTitle("温馨提示");
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the text for the
        // type.
        setMessage(TextUtils.isEmpty(serverMsg) ? message(type) : serverMsg);
        // Only the two stop types block back and outside taps; every pay notice can be dismissed.
        setCancelable(!isStop);
        setButton(BUTTON_POSITIVE, isStop ? "退出游戏" : "我知道了", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The game is ended only for a stop type and only when the dialog was built with
                // an Activity. With any other context, the stop notice's button does not end the
                // game.
                if (isStop && context instanceof Activity) {
                    ((Activity) context).finishAffinity();
                }
            }
        });
        show();
    }

    /**
     * Any type not listed, including unknown values, gets the general anti-addiction reminder.
     */
    private static String message(int type) {
        switch (type) {
            case EyuPlayerHelp.TYPE_STOP_BETWEEN:
                return "根据国家防沉迷规定，每日22时至次日8时不能为未成年人提供游戏服务。";
            case EyuPlayerHelp.TYPE_STOP_LIMIT:
                return "您今日的游戏时间已达上限，请注意休息。";
            case EyuPlayerHelp.TYPE_STOP_LIMIT_DANBI_PAY:
                return "根据国家规定，您的单笔充值金额已超出限额。";
            case EyuPlayerHelp.TYPE_STOP_LIMIT_PAY:
                return "根据国家规定，您本月的充值金额已超出限额。";
            case EyuPlayerHelp.TYPE_STOP_FORBIT_PAY:
                return "当前账号暂不能充值。";
            default:
                return "您已进入防沉迷提醒，请合理安排游戏时间。";
        }
    }
}
