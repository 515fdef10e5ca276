/*
 * Handles the reply to a push-setting change. Success leaves everything as it is, and a failure
 * shows a toast and flips the checkbox back.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.widget.Toast;

import com.landedor.live.api.ApiCallback;

import org.apache.http.Header;
import org.json.JSONException;

class PushSettingUpdateCallback extends ApiCallback {
    final SettingActivity activity;

    PushSettingUpdateCallback(SettingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) throws JSONException {
        applyUpdateResult((String) data);
    }

    public void applyUpdateResult(String result) throws JSONException {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
        // The checkbox is inverted rather than set to a fixed value, so a failure undoes exactly
        // one toggle.
        activity.messageCheckBox.setChecked(!activity.messageCheckBox.isChecked());
    }
}
