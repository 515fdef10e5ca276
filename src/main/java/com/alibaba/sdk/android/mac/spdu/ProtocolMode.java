/*
 * Declaration order is HTTP, SPDY, DEFAULT, so ordinal() gives 0, 1 and 2.
 */
package com.alibaba.sdk.android.mac.spdu;

/**
 * Protocol a ProxyConfig speaks; DEFAULT marks a DIRECT config whose flag chose neither, which is
 * not usable.
 */
public enum ProtocolMode {
    HTTP, SPDY, DEFAULT
}
