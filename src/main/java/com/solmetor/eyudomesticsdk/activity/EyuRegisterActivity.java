/*
 * Drives the phone-number sign-up screen. findViewById binds the widgets and sets their starting
 * state, and setListener wires the buttons. The register button checks the account, SMS code and
 * password, then calls EyuNetWork.networkWithPhoneRegister. A successful reply is unpacked into
 * SharedPreferences through SPUtils and EyuTool.addUserinfoInSP, then the screen hands back and
 * broadcasts the reply through EyuPtSDK. The account, password and smscode fields are shared
 * between the click handlers and the network callbacks, and MyCountDownTimer locks the send-code
 * button for sixty seconds after each accepted request.
 */
package com.solmetor.eyudomesticsdk.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.solmetor.eyudomesticsdk.SolmeTorApi;
import com.solmetor.eyudomesticsdk.EyuHeader;
import com.solmetor.eyudomesticsdk.EyuReportEventName;
import com.solmetor.eyudomesticsdk.EyuTool;
import com.solmetor.eyudomesticsdk.callbacks.EyuApiCallback;
import com.solmetor.eyudomesticsdk.requests.EyuNetWork;
import com.solmetor.eyudomesticsdk.requests.NetWorkConst;
import com.solmetor.eyudomesticsdk.sdk.controller.EyuPtSDK;
import com.solmetor.eyudomesticsdk.sdk.plugin.ads.AdsManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EyuRegisterActivity extends BaseActivity{
	private ImageView iv_close;
	private ImageView iv_back; 
	private TextView accountRegistTextView,phoneRegisterTextView;//帐号注册和手机注册的文本
	private EditText accountEditText;//手机号输入框
	private EditText passwordEditText;//密码输入框
	private EditText smscodeEditText; //验证码输入框
	private ImageView iv_account_delete;//账号输入内容删除按钮
	private ImageView iv_phone_delete;
	private ImageView ivShowCode;//密码查看按钮
	/**
	 * True shows the password as plain text; updateShowCode maps the flag to both the eye icon and
	 * the field's transformation method.
	 */
	private boolean showCodeFlag;
	private ImageView ivAgreeMent;//同意隐私协议按钮
	/**
	 * Must be true for the register button to send a request; it starts true and each tap on
	 * ivAgreeMent flips it.
	 */
	private boolean flagAgreeMent;
	private TextView eyu_tv_agreement;//隐私协议文本
	private TextView eyu_getsms_code;//获取验证码按钮
	private Button eyu_login_btnLogin;//注册按钮
	/**
	 * account, password and smscode are refreshed from the inputs on each click and read later by
	 * the async callbacks, so they hold whatever the most recent click stored.
	 */
	private String account="";//账号
	private String password="";//密码
	private String smscode="";//验证码

	@Override
	protected void findViewById() {
		//叉叉
		iv_close=findViewById(ResourceUtil.getId(this, "eyu_iv_close"));
		// The close button is hidden on this screen, so leaving goes through iv_back.
		iv_close.setVisibility(View.GONE);
		iv_back=findViewById(ResourceUtil.getId(this, "eyu_iv_back"));
		//显示帐号注册
		accountRegistTextView=findViewById(ResourceUtil.getId(this, "eyu_account_register"));
		//显示手机快速注册
		phoneRegisterTextView=findViewById(ResourceUtil.getId(this, "eyu_phone_register"));
		//初始化显示字体颜色
		accountRegistTextView.setTextColor(Color.parseColor("#C8C8C8"));
		// Grey for the account tab and orange for the phone tab mark phone sign-up as the active
		// mode; the countdown reuses the same two colours for the locked and ready send-code
		// button.
		phoneRegisterTextView.setTextColor(Color.parseColor("#ff9600"));

		//如果直接登录,隐藏账号注册按钮
		if(EyuHeader.isDirectLogin){
			accountRegistTextView.setVisibility(View.GONE);
		}

		//手机号输入框
		accountEditText = findViewById(ResourceUtil.getId(this, "eyu_login_et_phone"));
		//密码输入框
		passwordEditText=findViewById(ResourceUtil.getId(this, "eyu_login_et_password"));
		//验证码输入框
		smscodeEditText = findViewById(ResourceUtil.getId(this, "eyu_login_et_smscode"));
		//帐号输入内容删除按钮
		iv_account_delete=findViewById(ResourceUtil.getId(this, "eyu_iv_account_delete"));
		iv_phone_delete=findViewById(ResourceUtil.getId(this, "eyu_iv_phone_delete"));//注册用这个输入框

		// Passes each input with a delete icon to setEditTextWithDelete: the phone field with
		// iv_phone_delete and the password field with iv_account_delete.
		setEditTextWithDelete(accountEditText,iv_phone_delete);

		setEditTextWithDelete(passwordEditText,iv_account_delete);

		// The same watcher is attached to both fields but only inspects accountEditText, so typing
		// in the password field also re-evaluates iv_phone_delete.
		accountEditText.addTextChangedListener(mTextWatcher);

		passwordEditText.addTextChangedListener(mTextWatcher);

		//查看密码
		ivShowCode=findViewById(ResourceUtil.getId(this, "eyu_iv_showcode") );
		// Starts true and is drawn as shown; processLogic then clicks the icon once.
		showCodeFlag=true;
		updateShowCode();

		//同意协议
		ivAgreeMent=findViewById(ResourceUtil.getId(this, "eyu_iv_agreement"));
		flagAgreeMent=true;
		updateIvAgreeMent();

		//隐私协议文本
		eyu_tv_agreement =  findViewById(ResourceUtil.getId(this, "eyu_tv_agreement"));

		//获取验证码
		eyu_getsms_code = findViewById(ResourceUtil.getId(this, "eyu_getsms_code"));

		//注册按钮
		eyu_login_btnLogin = findViewById(ResourceUtil.getId(this, "eyu_login_btnLogin"));

	}

	@Override
	protected void loadViewLayout() {
		setContentView("activity_eyu_register");
	}

	@Override
	protected void processLogic() {
		// Simulates a tap on the eye icon; with the setListener handler attached it flips
		// showCodeFlag from the true set in findViewById to false, so the password starts masked.
		ivShowCode.performClick();
	}

	@Override
	protected void setListener() {
		//注册界面的返回按钮
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EyuRegisterActivity.this,EyuAccountLoginActivity.class);
				startActivity(intent,"back");
				// Finishing removes this screen so the login screen replaces it rather than
				// stacking on top.
				finish();
			}
		});

		accountRegistTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EyuRegisterActivity.this,EyuCustomerActivity.class);
				startActivity(intent, "back");
				finish();
			}
		});

		//同意隐私协议
		ivAgreeMent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flagAgreeMent=!flagAgreeMent;
				updateIvAgreeMent();
			}
		});

		//查看密码
		ivShowCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCodeFlag=! showCodeFlag;
				updateShowCode();
			}
		});

		//隐私协议
		eyu_tv_agreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e(NetWorkConst.EYUTAG,"点击了协议");
				SolmeTorApi.openPurposeUrl(EyuRegisterActivity.this, SolmeTorApi.getProtocolUrl(),true);
			}
		});

		//获取验证码
		eyu_getsms_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(NetWorkConst.EYUTAG,"获取验证码点击");
				account = accountEditText.getText().toString().trim();
				//判断手机号是否正确
				if (!EyuTool.isMobile(account)) {
					EyuTool.toast(EyuRegisterActivity.this,"请输入正确的手机号码",false);
					return;
				}
				//开始倒计时
				MyCountDownTimer mycountDownTimer = new MyCountDownTimer(60000,1000);
				mycountDownTimer.start();
				//获取验证码请求服务
				EyuApiCallback callback = new EyuApiCallback() {
					@Override
					public void EyuApiSuccessCallBack(JSONObject jsonObject) {
						EyuTool.toast(EyuRegisterActivity.this,"发送成功",false);
					}

					@Override
					public void EyuApiFailCallBack(Error error) {
						EyuTool.toast(EyuRegisterActivity.this,"发送失败",false);
					}
				};
				// Both outcomes only show a toast; the countdown keeps running after a failure.
				EyuNetWork.networkWithGetSMSCode(EyuRegisterActivity.this,account,callback);
			}

		});

		//注册按钮
		eyu_login_btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(NetWorkConst.EYUTAG,"点击了手机注册按钮");
				account = accountEditText.getText().toString().trim();
				smscode = smscodeEditText.getText().toString().trim();
				password= passwordEditText.getText().toString().trim();

				//帐号，验证码和密码输入完整性检查
				if(account.equals("") || smscode.equals("") || password.equals("")){
					EyuTool.toast(EyuRegisterActivity.this, "输入不完整",false);
					return;
				}

				//密码格式检查
				if (!EyuTool.isPassword(password)) {
					EyuTool.toast(EyuRegisterActivity.this,"密码需要6-20位数字和字母",false);
					return;
				}

				//是否同意隐私协议
				if (flagAgreeMent==false) {
					EyuTool.toast(EyuRegisterActivity.this,"请遵守隐私协议政策",false);
					return;
				}
				//注册请求
				EyuApiCallback callback=new EyuApiCallback() {
					@RequiresApi(api = Build.VERSION_CODES.KITKAT)
					@Override
					public void EyuApiSuccessCallBack(JSONObject jsonObject) {
						JSONObject loginJSONobject=new JSONObject();
						try
						{
							// The expected reply has data holding loginToken and a user object
							// with is_login, uid and lastLoginChannel; any missing key throws
							// JSONException, which skips every save after it.
							loginJSONobject = jsonObject.getJSONObject("data");
							JSONObject loginUserJSONobject = loginJSONobject.getJSONObject("user");
							int is_regist = loginUserJSONobject.getInt("is_login");
							String userid=loginUserJSONobject.getString("uid");
							// The uid goes to AdsManager before anything is stored, so it is set
							// even if a later key is missing.
							AdsManager.setUserUniqueID(userid);

							String authcode=loginUserJSONobject.getString("lastLoginChannel");
							String token=loginJSONobject.getString("loginToken");

							SPUtils.getInstance().put(NetWorkConst.kEYU_USER_ID, userid);
							SPUtils.getInstance().put(NetWorkConst.kEYU_ACCOUNT, account);
							// The values stored are the trimmed inputs captured at the register
							// click.
							SPUtils.getInstance().put(NetWorkConst.kEYU_PASSWORD, password);
							SPUtils.getInstance().put(NetWorkConst.kEYU_USER_TOKEN, token);
							SPUtils.getInstance().put(NetWorkConst.KSharedPreferences_LASTLOGINTYPE, authcode);

							/*用户的账号，密码，uid，和 token存入本地*/
							EyuTool.addUserinfoInSP(userid, account, token,password);

							// is_login of 1 means the server treated the number as an existing
							// user, so only a log line is written; any other value reports
							// EYU_COMPLETE_REGISTRATION with the uid under regist_user.
							if (is_regist==1) {
								// 已存在账号
								Log.i(NetWorkConst.EYUTAG,"login");

							}else {
								//未注册过
								Log.i(NetWorkConst.EYUTAG,"regist");
								HashMap<String,String> report_message=new HashMap<>();
								report_message.put("regist_user",userid);
								EyuTool.reportRegister(EyuRegisterActivity.this,EyuReportEventName.EYU_COMPLETE_REGISTRATION,report_message);
							}
						}catch (JSONException e)
						{
							e.printStackTrace();
						}

						// Runs whether or not parsing succeeded: the screen closes and the raw
						// reply, not the parsed pieces, is sent as EYU_LOGIN_ACTION.
						backtoOldActivity();
						finish();
						EyuPtSDK.getInstance().send(EyuPtSDK.EYU_LOGIN_ACTION, jsonObject);
					}
					@Override
					public void EyuApiFailCallBack(Error error) {
						Log.e(NetWorkConst.EYUTAG,error.toString());
						try
						{
							// The failure message is parsed as JSON holding msg and result; if it
							// is not JSON, the JSONException is caught and the user sees no toast.
							JSONObject jsonObject = new JSONObject(error.getMessage());
							EyuTool.toast(EyuRegisterActivity.this, jsonObject.getString("msg"),false);
							// For result 13036 a non-cancelable dialog says the number is already
							// registered, and its only button opens EyuAccountLoginActivity with
							// the account in the "account" extra.
							if(jsonObject.getInt("result")==13036){
								//弹窗提示并且跳转到登录界面
								AlertDialog.Builder builder = new AlertDialog.Builder(EyuRegisterActivity.this);
								builder.setTitle("提示");
								builder.setMessage("该手机号已注册账号,请直接登录");
								builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										Intent intent = new Intent(EyuRegisterActivity.this, EyuAccountLoginActivity.class);
										intent.putExtra("account",account);
										startActivity(intent,"back");
										finish();
									}
								});
								builder.setCancelable(false);
								builder.create().show();
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
						}

					}
				};
				EyuNetWork.networkWithPhoneRegister(EyuRegisterActivity.this,account,smscode,password,callback);
			}});
	}

	/**
	 * 输入框内容编辑时，TextWatcher使用
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The phone clear icon shows only while the phone field has non-blank text and holds
			// focus; for example, typing "138" with focus shows it, and leaving only spaces hides
			// it.
			if(accountEditText.getText().toString().trim().equals("") || !accountEditText.hasFocus()){
				iv_phone_delete.setVisibility(View.GONE);
			}else{
				iv_phone_delete.setVisibility(View.VISIBLE);
			}
		}
	};


	/**
	 * 同意政策按钮状态更新
	 */
	private void updateIvAgreeMent() {
		if (flagAgreeMent) {
			ivAgreeMent.setImageResource(ResourceUtil.getDrawableId(mContext,"eyu_right_con"));
		}else{
			ivAgreeMent.setImageResource(ResourceUtil.getDrawableId(mContext,"eyu_right_con_gray"));
		}
	}



	/**
	 * 密码查看按钮状态更新
	 */
	private void updateShowCode() {
		if (showCodeFlag) {
			ivShowCode.setImageResource(ResourceUtil.getDrawableId(mContext,"eyu_eye_y_con"));
			// HideReturnsTransformationMethod shows the text as typed and
			// PasswordTransformationMethod masks it; the icon follows the same flag.
			passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
		}else{
			ivShowCode.setImageResource(ResourceUtil.getDrawableId(mContext,"eyu_eye_h_con"));
			passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
		}
	}

	/**
	 * 定时器类
	 * MyCountDownTimer.start()调用开始函数
	 * 再调用onTick()函数，每间隔countDownInterval就会调用一次
	 */
	private class MyCountDownTimer extends CountDownTimer {
		/**
		 * @param millisInFuture    The number of millis in the future from the call
		 *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
		 *                          is called.
		 * @param countDownInterval The interval along the way to receive
		 *                          {@link #onTick(long)} callbacks.
		 */
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * 每过countDownInterval就会调用一次
		 *
		 * @param millisUntilFinished The amount of time until finished.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			// Clickable is set to false on every tick rather than once, and onFinish restores it.
			eyu_getsms_code.setClickable(false);//防止重复发送
			eyu_getsms_code.setTextColor(Color.parseColor("#C8C8C8"));
			// Integer division shows whole seconds left: 45300 ms remaining shows 45.
			eyu_getsms_code.setText(millisUntilFinished / 1000 + "秒");
		}

		/**
		 * 计时完毕后调用
		 */
		@Override
		public void onFinish() {
			eyu_getsms_code.setText("发送验证码");
			eyu_getsms_code.setClickable(true);
			eyu_getsms_code.setTextColor(Color.parseColor("#ff9600"));
		}
	}
}
