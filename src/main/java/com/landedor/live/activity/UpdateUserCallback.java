/*
 * Handles the profile setup request on the register setup screen. On success it shows a toast,
 * stores the returned user, and starts MainActivity as a new task. On failure it toasts the server
 * text and, when that text is non-empty, shows it under the nickname field. onFinish dismisses the
 * loading dialog on both paths.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.application.MyApplication;
import com.landedor.live.model.MemberEntity;
import com.landedor.live.model.TutuUsers;

import org.apache.http.Header;

import utils.Logger;
import utils.ToastUtils;

class UpdateUserCallback extends ApiCallback<MemberEntity> {

    final RegisterSetupActivity activity;

    UpdateUserCallback(RegisterSetupActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(MemberEntity entity) {
        Logger.log("update succeed");

        ToastUtils.show(activity, "设置成功", Toast.LENGTH_SHORT);

        TutuUsers u = entity.getUserinfo();
        MyApplication.getInstance().setUser(u);
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the setup screens, so Back from MainActivity
        // does not return to registration.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ToastUtils.show(activity, responseString, Toast.LENGTH_SHORT);
        // A null or empty response still reaches the toast above, but the nickname tip stays
        // hidden.
        if (responseString != null && !responseString.equals("")) {
            activity.nicknameTips.setText(responseString);
            activity.nicknameTips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dismissLoadingDialog();
    }
}
