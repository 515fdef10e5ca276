package com.tencent.connect.auth;

/**
 * Stand-in for the QQ Open SDK's session token (com.tencent.connect.auth.QQToken): app id, openid,
 * access token and expiry time (ms).
 */
public class QQToken {
    private final String appId;
    private final String openId;
    private final String accessToken;
    private final long expiresTime;

    public QQToken(String appId, String openId, String accessToken, long expiresTime) {
        this.appId = appId;
        this.openId = openId;
        this.accessToken = accessToken;
        this.expiresTime = expiresTime;
    }
}
