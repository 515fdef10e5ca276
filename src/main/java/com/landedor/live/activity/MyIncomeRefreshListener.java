/*
 * Swipe-to-refresh on the income screen only hides the spinner again; no data is reloaded, so the
 * list stays as it is.
 */
package com.landedor.live.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class MyIncomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final MyIncomeActivity activity;

	MyIncomeRefreshListener(MyIncomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.refreshLayout.setRefreshing(false);
	}

}
