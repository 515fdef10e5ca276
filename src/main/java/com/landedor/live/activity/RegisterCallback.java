/*
 * Handles the server answer to the register request. Success opens the setup screen with the phone
 * number and auth code, uses the activity's animated start, and adds no isForgot extra. Failure
 * runs the base handling and then shows the server's response text as a toast. When the request
 * finishes, the loading indicator is closed.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.landedor.live.api.ApiCallback;
import org.apache.http.Header;
import org.json.JSONException;

class RegisterCallback extends ApiCallback<Object> {

    final RegisterActivity activity;

    RegisterCallback(RegisterActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) throws JSONException {
        activity.startActivityWithAnim(new Intent(activity, RegisterSetupActivity.class)
                        .putExtra("phone", activity.phone)
                        .putExtra("authNum", activity.authCode)
        );
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        Toast.makeText(activity, responseString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dismissLoading();
    }

}
