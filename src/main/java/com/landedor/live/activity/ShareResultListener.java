/*
 * Continues into the live room after the share sheet finishes, however it ends. Success, error and
 * cancel each log and then call enterLive with the stored room info and join message.
 */
package com.landedor.live.activity;

import com.landedor.live.model.JoinRoomMsg;
import com.landedor.live.model.LiveInfo;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import utils.Logger;

class ShareResultListener implements UMShareListener {
    final PrepareLiveActivity activity;
    final LiveInfo liveInfo;
    final JoinRoomMsg joinMsg;

    ShareResultListener(PrepareLiveActivity activity, LiveInfo liveInfo, JoinRoomMsg joinMsg) {
        this.activity = activity;
        this.liveInfo = liveInfo;
        this.joinMsg = joinMsg;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Logger.log("share_error","onResult");
        // Clearing isSharing before entering means that a second callback for the same share does
        // not enter the room again.
        if(activity.isSharing) {
            activity.isSharing = false;
            activity.enterLive(liveInfo, joinMsg);
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        Logger.log("share_error", t.getMessage());
        if(activity.isSharing) {
            activity.isSharing = false;
            activity.enterLive(liveInfo, joinMsg);
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Logger.log("share_error","onCancel  "+platform);
        if(activity.isSharing) {
            activity.isSharing = false;
            activity.enterLive(liveInfo, joinMsg);
        }
    }
}
