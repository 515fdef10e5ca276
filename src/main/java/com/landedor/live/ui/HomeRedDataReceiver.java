/*
 * Receives the live list loaded from the local database for HomeRedUI, keeps it as dataList and
 * gives it to the adapter. The footer shows only for a null or empty list.
 */
package com.landedor.live.ui;

import android.view.View;

import com.landedor.live.model.LiveHomeListInfoModle;
import com.landedor.live.receiver.LiveInfoSQLiteDataBroadcastReceiver;

import java.util.List;

class HomeRedDataReceiver extends LiveInfoSQLiteDataBroadcastReceiver {
	final HomeRedUI host;

	HomeRedDataReceiver(HomeRedUI host) {
		this.host = host;
	}

	@Override
	public void onLiveListReady(List<LiveHomeListInfoModle> liveInfoList) {
		host.dataList = liveInfoList;
		host.adapter.setData(host.dataList);
		if (host.dataList != null && host.dataList.size() > 0) {
			host.footView.setVisibility(View.GONE);
		} else {
			host.footView.setVisibility(View.VISIBLE);
		}
	}
}
