/*
 * Registers a user by phone number and SMS code, and also offers QQ and Weibo login through
 * LoginManager. validateInput checks the phone field, and for a full submit the code field too,
 * and stores the values in phone and authCode. requestAuthCode and register then read those
 * fields, so validation must run first. Sending a code goes to LiveApi with RegisterCodeCallback,
 * and submitting shows a loading dialog and calls LiveApi with RegisterCallback. The resend
 * countdown uses a Timer task that posts ticks to RegisterCountdownHandler. onDestroy cancels the
 * timer and closes the dialog.
 */
package com.landedor.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landedor.live.R;
import com.landedor.live.api.LiveApi;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.dialog.LoadingDialog;
import com.landedor.live.helper.LoginManager;

import java.util.Timer;

/**
 * @Description: 注册界面的逻辑
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleText;// 标题文字
	private EditText phoneEdit;// 输入手机号的文本框
	private EditText authCodeEdit;// 输入验证码的文本框
	private LoadingDialog loadingDialog;
	TextView authCodeButton;// 发送验证码的按钮
	private TextView protocolText;// 用户协议
	private ImageView wechatButton;// 微信注册

	/**
	 * Filled only by validateInput. requestAuthCode and register send whatever it holds.
	 */
	String phone;
	String authCode;

	/**
	 * Created at once, so onDestroy and toggleCountdown find it non-null before the first
	 * countdown.
	 */
	Timer countdownTimer = new Timer();
	/**
	 * 60 means no countdown is running. toggleCountdown(true) relies on this to tell if a stop is
	 * needed.
	 */
	int countdown = 60;

	/**
	 * Matches the whole string, a "1" then exactly ten digits, 11 characters. "12345678901"
	 * passes, and "2345678901" or "123456789012" fail.
	 */
	private String phonePattern = "[1]\\d{10}";// 检测手机号格式是否正确的正则表达式

	private TextWatcher phoneWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Both change callbacks run the same check. The clear icon shows for any non-empty
			// text and hides when the field is empty.
			ImageView deleteImage = (ImageView) findViewById(R.id.register_username_delete);
			if (deleteImage != null) {
				if (s != null && s.length() != 0)
					deleteImage.setVisibility(View.VISIBLE);
				else
					deleteImage.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			ImageView deleteImage = (ImageView) findViewById(R.id.register_username_delete);
			if (deleteImage != null) {
				if (s != null && s.length() != 0)
					deleteImage.setVisibility(View.VISIBLE);
				else
					deleteImage.setVisibility(View.GONE);
			}

		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands results back to LoginManager, so QQ and Weibo logins started in onClick can
		// finish.
		LoginManager.getInstance().onActivityResult(requestCode, resultCode,
				data);
	}

	/** 初始化屏幕的一些设置 */
	private void initViews() {
		wechatButton = (ImageView) findViewById(R.id.login_register);
		protocolText = (TextView) findViewById(R.id.register_user_protocol);
		titleText = (TextView) findViewById(R.id.tv_title);
		phoneEdit = (EditText) findViewById(R.id.register_edit_phone);
		authCodeEdit = (EditText) findViewById(R.id.register_edit_authnum);
		authCodeButton = (TextView) findViewById(R.id.register_auth_num);

		titleText.setText(getResources().getString(R.string.register_title));
		protocolText.setText(Html.fromHtml(getResources().getString(
				R.string.register_user_protocol)));

		wechatButton.setImageResource(R.drawable.login_wechat_selecter);
		// The WeChat button is set up but hidden. Its click id still reaches onClick and falls to
		// default.
		wechatButton.setVisibility(View.GONE);
		bindListeners();
	}

	/**
	 * 注册监听器
	 */
	private void bindListeners() {
		authCodeButton.setOnClickListener(this);
		protocolText.setOnClickListener(this);
		findViewById(R.id.register_button).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_qq).setOnClickListener(this);
		findViewById(R.id.login_weibo).setOnClickListener(this);
		findViewById(R.id.register_username_delete).setOnClickListener(this);
		phoneEdit.addTextChangedListener(phoneWatcher);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_button:// 点击下一步
			// Passing true also checks the code field. The dialog opens only when both fields
			// pass.
			if (validateInput(true)) {
				showLoading();
				register();
			}
			break;
		case R.id.register_user_protocol:// 点击查看用户协议
			startActivity(new Intent(RegisterActivity.this, WebViewActivity.class).putExtra("url",
					"http://apis.live.example/static/agreement.html"));
			break;
		case R.id.register_username_delete:// 点击删除号码
			// Clearing the number also stops a running countdown, so a code can be sent again for
			// a new number.
			toggleCountdown(true);
			phoneEdit.setText(null);

			break;
		case R.id.register_auth_num:// 发送手机验证码
			// Passing false checks only the phone, since no code exists yet.
			if (validateInput(false)) {
				requestAuthCode();
			}
			break;
		case R.id.login_qq:// qq 登录
			LoginManager.getInstance().attach(this);
			// LoginManager is attached to this activity before each start. 0 picks QQ here and 1
			// picks Weibo.
			LoginManager.getInstance().startLogin(0);
			break;
		case R.id.login_weibo:// weibo登录
			LoginManager.getInstance().attach(this);
			LoginManager.getInstance().startLogin(1);
			break;
		default:
			break;
		}
	}

	private void requestAuthCode() {
		LiveApi.getInstance().getVerifyCode(this, phone, new RegisterCodeCallback(this, this));
	}


	public void onBack(View v) {
		finish();
	}

	/**
	 * 倒计时: RegisterCountdownHandler shows the ticks RegisterCountdownTask sends and resets at 0.
	 */
	Handler handler = new RegisterCountdownHandler(this);

	/**
	 * 是否开启倒计时
	 * 
	 * @param forceStop
	 *            强制停止
	 */
	final void toggleCountdown(boolean forceStop) {
		if (forceStop) {
			// Stopping only posts message 0 when a countdown is running. Otherwise it does
			// nothing.
			if (countdown != 60)
				handler.sendEmptyMessage(0);
			return;
		}
		// A second start stops the running timer, so only one counts down.
		if (countdownTimer != null)
			countdownTimer.cancel();
		countdownTimer = new Timer();
		// Runs with no delay and then every 1000 ms, so the first tick shows at once.
		countdownTimer.schedule(new RegisterCountdownTask(this), 0, 1000);

	}

	/**
	 * 注册账号
	 * 
	 */
	private void register() {
		LiveApi.getInstance().checkRegVcode(this, phone, authCode, new RegisterCallback(this, this));
	}

	/**
	 * 验证输入是否合理
	 * 
	 * @param all
	 *            是否同时验证验证码，为true时，连同验证码一起验证
	 * @return 输入是否合理
	 */
	private boolean validateInput(boolean all) {
		boolean result = true;
		// The phone is stored before the pattern check, so a rejected number still replaces the
		// last one. An empty field fails at once with its own toast.
		if (phoneEdit.getText() != null && !phoneEdit.getText().toString().equals("")) {
			phone = phoneEdit.getText().toString();
			if (!phone.matches(phonePattern)) {
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				result = false;
			} else if (all) {
				if (authCodeEdit.getText() == null || authCodeEdit.getText().toString().equals("")) {
					result = false;
					String warn = "验证码不能为空";
					Toast.makeText(RegisterActivity.this, warn, Toast.LENGTH_SHORT)
							.show();
				} else {
					// The code is stored only when it is non-empty and the phone is valid.
					authCode = authCodeEdit.getText().toString();
				}
			}
		} else {
			String warn = "用户名不能为空";
			Toast.makeText(RegisterActivity.this, warn, Toast.LENGTH_SHORT)
					.show();
			result = false;
		}
		return result;
	}

	/**
	 * 显示等待对话框
	 */
	private void showLoading() {
		// Reuses one dialog while it exists, and a call made while it is showing does nothing.
		// Users can cancel it with back.
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(this);
		if (!loadingDialog.isShowing()) {
			loadingDialog.setMessage("验证中...");
			loadingDialog.setCancelable(true);
			loadingDialog.show();
		}
	}

	/**
	 * 取消等待对话框
	 */
	final void dismissLoading() {

		if (loadingDialog != null) {
			if (loadingDialog.isShowing())
				loadingDialog.dismiss();
			// Dropping the reference makes the next showLoading build a new dialog.
			loadingDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer thread, so no more ticks are posted after the activity is gone.
		if (countdownTimer != null)
			countdownTimer.cancel();
		dismissLoading();
	}

}
