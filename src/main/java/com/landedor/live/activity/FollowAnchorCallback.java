/*
 * Handles a successful follow request from VideoPlayerActivity. The returned relation goes first
 * to the player's follow message and then to its follow button, after which
 * MyApplication.loadSysInfo is called. Failures get ApiCallback's default handling.
 */
package com.landedor.live.activity;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.application.MyApplication;

class FollowAnchorCallback extends ApiCallback<Integer> {

    final VideoPlayerActivity activity;

    FollowAnchorCallback(VideoPlayerActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Integer relation) {
        activity.sendFollowMessage(relation);
        activity.updateFollowButton(relation);
        MyApplication.getInstance().loadSysInfo(1);
    }

}
