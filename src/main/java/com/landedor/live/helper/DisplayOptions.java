/*
 * Lazily builds two shared Universal Image Loader option sets and returns the same instance on
 * every later call. Both cache on disk, follow EXIF orientation and clear the view before loading.
 * Memory caching follows the application's cacheInMemory flag as read on first build, so later
 * changes to that flag do not reach them.
 */
package com.landedor.live.helper;

import com.landedor.live.R;
import com.landedor.live.application.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class DisplayOptions {
    private static DisplayImageOptions avatarOptions;
    private static DisplayImageOptions cacheOptions;

    public static DisplayImageOptions getAvatarOptions() {
        if (avatarOptions == null) {
            // The default avatar covers loading, an empty URI and a failed load, so an avatar view
            // shows the placeholder in each of these cases.
            avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_avatar_default).showImageForEmptyUri(R.drawable.ic_avatar_default).showImageOnFail(R.drawable.ic_avatar_default).cacheInMemory(MyApplication.getInstance().cacheInMemory).cacheOnDisc(true).considerExifParams(true).resetViewBeforeLoading(true).build();
        }
        return avatarOptions;
    }

    public static DisplayImageOptions getCacheOptions() {
        if (cacheOptions == null) {
            cacheOptions = new DisplayImageOptions.Builder().cacheInMemory(MyApplication.getInstance().cacheInMemory).cacheOnDisc(true).considerExifParams(true).resetViewBeforeLoading(true).build();
        }
        return cacheOptions;
    }
}
