/*
 * Callback for sending a gift message. Failures go to onSendFailed with no resend. A returned
 * message is merged as a gift and then handled normally.
 */
package com.landedor.live.activity;

import com.landedor.live.helper.GroupMessageCallback;
import com.landedor.live.model.BaseMccMessage;
import com.landedor.live.model.PresentMessage;

class PresentMessageCallback extends GroupMessageCallback {

    final LiveBaseActivity activity;

    PresentMessageCallback(LiveBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String info) {
        activity.onSendFailed(code, info);
    }

    @Override
    public void onMccMessage(BaseMccMessage message) {
        // The cast requires each returned message to be a PresentMessage. Merging runs before
        // handleMessage.
        activity.mergePresent((PresentMessage) message);
        activity.handleMessage(message);
    }
}
