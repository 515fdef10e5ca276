package com.alibaba.sdk.android.oss.model;

/**
 * Stand-in for the Aliyun OSS SDK's result base (com.alibaba.sdk.android.oss.model.OSSResult).
 */
public class OSSResult {
}
