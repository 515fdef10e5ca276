/*
 * Keeps the indicator dots in step with the banner pager. Only page selection is handled, and it
 * checks the radio button at the selected index.
 */
package com.landedor.live.view;

import android.support.v4.view.ViewPager;

class BannerPageListener implements ViewPager.OnPageChangeListener {
	final HomeBannerView owner;
	BannerPageListener(HomeBannerView v) {
		owner = v;
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public void onPageSelected(int position) {
		owner.radioButtons.get(position).setChecked(true);
	}
}
