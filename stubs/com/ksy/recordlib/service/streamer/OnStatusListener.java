package com.ksy.recordlib.service.streamer;

/**
 * Stand-in for the Ksyun streamer SDK's status callback (com.ksy.recordlib.service.streamer.OnStatusListener).
 * KSYStreamer calls it on the main thread: 1000 once the camera preview is ready, 0 each time the
 * stream to the push URL opens.
 */
public interface OnStatusListener {
    void onStatus(int what, int arg1, int arg2, String msg);
}
