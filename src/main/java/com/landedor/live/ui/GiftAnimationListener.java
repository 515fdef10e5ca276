/*
 * An Animation.AnimationListener whose callbacks are all empty, so attaching it to the slide-in
 * animation leaves the banner as it is.
 */
package com.landedor.live.ui;

import android.view.animation.Animation;

/**
 * Listens to the gift image sliding into a banner. The banner's next steps (merge, hide, next
 * pending gift) are driven by PresentAnimRestartListener, so the slide-in itself changes nothing.
 */
class GiftAnimationListener implements Animation.AnimationListener {
	final PresentMessageView view;

	GiftAnimationListener(PresentMessageView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
