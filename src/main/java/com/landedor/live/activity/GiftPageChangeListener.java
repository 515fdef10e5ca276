/*
 * Keeps the gift pager's indicator views in step with the selected page; only selection is
 * handled, and scroll events do nothing.
 */
package com.landedor.live.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

class GiftPageChangeListener implements ViewPager.OnPageChangeListener {
    final VideoPlayerActivity activity;

    GiftPageChangeListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int selectItem) {
        // Child i stands for page i, so at most one indicator is selected. With page 2 chosen,
        // child 2 is selected and children 0, 1 and 3 are cleared.
        for (int i = 0; i < activity.indicatorLayout.getChildCount(); i++) {
            View v = activity.indicatorLayout.getChildAt(i);
            if (i == selectItem) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
            v.invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
