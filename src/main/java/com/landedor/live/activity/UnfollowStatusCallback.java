/*
 * Stores the relation value the server returns. For 0 or 1 it resets the member header's
 * follow-status icon to ic_follow; other values leave the icon as it is. System info is then
 * reloaded with argument 1, as in FollowedStatusCallback.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.widget.ImageView;

import com.landedor.live.R;
import com.landedor.live.api.ApiCallback;
import com.landedor.live.application.MyApplication;

class UnfollowStatusCallback extends ApiCallback<Integer> {
    final MemberInfoActivity activity;

    UnfollowStatusCallback(MemberInfoActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }
    
    @Override
    public void onSuccess(Integer data) {
        activity.relation = data;
        if (data == 0 || data == 1) {
            ImageView targetImage = (ImageView) activity.headerView
                    .findViewById(R.id.iv_follow_status);
            targetImage.setImageResource(R.drawable.ic_follow);
        }
        MyApplication.getInstance().loadSysInfo(1);
    }
}
