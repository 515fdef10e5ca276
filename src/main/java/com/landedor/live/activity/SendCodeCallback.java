/*
 * Handles the send-code request on the phone login screen. Success disables the send button and
 * starts CountdownRunnable, which reads this callback's activity; failure shows a send-failed
 * toast.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.widget.Toast;

import com.landedor.live.api.ApiCallback;

import org.apache.http.Header;
import org.json.JSONException;

class SendCodeCallback extends ApiCallback {

	final PhoneMessageLoginActivity activity;

	public SendCodeCallback(PhoneMessageLoginActivity activity, Context applicationContext) {
		super(applicationContext);
		this.activity = activity;
	}
	
	public void onSuccess(Object object) throws JSONException {
		String authcode = (String)object;
		startCountdown(authcode);
	}
	
	public void startCountdown(String authcode) throws JSONException {
		// Disabled before the countdown is posted, so the button cannot be pressed again until
		// CountdownRunnable re-enables it.
		activity.sendAuthButton.setEnabled(false);
		activity.sendAuthButton.post(new CountdownRunnable(this));
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers,
			String errorResponse, Throwable e) {
		super.onFailure(statusCode, headers, errorResponse, e);
		Toast.makeText(activity, "验证码发送失败！", Toast.LENGTH_SHORT).show();
	}
}
