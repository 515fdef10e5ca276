package com.landedor.live.model;

public enum MessageType {
    ANCHOR_BREAK("anchor_break"),// 主播暂离
    ENTERROOM("enterroom"),    // 用户进入房间
    EXITROOM("exitroom"),     // 用户退出房间消息
    FOLLOW("follow"),      // 关注消息
    LIKE("like"),        // 点赞消息
    LIVE_BREAK("live_break"),   // 直播中断
    PRESENT("present"),      // 礼物消息
    TEXT("text"),        // 弹幕消息
    UNFOLLOW("unfollow"),    // 取消关注
    SYS_MESSAGE("sysmessage"),// 系统消息
    LIVE_PAUSE("live_pause"), //  主播连接暂定
    LIVE_RESUME("live_resume"), //主播连接恢复
    LIVE_LIGHT_TEXT("livelighttext"), //点亮消息
    LIVE_LIGHT_IMG("livelightimg"); //静态图片点亮消息

    /**
     * Matching must use getValue(), not name(). The wire text differs from the constant name, as
     * with SYS_MESSAGE and "sysmessage".
     */
    private final String value;

    MessageType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
