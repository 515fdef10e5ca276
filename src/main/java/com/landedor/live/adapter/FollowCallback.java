/*
 * Handles the reply to a follow request made from one FriendSearchAdapter row. It updates the
 * TutuUsers held for that row, so the redraw shows the new relation.
 */
package com.landedor.live.adapter;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.application.MyApplication;
import com.landedor.live.model.TutuUsers;

/**
 * Handles the follow response for one row: the server's relation becomes the user's, the row is
 * redrawn, the adapter's update-userinfo intent is sent and system info is reloaded.
 */
class FollowCallback extends ApiCallback<Integer> {

    final FriendSearchAdapter adapter;
    private final TutuUsers user;

    FollowCallback(FriendSearchAdapter adapter, Context context, TutuUsers user) {
        super(context);
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onSuccess(Integer relation) {
        user.setRelation(relation);
        adapter.notifyDataSetChanged();
        // followIntent and context are adapter fields, so a follow from any row sends the same
        // intent.
        adapter.context.sendBroadcast(adapter.followIntent);
        MyApplication.getInstance().loadSysInfo(1);
    }
}
