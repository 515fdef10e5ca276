package com.ksyun.media.player;

import android.os.Bundle;

/**
 * Stand-in for the Ksyun player's media metadata (com.ksyun.media.player.KSYMediaMeta): the
 * connection timings read from the Bundle that KSYMediaPlayer.getMediaMeta returns.
 */
public class KSYMediaMeta {
    static final String KEY_HTTP_CONNECT_TIME = "http_connect_time";
    static final String KEY_ANALYZE_DNS_TIME = "analyze_dns_time";

    public long mHttpConnectTime;
    public int mAnalyzeDnsTime;

    /** Null for a null bundle (no source prepared). */
    public static KSYMediaMeta parse(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        KSYMediaMeta meta = new KSYMediaMeta();
        meta.mHttpConnectTime = bundle.getLong(KEY_HTTP_CONNECT_TIME, 0);
        meta.mAnalyzeDnsTime = bundle.getInt(KEY_ANALYZE_DNS_TIME, 0);
        return meta;
    }
}
