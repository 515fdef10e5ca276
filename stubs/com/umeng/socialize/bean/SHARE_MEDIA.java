package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's platform list (com.umeng.socialize.bean.SHARE_MEDIA).
 */
public enum SHARE_MEDIA {
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA
}
