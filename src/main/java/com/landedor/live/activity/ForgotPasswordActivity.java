/*
 * Resets a password through phone verification. The user enters a phone number, requests an SMS
 * code, then submits the phone and code through LiveApi. validateInput checks the phone against
 * phoneRegex and, for submit, that a code was entered, with a toast for each failure. The code
 * button's countdown runs on a Timer that schedules CountdownTask every second, alongside
 * CountdownHandler. toggleCountdown treats a countdown of 60 as idle. The request callbacks are
 * given this activity, and dismissLoadingDialog is visible to them.
 */
package com.landedor.live.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.landedor.live.R;
import com.landedor.live.api.LiveApi;
import com.landedor.live.dialog.LoadingDialog;

import java.util.Timer;

/**
 * 忘记密码
 */
public class ForgotPasswordActivity extends Activity implements View.OnClickListener {
	
	private EditText phoneEdit, authCodeEdit;
	String phone;
	TextView authButton;
	private TextView titleView;
	String authCode;
	private LoadingDialog loadingDialog;
	// 短信验证码获取等待时长（秒）
	int countdown = 60;
	/**
	 * Whole-string match via String.matches: a 1 followed by exactly ten digits, so 11 characters
	 * in all. For example, "13800000000" passes and "1380000000" fails.
	 */
	private String phoneRegex = "[1]" + "\\d{10}";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		initViews();
	}
	
	private void initViews(){
		titleView = (TextView)findViewById(R.id.tv_title);
		phoneEdit = (EditText)findViewById(R.id.register_edit_phone);
		authCodeEdit = (EditText)findViewById(R.id.register_edit_authnum);
		authButton = (TextView)findViewById(R.id.register_auth_num);
		titleView.setText(getResources().getString(R.string.register_title));
		titleView.setText(getResources().getString(R.string.forget_password_val));
		
		bindListeners();
	}
	
	private void bindListeners(){
		authButton.setOnClickListener(this);
		findViewById(R.id.forgot_password_next_button).setOnClickListener(this);
		findViewById(R.id.register_username_delete).setOnClickListener(this);
		phoneEdit.addTextChangedListener(phoneWatcher);
	}

	/**
	 * With vcode false, only the phone is checked; with true, a non-empty code is also required.
	 * As a side effect it stores the phone and authCode fields, which requestAuthCode and
	 * submitReset read afterwards.
	 */
	private boolean validateInput(boolean vcode){
		boolean ok = true;
		if(phoneEdit.getText() != null && !phoneEdit.getText().toString().equals("")){
			phone = phoneEdit.getText().toString();
			if(!phone.matches(phoneRegex)){
				ok = false;
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}else if (vcode) {
				// The code is checked only after the phone has passed, so at most one toast is
				// shown per call.
				if(authCodeEdit.getText()!= null && !authCodeEdit.getText().toString().equals("")){
					authCode = authCodeEdit.getText().toString();
				}
				else{
					ok = false;
					Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		}else{
			ok = false;
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		}
		return ok;
	}

	Timer timer = new Timer();

	Handler countdownHandler = new CountdownHandler(this);
	private TextWatcher phoneWatcher = new PhoneTextWatcher(this);

	/**
	 * With cancel true, message 0 is posted to countdownHandler only when countdown differs from
	 * 60, that is, while a countdown is under way. With false, ticking starts.
	 */
	final void toggleCountdown(boolean cancel) {
		if (cancel) {
			if (countdown != 60) {
				countdownHandler.sendEmptyMessage(0);
			}
		} else {
			// A fresh Timer is created on each start, in place of a running one. The first tick
			// runs at once, then once per 1000 ms.
			if (timer != null)
				timer.cancel();
			timer = new Timer();
			timer.schedule(new CountdownTask(this), 0, 1000);
		}
	}

	public void onBack(final View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgot_password_next_button:
			// The loading dialog appears before the request, so it is already showing while the
			// callback runs.
			if(validateInput(true)){
				showLoadingDialog();
				submitReset();
			}
			break;
		case R.id.register_username_delete:
			// Clearing the phone number also stops any countdown that is under way.
			toggleCountdown(true);
			phoneEdit.setText(null);
			break;
		case R.id.register_auth_num:
			if(validateInput(false)){
				requestAuthCode();
			}
			break;
		default:
			break;
		}

	}

	private void requestAuthCode() {
		LiveApi.getInstance().getResetPasswordVcode(this, phone, new VerifyCodeCallback(this, this));
	}

	private void submitReset() {
		LiveApi.getInstance().checkResetPasswordVcode(this, phone, authCode,
				new ForgotPasswordCallback(this, this));
	}

	private void showLoadingDialog() {
		// The dialog is created lazily. Because dismissLoadingDialog nulls it, the next show
		// builds a fresh one.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
		}
		// A dialog that is already showing is left alone, so repeated taps never stack dialogs.
		if (!loadingDialog.isShowing()) {
			loadingDialog.setMessage("验证中...");
			loadingDialog.setCancelable(true);
			loadingDialog.show();
		}
	}
	
	final void dismissLoadingDialog(){
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			loadingDialog = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops CountdownTask from running after the activity is destroyed.
		if (timer != null)
			timer.cancel();
		dismissLoadingDialog();
	}
}
