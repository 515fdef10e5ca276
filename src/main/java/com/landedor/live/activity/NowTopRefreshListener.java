/*
 * Pull-to-refresh on the top-contributors screen delegates entirely to the activity's loadTopList;
 * this listener keeps no state of its own.
 */
package com.landedor.live.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class NowTopRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final NowTopContributeActivity activity;

	NowTopRefreshListener(NowTopContributeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadTopList();
	}
}
