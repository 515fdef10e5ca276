/*
 * Appends one more page of the member's presents to allList and turns off load-more when that page
 * is short. The load-more indicator is then stopped and the adapter refreshed in every case, even
 * for a null reply.
 */
package com.landedor.live.activity;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.MemberEntity;
import com.landedor.live.model.MemberInfo;

class PresentListCallback extends ApiCallback<MemberEntity> {
    final MemberInfoActivity activity;

    PresentListCallback(MemberInfoActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    public void onSuccess(MemberEntity data) {
        if (data != null) {
            for (MemberInfo user : data.getPresentlist()) {
                activity.allList.add(user);
            }

            // Fewer than 10 entries marks the last page; for example, 3 presents set
            // tabPullLoadEnabled[0] to false.
            if (data.getPresentlist().size() < 10) {
                activity.tabPullLoadEnabled[0] = false;
                activity.listView.setPullLoadEnable(activity.tabPullLoadEnabled[0]);
            }
        }
        activity.listView.stopLoadMore();
        activity.adapter.setData(activity.allList);
        activity.adapter.notifyDataSetChanged();
    }
}
