/*
 * Receives OSS upload progress for the edit avatar screen and only logs the current and total
 * sizes.
 */
package com.landedor.live.activity;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import utils.Logger;

class AvatarProgressCallback implements OSSProgressCallback {

    final EditAvatarActivity activity;

    AvatarProgressCallback(EditAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(Object o, long currentSize, long totalSize) {
        // The cast assumes every progress event comes from a PutObjectRequest; any other request
        // type would throw ClassCastException.
        onUploadProgress((PutObjectRequest) o, currentSize, totalSize);
    }

    public void onUploadProgress(PutObjectRequest request, long currentSize, long totalSize) {
        Logger.log("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
    }

}
