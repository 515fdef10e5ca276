/*
 * Handles pull-to-refresh and load-more for the member page list. Refresh fetches the member's
 * info with presents again, and MemberInfoReloadCallback applies the reply. Load-more asks the
 * activity for the next page of the list on the current tab: 0 is presents, 1 is follows and 2 is
 * fans.
 */
package com.landedor.live.activity;

import com.landedor.live.api.LiveApi;
import com.landedor.live.view.xlistview.XListView;

class MemberListPagingListener implements XListView.XListViewListener {
    final MemberInfoActivity activity;

    MemberListPagingListener(MemberInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // 用户礼物列表
        LiveApi.getInstance().getUserInfoWithPresents(activity, activity.uid,
                new MemberInfoReloadCallback(this, activity));
    }

    @Override
    public void onLoadMore() {
        // A tabIndex outside 0 to 2 sends no request.
        switch (activity.tabIndex) {
            case 0:
                if (activity.allList != null && !activity.allList.isEmpty()) {
                    // The last item's list flag is passed on as the page cursor. FanListCallback
                    // shows that a non-empty flag makes the next page append rather than replace.
                    String listFlag = activity.allList.get(activity.allList.size() - 1).getListflag();
                    activity.loadUserInfo(listFlag);
                }
                break;
            case 1:
                if (activity.followList != null && !activity.followList.isEmpty()) {
                    String listFlag = activity.followList.get(activity.followList.size() - 1).getListflag();
                    activity.loadFollowList(listFlag);
                }
                break;
            case 2:
                if (activity.fansList != null && !activity.fansList.isEmpty()) {
                    String listFlag = activity.fansList.get(activity.fansList.size() - 1).getListflag();
                    activity.loadFansList(listFlag);
                }
                break;
            default:
                break;
        }
    }
}
