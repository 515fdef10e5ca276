/*
 * Handles the live-info cache broadcast: when the action matches, it loads a cached live list
 * chosen by the intent's relation extra and hands it to onLiveListReady.
 */
package com.landedor.live.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.landedor.live.constant.AppConstants;
import com.landedor.live.livecache.LiveCacheStore;
import com.landedor.live.model.LiveHomeListInfoModle;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于捕获从sqlite data中获取到的数据，并进行相应的处理
 */
public abstract class LiveInfoSQLiteDataBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int relation = intent.getIntExtra("relation", 0);
		if (intent.getAction().equals(AppConstants.ACTION_LIVE_INFO_SQLITE_DATA)) {
			List<LiveHomeListInfoModle> live_list = new ArrayList<LiveHomeListInfoModle>();
			// Relation 0, which is also the value when the extra is missing, loads the home list,
			// and 2 loads the list stored for relation 2; any other value passes the empty list.
			switch (relation) {
				case 0:
					live_list = LiveCacheStore.loadLiveHomeList(context);
					break;
				case 2:
					live_list = LiveCacheStore.loadLiveListByRelation(context, 2);
					break;
			}

			onLiveListReady(live_list);
		}

	}

	/**
	 * 实现该方法，处理从缓存中读取到的直播列表
	 * 
	 * @param liveList 读取到的直播列表
	 */
	public abstract void onLiveListReady(List<LiveHomeListInfoModle> liveList);
}
