/*
 * Handles the reply to a name update for EditNameActivity. On success it stores the returned user
 * info as the application's current user and broadcasts ACTION_UPDATE_USERINFO. It then returns
 * the constructor's name to the caller and closes the screen. On failure it only shows the
 * server's response text in the activity's error view.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.application.MyApplication;
import com.landedor.live.constant.AppConstants;
import com.landedor.live.model.MemberEntity;
import com.landedor.live.model.TutuUsers;

import org.apache.http.Header;

import utils.Logger;
import utils.ToastUtils;

/**
 * 修改名字回调
 */
class EditNameUpdateCallback extends ApiCallback<MemberEntity> {
    final EditNameActivity activity;
    final String name;

    EditNameUpdateCallback(EditNameActivity activity, Context context, String name) {
        super(context);
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onSuccess(MemberEntity memberEntity) {
        Logger.debug("update succeed");
        ToastUtils.show(activity, "修改成功", Toast.LENGTH_SHORT);
        TutuUsers tutuUsers = memberEntity.getUserinfo();
        MyApplication.getInstance().setUser(tutuUsers);
        activity.sendBroadcast(new Intent(AppConstants.ACTION_UPDATE_USERINFO));
        Intent intent = new Intent();
        intent.putExtra("name", name);
        // setResult comes before finish so that result code 3 and the "name" extra reach the
        // starting activity's onActivityResult.
        activity.setResult(3, intent);
        activity.finish();
    }

    @Override
    public void onFailure(int httpCode, Header[] headers, String response, Throwable throwable) {
        if (!TextUtils.isEmpty(response)) {
            activity.errorView.setText(response);
            activity.errorView.setVisibility(View.VISIBLE);
        }
    }
}
