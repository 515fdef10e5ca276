/*
 * Applies one page of the fans list to MemberInfoActivity. Depending on the flag given at
 * construction, the page either replaces the list or is appended to it. A short page then turns
 * off pull-to-load, and the adapter is refreshed.
 */
package com.landedor.live.activity;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.MemberEntity;
import com.landedor.live.model.MemberInfo;

class FanListCallback extends ApiCallback<MemberEntity> {
    final MemberInfoActivity activity;
    final String flag;

    FanListCallback(MemberInfoActivity activity, Context ctx, String flag) {
        super(ctx);
        this.activity = activity;
        this.flag = flag;
    }
    
    @Override
    public void onSuccess(MemberEntity data) {
        // An empty flag means a first page, which replaces the list. Otherwise the page is
        // appended and load-more is ended.
        if (flag.isEmpty()) {
            // The first page replaces the list reference itself, so later pages are appended to
            // this same returned list object.
            activity.fansList = data.getList();
        } else {
            for (MemberInfo user : data.getList()) {
                activity.fansList.add(user);
            }
            activity.listView.stopLoadMore();
        }

        // A page with fewer than 10 entries is taken as the last one. For example, 7 results turn
        // off load-more for tab 2, which is the fans tab in MemberListPagingListener.
        if (data.getList().size() < 10) {
            activity.tabPullLoadEnabled[2] = false;
            activity.listView.setPullLoadEnable(activity.tabPullLoadEnabled[2]);
        }
        activity.adapter.setData(activity.fansList);
        activity.adapter.notifyDataSetChanged();
    }
}
