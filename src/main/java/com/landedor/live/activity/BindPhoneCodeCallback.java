/*
 * Reacts to a successful verification-code request on the bind-phone screen: it signals the
 * activity's handler with message 0, greys out the code button and shows a success toast. Failures
 * get only the ApiCallback base handling.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.widget.Toast;

import com.landedor.live.R;
import com.landedor.live.api.ApiCallback;

import utils.ToastUtils;

/**
 * 获取验证码的相关网络回调
 */
 class BindPhoneCodeCallback extends ApiCallback<String> {

	final BindPhoneActivity activity;

	public BindPhoneCodeCallback(BindPhoneActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	@Override
	public void onSuccess(String user) {
		
		activity.handler.sendEmptyMessage(0);
		// Only the button's look changes here; its enabled state is not touched.
		activity.codeButton.setBackgroundResource(R.drawable.btn_code_bg_disabled);
		activity.codeButton.setTextColor(activity.getResources().getColor(R.color.live_viewer));
		
		ToastUtils.show(activity, activity.getString(R.string.withdraw_getcode_success), Toast.LENGTH_SHORT);
		
	}

}
