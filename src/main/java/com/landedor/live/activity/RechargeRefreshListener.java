/*
 * A swipe-to-refresh on the recharge records only hides the spinner at once; no data is requested
 * again.
 */
package com.landedor.live.activity;

import android.support.v4.widget.SwipeRefreshLayout;

class RechargeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final RechargeRecordActivity activity;

    RechargeRefreshListener(RechargeRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.refreshLayout.setRefreshing(false);
    }
}
