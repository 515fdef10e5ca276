package com.landedor.live.activity;

import com.tencent.TIMCallBack;

class ChatGroupJoinCallback implements TIMCallBack {
    final LiveBaseActivity activity;

    ChatGroupJoinCallback(LiveBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int i, String s) {
    }

    /**
     * After a successful join, leaves the group whose id the activity's live info holds at that
     * moment. Errors are ignored.
     */
    @Override
    public void onSuccess() {
        String currentGroupId = activity.liveInfo.getChatgroupid();
        activity.leaveGroup(currentGroupId);
    }
}
