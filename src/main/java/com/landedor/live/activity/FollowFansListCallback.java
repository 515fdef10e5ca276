/*
 * Applies a member list page to FollowFansBlackListActivity, using activity.keyword as the paging
 * cursor: empty means the first page, and each non-empty page sets it to its last member's list
 * flag.
 */
package com.landedor.live.activity;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.MemberEntity;

import org.apache.http.Header;

/**
 * 列表回调
 */
class FollowFansListCallback extends ApiCallback<MemberEntity> {
    final FollowFansBlackListActivity activity;

    FollowFansListCallback(FollowFansBlackListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(final MemberEntity memberEntity) {
        // Computed before keyword is overwritten below, so it reflects the request that produced
        // this reply.
        boolean isMore = !activity.keyword.equals("");

        if (memberEntity != null && memberEntity.getList() != null && memberEntity.getList().size() > 0) {
            // Pull-to-load turns off only for a first page under 8 members, e.g. 5. An empty or
            // null list leaves it and the cursor unchanged but still reaches setMembers.
            if (activity.keyword.equals("") && memberEntity.getList().size() < 8) {
                activity.listView.setPullLoadEnable(false);
            } else {
                activity.listView.setPullLoadEnable(true);
            }
            activity.keyword = memberEntity.getList().get(memberEntity.getList().size() - 1).getListflag();
        }

        activity.adapter.setMembers(isMore, memberEntity);
    }

    @Override
    public void onFailure(int httpCode, Header[] headers, String response, Throwable throwable) {
        // Only delegates to super, the same as not overriding.
        super.onFailure(httpCode, headers, response, throwable);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
    }
}
