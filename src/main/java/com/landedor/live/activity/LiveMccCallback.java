/*
 * Group-message callback for the live room with both handlers empty, so errors and incoming
 * messages are discarded.
 */
package com.landedor.live.activity;

import com.landedor.live.helper.GroupMessageCallback;
import com.landedor.live.model.BaseMccMessage;

class LiveMccCallback extends GroupMessageCallback {
    final LiveBaseActivity activity;

    LiveMccCallback(LiveBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String desc) {
    }

    @Override
    public void onMccMessage(BaseMccMessage message) {
    }
}
