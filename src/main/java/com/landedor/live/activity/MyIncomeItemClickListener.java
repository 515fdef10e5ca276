/*
 * Opens the member profile for the contributor tapped in the income list, looking the row up by
 * adapter position in the activity's contributors list.
 */
package com.landedor.live.activity;

import android.content.Intent;
import android.view.View;

import com.landedor.live.model.ContributeTopEntity;

class MyIncomeItemClickListener implements MyIncomeActivity.ContributeClickListener {

	final MyIncomeActivity activity;

	MyIncomeItemClickListener(MyIncomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View view, int position) {
		ContributeTopEntity contributeItem = activity.contributors.get(position);
		
		// Null entries are skipped; the uid extra is what MemberInfoActivity is started with.
		if (contributeItem != null) {
			Intent intent = new Intent(activity, MemberInfoActivity.class);
			intent.putExtra("uid", contributeItem.getUser().getUid());
			activity.startActivity(intent);
		}
	}

}
