package com.landedor.live.activity;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.JoinRoom;

import org.apache.http.Header;

class VideoJoinRoomCallback extends ApiCallback<JoinRoom> {
    final VideoPlayerActivity activity;

    VideoJoinRoomCallback(VideoPlayerActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
    }

    @Override
    public void onSuccess(JoinRoom data) {
        if (data == null) {
            return;
        }
        // Stored before the check below, so the ended-live path sees it too.
        activity.liveInfo = data.getLiveinfo();

        if (activity.liveInfo.getIsliving() == 0) { // 直播已结束
            // finish() does not return from this method, so it returns here.
            activity.onLiveBroken();
            activity.finish();
            return;
        }

        // Only for a live still running: the room's info and the system message are shown.
        activity.showRoomInfo();
        // 添加系统消息
        activity.addSystemMessage(data.getJionroomsystemmsg());

    }
}
