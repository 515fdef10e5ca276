/*
 * Broadcast receiver that asks MainActivity to refresh its unread badge for every intent it gets,
 * without looking at the action or extras.
 */
package com.landedor.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MainActivityReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainActivityReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshUnreadBadge();
    }
}
