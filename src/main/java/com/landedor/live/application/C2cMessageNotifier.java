/*
 * Receives every batch of new instant messages for the process. It broadcasts "new_c2c_message"
 * for each one-to-one message not marked deleted, and messages of other conversation types send
 * nothing.
 */
package com.landedor.live.application;

import android.content.Intent;

import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMMessageStatus;

import java.util.List;

/**
 * Listens to the IM for the whole process and sends "new_c2c_message" for each arriving
 * one-to-one message, on which MainActivity refreshes its unread badge.
 */
class C2cMessageNotifier implements TIMMessageListener {

    final MyApplication app;

    C2cMessageNotifier(MyApplication app) {
        this.app = app;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            if (msg.getConversation().getType() == TIMConversationType.C2C
                    && msg.status() != TIMMessageStatus.HasDeleted) {
                // Sends one broadcast per message, so a batch with three such messages sends
                // three.
                app.sendBroadcast(new Intent("new_c2c_message"));
            }
        }
        return false;
    }
}
