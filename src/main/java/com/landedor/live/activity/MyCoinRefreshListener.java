/*
 * On a swipe-to-refresh of the coin screen, re-fetches the logged-in user's info by uid;
 * MyCoinUserCallback then updates the stored user and stops the spinner.
 */
package com.landedor.live.activity;

import android.support.v4.widget.SwipeRefreshLayout;

import com.landedor.live.api.LiveApi;
import com.landedor.live.application.MyApplication;

class MyCoinRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	final MyCoinActivity activity;

	MyCoinRefreshListener(MyCoinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// Assumes MyApplication already holds a logged-in user, since getUser() is dereferenced
		// directly.
		LiveApi.getInstance().getUserInfo(activity, MyApplication.getInstance().getUser().getUid(),
				new MyCoinUserCallback(this, activity));
	}

}
