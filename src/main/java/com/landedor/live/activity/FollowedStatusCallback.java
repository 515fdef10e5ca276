/*
 * Stores the relation value the server returns in MemberInfoActivity. For 2 it sets the header's
 * follow-status icon to ic_followed and for 3 to ic_follow_both; any other value leaves the icon
 * unchanged. System info is then reloaded with argument 1.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.widget.ImageView;

import com.landedor.live.R;
import com.landedor.live.api.ApiCallback;
import com.landedor.live.application.MyApplication;

class FollowedStatusCallback extends ApiCallback<Integer> {
    final MemberInfoActivity activity;

    FollowedStatusCallback(MemberInfoActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(Integer data) {
        // data is an Integer, and comparing it with == 2 unboxes it, so a null reply throws
        // NullPointerException.
        activity.relation = data;
        if (data == 2)
            ((ImageView) activity.headerView
                    .findViewById(R.id.iv_follow_status))
                    .setImageResource(R.drawable.ic_followed);
        else if (data == 3)
            ((ImageView) activity.headerView
                    .findViewById(R.id.iv_follow_status))
                    .setImageResource(R.drawable.ic_follow_both);
        MyApplication.getInstance().loadSysInfo(1);
    }
}
