/*
 * On any broadcast it receives, removes the chat screen's message listener from the TIMManager
 * singleton, so incoming messages stop reaching that listener.
 */
package com.landedor.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.TIMManager;

class MessageListenerReceiver extends BroadcastReceiver {
    final PrivateMessageActivity activity;

    MessageListenerReceiver(PrivateMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TIMManager.getInstance().removeMessageListener(activity.messageListener);
    }
}
