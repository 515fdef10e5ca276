/*
 * Holds app-wide constants: the two live-role values, hosts, notification type tags, broadcast
 * action names, the request timeout and a status code. Apart from the two role values, the fields
 * are static but not final, so any code can reassign them at runtime.
 */
package com.landedor.live.constant;

public class AppConstants {

    /**
     * Boxed Integers. Comparing against an int unboxes them.
     */
    public static final Integer LIVE_TYPE_VIEWER = 0;
    public static final Integer LIVE_TYPE_HOST = 1;

    public static String HOST = "live.site.example";
    public static String HTTP_HOST_URL = "http://a5.site.example";

    public static String TYPE_COMMENT = "comment";
    public static String TYPE_MESSAGE = "message";
    public static String TYPE_SYS_TOPIC_DETAIL = "systopicdetail";
    public static String TYPE_SYS_HTTP = "syshttp";
    public static String TYPE_TOPIC_AT_USER = "topicatuser";
    public static String TYPE_FOLLOW = "follow";
    public static String TYPE_REPLY_COMMENT = "replycomment";
    public static String TYPE_SYS_USER_HOMEPAGE = "sysuserhomepage";
    public static String TYPE_SYS_HUATI = "syshuati";
    public static String TYPE_PUBLISH_LIVE = "publishlive";
    /**
     * Holds the same string as ACTION_LIVE_INFO_SQLITE_DATA, so equals() against either one
     * matches that broadcast.
     */
    public static String RECEIVER_LIVE_INFO = "LiveInfoSQLiteDataBroadcastReceiver";

    /**
     * 20 * 1000 ms, that is 20 seconds.
     */
    public static int TIMEOUT_MS = 20 * 1000;

    public static String TYPE_SYS_LIVE_DETAIL = "syslivedetail";

    public static String ACTION_UPDATE_USERINFO = "intent_update_userinfo";

    public static String ACTION_VERIFY_USERINFO = "intent_verify_userinfo";

    public static int STATUS_NETWORK_ERROR = 500;

    /**
     * LiveCacheStore sends it after writing the home-list cache, the home tabs register for it and
     * LiveInfoSQLiteDataBroadcastReceiver tests for it.
     */
    public static String ACTION_LIVE_INFO_SQLITE_DATA = "LiveInfoSQLiteDataBroadcastReceiver";
}
