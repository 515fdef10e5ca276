/*
 * Callback for LiveApi.resetPassword from RegisterSetupActivity's step 1. Unlike the registration
 * callback, it never leads to the profile step: every success leaves for MainActivity.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.content.Intent;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.TutuUsers;
import com.landedor.live.session.UserSession;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Handles the password reset response: saves the returned user when one is present, closes the
 * loading dialog, then opens MainActivity.
 */
class ResetPasswordCallback extends ApiCallback<TutuUsers> {

    final RegisterSetupActivity activity;

    ResetPasswordCallback(RegisterSetupActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(TutuUsers tutuUsers) throws JSONException {
        // The dialog is closed first, before the save and the navigation.
        activity.dismissLoadingDialog();
        // 保存用户信息
        if (tutuUsers != null) {
            // A null user skips only the save; MainActivity still opens.
            UserSession.getInstance().saveLogin(activity, tutuUsers);
        }
        // 直接进入程序MainActivity页面
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK starts MainActivity in a cleared task, so Back cannot
        // return to the setup screen or any earlier screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // On failure only the dialog closes, so the user stays on the setup screen.
        super.onFailure(statusCode, headers, responseString, throwable);
        activity.dismissLoadingDialog();
    }

    @Override
    public void onFinish() {
        // Only defers to ApiCallback.
        super.onFinish();
    }
}
