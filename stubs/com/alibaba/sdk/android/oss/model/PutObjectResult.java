package com.alibaba.sdk.android.oss.model;

/**
 * Stand-in for the Aliyun OSS SDK's upload result (com.alibaba.sdk.android.oss.model.PutObjectResult).
 */
public class PutObjectResult extends OSSResult {
}
