package com.landedor.live.view;

import android.os.Handler;
import android.os.Message;
import android.widget.RadioButton;

class BannerHandler extends Handler {
	final HomeBannerView owner;

	BannerHandler(HomeBannerView v) {
		owner = v;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.what is the target page and must be a valid index into radioButtons.
		owner.viewPager.setCurrentItem(msg.what);
		((RadioButton) owner.radioButtons.get(msg.what)).setChecked(true);
	}
}
