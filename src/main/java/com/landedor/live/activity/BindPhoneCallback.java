/*
 * Handles the reply to a phone-binding request from BindPhoneActivity. On success it shows a
 * toast, returns the entered number to the caller and closes the activity. On a server failure or
 * a network error it only shows a toast and leaves the activity open.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.landedor.live.R;
import com.landedor.live.api.ApiCallback;

import org.apache.http.Header;

import utils.ToastUtils;

class BindPhoneCallback extends ApiCallback<String> {
    final BindPhoneActivity activity;

    BindPhoneCallback(BindPhoneActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String data) {
        ToastUtils.show(activity, activity.getString(R.string.bind_success), Toast.LENGTH_SHORT);
        Intent intent = new Intent();
        // The number is read from the edit field when the reply arrives, not when the request was
        // sent.
        intent.putExtra("phone", activity.phoneEdit.getText().toString());
        // The caller receives result code 6 together with the "phone" extra, and finish() then
        // returns to it.
        activity.setResult(6, intent);
        activity.finish();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
        ToastUtils.show(activity, activity.getString(R.string.bind_fail), Toast.LENGTH_SHORT);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // A Volley transport error gets the same toast as a server-side failure, and the activity
        // stays open in both cases.
        ToastUtils.show(activity, activity.getString(R.string.bind_fail), Toast.LENGTH_SHORT);
    }
}
