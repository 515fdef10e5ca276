/*
 * Finishes a pull-to-refresh on the member page. It replaces the stored user and relation with the
 * fresh values, rebinds the header and stops the refresh indicator. The present list is not
 * touched.
 */
package com.landedor.live.activity;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.MemberEntity;

class MemberInfoReloadCallback extends ApiCallback<MemberEntity> {
    final MemberListPagingListener parent;

    MemberInfoReloadCallback(MemberListPagingListener parent, Context ctx) {
        super(ctx);
        this.parent = parent;
    }

    @Override
    public void onSuccess(MemberEntity data) {
        parent.activity.user = data.getUserinfo(); // 更新用户属性
        parent.activity.relation = parent.activity.user.getRelation();
        parent.activity.bindUser(parent.activity.user); // 重新加载headerView中属性

        parent.activity.listView.stopRefresh();
    }
}
