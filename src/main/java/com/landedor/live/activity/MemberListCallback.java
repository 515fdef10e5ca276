/*
 * On a successful member request, loads the entity's general list, not its present list, into the
 * activity's shared adapter, reattaches the adapter to the list view and refreshes it.
 */
package com.landedor.live.activity;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.MemberEntity;

class MemberListCallback extends ApiCallback<MemberEntity> {
    final ShowListActivity activity;

    MemberListCallback(ShowListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(MemberEntity entity) {
        activity.listAdapter.setData(entity.getList());
        activity.listView.setAdapter(activity.listAdapter);
        activity.listAdapter.notifyDataSetChanged();
    }
}
