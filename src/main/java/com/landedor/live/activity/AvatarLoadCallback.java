/*
 * Only onLoadingComplete acts. It checks imageReady when the download ends, not when it started,
 * so a video that began in the meantime keeps the background from being replaced.
 */
package com.landedor.live.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.landedor.live.helper.StackBlur;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Fills the loading background with the blurred host avatar once it has been downloaded. Nothing
 * is shown if the video has already started (imageReady) or the load failed.
 */
class AvatarLoadCallback implements ImageLoadingListener {
    final VideoPlayerActivity activity;

    AvatarLoadCallback(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // Same blur as the disk-cache path in loadBlurredBackground.
        if (bitmap != null && !activity.imageReady) {
            activity.loadingBgImage.setImageBitmap(StackBlur.blur(bitmap, 0.05f, 4));
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
