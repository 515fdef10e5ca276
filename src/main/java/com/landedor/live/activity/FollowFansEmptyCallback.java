/*
 * Callback for FollowFansBlackListActivity that ignores a successful MemberEntity reply and hands
 * failures unchanged to ApiCallback's onFailure.
 */
package com.landedor.live.activity;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.MemberEntity;

import org.apache.http.Header;

/**
 * 空列表回调
 */
class FollowFansEmptyCallback extends ApiCallback<MemberEntity> {
    final FollowFansBlackListActivity activity;

    FollowFansEmptyCallback(FollowFansBlackListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(MemberEntity memberEntity) {
    }

    @Override
    public void onFailure(int httpCode, Header[] headers, String response, Throwable throwable) {
        // Calling only super makes this override behave as if onFailure were not overridden.
        super.onFailure(httpCode, headers, response, throwable);
    }
}
