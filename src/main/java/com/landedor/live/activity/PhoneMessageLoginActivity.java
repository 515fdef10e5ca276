/*
 * Logs a user in with a phone number and an SMS code. The send button checks the number against
 * phoneRegex before getVerifyCode runs, and the login button sends both fields to phoneSmsLogin.
 * onLoginSuccess saves the session, opens MainActivity and closes the activity stack. The text
 * watchers and the focus listener are separate classes given this activity.
 */
package com.landedor.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.landedor.live.R;
import com.landedor.live.api.LiveApi;
import com.landedor.live.application.ActivityStack;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.model.TutuUsers;
import com.landedor.live.session.UserSession;

public class PhoneMessageLoginActivity extends BaseActivity implements View.OnClickListener {


    EditText phoneEdit;
    EditText authCodeEdit;

    TextView sendAuthButton;
    TextView loginButton;


    /**
     * String.matches needs the whole input to fit: 11 digits, a leading 1, then 3, 5, 7 or 8.
     * "13812345678" passes, "12812345678" fails on its second digit and "1381234567" has too few
     * digits.
     */
    private String phoneRegex = "[1][3578]\\d{9}";

    int countdownSeconds = 60;
    private View.OnFocusChangeListener focusListener = new PhoneNumFocusListener(this);

    private TextWatcher phoneTextWatcher = new PhoneTextWatcher(this);

    private TextWatcher authTextWatcher = new AuthCodeTextWatcher(this);

    String phoneNumber = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        initViews();
    }


    private void initViews() {
        initTitle();
        phoneEdit = (EditText) findViewById(R.id.phonenum);
        authCodeEdit = (EditText) findViewById(R.id.phoneauthnum);
        sendAuthButton = (TextView) findViewById(R.id.sendauthnum);
        loginButton = (TextView) findViewById(R.id.login_textview);
        bindListeners();
    }

    private void initTitle() {
        TextView tv = (TextView)findViewById(R.id.tv_title);
        tv.setText("手机号登录");
    }

    private void bindListeners() {


        loginButton.setOnClickListener(this);
        sendAuthButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(phoneTextWatcher);
        authCodeEdit.addTextChangedListener(authTextWatcher);

        phoneEdit.setOnFocusChangeListener(focusListener);

    }


    public void onBack(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendauthnum:
                // The format is checked before the enabled state, so a bad number shows the toast
                // even while sending is disabled.
                if(!isPhoneValid()) {
                    Toast.makeText(this, "您输入的手机号格式错误！", Toast.LENGTH_SHORT).show();
                } else {
                    if (sendAuthButton.isEnabled()) {
                        sendAuthCode();
                    }
                }
                break;

            case R.id.login_textview:
                if (loginButton.isEnabled()) {
                    // Both fields go to the server as typed, with no local format check here.
                    login(phoneEdit.getText().toString(), authCodeEdit.getText().toString());
                }
                break;
        }
    }


    final boolean isPhoneValid() {
        String phoneNum = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) return false;
        return phoneNum.matches(phoneRegex);
    }


    private void login(String phone, String code) {
        LiveApi.getInstance().phoneSmsLogin(this, phone, code, new PhoneLoginUserCallback(this, this));
    }

    final void onLoginSuccess(TutuUsers user) {
        // Saving comes first so the session already holds the user when MainActivity is launched;
        // ActivityStack.finishAll runs after that.
        UserSession.getInstance().saveLogin(this, user);
        startActivityWithAnim(new Intent(this, MainActivity.class));
        ActivityStack.finishAll();
    }


    private void sendAuthCode() {
        // Kept in phoneNumber as the number the code was requested for.
        phoneNumber = phoneEdit.getText().toString();
        LiveApi.getInstance().getVerifyCode(this, phoneNumber, new SendCodeCallback(this, this));
    }


}
