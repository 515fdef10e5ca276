/*
 * Follow tab of the home screen: a pull-to-refresh list that first shows cached entries for
 * relation type 2 and then starts a poller to fetch fresh ones. Attaching to a window runs
 * loadData, which registers a broadcast receiver once, fills the adapter from the cache, shows a
 * centered empty-state view when the cache gives nothing, and starts polling. Detaching runs
 * release, which stops the poller and unregisters the receiver. The poller reports back through
 * onPollerState and onPollerSuccessed, which end the list's refresh and load-more indicators.
 */
package com.landedor.live.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.Gravity;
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
import com.landedor.live.view.HomeFrameFootView;
import com.landedor.live.view.xlistview.XListView;

import java.util.List;

/**
 * 关注界面
 */

public class HomeFollowUI extends FrameLayout implements
        LiveListPoller.LiveListListener, XListView.XListViewListener {

    private XListView listView;

    private LiveInfoSQLiteDataBroadcastReceiver receiver;

    private Handler handler = new Handler();

    private Context context;

    /**
     * Empty-state view placed over the list; it is visible only while the cached list is null or
     * empty.
     */
    HomeFrameFootView footView;

    HomeLiveAdapter adapter;

    List<LiveHomeListInfoModle> liveList;

    public HomeFollowUI(Context context) {
        super(context);
        this.context = context;
        inflateLayout();
    }

    private void inflateLayout() {
        // Inflates the same layout as HomeRedUI, which is why the list id below is shared by both
        // tabs.
        inflate(context, R.layout.ui_home_red_layout, this);
        initListView();
    }

    private void initListView() {
        listView = (XListView) findViewById(R.id.home_guanzhu_listview);
        listView.setPullRefreshEnable(true);
        // Only pull-down refresh is enabled; load-more is off, though onLoadMore still restarts
        // the poll if it is ever called.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        footView = new HomeFrameFootView(context, 1);
        footView.setTextVal(getResources().getString(
                R.string.home_follow_nolist_textval));
        adapter = new HomeLiveAdapter(context);
        listView.setAdapter(adapter);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        footView.setLayoutParams(params);
        ((FrameLayout) listView.getParent()).addView(footView);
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
        // Each detach tears down what loadData set up, so the next attach can register the
        // receiver and start the poller again.
        release();
    }

    public void release() {
        // The poller is looked up by this class's simple name, so this stop reaches the same
        // instance that requestList started.
        LiveListPoller.getInstance(getClass().getSimpleName()).stop();
        if (receiver != null) {
            // The null reset lets release run twice, for example from both this view and
            // HomeFrameLayout, without unregistering the same receiver a second time.
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void loadData() {
        registerReceiver();
        liveList = LiveCacheStore.loadLiveListByRelation(context, 2);
        adapter.setData(liveList);
        if (liveList != null && liveList.size() > 0){
            footView.setVisibility(GONE);
        } else {
            footView.setVisibility(VISIBLE);
        }
        requestList();
    }

    private void registerReceiver() {
        // The null check keeps repeated loadData calls, such as from HomeFrameLayout.refresh, from
        // registering a second receiver.
        if (receiver == null) {
            receiver = new HomeFollowDataReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AppConstants.ACTION_LIVE_INFO_SQLITE_DATA);
            context.registerReceiver(receiver, intentFilter);
        }
    }

    private void requestList() {
        // Relation type 2 matches the type passed to loadLiveListByRelation and the failure type
        // handled in onPollerState.
        LiveListPoller.getInstance(getClass().getSimpleName()).start(
                context, 2, this, 0, "all");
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

    /**
     * Success only ends the refresh and load-more indicators; the list's contents are not changed
     * here.
     */
    @Override
    public void onPollerSuccessed(LiveHomeListModle m) {
           listView.stopRefresh();
           listView.stopLoadMore();
    }

    /**
     * 回到顶部
     */
    public void scrollToTop() {
        // Does nothing on an empty list; otherwise it scrolls to the first row and also starts a
        // refresh.
        if(listView != null && listView.getCount() > 0){
            listView.smoothScrollToPosition(0);
            listView.autoRefresh();
        }
    }
}
