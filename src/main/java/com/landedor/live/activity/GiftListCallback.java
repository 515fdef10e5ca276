/*
 * On a successful member request, puts the entity's present list into the activity's shared list
 * adapter, attaches that adapter to the list view and asks it to redraw.
 */
package com.landedor.live.activity;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.MemberEntity;

class GiftListCallback extends ApiCallback<MemberEntity> {
    final ShowListActivity activity;

    GiftListCallback(ShowListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(MemberEntity entity) {
        activity.listAdapter.setData(entity.getPresentlist());
        activity.listView.setAdapter(activity.listAdapter);
        activity.listAdapter.notifyDataSetChanged();
    }
}
