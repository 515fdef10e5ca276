package com.landedor.live.view;

class BannerAutoScrollTask implements Runnable {
	final HomeBannerView owner;
	BannerAutoScrollTask(HomeBannerView v) {
		owner = v;
	}
	@Override
	public void run() {
		synchronized (this) {
			int currPos = owner.viewPager.getCurrentItem();
			int lastIndex = owner.bannerImages.size() - 1;
			// Wraps from the last banner to the first. For example, with 4 banners, 3 goes to 0.
			if (currPos == lastIndex) {
				currPos = 0;
			} else {
				currPos += 1;
			}
			// The target index goes out as msg.what. The task reposts itself every 3000 ms until
			// stopAutoScroll, or the banner leaving its window, removes it.
			owner.handler.sendEmptyMessage(currPos);
			owner.handler.postDelayed(this, 3000);
		}

	}
}
