/*
 * Sync listener for the feedback screen. When developer replies arrive, it stops the refresh
 * spinner and sends an empty Message to the activity's handler. Sent user replies need no action.
 */
package com.landedor.live.activity;

import android.os.Message;

import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

class FeedbackSyncListener implements SyncListener {

    final CustomFeedBackActivity activity;

    FeedbackSyncListener(CustomFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendUserReply(List<Reply> replyList) {
        // nothing to do
    }

    @Override
    public void onReceiveDevReply(List<Reply> replyList) {
        activity.refreshLayout.setRefreshing(false);
        activity.handler.sendMessage(new Message());
        if (replyList != null && replyList.size() < 1) {
        }
    }
}
