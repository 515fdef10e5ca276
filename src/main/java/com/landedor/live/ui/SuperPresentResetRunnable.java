/*
 * Resets a SuperPresentAnimView after its frame animation. It stops the drawable, clears playing,
 * removes the background and hides the view, and only then calls playNext, so the next present
 * starts from a reset view.
 */
package com.landedor.live.ui;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

class SuperPresentResetRunnable implements Runnable {
	final SuperPresentAnimView view;
	final AnimationDrawable drawable;

	SuperPresentResetRunnable(SuperPresentAnimView view, AnimationDrawable drawable) {
		this.view = view;
		this.drawable = drawable;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		this.drawable.stop();
		this.view.playing = false;
		this.view.backgroundImage.setBackgroundDrawable(null);
		this.view.setVisibility(View.GONE);
		this.view.playNext();
	}

}
