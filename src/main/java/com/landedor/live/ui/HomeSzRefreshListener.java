/*
 * Turns a swipe-to-refresh gesture on Home_SZ into a new user info request.
 */
package com.landedor.live.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class HomeSzRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final Home_SZ host;

	HomeSzRefreshListener(Home_SZ host) {
		this.host = host;
	}

	@Override
	public void onRefresh() {
		host.requestUserInfo();
	}

}
