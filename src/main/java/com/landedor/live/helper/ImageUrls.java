/*
 * Builds addresses for avatars, rich-level icons and gift pictures from one file-store prefix and
 * passes each through network.mapUrl, so images follow the configured API host.
 */
package com.landedor.live.helper;

import com.landedor.live.api.network;

/**
 * Image addresses on the API server's file store (/oss/<key>), mapped onto the API host setting
 * like every API call. Avatars are stored under avatar/<uid>; the avatar time is appended as a
 * query, so a changed avatar gets a new address and is not taken from the image cache.
 */
public class ImageUrls {

    /**
     * Starts with one of the API hosts listed in network, so mapUrl always rewrites it.
     */
    private static final String STORE = "http://apis.host.example/oss/";

    /**
     * sizeSuffix is a size path such as "/130"; the store answers a sized key with the stored
     * avatar.
     */
    public static String avatarUrlWithSize(int uid, String avatartime, String sizeSuffix) {
        // The query is added after mapping: uid 7, time 123 and "/130" give
        // <host>/oss/avatar/7/130?t=123, and a null avatartime appends t=null.
        return network.mapUrl(STORE + "avatar/" + uid + sizeSuffix) + "?t=" + avatartime;
    }

    public static String avatarUrl(int uid, String avatartime) {
        // An empty suffix asks for the stored size: <host>/oss/avatar/7?t=123.
        return avatarUrlWithSize(uid, avatartime, "");
    }

    public static String richLevelIconUrl(int richlevel) {
        return network.mapUrl(STORE + "richlevel/" + richlevel);
    }

    public static String giftPicUrl(String picname) {
        return network.mapUrl(STORE + "gift/" + picname);
    }
}
