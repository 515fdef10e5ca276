/*
 * Carries a chat-group join through its outcome. Success registers the group's message listener.
 * An error other than 10013 calls joinGroup again with retryCount reduced by one.
 */
package com.landedor.live.activity;

import com.tencent.TIMCallBack;

class ChatGroupRetryCallback implements TIMCallBack {
    final LiveBaseActivity activity;
    final String chatGroupId;
    /**
     * Counts the remaining attempts; each error hands this value minus one to the next join.
     */
    final int retryCount;

    ChatGroupRetryCallback(LiveBaseActivity activity, String chatGroupId, int retryCount) {
        this.activity = activity;
        this.chatGroupId = chatGroupId;
        this.retryCount = retryCount;
    }

    @Override
    public void onError(int code, String desc) {
        if (code != 10013) { // 10013 时按加入成功处理
            activity.joinGroup(chatGroupId, retryCount - 1);
        } else {
            activity.registerMessageListener(chatGroupId);
        }
    }

    @Override
    public void onSuccess() {
        activity.registerMessageListener(chatGroupId);
    }
}
