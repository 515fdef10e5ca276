/*
 * Withdrawal form: it loads info when created, sends a phone verification code on request, and
 * submits the extraNum, alipayUser, phoneNum, userName and phoneCode values. A 60-second resend
 * lock runs through the Handler.Callback, with countdown equal to 60 meaning idle. Each handled
 * message while countdown is above 0 shows the remaining seconds, lowers the count and schedules
 * the next message one second later. onDestroy clears pending messages so the countdown stops with
 * the activity.
 */
package com.landedor.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.landedor.live.R;
import com.landedor.live.api.LiveApi;
import com.landedor.live.base.BaseActivity;
import utils.ToastUtils;

/**
 * 提现
 */
public class WithdrawActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {


    TextView tvBeanNum;
    TextView tvMaxMoney;
    private EditText extraNum;
    EditText alipayUser;
    EditText userName;
    EditText phoneNum;
    private EditText phoneCode;

    private Button withdrawButton;
    private Button logButton;

    Handler handler;
    /**
     * Seconds left on the code resend lock; 60 means no countdown is running, and it is the only
     * value that lets the code button send a request.
     */
    private int countdown;
    Button getCodeButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw);
        tvBeanNum = (TextView) findViewById(R.id.tv_beannum);
        tvMaxMoney = (TextView) findViewById(R.id.tv_maxmoney);
        extraNum = (EditText) findViewById(R.id.et_extrnum);
        alipayUser = (EditText) findViewById(R.id.et_alipayuser);
        userName = (EditText) findViewById(R.id.et_username);
        phoneNum = (EditText) findViewById(R.id.et_phonenum);
        phoneCode = (EditText) findViewById(R.id.et_phonecode);
        getCodeButton = (Button) findViewById(R.id.bt_getcode);
        withdrawButton = (Button) findViewById(R.id.bt_withdraw);
        logButton = (Button) findViewById(R.id.bt_log);


        findViewById(R.id.tv_settlement).setOnClickListener(new SettlementClickListener(this));
        findViewById(R.id.iv_back).setOnClickListener(new WithdrawCloseClickListener(this));
        getCodeButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        logButton.setOnClickListener(this);

        loadWithdrawInfo();
        handler = new Handler(this);
        countdown = 60;
    }


    private void loadWithdrawInfo() {
        LiveApi.getInstance().getExtrInfo(this, new WithdrawInfoCallback(this, this));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_getcode:
                if (TextUtils.isEmpty(phoneNum.getText())) {
                    ToastUtils.show(this, getString(R.string.withdraw_phone_error), Toast.LENGTH_SHORT);
                } else {
                    // Any value other than 60 means a countdown is in progress, so the click only
                    // shows a toast with the seconds left instead of requesting another code.
                    if (countdown == 60) {
                        sendPhoneCode();
                    } else {
                        ToastUtils.show(this, String.format(getString(R.string.withdraw_getcode_already_send), countdown), Toast.LENGTH_SHORT);
                    }
                }
                break;
            case R.id.bt_withdraw:
                submitWithdraw();
                break;
            case R.id.bt_log:
                Intent intent = new Intent(this, WithDrawLogActivity.class);
                startActivityWithAnim(intent);
                break;
        }
    }

    /**
     * 提交提现数据
     */
    private void submitWithdraw() {

        String extraNumString = extraNum.getText().toString();
        // Fields are checked in order: amount, alipayUser, phone, name, code. The first empty one
        // shows the same incomplete-form toast and returns before any request; text is not
        // trimmed, so spaces pass.
        if (TextUtils.isEmpty(extraNumString)) {
            ToastUtils.show(this, getString(R.string.withdraw_compltet_error), Toast.LENGTH_SHORT);
            return;
        }
        String alipayUserString = alipayUser.getText().toString();
        if (TextUtils.isEmpty(alipayUserString)) {
            ToastUtils.show(this, getString(R.string.withdraw_compltet_error), Toast.LENGTH_SHORT);
            return;
        }
        String phoneNumString = phoneNum.getText().toString();
        if (TextUtils.isEmpty(phoneNumString)) {
            ToastUtils.show(this, getString(R.string.withdraw_compltet_error), Toast.LENGTH_SHORT);
            return;
        }
        String userNameString = userName.getText().toString();
        if (TextUtils.isEmpty(userNameString)) {
            ToastUtils.show(this, getString(R.string.withdraw_compltet_error), Toast.LENGTH_SHORT);
            return;
        }
        String phoneCodeString = phoneCode.getText().toString();
        if (TextUtils.isEmpty(phoneCodeString)) {
            ToastUtils.show(this, getString(R.string.withdraw_compltet_error), Toast.LENGTH_SHORT);
            return;
        }
        // All five values go as untrimmed strings, and WithdrawSubmitCallback handles the reply.
        LiveApi.getInstance().userExtraction(this, extraNumString, alipayUserString,
                phoneNumString, userNameString, phoneCodeString, new WithdrawSubmitCallback(this, this));
    }


    /**
     * 申请获取验证码
     */
    private void sendPhoneCode() {
        // Reached only when phoneNum is non-empty and countdown is 60.
        LiveApi.getInstance().getPhoneCode(this, phoneNum.getText().toString(), new WithdrawCodeCallback
                (this, this));
    }


    @Override
    public boolean handleMessage(Message msg) {
        // E.g. from 60 the button shows the sending label with (60) and countdown becomes 59.
        // After 60 such ticks countdown is 0, and the next message restores the button's text,
        // background and color and sets countdown back to 60, ending the chain.
        if (countdown > 0) {
            getCodeButton.setText(getString(R.string.sending) + "(" + countdown + ")");
            countdown--;
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            getCodeButton.setText(getString(R.string.withdraw_get_phonecode));
            getCodeButton.setBackgroundResource(R.drawable.btn_code_bg);
            getCodeButton.setTextColor(getResources().getColor(R.color.text_33));
            countdown = 60;
        }
        // Returning false lets Handler's own handleMessage run after this callback as well.
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending message, so no countdown tick touches the views
            // after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }


}
