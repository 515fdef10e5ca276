/*
 * The binding screen has two buttons sharing one click handler and a Handler-driven countdown. The
 * code button asks LiveApi for a code only while countdown is 60, i.e. idle. The countdown starts
 * when message 0 reaches handleMessage and reposts itself each second. Submit checks both fields
 * before sending phone and code to bindPhone, and onDestroy drops pending ticks so none touches
 * the views after the screen is gone.
 */
package com.landedor.live.activity;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.landedor.live.R;
import com.landedor.live.api.LiveApi;
import com.landedor.live.base.BaseActivity;

import utils.ToastUtils;

/**
 * 绑定手机: sends a code to the number, then binds it. BindPhoneCallback hands the number back to
 * the profile editor with result code 6.
 */
public class BindPhoneActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    EditText phoneEdit;
    private EditText codeEdit;
    TextView codeButton;
    /**
     * Created with this activity as its Handler.Callback on the main thread in onCreate, so ticks
     * run on the main thread.
     */
    Handler handler;
    /**
     * Seconds left before another code may be requested. 60 means no countdown is running.
     */
    private int countdown = 60;
    private Drawable codeButtonBackground;
    private ColorStateList codeButtonColors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        phoneEdit = (EditText) findViewById(R.id.bind_phone_edit);
        codeEdit = (EditText) findViewById(R.id.bind_code_edit);
        codeButton = (TextView) findViewById(R.id.bind_code_button);
        // Kept so the end of the countdown restores what BindPhoneCodeCallback greys out.
        codeButtonBackground = codeButton.getBackground();
        codeButtonColors = codeButton.getTextColors();
        findViewById(R.id.bind_back).setOnClickListener(new BindPhoneFinishListener(this));
        codeButton.setOnClickListener(this);
        findViewById(R.id.bind_submit).setOnClickListener(this);
        // Message 0 starts the countdown; each tick posts the next one.
        handler = new Handler(this);
    }

    @Override
    public void onClick(View v) {
        // Read once for both buttons; both reject an empty number before any request.
        String phone = phoneEdit.getText().toString();
        switch (v.getId()) {
            case R.id.bind_code_button:
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(this, "手机号不能为空", Toast.LENGTH_SHORT);
                } else if (countdown == 60) {
                    LiveApi.getInstance().getBindPhoneCode(this, phone, new BindPhoneCodeCallback(this, this));
                }
                break;
            case R.id.bind_submit:
                String code = codeEdit.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(this, "手机号不能为空", Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(this, "验证码不能为空", Toast.LENGTH_SHORT);
                } else {
                    LiveApi.getInstance().bindPhone(this, phone, code, new BindPhoneCallback(this, this));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each tick shows the seconds left and posts the next a second later; after 1 the button
     * gets its text and look back and 60 is set again.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Worked run: at 60 the button shows 已发送(60) and countdown becomes 59. The tick at 1 shows
        // 已发送(1) and leaves 0. The next tick, a second later, restores the button and sets 60, so
        // another code can be requested about 61 seconds after the start.
        if (countdown > 0) {
            codeButton.setText("已发送(" + countdown + ")");
            countdown--;
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            codeButton.setText(getString(R.string.register_get_num));
            codeButton.setBackground(codeButtonBackground);
            codeButton.setTextColor(codeButtonColors);
            countdown = 60;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending tick, so a countdown in progress stops with the
        // screen.
        handler.removeCallbacksAndMessages(null);
    }
}
