package com.sina.weibo.sdk.net;

/**
 * Stand-in for the Weibo SDK's request parameters (com.sina.weibo.sdk.net.WeiboParameters),
 * created for an app key.
 */
public class WeiboParameters {
    private final String appKey;

    public WeiboParameters(String appKey) {
        this.appKey = appKey;
    }
}
