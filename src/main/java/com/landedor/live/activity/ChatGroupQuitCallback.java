/*
 * Holds the activity until the TIM call answers. onError does nothing, so a failed quit leaves the
 * activity's group state as it was.
 */
package com.landedor.live.activity;

import com.tencent.TIMCallBack;

class ChatGroupQuitCallback implements TIMCallBack {
    final LiveBaseActivity activity;

    ChatGroupQuitCallback(LiveBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int code, String desc) {
    }

    /**
     * After a successful quit, leaves the group whose id the activity's live info holds at that
     * moment. Errors are ignored.
     */
    @Override
    public void onSuccess() {
        String currentGroupId = activity.liveInfo.getChatgroupid();
        activity.leaveGroup(currentGroupId);
    }
}
