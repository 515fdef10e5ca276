/*
 * Pull-to-refresh listener for the feedback screen; each swipe down reloads the conversation
 * through loadConversation.
 */
package com.landedor.live.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener{

    final CustomFeedBackActivity activity;

    RefreshListener(CustomFeedBackActivity activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadConversation();
    }
}
