/*
 * A loading dialog whose theme, layout and indicator view are all looked up by resource name at
 * run time. Show the dialog first, so that onCreate runs, before calling loadingShow or
 * loadingDismiss, which toggle that indicator.
 */
package com.solmetor.eyudomesticsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.solmetor.eyudomesticsdk.activity.ResourceUtil;
import com.wang.avi.AVLoadingIndicatorView;

public class EyuAlertDialog extends AlertDialog {

    private AVLoadingIndicatorView loadingIndicator;
    private String mMessage;

    public EyuAlertDialog(Context context, String message,boolean didItNeedCancelAble) {
        super(context, ResourceUtil.getStyleId(context, "Theme_Light_LoadingDialog"));
        this.mMessage = message;
        // The flag only decides whether a touch outside the dialog dismisses it; back-button
        // cancelling keeps the dialog default.
        this.setCanceledOnTouchOutside(didItNeedCancelAble);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), "eyu_alert"));
        loadingIndicator = findViewById(ResourceUtil.getId(getContext(),"avi"));
    }

   public void loadingShow(){
        loadingIndicator.show();
   }

   public void loadingDismiss(){
       loadingIndicator.hide();
   }

}
