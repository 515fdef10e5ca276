package com.landedor.live.activity;

import android.support.v7.widget.RecyclerView;

/**
 * Loads the next withdrawal log page when the list is scrolled to its end.
 */
class WithDrawLogScrollListener extends RecyclerView.OnScrollListener {

    final WithDrawLogActivity activity;

    WithDrawLogScrollListener(WithDrawLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The last row counts once it is fully shown: the list is then at its end and scrolls no
        // further, so one scroll down to the end asks for one page.
        activity.lastVisiblePosition = activity.layoutManager.findLastCompletelyVisibleItemPosition();
        // 滑到最后一项且还有数据时加载下一页
        if (activity.lastVisiblePosition + 1 == activity.adapter.getItemCount() && dy > 0 && activity.hasMore) {
            activity.loadLogs();
        }
    }
}
