package com.ksy.recordlib.service.stats;

/**
 * Stand-in for the Ksyun streamer SDK's log callback (com.ksy.recordlib.service.stats.OnLogEventListener).
 * While the stream statistics module is enabled, KSYStreamer hands it one line per status it reports.
 */
public interface OnLogEventListener {
    void onLogEvent(StringBuffer singleLogContent);
}
