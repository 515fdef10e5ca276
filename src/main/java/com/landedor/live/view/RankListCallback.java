package com.landedor.live.view;

import android.content.Context;

import com.landedor.live.adapter.TopRankAdapter;
import com.landedor.live.api.ApiCallback;
import com.landedor.live.model.TopStartRankModel;

import java.util.List;

import org.apache.http.Header;

class RankListCallback extends ApiCallback<List<TopStartRankModel>> {
	final MyRankViewPager pager;
	final TopRankAdapter adapter;
	// The rank type and page the request is made for (loadPage sets currentPage first).
	final int slot;
	RankListCallback(MyRankViewPager v, Context context, TopRankAdapter a) {
		super(context);
		pager = v;
		adapter = a;
		slot = v.rankType * 3 + v.currentPage;
	}

	@Override
	public void onSuccess(List<TopStartRankModel> t) {
		// Stored under the rank type and page of the request, even if the user has moved on since.
		// The adapter is the one from the request. A null list leaves the slot marked unfetched.
		pager.rankCache.put(slot, t);
		adapter.setData(slot / 3, pager.rankCache.get(slot));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String response,
			Throwable throwable) {
		super.onFailure(statusCode, headers, response, throwable);
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}
	
}
