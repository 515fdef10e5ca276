package com.alibaba.sdk.android.oss.model;

/**
 * Stand-in for the Aliyun OSS SDK's request base (com.alibaba.sdk.android.oss.model.OSSRequest).
 */
public class OSSRequest {
}
