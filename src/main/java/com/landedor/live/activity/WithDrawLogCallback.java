/*
 * Appends one page of withdrawal log entries to the activity's list and refreshes the adapter. It
 * clears hasMore once the server has nothing more.
 */
package com.landedor.live.activity;

import android.content.Context;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.WithDrawLogEntity;

import java.util.ArrayList;
import java.util.List;

class WithDrawLogCallback extends ApiCallback<List<WithDrawLogEntity>> {

    final WithDrawLogActivity activity;

    WithDrawLogCallback(WithDrawLogActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<WithDrawLogEntity> data) {
        // 如果有数据则加载
        if (data != null && data.size() > 0) {
            // The list is created on the first page that has entries.
            if (activity.entities == null) {
                activity.entities = new ArrayList<>();
            }
            activity.entities.addAll(data);
            activity.adapter.notifyDataSetChanged();
            // 如果返回的条数小于limit则说明服务器端已经没有分页
            if (data.size() < 10) {
                // A page shorter than 10 entries is taken as the last one. For example, 7 rows
                // stop further loading, while 10 rows leave hasMore as it was.
                activity.hasMore = false;
            }
        } else {
            // A null or empty result also stops further loading.
            activity.hasMore = false;
        }
    }

}
