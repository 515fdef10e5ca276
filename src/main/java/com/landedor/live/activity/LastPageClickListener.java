/*
 * Click listener for the welcome pager. A click does something only on the last guide page, where
 * it sends message 1; WelcomeHandler answers that by opening login.
 */
package com.landedor.live.activity;

import android.view.View;

class LastPageClickListener implements View.OnClickListener {

    final WelcomeActivity activity;

    LastPageClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.viewPager.getCurrentItem() == activity.pageBackgrounds.length - 1) {
            activity.delayHandler.sendEmptyMessage(1);
        }
    }
}
