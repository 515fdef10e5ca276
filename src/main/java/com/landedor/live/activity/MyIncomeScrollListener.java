/*
 * Pages the income list: onScrolled records the last visible position. When scrolling stops on the
 * final item while hasMore is true, the activity requests the next page.
 */
package com.landedor.live.activity;

import android.support.v7.widget.RecyclerView;

class MyIncomeScrollListener extends RecyclerView.OnScrollListener {
	final MyIncomeActivity activity;

	MyIncomeScrollListener(MyIncomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			// 滑到最后一项时加载更多
			if (activity.lastVisiblePosition + 1 == activity.adapter.getItemCount()) {
				if (activity.hasMore) {
					activity.requestContributors();
				}
			}
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		activity.lastVisiblePosition = activity.layoutManager.findLastVisibleItemPosition();
	}

}
