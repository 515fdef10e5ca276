/*
 * Replaces the top-contributors list with a fresh first page on pull-to-refresh instead of
 * appending, and stops the spinner on success or error.
 */
package com.landedor.live.activity;

import android.content.Context;

import com.android.volley.VolleyError;
import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.ContributeTopEntity;
import com.landedor.live.model.PresentListEntity;

import java.util.ArrayList;
import java.util.List;

class NowTopRefreshCallback extends ApiCallback<PresentListEntity> {
		
		final NowTopContributeActivity activity;

		public NowTopRefreshCallback(NowTopContributeActivity activity, Context applicationContext) {
			super(applicationContext);
			this.activity = activity;
		}

		public void onSuccess(PresentListEntity presentList) {
			List<ContributeTopEntity> data = presentList.getPresentlist();
			
			if (data != null && data.size() > 0) {
				if (activity.contributeList == null) {
					activity.contributeList = new ArrayList<ContributeTopEntity>();
				}
				activity.contributeList.clear();
				activity.contributeList.addAll(data);
				activity.adapter.notifyDataSetChanged();
				// Points the saved last-visible position at the final item, e.g. 19 for 20
				// entries, so the scroll listener's end check already matches the new list.
				activity.lastVisiblePosition = activity.contributeList.size() - 1;
			} else {
				// An empty refresh keeps the old rows and shows no empty-state view; it only stops
				// further paging.
				activity.hasMore = false;
			}
			activity.refreshLayout.setRefreshing(false);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			utils.Logger.debug(error.toString());
			activity.refreshLayout.setRefreshing(false);
		}
}
