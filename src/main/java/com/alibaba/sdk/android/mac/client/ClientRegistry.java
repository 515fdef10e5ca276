/*
 * Keeps the set of connection modes registered so far. Registering a mode twice keeps one copy,
 * and the copy-on-write set lets refresh read it while other threads register.
 */
package com.alibaba.sdk.android.mac.client;

import com.alibaba.sdk.android.mac.spdu.SpduLog;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Connection modes registered by the clients created so far (SpduClient 2, SpdyClient 8).
 */
public class ClientRegistry {
    private static final String TAG = "SPDU_ClientRegistry";
    private static final Set<Integer> modes = new CopyOnWriteArraySet<Integer>();

    public static void register(int mode) {
        modes.add(mode);
    }

    /**
     * Called after a network change. Each registered mode opens a new plain connection per
     * request, so no session from the old network is kept to drop; the refresh is only logged.
     */
    public static void refresh() {
        // Logs the set's string form, e.g. [2, 8] once modes 2 and 8 have been registered in that
        // order.
        SpduLog.debug(TAG, "[refresh] - modes: " + modes);
    }
}
