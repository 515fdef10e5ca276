/*
 * Pauses banner auto-scroll on every touch of the pager and restarts it on ACTION_UP or
 * ACTION_OUTSIDE, so the 3000 ms countdown starts after the finger lifts. Returning false leaves
 * the touch to the pager.
 */
package com.landedor.live.view;

import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements View.OnTouchListener {
	final HomeBannerView owner;

	BannerTouchListener(HomeBannerView v) {
		owner = v;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		owner.stopAutoScroll();
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_OUTSIDE:
			owner.startAutoScroll();
		default:
			break;
		}
		return false;
	}
}
