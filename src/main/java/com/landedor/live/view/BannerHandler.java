/*
 * Moves the banner pager to the page index sent as msg.what and checks the indicator dot at that
 * index.
 */
package com.landedor.live.view;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {
	final HomeBannerView owner;

	BannerHandler(HomeBannerView v) {
		owner = v;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.viewPager.setCurrentItem(msg.what);
		owner.radioButtons.get(msg.what).setChecked(true);
	}
}
