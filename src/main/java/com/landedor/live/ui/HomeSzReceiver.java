/*
 * Broadcast receiver for Home_SZ. ACTION_UPDATE_USERINFO redraws from the application's stored
 * user without a network call. ACTION_VERIFY_USERINFO asks the host to request fresh user info.
 * Null intents and other actions are ignored.
 */
package com.landedor.live.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.landedor.live.application.MyApplication;
import com.landedor.live.constant.AppConstants;

class HomeSzReceiver extends BroadcastReceiver {
	final Home_SZ host;

	HomeSzReceiver(Home_SZ host) {
		this.host = host;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			if (AppConstants.ACTION_UPDATE_USERINFO.equals(intent.getAction())) {
				host.user = MyApplication.getInstance().getUser();
				host.updateUserInfo();
			} else if (AppConstants.ACTION_VERIFY_USERINFO.equals(intent
					.getAction())) {
				host.requestUserInfo();
			}
		}
	}
}
