/*
 * Appends each page of income contributors to the activity's list and marks paging done when a
 * page comes back empty. The scroll listener reads hasMore to decide whether to ask for more.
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

import org.json.JSONException;

class MyIncomeListCallback extends ApiCallback<PresentListEntity> {
	
		final MyIncomeActivity activity;

		public MyIncomeListCallback(MyIncomeActivity activity, Context context) {
			super(context);
			this.activity = activity;
		}
		
		public void onSuccess(PresentListEntity presentList) throws JSONException {
			updateList(presentList);
		}
		
		
		public void onResponse(Object resp) {
			// The raw response is cast to String and handed to handleResponse, which here only
			// calls the base implementation.
			handleResponse((String)resp);
		}
		
		public void updateList(PresentListEntity presentList) {
			List<ContributeTopEntity> data = presentList.getPresentlist();
			
			// Example: a first page of 10 fills the list to 10 and shows its total beans. A later
			// empty page sets hasMore to false but keeps the empty-state view hidden, since 10
			// items are already shown.
			if (data != null && data.size() > 0) {
				activity.douView.setText(presentList.getTotalbeannum()+"");
				if (activity.contributors == null) {
					activity.contributors = new ArrayList<ContributeTopEntity>();
				}
				activity.contributors.addAll(data);
				activity.adapter.notifyDataSetChanged();
			} else {
				if (activity.contributors == null || activity.contributors.size() == 0) {
					activity.findViewById(R.id.ll_null).setVisibility(View.VISIBLE);
				}
				activity.hasMore = false;
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// Errors are only logged; the list and hasMore stay as they were.
			utils.Logger.debug(error.toString());
		}
		
		@Override
		public void handleResponse(String resp) {
			super.handleResponse(resp);
		}
}
