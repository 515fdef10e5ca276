/*
 * Takes the next message after the current one from a PresentMessageView's animationEndListener.
 * If one is found the view continues with it. If none is found, any running animation is cleared
 * and the slide-up exit plays, and its listener hides the view. Without a listener nothing
 * happens.
 */
package com.landedor.live.ui;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.landedor.live.R;
import com.landedor.live.model.PresentMessage;

class PresentQueueRunnable implements Runnable {

	final PresentMessageView view;

	PresentQueueRunnable(PresentMessageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.animationEndListener != null) {
			PresentMessage message = view.animationEndListener
					.takeNext(view.message);
			if (message != null) {
				view.continueMessage(message);
			} else {
				view.clearAnimation();
				Animation anim = AnimationUtils.loadAnimation(view.getContext(),
						R.anim.present_translate_up);
				anim.setAnimationListener(new PresentAnimEndListener(this));
				view.startAnimation(anim);
			}

		}
	}
}
