/*
 * A pull-down refresh on the chat list loads older messages. It first sets the transcript mode to
 * normal, so the list scrolls to the bottom only when the last row is already visible. Pulling up
 * does nothing.
 */
package com.landedor.live.activity;

import android.widget.ListView;

import com.landedor.live.view.xlistview.XListView;

class PrivateMessageListListener implements XListView.XListViewListener {
    final PrivateMessageActivity activity;

    PrivateMessageListListener(PrivateMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        activity.loadOlderMessages();
    }

    @Override
    public void onLoadMore() {
    }
}
