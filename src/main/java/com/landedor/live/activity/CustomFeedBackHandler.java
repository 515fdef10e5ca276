/*
 * Handler that, for any message, refreshes the feedback reply list and scrolls it to the last row.
 */
package com.landedor.live.activity;

import android.os.Handler;
import android.os.Message;

class CustomFeedBackHandler extends Handler {

    final CustomFeedBackActivity activity;

    CustomFeedBackHandler(CustomFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.adapter.notifyDataSetChanged();
        // getCount() - 1 is the last row index. It is -1 when the adapter is empty.
        activity.replyListView.setSelection(activity.adapter.getCount() - 1);
    }
}
