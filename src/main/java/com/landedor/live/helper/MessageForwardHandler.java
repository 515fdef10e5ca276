/*
 * Turns each handler message into a live list fetch. message.what becomes the first argument as
 * text (what 3 gives "3"), and obj's string becomes the second. Messages with a null obj are
 * dropped.
 */
package com.landedor.live.helper;

import android.os.Handler;
import android.os.Message;

class MessageForwardHandler extends Handler {
    final LiveListPoller liveListPoller;

    MessageForwardHandler(LiveListPoller liveListPoller) {
        this.liveListPoller = liveListPoller;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.obj != null) {
            this.liveListPoller.fetchLiveList("" + message.what, message.obj.toString());
        }
    }
}
