/*
 * Runs the same next-message step as PresentAnimNextListener when an animation ends, continuing
 * with the next message or scheduling the hide. It then plays the gift animation, even when no
 * listener is set.
 */
package com.landedor.live.ui;

import android.view.animation.Animation;

import com.landedor.live.model.PresentMessage;

class PresentAnimRestartListener implements Animation.AnimationListener {
	final PresentMessageView view;

	PresentAnimRestartListener(PresentMessageView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (view.animationEndListener != null) {
			PresentMessage message = view.animationEndListener
					.takeNext(view.message);
			if (message != null) {
				view.continueMessage(message);
			} else {
				view.scheduleHide();
			}
		}
		view.playGiftAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
