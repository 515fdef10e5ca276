package com.landedor.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.landedor.live.R;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.helper.LoginManager;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView passwordToggle;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private String username;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager is attached again on every resume so it always refers to the activity
        // currently in front.
        LoginManager.getInstance().attach(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login results are handed to the manager so the QQ and Weibo logins started below can
        // complete.
        LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        usernameEdit = (EditText) findViewById(R.id.login_username_edit);
        passwordEdit = (EditText) findViewById(R.id.login_password_edit);
        passwordToggle = (ImageView) findViewById(R.id.login_password_enableImg);
        bindListeners();
    }

    private void bindListeners() {
        findViewById(R.id.forget_password_tv).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        findViewById(R.id.login_qq).setOnClickListener(this);
        findViewById(R.id.login_weibo).setOnClickListener(this);
        findViewById(R.id.login_phone_message).setOnClickListener(this);
        findViewById(R.id.login_button).setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_password_tv:
                startActivityWithAnim(new Intent(this, ForgotPasswordActivity.class));
                break;
            case R.id.login_button:
                if (validateInput()) {
                    // Credentials are stored before login starts. The fields only hold values
                    // after validateInput returns true.
                    LoginManager.getInstance().setCredentials(username, password);
                    LoginManager.getInstance().startLogin(4);
                }
                break;
            case R.id.login_qq:

                LoginManager.getInstance().startLogin(0);
                break;
            case R.id.login_weibo:

                LoginManager.getInstance().startLogin(1);
                break;
            case R.id.login_phone_message:
                LoginManager.getInstance().startLogin(3);
                break;
            case R.id.login_register:
                startActivityWithAnim(new Intent(this, RegisterActivity.class));
                break;
            case R.id.login_password_enableImg:
                // A selected toggle means plain text, and an unselected one masks the password.
                passwordToggle.setSelected(!passwordToggle.isSelected());
                if (passwordToggle.isSelected()) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordEdit.postInvalidate();
                // 切换后将EditText光标置于末尾
                passwordEdit.setSelection(passwordEdit.getText().length());
                break;
            default:
                break;
        }
    }


    /**
     * Username is checked before password, so only one toast appears per attempt. Only an exact
     * empty string fails, so whitespace passes. On failure the fields keep any earlier values.
     */
    private boolean validateInput() {
        boolean pass = false;
        if (usernameEdit.getText() == null || usernameEdit.getText().toString().equals("")) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
        } else if (passwordEdit.getText() == null || passwordEdit.getText().toString().equals("")) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            username = usernameEdit.getText().toString();
            password = passwordEdit.getText().toString();
            pass = true;
        }

        return pass;

    }
}
