package com.alibaba.sdk.android.oss.common.auth;

/**
 * Stand-in for the Aliyun OSS SDK's key-pair credentials
 * (com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider). The stand-in store
 * asks for no signature, so the keys are only kept.
 */
public class OSSPlainTextAKSKCredentialProvider {
    private final String accessKeyId;
    private final String accessKeySecret;

    public OSSPlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }
}
