/*
 * Handles the server answer to the forgot-password request. Success opens the setup screen with
 * the phone number, the auth code and isForgot set to true. Failure shows the server's response
 * text as a toast. When the request finishes, the loading dialog is closed either way.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.landedor.live.api.ApiCallback;
import org.apache.http.Header;
import org.json.JSONException;

class ForgotPasswordCallback extends ApiCallback<Object> {

    final ForgotPasswordActivity activity;

    ForgotPasswordCallback(ForgotPasswordActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) throws JSONException {
        activity.startActivity(new Intent(activity, RegisterSetupActivity.class)
                .putExtra("phone", activity.phone)
                .putExtra("authNum", activity.authCode)
                .putExtra("isForgot", true));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // The base failure handling runs first, and the toast is shown after it.
        super.onFailure(statusCode, headers, responseString, throwable);
        Toast.makeText(activity, responseString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dismissLoadingDialog();
    }

}
