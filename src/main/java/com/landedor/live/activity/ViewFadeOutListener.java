/*
 * Animation listener that hides the animated ImageView when the animation ends and posts
 * RemoveViewTask on the activity's handler 50 ms later. Start and repeat events are ignored.
 */
package com.landedor.live.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class ViewFadeOutListener implements Animation.AnimationListener {
    final LiveBaseActivity activity;
    final ImageView imageView;

    ViewFadeOutListener(LiveBaseActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE takes effect at once, so the view stops drawing while removal waits for the delayed
        // task.
        imageView.setVisibility(View.GONE);
        activity.handler.postDelayed(new RemoveViewTask(this), 50);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
