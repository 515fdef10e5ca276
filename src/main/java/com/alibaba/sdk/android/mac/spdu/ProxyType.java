/*
 * Declaration order makes ordinal() give DIRECT 0, HTTP 1, SOCKS 2 and SPDY 3.
 */
package com.alibaba.sdk.android.mac.spdu;

/**
 * Kind of proxy a ProxyConfig describes; SPDY and any unmatched type map to a DIRECT java.net.Proxy.
 */
public enum ProxyType {
    DIRECT, HTTP, SOCKS, SPDY
}
