/*
 * Handles one page of members for FollowFansBlackListActivity, where activity.keyword doubles as
 * the paging cursor. Each non-empty page moves the cursor to its last member's listflag, sets
 * load-more, and passes the page to the adapter. onFinish stops both list indicators.
 */
package com.landedor.live.activity;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.MemberEntity;

import org.apache.http.Header;

class FollowFansFanListCallback extends ApiCallback<MemberEntity> {
    final FollowFansBlackListActivity activity;

    FollowFansFanListCallback(FollowFansBlackListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(MemberEntity memberEntity) {

        // Same paging rules as the list callback: an empty keyword marks a first page, which
        // affects isMore.
        boolean isMore = !activity.keyword.equals("");

        if (memberEntity != null && memberEntity.getList() != null && memberEntity.getList().size() > 0) {
            // Fewer than 8 members on a first page turns off load-more. An empty response keeps
            // the flag and the cursor.
            if (activity.keyword.equals("") && memberEntity.getList().size() < 8) {
                activity.listView.setPullLoadEnable(false);
            } else {
                activity.listView.setPullLoadEnable(true);
            }
            // The cursor becomes the last member's listflag. For example, a first page of 5
            // members turns load-more off and stores the fifth member's listflag.
            activity.keyword = memberEntity.getList().get(memberEntity.getList().size() - 1).getListflag();
        }

        // isMore was computed before the cursor moved, and setMembers is called even for a null or
        // empty response.
        activity.adapter.setMembers(isMore, memberEntity);
    }

    @Override
    public void onFailure(int httpCode, Header[] headers, String response, Throwable throwable) {
        super.onFailure(httpCode, headers, response, throwable);
    }

    @Override
    public void onFinish() {
        // Stops both indicators, whichever gesture started the request.
        super.onFinish();
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
    }
}
