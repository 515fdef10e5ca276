/*
 * Handles a successful user info update after an avatar change. It shows a success toast,
 * broadcasts ACTION_UPDATE_USERINFO so screens that listen for it can refresh, and stores the
 * returned user info in the application singleton. Failures are left to ApiCallback.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.application.MyApplication;
import com.landedor.live.constant.AppConstants;
import com.landedor.live.helper.ImageUrls;
import com.landedor.live.model.MemberEntity;
import com.landedor.live.model.TutuUsers;

import utils.Logger;
import utils.ToastUtils;

class AvatarUpdateCallback extends ApiCallback<MemberEntity> {

    final EditAvatarActivity activity;

    AvatarUpdateCallback(EditAvatarActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(MemberEntity entity) {
        Logger.log("update succeed");

        ToastUtils.show(activity, "修改成功", Toast.LENGTH_SHORT);

        // getUserinfo must return a non-null value here, or the calls that follow throw
        // NullPointerException.
        TutuUsers u = entity.getUserinfo();
        ImageUrls.avatarUrlWithSize(u.getUid(), u.getAvatartime(), "/1080");
        activity.sendBroadcast(new Intent(AppConstants.ACTION_UPDATE_USERINFO));
        MyApplication.getInstance().setUser(u);
    }
}
