/*
 * Gives a fixed pool buffer size of 4096 bytes, a constant not read from any setting.
 */
package com.alibaba.sdk.android.mac.internal.spdy;

public class SpdySettings {
    /**
     * Size of each buffer in SpduClient's pool, in bytes.
     */
    public static int getBufferSize() {
        return 4096;
    }
}
