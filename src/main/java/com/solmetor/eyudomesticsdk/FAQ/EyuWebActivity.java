/*
 * The SDK's web-page screen: loads the given url, full screen when asked; back closes it when
 * asked to, otherwise it first goes back in the page's history.
 */
package com.solmetor.eyudomesticsdk.FAQ;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class EyuWebActivity extends Activity {
    public static final String URL = "url";
    public static final String FULL_SCREEN = "isFullStatue";
    public static final String FINISH_ON_BACK = "isFinish";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getIntent().getBooleanExtra(FULL_SCREEN, false)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    public void onBackPressed() {
        if (!getIntent().getBooleanExtra(FINISH_ON_BACK, true) && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
