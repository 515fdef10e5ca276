/*
 * Saves the server's latest gift list in preferences as JSON under present_list. It fills the gift
 * pager only when the activity has no presents yet. A null reply or a null list changes nothing.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.PresentEntity;
import com.landedor.live.model.SyncPresentList;
import com.google.gson.Gson;

import java.util.List;

class PresentSyncCallback extends ApiCallback<SyncPresentList> {
    final VideoPlayerActivity activity;
    final SharedPreferences preferences;
    final Gson gson;

    PresentSyncCallback(VideoPlayerActivity activity, Context context, SharedPreferences preferences, Gson gson) {
        super(context);
        this.activity = activity;
        this.preferences = preferences;
        this.gson = gson;
    }

    @Override
    public void onSuccess(SyncPresentList syncPresentList) {
        if (syncPresentList == null) return;

        List<PresentEntity> presentList = syncPresentList.getGiftlist();
        if (presentList == null) return;

        // 保存最新礼物列表
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("present_list", gson.toJson(presentList));
        // commit writes synchronously, before the screen is updated.
        editor.commit();

        // 更新界面

        if (activity.presents.size() == 0 && presentList != null && presentList.size() > 0) {
            // 本地礼物列表为空时，载入服务端返回的列表并默认选中第一个
            activity.selectedPresent = presentList.get(0);
            activity.selectedPresent.setSelected(true);
            // Presents go into both the activity's list and the adapter's list, so later syncs see
            // a non-empty list and skip this block.
            activity.presents.addAll(presentList);
            activity.presentAdapter.getPresents().addAll(presentList);
            activity.presentAdapter.notifyDataSetChanged();
            // Indicators are rebuilt from the adapter's count after the presents are added.
            activity.buildIndicators(activity.presentAdapter.getCount());
        }
    }
}
