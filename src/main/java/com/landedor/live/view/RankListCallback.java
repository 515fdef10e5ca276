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
	RankListCallback(MyRankViewPager v, Context context, TopRankAdapter a) {
		super(context);
		pager = v;
		adapter = a;
	}

	@Override
	public void onSuccess(List<TopStartRankModel> t) {
		// Stored under the rank type and page current when the response arrives. The adapter is
		// the one from the request. A null list leaves the slot marked unfetched.
		pager.rankCache.put(pager.rankType *3 + pager.currentPage, t);
		adapter.setData(pager.rankType, pager.rankCache.get(pager.rankType * 3 + pager.currentPage));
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
