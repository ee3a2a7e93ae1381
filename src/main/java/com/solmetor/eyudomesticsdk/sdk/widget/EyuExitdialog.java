/*
 * Asks the player whether to leave the game: confirm goes to exit, cancel to cancle.
 */
package com.solmetor.eyudomesticsdk.sdk.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class EyuExitdialog extends AlertDialog {

    /**
     * listener is called without a null check, so it must be given. Each button passes the dialog
     * itself, letting the listener dismiss it or keep it.
     */
    public EyuExitdialog(Activity activity, final Exitdialoglistener listener) {
        super(activity);
        setMessage("确定要退出游戏吗？");
        // Not cancelable, so back and outside taps do nothing and the player has to answer with
        // one of the two buttons.
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "退出", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.exit(EyuExitdialog.this);
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.cancle(EyuExitdialog.this);
            }
        });
    }

    public interface Exitdialoglistener {
        void exit(EyuExitdialog dialog);

        void cancle(EyuExitdialog dialog);
    }
}
