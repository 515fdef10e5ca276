/*
 * Mutable static settings read by SpdyClient: a 180,000 ms timeout, the host whitelist, and the
 * recent request timestamps used for burst detection.
 */
package com.alibaba.sdk.android.mac.spdc;

import java.util.concurrent.ConcurrentSkipListSet;

public class SpdcConfig {
	public static int timeoutMs = 180*1000;
	public static ConcurrentSkipListSet whiteList = new ConcurrentSkipListSet<String>();
	public static ConcurrentSkipListSet recentRequests = new ConcurrentSkipListSet();
	public static String[]serverIps = new String[]{"203.0.113.14"};
}
