/*
 * Handles a successful gender update. After a success toast, it stores the returned user in the
 * application, broadcasts ACTION_UPDATE_USERINFO, and returns the chosen gender to the caller
 * before finishing.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.application.MyApplication;
import com.landedor.live.constant.AppConstants;
import com.landedor.live.model.MemberEntity;
import com.landedor.live.model.TutuUsers;

import utils.Logger;
import utils.ToastUtils;

class GenderUpdateCallback extends ApiCallback<MemberEntity> {

    final GenderSaveListener parent;

    GenderUpdateCallback(GenderSaveListener listener, Context context) {
        super(context);
        parent = listener;
    }

    @Override
    public void onSuccess(MemberEntity entity) {
        Logger.log("update succeed");

        ToastUtils.show(parent.activity, "修改成功", Toast.LENGTH_SHORT);

        TutuUsers u = entity.getUserinfo();
        MyApplication.getInstance().setUser(u);
        parent.activity.sendBroadcast(new Intent(AppConstants.ACTION_UPDATE_USERINFO));
        Intent intent = new Intent();
        intent.putExtra("gender", parent.activity.gender);
        // The caller gets result code 4 with the gender int extra, 1 or 0 as set by
        // GenderCheckedListener; setResult has to run before finish for the result to be
        // delivered.
        parent.activity.setResult(4, intent);
        parent.activity.finish();
    }
}
