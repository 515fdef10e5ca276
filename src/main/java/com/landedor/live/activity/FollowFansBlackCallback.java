/*
 * Applies a blacklist page to FollowFansBlackListActivity, using activity.keyword as the paging
 * cursor: empty means first page, and each non-empty page sets it to its last entry's list flag.
 */
package com.landedor.live.activity;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.BlackUserList;

/**
 * 黑名单回调
 */
class FollowFansBlackCallback extends ApiCallback<BlackUserList> {
    final FollowFansBlackListActivity activity;

    FollowFansBlackCallback(FollowFansBlackListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(final BlackUserList blackUserList) {
        // Read before keyword is overwritten below, so it describes the request that produced this
        // reply.
        boolean isMore = !activity.keyword.equals("");

        if (blackUserList != null && blackUserList.getBlackuserlist() != null
                && blackUserList.getBlackuserlist().size() > 0) {
            // Pull-to-load turns off only for a first page under 8 entries, e.g. 5; an empty or
            // null list changes neither it nor the cursor.
            if (activity.keyword.equals("") && blackUserList.getBlackuserlist().size() < 8) {
                activity.listView.setPullLoadEnable(false);
            } else {
                activity.listView.setPullLoadEnable(true);
            }
            activity.keyword = blackUserList.getBlackuserlist().get(blackUserList.getBlackuserlist()
                    .size() - 1).getListflag();
        }

        activity.adapter.setBlackUsers(isMore, blackUserList, true);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
    }
}
