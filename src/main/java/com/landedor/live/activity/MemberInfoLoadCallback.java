/*
 * Handles the member page's first load. It stores the user and relation, binds the header, and
 * installs the present list as the tab-0 data, using an empty list when the reply has none. A user
 * whose status is -2 gets the empty-view footer, and pull-to-load is turned off. The adapter is
 * then attached to the list view and refreshed.
 */
package com.landedor.live.activity;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.MemberEntity;
import com.landedor.live.model.TutuUsers;

import java.util.ArrayList;

class MemberInfoLoadCallback extends ApiCallback<MemberEntity> {
    final MemberInfoActivity activity;

    MemberInfoLoadCallback(MemberInfoActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    public void onSuccess(MemberEntity data) {
        TutuUsers user = data.getUserinfo();
        activity.user = user;
        if (user != null) {
            activity.relation = user.getRelation();
            activity.bindUser(user);
        }
        activity.allList = data.getPresentlist();
        if (user != null) {
            if (user.getStatus() == -2) {
                // The footer is added only when emptyView has no parent yet, so a repeated load
                // does not add it twice.
                if (activity.emptyView.getParent() == null) {
                    activity.listView.addFooterView(activity.emptyView);
                }
                activity.listView.setPullLoadEnable(false);
                activity.listView.setDivider(null);
            }
        }
        // Using an empty list keeps the size check below and the appends in PresentListCallback
        // away from null.
        if (activity.allList == null) {
            activity.allList = new ArrayList<>();
        }
        // Fewer than 10 presents means there is no further page; for example, 4 entries turn off
        // load-more for tab 0.
        if (activity.allList.size() < 10) {
            activity.tabPullLoadEnabled[0] = false;
            activity.listView.setPullLoadEnable(activity.tabPullLoadEnabled[0]);
        }
        activity.adapter.setData(activity.allList);
        // The list view is re-attached to the adapter on every load.
        activity.listView.setAdapter(activity.adapter);
        activity.adapter.notifyDataSetChanged();
    }
}
