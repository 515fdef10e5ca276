package com.landedor.live.activity;

import android.content.Context;
import android.widget.Toast;

import com.landedor.live.api.ApiCallback;
import org.json.JSONException;

class RegisterCodeCallback extends ApiCallback<String> {

    final RegisterActivity activity;

    RegisterCodeCallback(RegisterActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) throws JSONException {
        // This is the same call RegisterCountdownHandler makes while more than one second remains.
        activity.toggleCountdown(false);
        Toast.makeText(activity, "验证码已发送请注意查收！", Toast.LENGTH_SHORT).show();
    }
}
