/*
 * Handles a successful blacklist-removal request from FriendSearchAdapter: it drops that user's
 * row from the adapter's list, redraws the list and asks the application to reload system info.
 */
package com.landedor.live.adapter;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.application.MyApplication;
import com.landedor.live.model.BlackUserList;
import com.landedor.live.model.TutuUsers;

class BlackListRemoveCallback extends ApiCallback<BlackUserList> {
    final FriendSearchAdapter adapter;
    final TutuUsers user;

    BlackListRemoveCallback(FriendSearchAdapter adapter, Context context, TutuUsers user) {
        super(context);
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onSuccess(BlackUserList data) {
        // List.remove matches by equals, and the user is the same object the clicked row was
        // tagged with.
        adapter.users.remove(user);
        adapter.notifyDataSetChanged();
        MyApplication.getInstance().loadSysInfo(1);
    }
}
