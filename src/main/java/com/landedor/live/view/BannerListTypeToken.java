/*
 * Gives Gson the generic type List<HomeBannerlist>, so the cached banner JSON deserialises into a
 * typed list.
 */
package com.landedor.live.view;

import com.landedor.live.model.HomeBannerlist;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class BannerListTypeToken extends TypeToken<List<HomeBannerlist>> {
	final HomeBannerView owner;
	BannerListTypeToken(HomeBannerView v) {
		owner = v;
	}
}
