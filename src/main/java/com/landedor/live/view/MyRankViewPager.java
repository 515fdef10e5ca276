/*
 * Shows a pager of rank lists with two rank types, each split into day, week and all-time pages.
 * Six list pages are built up front and indexed as rankType*3 + page. Two pager adapters each show
 * three of these pages, and switching type swaps the adapter while keeping the page. loadPage
 * fills a page from rankCache when its slot is filled, or else requests it from the star or rich
 * rank API, and RankListCallback stores the reply in the slot. Swipes reach the
 * RankPageChangeListener set through setPageChangeListener.
 */
package com.landedor.live.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.landedor.live.R;
import com.landedor.live.activity.MemberInfoActivity;
import com.landedor.live.adapter.TopRankAdapter;
import com.landedor.live.api.LiveApi;
import com.landedor.live.model.TopStartRankModel;
import com.landedor.live.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyRankViewPager extends ViewPager {
	
	private Context context;
	private RankPageChangeListener pageChangeListener;
	/**
	 * The index is rankType*3 + page: 0 to 2 are the star pages for day, week and all, and 3 to 5
	 * are the rich pages.
	 */
	List<RankPageView> pages;
	private RankPagerAdapter firstAdapter;
	private RankPagerAdapter secondAdapter;
	
	/**
	 * Uses the same indexing as pages. A null entry means that slot has not been fetched yet.
	 */
	Map<Integer, List<TopStartRankModel>> rankCache = new HashMap<Integer, List<TopStartRankModel>>();
	//by day, by week, or all
	private final String[] periods = new String[]{"day","week","all"};
	// 0-star rank, 1-rich rank
	int rankType = 0;
	// 0-day page, 1-week page, 2-all page
	int currentPage = 0;
	
	public MyRankViewPager(Context context) {
		super(context);
		init(context);
	}
	public MyRankViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	/**
	 * init ranklist pageview
	 * 6 initial pageviews, 3 for star rank, and 3 for rich rank 
	 */
	private void init(Context context) {
		this.context = context;
		this.setOnPageChangeListener(new PageChangeHandler());
		pages = new ArrayList<RankPageView>();
		for (int i = 0; i < 6; i++) {
			TopRankAdapter adapter = new TopRankAdapter(context);
			pages.add(new RankPageView(context,adapter));
			rankCache.put(i, null);
		}
		firstAdapter = new RankPagerAdapter(0);
		secondAdapter = new RankPagerAdapter(1);
		// A limit of 3 keeps all three pages of the current adapter attached once they are
		// created.
		this.setOffscreenPageLimit(3);
		this.setAdapter(firstAdapter);
		this.setCurrentItem(0);
	}
	/*
	 * fetch the rank list of a page, or show the cached one
	 */
	public void loadPage(int page) {
		// Example: rankType 1 and page 2 use slot 5, the rich all-time list.
		if (rankCache.get(rankType *3 + page ) == null) {
			if (rankType ==  0) {
				fetchStarRankList(periods[page], pages.get(rankType *3 + page ).getRankAdapter());
			} else {
				fetchRichRankList(periods[page], pages.get(rankType *3 + page ).getRankAdapter());
			}
		} else  {
			pages.get(rankType *3 + page ).getRankAdapter().setData(rankType, rankCache.get(rankType *3  + currentPage));
		}
	}
	public void selectRankType(int rankType, int page) {
		// currentPage is set before setCurrentItem, so onPageSelected sees no change and skips
		// pageChangeListener, but it still loads the page.
		if (currentPage != page) {
			currentPage = page;
			this.setCurrentItem(currentPage);
		} else if (this.rankType != rankType ){
			if (rankType == 0) {
				this.setAdapter(firstAdapter);
			} else { 
				this.setAdapter(secondAdapter);
			}
			this.rankType = rankType;
			// setAdapter returns the pager to its first page. Page 0 is therefore loaded here
			// directly, and other pages load through setCurrentItem and the selection callback.
			if (currentPage == 0) {
				loadPage(currentPage);
			} else {
				this.setCurrentItem(currentPage);
			}
		} else {
			loadPage(currentPage);
		}
	}
	
	
	private void fetchRichRankList(String rankPeriod, TopRankAdapter adapter) {
		LiveApi.getInstance().getRichRankList(context, rankPeriod,
				new RankListCallback(this,context, adapter));
	}
	
	private void fetchStarRankList(String rankPeriod, TopRankAdapter adapter) {
		LiveApi.getInstance().getStarRankList(context, rankPeriod,
				new RankListCallback(this,context, adapter));
	}
	
	class RankPageView extends FrameLayout implements AdapterView.OnItemClickListener, XListView.XListViewListener{
		private TopRankAdapter adapter;
		private XListView listView;
		public RankPageView(Context context, TopRankAdapter adapter) {
			super(context);
			this.adapter = adapter;
			inflate(context, R.layout.myxlistview, this);
			initListView();
		}

		private void initListView() {
			listView = (XListView) findViewById(R.id.ui_top_listview);
			listView.setXListViewListener(this);
			listView.setPullLoadEnable(false);
			listView.setPullRefreshEnable(false);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}

		public TopRankAdapter getRankAdapter() {
			return adapter;
		}

		@Override
		public void onRefresh() {
			listView.stopRefresh();
		}

		@Override
		public void onLoadMore() {
			listView.stopLoadMore();
		}
	
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TopStartRankModel model = (TopStartRankModel) listView.getAdapter().getItem(position);
			int uid = model.getUserinfo().getUid();
			// Tapping a row opens the member profile of that row's user.
			context.startActivity(new Intent(context, MemberInfoActivity.class).putExtra("uid", uid));
		}
	}
	
	class RankPagerAdapter extends PagerAdapter{
		
		int rankType;
		public RankPagerAdapter(int type) {
			rankType = type;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			// Each adapter exposes half of the six pages, which is three.
			return pages == null ? 0 : pages.size() / 2;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The adapter's own rankType offsets into pages: adapter 1 at position 0 maps to page
			// 3.
			container.addView(pages.get(rankType * 3 + position));
			return pages.get(rankType * 3 + position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pages.get(rankType * 3 + position));
		}
	}

	private class PageChangeHandler implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// pageChangeListener is told only about real changes. It runs before currentPage is
			// updated, so getCurrentPage still returns the old page inside it.
			if (currentPage != position) {
				pageChangeListener.onPageChanged(position);
				currentPage = position;
			}
			// Every selection loads its page, from the cache or from the network.
			loadPage(position);
		}
	}
	
	public void setPageChangeListener(RankPageChangeListener lis) {
		pageChangeListener = lis;
	}


	public int getCurrentPage() {
		return currentPage;
	}
	public int getRankType() {
		return rankType;
	}
	
	public interface RankPageChangeListener {
		public void onPageChanged(int page);
	}
}
