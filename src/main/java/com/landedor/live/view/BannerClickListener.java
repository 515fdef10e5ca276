/*
 * Handles a tap on a banner image. The HomeBannerlist stored as the image's tag decides the
 * target, using its text-description code.
 */
package com.landedor.live.view;

import android.content.Intent;
import android.view.View;

import com.landedor.live.activity.MemberInfoActivity;
import com.landedor.live.activity.WebViewActivity;
import com.landedor.live.model.HomeBannerlist;

class BannerClickListener implements View.OnClickListener {
	final HomeBannerView owner;

	BannerClickListener(HomeBannerView v) {
		owner = v;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			HomeBannerlist data = (HomeBannerlist) v.getTag();
			if (data.getTextdesc().equals("1")) { // 1为url
				Intent intent = new Intent(owner.context,
						WebViewActivity.class);
				intent.putExtra("url", data.getUrl());
				owner.context.startActivity(intent);
			} else if (data.getTextdesc().equals("3")) {
				Intent intent = new Intent(owner.context,
						MemberInfoActivity.class);
				// For code "3" the url field holds the member's uid, so a non-numeric value makes
				// parseInt throw NumberFormatException.
				intent.putExtra("uid", Integer.parseInt(data.getUrl()));
				owner.context.startActivity(intent);
			} else if (data.getTextdesc().equals("2")) { // 2为直播间id
				// For code "2", navigation happens in JoinRoomCallback once the join request
				// returns.
				owner.joinRoom(data.getUrl());

			}
		}
	}
}
