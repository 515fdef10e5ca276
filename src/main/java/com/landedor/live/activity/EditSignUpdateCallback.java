/*
 * Handles a successful signature update for EditSignActivity. It stores the returned user info as
 * the application's user and broadcasts ACTION_UPDATE_USERINFO. It then finishes with result code
 * 5, carrying the constructor's signature under the "sign" extra. Failures go to ApiCallback's
 * handling, since onFailure is not overridden.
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

/**
 * 修改签名回调
 */
class EditSignUpdateCallback extends ApiCallback<MemberEntity> {
    final EditSignActivity activity;
    final String sign;

    EditSignUpdateCallback(EditSignActivity activity, Context context, String sign) {
        super(context);
        this.activity = activity;
        this.sign = sign;
    }

    @Override
    public void onSuccess(MemberEntity memberEntity) {
        Logger.debug("update succeed");
        ToastUtils.show(activity, "修改成功", Toast.LENGTH_SHORT);
        TutuUsers tutuUsers = memberEntity.getUserinfo();
        MyApplication.getInstance().setUser(tutuUsers);
        activity.sendBroadcast(new Intent(AppConstants.ACTION_UPDATE_USERINFO));
        Intent intent = new Intent();
        intent.putExtra("sign", sign);
        // setResult must precede finish, or the caller would not receive code 5 and the extra.
        activity.setResult(5, intent);
        activity.finish();
    }
}
