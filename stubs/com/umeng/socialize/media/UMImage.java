package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng share's image (com.umeng.socialize.media.UMImage): an image given by URL.
 */
public class UMImage {
    private final Context context;
    private final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.context = context;
        this.imageUrl = imageUrl;
    }
}
