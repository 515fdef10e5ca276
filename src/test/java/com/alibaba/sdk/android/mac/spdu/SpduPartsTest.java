/*
 * Robolectric unit tests of three small parts: ByteArrayPool's lookup, ProxyConfig's equality and
 * isUsable, and SpduLog's message format.
 */
package com.alibaba.sdk.android.mac.spdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.net.Proxy;

@RunWith(RobolectricTestRunner.class)
public class SpduPartsTest {

    @Test
    public void byteArrayPoolHandsOutTheSmallestArrayThatFits() {
        ByteArrayPool pool = new ByteArrayPool(100, 0, 0);
        byte[] a30 = new byte[30], a10 = new byte[10], a20 = new byte[20];
        pool.put(a30);
        pool.put(a10);
        pool.put(a20);

        // The smallest pooled array of at least the asked size is handed out and removed: the
        // 20-byte one for 15, then the 30-byte one.
        assertSame(a20, pool.get(15));
        assertSame(a30, pool.get(15));
        // Only the 10-byte array is left, too small for 15, so a new array of exactly 15 bytes
        // comes back.
        byte[] fresh = pool.get(15);
        assertEquals(15, fresh.length);
        // The remaining 10-byte array still serves a request for 5.
        assertSame(a10, pool.get(5));
    }

    @Test
    public void proxyConfigEqualityAndUsability() {
        InetSocketAddress addr = new InetSocketAddress("127.0.0.1", 8080);
        // The protocol mode only counts for DIRECT configs.
        assertEquals(new ProxyConfig(ProxyType.HTTP, addr, 1), new ProxyConfig(ProxyType.HTTP, addr, 2));
        assertNotEquals(new ProxyConfig(ProxyType.DIRECT, addr, 1), new ProxyConfig(ProxyType.DIRECT, addr, 2));
        // The proxy type always takes part in equality.
        assertNotEquals(new ProxyConfig(ProxyType.HTTP, addr, 0), new ProxyConfig(ProxyType.SOCKS, addr, 0));

        assertTrue(new ProxyConfig(ProxyType.HTTP, addr, 0).isUsable());
        // A DIRECT config is never usable, nor is one without an address.
        assertFalse(new ProxyConfig(ProxyType.DIRECT, addr, 0).isUsable());
        assertFalse(new ProxyConfig(ProxyType.HTTP, null, 0).isUsable());
        // Proxy.NO_PROXY has type DIRECT in java.net, and its config is unusable as well.
        assertFalse(new ProxyConfig(Proxy.NO_PROXY).isUsable());
    }

    @Test
    public void logNamesTheCallingMethod() {
        SpduLog.setEnabled(true);
        try {
            SpduLog.debug("MacLogTest", "hello");
        } finally {
            // Logging is switched off even if debug throws, so other tests log nothing.
            SpduLog.setEnabled(false);
        }
        String msg = ShadowLog.getLogsForTag("MacLogTest").get(0).msg;
        // ShadowLog keeps entries per tag. The message carries the caller's file name followed by
        // a colon, and the method name in brackets before the text.
        assertTrue(msg, msg.contains("SpduPartsTest.java:") && msg.contains("[logNamesTheCallingMethod] - hello"));
    }
}
