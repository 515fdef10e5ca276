/*
 * Receives the live list loaded from the local database for HomeFollowUI, stores it on the host
 * and gives it to the adapter. The footer view shows only when the list is null or empty.
 */
package com.landedor.live.ui;

import android.view.View;

import com.landedor.live.model.LiveHomeListInfoModle;
import com.landedor.live.receiver.LiveInfoSQLiteDataBroadcastReceiver;

import java.util.List;

class HomeFollowDataReceiver extends LiveInfoSQLiteDataBroadcastReceiver {
	final HomeFollowUI host;

	HomeFollowDataReceiver(HomeFollowUI host) {
		this.host = host;
	}

	@Override
	public void onLiveListReady(List<LiveHomeListInfoModle> liveInfoList) {
		host.liveList = liveInfoList;
		host.adapter.setData(host.liveList);
		if (host.liveList != null && host.liveList.size() > 0) {
			host.footView.setVisibility(View.GONE);
		} else {
			host.footView.setVisibility(View.VISIBLE);
		}
	}
}
