package com.landedor.live.activity;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.application.MyApplication;

class PlayerCountCallback extends ApiCallback<Integer> {

    final VideoPlayerActivity activity;

    PlayerCountCallback(VideoPlayerActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Integer type) {
        activity.sendFollowMessage(type);
        activity.updateFollowButton(type);
        MyApplication.getInstance().loadSysInfo(1);
    }

}
