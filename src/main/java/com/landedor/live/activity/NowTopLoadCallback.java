/*
 * Appends a page of top contributors for load-more, showing the page's total beans, and ends
 * paging on an empty page. Both success and error stop the refresh spinner.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.view.View;

import com.android.volley.VolleyError;
import com.landedor.live.R;
import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.ContributeTopEntity;
import com.landedor.live.model.PresentListEntity;

import java.util.ArrayList;
import java.util.List;

class NowTopLoadCallback extends ApiCallback<PresentListEntity> {
		
		final NowTopContributeActivity activity;

		public NowTopLoadCallback(NowTopContributeActivity activity, Context applicationContext) {
			super(applicationContext);
			this.activity = activity;
		}

		public void onSuccess(PresentListEntity presentList) {
			List<ContributeTopEntity> data = presentList.getPresentlist();
			
			if (data != null && data.size() > 0) {
				activity.douText.setText(presentList.getTotalbeannum()+"");
				if (activity.contributeList == null) {
					activity.contributeList = new ArrayList<ContributeTopEntity>();
				}
				activity.contributeList.addAll(data);
				activity.adapter.notifyDataSetChanged();
			} else {
				// Example: if the first load is empty, the list is still null, so the empty-state
				// view appears. An empty page after 20 loaded items only sets hasMore to false.
				if (activity.contributeList == null || activity.contributeList.size() == 0) {
					activity.findViewById(R.id.ll_null).setVisibility(View.VISIBLE);
				}
				activity.hasMore = false;
			}
			activity.refreshLayout.setRefreshing(false);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			utils.Logger.debug(error.toString());
			// Volley errors are only logged; hasMore stays true, so the next stop at the last row
			// tries again.
			activity.refreshLayout.setRefreshing(false);
		}
}
