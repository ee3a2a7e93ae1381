/*
 * Hosts a WebView that loads the payment page passed in the "url" extra and routes payment-app
 * scheme links to external apps through ACTION_VIEW intents. MyWebviewClient sets isShowPay when
 * an external app is launched, and onResume then closes the screen on the second resume, which
 * follows a return from that app. The page reports results through handleWebviewCompeletedTask,
 * exposed to JavaScript as account, which only acts once isShowPay is true and hands the order id
 * to SolmeTorApi.loopCheck.
 */
package com.solmetor.eyudomesticsdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EyuWebPayActivity extends Activity{

	private WebSettings ws = null;
	private boolean  loadWeixin = false;
	private boolean  isShowPay ;
	/**
	 * Counts onResume calls; the first comes right after onCreate, so a count of 2 or more means
	 * the user came back from another activity.
	 */
	private int resumeTimes = 0 ;

	@SuppressLint("JavascriptInterface")
	@JavascriptInterface
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);



		setContentView(ResourceUtil.getLayoutId(this, "eyu_activity_web_pay"));
		WebView webview = findViewById(ResourceUtil.getId(this, "myEyuWebView"));
		webview.setVisibility(View.INVISIBLE);

		String loadurl = getIntent().getStringExtra("url");
		ws = webview.getSettings();
		ws.setAllowFileAccess(true);
		//打开 js 功能
		ws.setJavaScriptEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

		ws.setBuiltInZoomControls(false);
		// 不使用宽视图模式
		ws.setUseWideViewPort(false);
		//缩放操作
		ws.setSupportZoom(false);
		//缩放至屏幕的大小
		ws.setLoadWithOverviewMode(true);
		//软件渲染
		webview.setLayerType(View.LAYER_TYPE_SOFTWARE,null);

		// Exposes this activity's @JavascriptInterface methods to page scripts as the object
		// account.
		webview.addJavascriptInterface(this, "account");
		Log.e(NetWorkConst.EYUTAG,loadurl);
		webview.loadUrl(loadurl);

		webview.setWebViewClient(new MyWebviewClient());


	}

	@Override
	protected void onResume() {
		super.onResume();
		resumeTimes++ ;
		// Finishes only after a payment app was opened; a pause and resume without launching one
		// leaves the page open.
		if(resumeTimes >= 2 && isShowPay){
			finish();
		}
	}

	private class MyWebviewClient extends WebViewClient {

		/**
		 * 加载资源时拦截支付跳转
		 */

		@Override
        public void onLoadResource(WebView view, String url) {
			EyuTool.hideLoading(EyuWebPayActivity.this);
        	Log.e(NetWorkConst.EYUTAG, "=====>>>>>重载onLoadResource<<<<=====");
        	if (url.startsWith("weixin://wap/pay?")) {
				Log.e(NetWorkConst.EYUTAG, "=====>>>>>weixin://<<<<=====");
        		try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));

					// The window background is cleared before leaving for the app, and only on
					// this branch.
					getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
					startActivity(intent);
					isShowPay = true ;
				} catch (Exception e)
				{
					isShowPay = false ;
					EyuTool.toast(EyuWebPayActivity.this,"微信未安装",false);
					finish();
				}

			}
			else if (url.startsWith("alipays://")){
				try
				{
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					isShowPay = true ;

				} catch (Exception ex)
				{
					isShowPay = false ;
					EyuTool.toast(EyuWebPayActivity.this,"支付宝未安装",false);
					finish();
				}
			}
        	else if (!loadWeixin)
			{
            	// loadWeixin makes this a one-time reload: the first other resource URL is loaded
            	// again with a Referer of NetWorkConst.KmainURL, and later ones pass through.
            	loadWeixin = true ;
				Log.e(NetWorkConst.EYUTAG, "=====>>>>>jia refer<<<<=====");
				Map<String, String> extraHeaders = new HashMap<>();
				extraHeaders.put("Referer", NetWorkConst.KmainURL);
				view.loadUrl(url, extraHeaders);
			}
            super.onLoadResource(view, url);
		}



		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Log.e(NetWorkConst.EYUTAG, "=====>>>>>重载<<<<=====");
			if (url.startsWith("weixin://wap/pay?")) {
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					isShowPay = true ;
				} catch (Exception e)
				{
					isShowPay = false ;
					Log.e(NetWorkConst.EYUTAG,"weixin://wap/pay "+e.getMessage());

					EyuTool.toast(EyuWebPayActivity.this,"微信未安装",false);
					finish();
				}
				return true;
			}
			else if (url.startsWith("alipays://")){
				try
				{
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					isShowPay = true ;

				} catch (Exception ex)
				{
					isShowPay = false ;
					Log.e(NetWorkConst.EYUTAG,"alipays:// "+ex.getMessage());

					EyuTool.toast(EyuWebPayActivity.this,"支付宝未安装",false);
					finish();
				}
				return true;
			}else {
				Map<String, String> extraHeaders = new HashMap<>();
				extraHeaders.put("Referer", NetWorkConst.KmainURL);
				// Every navigation that is not a payment scheme is reloaded with the Referer
				// header and true is returned, so the WebView never loads it without that header.
				view.loadUrl(url, extraHeaders);
				return true;
			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling stops a page with a certificate error from loading.
			handler.cancel();
		}


	}

	@JavascriptInterface
	public void handleWebviewCompeletedTask(String cmd, String jsonobject) {
		// Calls are ignored until a payment app has been launched.
		if( !isShowPay) {
			return ;
		}
		String orderId = "";
		Log.e(NetWorkConst.EYUTAG, "cmd = " + cmd + "   jsonobject = " + jsonobject);
		//处理js 任务
		if (!TextUtils.isEmpty(cmd)) {
			if (cmd.equals("handleWechatPayResult")) {
				try {
					JSONObject jsonObject = new JSONObject(jsonobject);

					orderId = jsonObject.getString("orderId");
					String orderPstatus = jsonObject.getString("order_pstatus");

					// An order_pstatus of "0" starts loopCheck without a toast and "1" shows a
					// success toast then calls loopCheck; any other value returns without closing,
					// while a parse error still reaches finish.
					if(orderPstatus.equals("0")){
						SolmeTorApi.loopCheck(this,orderId);
					}else if (orderPstatus.equals("1")){
						Toast.makeText(EyuWebPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						SolmeTorApi.loopCheck(this,orderId);
					}else {
						return;
					}
				}catch (Exception e){
					e.printStackTrace();
				}

				finish();
			}
		}
	}

}
