/*
 * Handles the answer to a withdrawal code request. Success starts the handler's tick chain with
 * message 0, greys the code button and shows a sent toast. A server failure shows the response
 * text, and a Volley error shows a fixed error text.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.landedor.live.R;
import com.landedor.live.api.ApiCallback;

import org.apache.http.Header;
import org.json.JSONException;
import utils.ToastUtils;

class WithdrawCodeCallback extends ApiCallback {

    final WithdrawActivity activity;

    WithdrawCodeCallback(WithdrawActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) throws JSONException {
        // The callback is raw-typed, so data arrives as an Object and is cast to String.
        this.onCodeSent((String) data);
    }

    public void onCodeSent(String response) {
        // Only the background and text colour change here; the button's enabled state is not
        // touched. A tick already queued from an earlier answer is dropped, so only one chain runs.
        activity.handler.removeMessages(0);
        activity.handler.sendEmptyMessage(0);
        activity.getCodeButton.setBackgroundResource(R.drawable.btn_code_bg_disabled);
        activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.live_viewer));
        ToastUtils.show(activity, activity.getString(R.string.withdraw_getcode_success), Toast.LENGTH_SHORT);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Unlike the login and register callbacks, this one does not call the base onFailure.
        ToastUtils.show(activity, responseString, Toast.LENGTH_SHORT);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Network-level errors show a fixed message, because no server text is available.
        ToastUtils.show(activity, activity.getString(R.string.withdraw_getcode_error), Toast.LENGTH_SHORT);
    }

}
