/*
 * Ends the first phase of the large present animation on a SuperPresentAnimView and starts the
 * second. When the first translate ends, it mirrors the background image, moves the name layout to
 * the left, and plays present_ferrari_translate_in_second with the same interpolator. That second
 * animation's listener resets the view and plays the next present.
 */
package com.landedor.live.ui;

import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.landedor.live.R;

class SuperPresentFirstAnimListener implements Animation.AnimationListener {
	final SuperPresentAnimView view;
	final SuperPresentAnimView.PresentInterpolator interpolator;

	SuperPresentFirstAnimListener(SuperPresentAnimView view,
			SuperPresentAnimView.PresentInterpolator interpolator) {
		this.view = view;
		this.interpolator = interpolator;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// A 180 degree Y rotation flips the image horizontally for the second pass;
		// SuperPresentSecondAnimListener sets it back to 0.
		view.backgroundImage.setRotationY(180);
		LinearLayout.LayoutParams nameLayoutParams = (LinearLayout.LayoutParams) view.topNameLayout
				.getLayoutParams();
		nameLayoutParams.gravity = Gravity.LEFT;
		view.topNameLayout.setLayoutParams(nameLayoutParams);
		Animation anim = AnimationUtils
				.loadAnimation(view.getContext(),
						R.anim.present_ferrari_translate_in_second);
		anim.setInterpolator(interpolator);
		anim.setAnimationListener(new SuperPresentSecondAnimListener(this));
		view.startAnimation(anim);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
