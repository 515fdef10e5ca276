/*
 * Schedules a refresh of the live room's user list once scrolling stops, and cancels any pending
 * refresh on every scroll-state change. When the list is scrolled past its first position, it
 * records the last loaded item's list flag in liveRoomKey and uses a delay of 10 instead of 5. If
 * that flag already equals the stored key, no refresh is scheduled.
 */
package com.landedor.live.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 成员列表滚动停止后刷新
 */
class MessageScrollListener extends RecyclerView.OnScrollListener {
    final LiveBaseActivity activity;

    MessageScrollListener(LiveBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (activity.refreshTask != null) {
            // Because every state change cancels the pending task, a refresh never runs while the
            // list is being dragged or is settling.
            activity.refreshTask.cancel(true);
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int delay = 5;
            int lastVisibleItem = ((LinearLayoutManager) recyclerView.
                    getLayoutManager()).findLastVisibleItemPosition();
            // A last visible position of 0, or -1 for an empty list, keeps the delay at 5 and
            // skips the key check.
            if (lastVisibleItem > 0) {
                // This key comes from the last item in the data, not the last visible row, so it
                // changes only when new items have been loaded.
                String lastItemId = activity.usersAdapter.getData().get(
                        activity.usersAdapter.getData().size() - 1)
                        .getListflag();
                if (activity.liveRoomKey != null
                        && activity.liveRoomKey.equals(lastItemId)) {
                    return;
                }
                activity.liveRoomKey = lastItemId;
                delay = 10;
            }
            activity.scheduleRefresh(delay);
        }

    }
}
