package com.landedor.live.view;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

class BannerPageListener implements ViewPager.OnPageChangeListener {
	final HomeBannerView owner;
	BannerPageListener(HomeBannerView v) {
		owner = v;
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int arg0) {
		((RadioButton) owner.radioButtons.get(arg0)).setChecked(true);
	}
}
