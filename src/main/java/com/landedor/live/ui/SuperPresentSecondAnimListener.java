/*
 * When the second phase ends, undoes the first listener's mirroring, hides the view, drops its
 * background and clears the playing flag. It calls playNext last, so the next present starts on a
 * hidden, reset view.
 */
package com.landedor.live.ui;

import android.view.View;
import android.view.animation.Animation;

class SuperPresentSecondAnimListener implements Animation.AnimationListener {
	final SuperPresentFirstAnimListener parent;

	SuperPresentSecondAnimListener(SuperPresentFirstAnimListener parent) {
		this.parent = parent;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		parent.view.backgroundImage.setRotationY(0);
		parent.view.setVisibility(View.GONE);
		parent.view.backgroundImage.setBackgroundDrawable(null);
		parent.view.playing = false;
		parent.view.playNext();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
