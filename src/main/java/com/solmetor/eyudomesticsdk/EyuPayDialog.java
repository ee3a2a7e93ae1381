/*
 * The pay chooser: the price and a button per open pay method. onPayClick gets 0 for WeChat,
 * 1 for Alipay, 2 for balance and 3 when the player closes it.
 */
package com.solmetor.eyudomesticsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solmetor.eyudomesticsdk.activity.ResourceUtil;

import java.util.Locale;

public class EyuPayDialog {
    private final Activity activity;
    private double price;
    private double balance;
    /**
     * All three start false, so unless the have* setters turn them on, only the close button
     * shows.
     */
    private boolean wxPay, aliPay, balancePay;
    private OnPayClickListener listener;

    public EyuPayDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each setter returns this so the calls chain before show(); nothing is read until show()
     * runs.
     */
    public EyuPayDialog setData(double price, double balance) {
        this.price = price;
        this.balance = balance;
        return this;
    }

    public EyuPayDialog haveWXPay(boolean have) {
        this.wxPay = have;
        return this;
    }

    public EyuPayDialog haveAliPay(boolean have) {
        this.aliPay = have;
        return this;
    }

    public EyuPayDialog haveBalance(boolean have) {
        this.balancePay = have;
        return this;
    }

    public EyuPayDialog setListener(OnPayClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // Every show() builds a new Dialog from the current settings; Locale.CHINA fixes a dot as
        // the decimal sign, so a price of 6 shows as ¥6.00.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(ResourceUtil.getLayoutId(activity, "eyu_dialog_pay"));
        // Not cancelable, so back and outside taps do nothing and the dialog closes only through
        // one of its buttons.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(ResourceUtil.getId(activity, "eyu_pay_price")))
                .setText(String.format(Locale.CHINA, "¥%.2f", price));
        ((TextView) dialog.findViewById(ResourceUtil.getId(activity, "eyu_pay_balance")))
                .setText(String.format(Locale.CHINA, "余额支付 (¥%.2f)", balance));
        // The two arrays are parallel and a button's index is its pay type: wx 0, ali 1, balance
        // 2, close 3, matching the codes onPayClick gets.
        String[] ids = {"eyu_pay_wx", "eyu_pay_ali", "eyu_pay_balance", "eyu_iv_close"};
        boolean[] shown = {wxPay, aliPay, balancePay, true};
        for (int i = 0; i < ids.length; i++) {
            // Copied to a final local so each anonymous listener keeps its own index rather than
            // the loop variable.
            final int payType = i;
            View button = dialog.findViewById(ResourceUtil.getId(activity, ids[i]));
            button.setVisibility(shown[i] ? View.VISIBLE : View.GONE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so the listener may open
                    // another dialog; with no listener, a tap only closes it.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onPayClick(payType);
                    }
                }
            });
        }
        dialog.show();
    }

    public interface OnPayClickListener {
        void onPayClick(int payType);
    }
}
