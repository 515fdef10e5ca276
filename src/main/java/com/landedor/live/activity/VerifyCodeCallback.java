/*
 * When the server confirms that a verification code was sent, calls the activity's toggleCountdown
 * with false and shows a toast asking the user to check for the code.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.widget.Toast;

import com.landedor.live.api.ApiCallback;

import org.json.JSONException;

class VerifyCodeCallback extends ApiCallback<String> {
    final ForgotPasswordActivity activity;

    VerifyCodeCallback(ForgotPasswordActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) throws JSONException {
        activity.toggleCountdown(false);
        Toast.makeText(activity, "验证码已发送请注意查收！", Toast.LENGTH_SHORT).show();

    }
}
