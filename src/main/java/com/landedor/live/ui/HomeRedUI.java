/*
 * Recommend tab of the home screen: a pull-to-refresh list with a banner header that first shows
 * the cached home list and then starts a poller for fresh data. Attaching to a window runs
 * loadData, which registers a broadcast receiver once, fills the adapter from the cache, toggles a
 * centered empty-state view and starts polling. Detaching runs release, which stops the poller and
 * unregisters the receiver. A successful poll updates the banner from the response and ends the
 * list's refresh indicators.
 */
package com.landedor.live.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.landedor.live.R;
import com.landedor.live.adapter.HomeLiveAdapter;
import com.landedor.live.constant.AppConstants;
import com.landedor.live.helper.LiveListPoller;
import com.landedor.live.livecache.LiveCacheStore;
import com.landedor.live.model.LiveHomeListInfoModle;
import com.landedor.live.model.LiveHomeListModle;
import com.landedor.live.receiver.LiveInfoSQLiteDataBroadcastReceiver;
import com.landedor.live.view.HomeBannerView;
import com.landedor.live.view.HomeFrameFootView;
import com.landedor.live.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐界面
 */

public class HomeRedUI extends FrameLayout implements
        LiveListPoller.LiveListListener, XListView.XListViewListener {

    private XListView listView;

    /**
     * Banner header above the list rows; its content is replaced on each successful poll.
     */
    private HomeBannerView bannerView;

    private LiveInfoSQLiteDataBroadcastReceiver receiver;

    /**
     * Starts empty but is replaced by whatever the cache returns, which may be null; loadData
     * checks for that.
     */
    List<LiveHomeListInfoModle> dataList = new ArrayList<LiveHomeListInfoModle>();

    private Context context;

    /**
     * Empty-state view with an image, laid over the list and shown only while the cached list is
     * null or empty.
     */
    HomeFrameFootView footView;

    HomeLiveAdapter adapter;

    public HomeRedUI(Context context) {
        super(context);
        this.context = context;
        inflateLayout();
    }

    private void inflateLayout() {
        inflate(context, R.layout.ui_home_red_layout, this);
        initListView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listView.initRefreshState();
        loadData();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }
    /**
     * 请求列表
     */
    private void requestList() {
        // The poller is looked up by this class's simple name, "HomeRedUI", so it is a separate
        // instance from the follow tab's and the stop in release reaches it.
        LiveListPoller.getInstance(getClass().getSimpleName()).start(context, 0,
                this, 1, "all");
    }

    public void release() {
        LiveListPoller.getInstance(getClass().getSimpleName()).stop();
        if (receiver != null) {
            // Clearing the field makes a second release harmless and lets the next loadData
            // register again.
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void loadData() {
        registerReceiver();
        // Cached rows are shown at once, before the poll started below returns.
        dataList = LiveCacheStore.loadLiveHomeList(context);
        adapter.setData(dataList);
        if (dataList != null && dataList.size() > 0) {
            footView.setVisibility(GONE);
        } else {
            footView.setVisibility(VISIBLE);
        }
        requestList();
    }

    private void registerReceiver() {
        // Guards against registering a second receiver when loadData runs again while the view is
        // attached.
        if (receiver == null) {
            receiver = new HomeRedDataReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AppConstants.ACTION_LIVE_INFO_SQLITE_DATA);
            context.registerReceiver(receiver, intentFilter);
        }
    }

    private void initListView() {
        // The id is shared with the follow tab because both inflate the same layout.
        listView = (XListView) findViewById(R.id.home_guanzhu_listview);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        adapter = new HomeLiveAdapter(context);
        // 添加banner上面
        bannerView = new HomeBannerView(context);
        footView = new HomeFrameFootView(context, 0);
        footView.setImageVisi(View.VISIBLE);
        footView.setTextVal(getResources().getString(
                R.string.home_red_nolist_textval));
        // The banner goes in as a header before the adapter is set.
        listView.addHeaderView(bannerView);
        listView.setAdapter(adapter);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        footView.setLayoutParams(params);
        ((FrameLayout) listView.getParent()).addView(footView);
    }

    @Override
    public void onRefresh() {
        requestList();
    }

    @Override
    public void onLoadMore() {
        requestList();
    }

    @Override
    public void onPollerState(int type) {
        switch (type) {
            case 2:
                if (listView != null) {
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }
                break;
        }
    }

    @Override
    public void onPollerSuccessed(LiveHomeListModle m) {
        // The banner list is read from the response without a null check on the response itself.
        bannerView.setDataOfBanner(m.getBannerlist());
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    /**
     * 回到顶部
     */
    public void scrollToTop(){
        // Unlike the follow tab, this only starts an automatic refresh and does not scroll the
        // list itself.
        if(listView != null) {
            listView.autoRefresh();
        }
    }
}
