/*
 * Has one value only, so every comparison on a RunMode sees ONLINE.
 */
package com.alibaba.sdk.android.mac.spdc;

/**
 * The environment the client runs against; SpdyClient always reports ONLINE.
 */
public enum RunMode {
    ONLINE
}
