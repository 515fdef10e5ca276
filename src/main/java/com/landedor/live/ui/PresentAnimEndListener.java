/*
 * Listens to the slide-up exit animation that PresentQueueRunnable starts; when it ends, it tells
 * the runnable's PresentMessageView to hide and notify.
 */
package com.landedor.live.ui;

import android.view.animation.Animation;

class PresentAnimEndListener implements Animation.AnimationListener {
	final PresentQueueRunnable parent;

	PresentAnimEndListener(PresentQueueRunnable runnable) {
		parent = runnable;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		parent.view.hideAndNotify();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
