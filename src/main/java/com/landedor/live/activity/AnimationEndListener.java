/*
 * When an animation ends, hides the all-user info panel of the holder's activity with GONE, which
 * also frees its layout space. Start and repeat events are ignored.
 */
package com.landedor.live.activity;

import android.view.View;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {

    final KeyboardVisibilityListener holder;

    AnimationEndListener(KeyboardVisibilityListener holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ((LiveBaseActivity) holder.activity).allUserInfoLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
