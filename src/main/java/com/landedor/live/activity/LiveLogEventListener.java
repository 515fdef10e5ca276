/*
 * Receives each log event from the recording library's stats interface and ignores its content; it
 * holds the LiveActivity given at construction.
 */
package com.landedor.live.activity;

import com.ksy.recordlib.service.stats.OnLogEventListener;

/**
 * 日志事件
 */
class LiveLogEventListener implements OnLogEventListener {
    final LiveActivity activity;

    LiveLogEventListener(LiveActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onLogEvent(StringBuffer singleLogContent) {
    }
}
