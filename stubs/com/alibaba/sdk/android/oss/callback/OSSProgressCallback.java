package com.alibaba.sdk.android.oss.callback;

/**
 * Stand-in for the Aliyun OSS SDK's progress callback (com.alibaba.sdk.android.oss.callback.OSSProgressCallback),
 * called on the upload's worker thread with the bytes sent so far and the total.
 */
public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
