/*
 * After a successful withdrawal submit, shows a success toast and closes the withdraw screen.
 * Failures go to the base ApiCallback handling.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.widget.Toast;

import com.landedor.live.R;
import com.landedor.live.api.ApiCallback;
import org.json.JSONException;
import utils.ToastUtils;

class WithdrawSubmitCallback extends ApiCallback {

    final WithdrawActivity activity;

    WithdrawSubmitCallback(WithdrawActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) throws JSONException {
        // The data is cast to String, but onWithdrawSuccess does not read it.
        this.onWithdrawSuccess((String) data);
    }

    public void onWithdrawSuccess(String response) {
        ToastUtils.show(activity, activity.getString(R.string.withdraw_compltet_success), Toast.LENGTH_SHORT);
        activity.finish();
    }

}
