/*
 * Closes the income screen when the back view is clicked, returning to the previous screen.
 */
package com.landedor.live.activity;

import android.view.View;

class MyIncomeBackListener implements View.OnClickListener {

	final MyIncomeActivity activity;

	MyIncomeBackListener(MyIncomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
