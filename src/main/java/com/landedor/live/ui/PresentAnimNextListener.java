/*
 * When an animation on a PresentMessageView ends, asks the view's animationEndListener for the
 * message after the current one. If there is one the view continues with it; otherwise it
 * schedules its hide. Nothing happens without a listener.
 */
package com.landedor.live.ui;

import android.view.animation.Animation;

import com.landedor.live.model.PresentMessage;

class PresentAnimNextListener implements Animation.AnimationListener {
	final PresentMessageView view;

	PresentAnimNextListener(PresentMessageView view) {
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
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
