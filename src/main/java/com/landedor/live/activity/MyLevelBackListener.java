/*
 * Closes the level screen when the back view is clicked, returning to the previous screen.
 */
package com.landedor.live.activity;

import android.view.View;

class MyLevelBackListener implements View.OnClickListener {

	final MyLevelActivity activity;

	MyLevelBackListener(MyLevelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
