/*
 * Closes the current top-contributors screen when the back view is clicked, returning to the
 * previous screen.
 */
package com.landedor.live.activity;

import android.view.View;

class NowTopBackListener implements View.OnClickListener {

	final NowTopContributeActivity activity;

	NowTopBackListener(NowTopContributeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
