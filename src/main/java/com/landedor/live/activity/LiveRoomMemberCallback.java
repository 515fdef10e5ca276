/*
 * Applies a room-audience reply to LiveBaseActivity: the counters, the usersAdapter list and
 * updateLiverInfo. activity.liveRoomKey picks the mode, null for a fresh load and anything else to
 * append, and it is reset to null afterwards.
 */
package com.landedor.live.activity;

import android.content.Context;

import com.android.volley.VolleyError;
import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.LiveRoomMember;

import java.util.List;

/**
 * 观众用户回调
 */
class LiveRoomMemberCallback extends ApiCallback<LiveRoomMember> {
    final LiveBaseActivity activity;

    LiveRoomMemberCallback(LiveBaseActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }

    @Override
    public void onSuccess(LiveRoomMember liveRoomMember) {
        if (liveRoomMember != null) {
            activity.roomMember = liveRoomMember;
            int total = liveRoomMember.getTotal();
            activity.userCountView.setText(total + "人");//观众
            activity.beanNumView.setText("" + liveRoomMember.getIncomebeannum());
            activity.lightCountView.setText("" + liveRoomMember.getDiggcount());
            List<LiveRoomMember.LiveRoomUser> currentUsers = activity.usersAdapter.getData();
            // A null key clears the shown users first. E.g. shown [A, B] and reply [B, C] give [B,
            // C], or [A, B, C] with a key, since removeAll drops entries equal to shown ones.
            if (activity.liveRoomKey == null) {
                currentUsers.clear();
            }
            if (total > 0) {
                liveRoomMember.getList().removeAll(currentUsers);
                currentUsers.addAll(liveRoomMember.getList());
            }
            activity.usersAdapter.notifyDataSetChanged();
            // Scrolls to the top only after a fresh load that produced at least one user.
            if (currentUsers.size() > 0 && activity.liveRoomKey == null) {
                activity.liverUsersList.scrollToPosition(0);
            }

            //进行数据更新
            activity.updateLiverInfo(liveRoomMember.getLiveroomuserinfo());

            activity.liveRoomKey = null;

        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.liveRoomKey = null;
    }
}
