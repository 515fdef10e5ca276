/*
 * Switches the live room between chat-input mode and normal mode as the soft keyboard appears and
 * disappears. On -3 it hides the chat zone and hearts, then shows and focuses the input. It also
 * slides the user-info layout away and sets the present container's bottom margin to 8 dp. On -2
 * it reverses each of these steps, restores the margin from a dimension resource and runs
 * LayoutRequestTask 100 ms later. Any other state value changes nothing. All views and the handler
 * belong to LiveBaseActivity.
 */
package com.landedor.live.activity;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.landedor.live.R;
import com.landedor.live.ui.KeyboardRelativeLayout;

class KeyboardVisibilityListener implements KeyboardRelativeLayout.KeyboardStateListener {
    final LiveBaseActivity activity;

    KeyboardVisibilityListener(LiveBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        // -3: keyboard shown, show the chat input
        if (state == -3) {
            activity.chatZone.setVisibility(View.GONE);
            activity.heartLayout.setVisibility(View.GONE);
            activity.inputLayout.setVisibility(View.VISIBLE);
            // Moving focus to the input makes typed characters land there right away.
            activity.chatInput.requestFocus();
            // Slides the user info layout out only when its previous animation has finished and the
            // view itself is VISIBLE. The end listener runs once the slide finishes.
            if (activity.isAnimationFinished(activity.allUserInfoLayout)) {
                if (activity.allUserInfoLayout.getVisibility() == View.VISIBLE) {
                    Animation anim = AnimationUtils.loadAnimation(activity.self, R.anim.main_translatey0tof100);
                    anim.setAnimationListener(new AnimationEndListener(this));
                    activity.allUserInfoLayout.startAnimation(anim);
                }
            }
            // Only LinearLayout and RelativeLayout parents are handled; with any other parent the
            // margin stays as it was.
            ViewGroup.LayoutParams iconImgAnimLayoutParams = activity.presentContainer.getLayoutParams();
            // applyDimension scales 8 dp by the screen density, and the int cast truncates the
            // result; for example, at 1.33 density 10.64 becomes 10 px.
            int animationContainerBottomMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    activity.getResources().getDisplayMetrics());
            if (iconImgAnimLayoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconImgAnimLayoutParams;
                // The params object is changed in place and setLayoutParams is not called, so the
                // new margin applies at the view's next layout pass.
                params.bottomMargin = animationContainerBottomMarginPx;
            } else if (iconImgAnimLayoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconImgAnimLayoutParams;
                params.bottomMargin = animationContainerBottomMarginPx;
            }
        // -2: keyboard hidden, restore the chat zone
        } else if (state == -2) {
            activity.chatZone.setVisibility(View.VISIBLE);
            activity.heartLayout.setVisibility(View.VISIBLE);
            activity.inputLayout.setVisibility(View.GONE);
            activity.chatInput.clearFocus();
            // Unlike the show branch, this one does not check current visibility. It makes the
            // layout VISIBLE before starting the slide-in so that the animation is drawn.
            if (activity.isAnimationFinished(activity.allUserInfoLayout)) {
                activity.allUserInfoLayout.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(activity.self, R.anim.main_translateyf100to0);
                activity.allUserInfoLayout.startAnimation(anim);
            }
            ViewGroup.LayoutParams iconImgAnimLayoutParams = activity.presentContainer.getLayoutParams();
            // getDimension already returns pixels scaled for density, so no dp conversion is
            // needed; the cast drops any fraction.
            int animationContainerBottomMarginPx = (int) activity.getResources().getDimension(
                    R.dimen.present_anim_container_margin_bottom);
            if (iconImgAnimLayoutParams instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconImgAnimLayoutParams;
                params.bottomMargin = animationContainerBottomMarginPx;
            } else if (iconImgAnimLayoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconImgAnimLayoutParams;
                params.bottomMargin = animationContainerBottomMarginPx;
            }
            // Only the keyboard-hidden branch schedules LayoutRequestTask, through the activity's
            // handler, after 100 ms.
            activity.handler.postDelayed(new LayoutRequestTask(this), 100);
        }
    }
}
