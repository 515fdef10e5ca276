/*
 * The list owns its header and footer rows and drives them from touch and scroll events.
 * onTouchEvent grows the header while the user drags down at the top; on release it either starts
 * a refresh or closes the header. onScroll starts a load when the footer row comes into view
 * during a user scroll. The refreshing and loadingMore flags make each start call the listener
 * once, and only the stop, enable and reset methods the owner calls clear them. headerHeight is
 * read once from resources and serves as both the refresh threshold and the height the header
 * keeps while refreshing.
 */
package com.landedor.live.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.landedor.live.R;

/**
 * ListView with a pull-to-refresh header and a load-more footer. Pulling the list down from its
 * top opens the header; releasing it past its full height starts a refresh. The footer shows while
 * loading more is enabled; tapping it, or scrolling the list to its end, starts a load. Both stay
 * in their loading state until stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

    /**
     * May be null; starts then still change the header and footer, but nobody is told.
     */
    private XListViewListener listener;

    private View headerContent;
    private TextView headerText;
    private View headerProgress;
    /**
     * Full height of the header: an open header taller than this refreshes on release.
     */
    private int headerHeight;

    private View footerContent;
    private TextView footerText;
    private View footerProgress;

    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = true;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * -1 means no known finger position. Down sets it and every ending action clears it, so it
     * never holds a stale position from an earlier gesture.
     */
    private float lastY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The list listens to its own scroll events to learn whether the user is scrolling and
        // whether the footer row is on screen.
        super.setOnScrollListener(this);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);

        View header = inflate(context, R.layout.xlistview_header, null);
        headerContent = header.findViewById(R.id.xlistview_header_content);
        headerText = (TextView) header.findViewById(R.id.xlistview_header_text);
        headerProgress = header.findViewById(R.id.xlistview_header_progress);
        // Added as a non-selectable row at position 0, so getFirstVisiblePosition() == 0 means the
        // header row shows at the top; resetHeader then closes it to height 0.
        addHeaderView(header, null, false);
        resetHeader();

        View footer = inflate(context, R.layout.xlistview_footer, null);
        footerContent = footer.findViewById(R.id.xlistview_footer_content);
        footerText = (TextView) footer.findViewById(R.id.xlistview_footer_text);
        footerProgress = footer.findViewById(R.id.xlistview_footer_progress);
        // Only the footer's content view takes taps, and resetFooter hides it (GONE) while loading
        // more is disabled.
        footerContent.setOnClickListener(this);
        addFooterView(footer, null, false);
        resetFooter();
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    /**
     * Disabling also closes the header.
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!enable) {
            refreshing = false;
            resetHeader();
        }
    }

    /**
     * The footer shows only while loading more is enabled.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        // Any running load is dropped even when enabling, so the footer always returns to its
        // tap-to-load text.
        loadingMore = false;
        resetFooter();
    }

    /**
     * Ends a refresh: the header closes.
     */
    public void stopRefresh() {
        refreshing = false;
        resetHeader();
    }

    /**
     * Ends a load: the footer returns to its tap-to-load state.
     */
    public void stopLoadMore() {
        loadingMore = false;
        resetFooter();
    }

    /**
     * Clears any refresh or load left running, with the header closed.
     */
    public void initRefreshState() {
        refreshing = false;
        loadingMore = false;
        resetHeader();
        resetFooter();
    }

    /**
     * Opens the header in its loading state and asks the listener to refresh, as a full pull
     * would. Does nothing while pull refresh is disabled or a refresh is running.
     */
    public void autoRefresh() {
        if (pullRefreshEnabled && !refreshing) {
            // Jumps to the header row so the opened header is on screen.
            setSelection(0);
            startRefresh();
        }
    }

    private void startRefresh() {
        refreshing = true;
        // While refreshing, the header stays at full height and onTouchEvent leaves it alone until
        // stopRefresh.
        setHeaderHeight(headerHeight);
        headerText.setText(R.string.xlistview_header_loading);
        headerProgress.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // A fling calls onScroll many times while the footer shows; this guard lets only the first
        // call reach the listener.
        if (!pullLoadEnabled || loadingMore) {
            return;
        }
        loadingMore = true;
        footerText.setText(R.string.xlistview_footer_loading);
        footerProgress.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void resetHeader() {
        setHeaderHeight(0);
        headerText.setText(R.string.xlistview_header_normal);
        headerProgress.setVisibility(GONE);
    }

    private void resetFooter() {
        footerContent.setVisibility(pullLoadEnabled ? VISIBLE : GONE);
        footerText.setText(R.string.xlistview_footer_normal);
        footerProgress.setVisibility(GONE);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerContent.getLayoutParams();
        // Negative heights from an upward drag are clamped: a 12 px header dragged up 40 px (delta
        // -20) ends at 0, not -8.
        params.height = Math.max(0, height);
        headerContent.setLayoutParams(params);
    }

    private int getHeaderHeight() {
        return headerContent.getLayoutParams().height;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded start position takes the current one, so its first delta
                // is 0 instead of a jump.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // At the top of the list a pull down opens the header by half the finger's travel.
                if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // Each move adds half its delta: 60 px down adds 30 px. An upward move shrinks
                    // the header, which the height > 0 test above still allows after the header
                    // opens.
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / 2));
                    // With headerHeight 120, a header dragged to 130 shows the ready text, telling
                    // the user that releasing now refreshes.
                    headerText.setText(getHeaderHeight() > headerHeight
                            ? R.string.xlistview_header_ready : R.string.xlistview_header_normal);
                    // Keeps the list pinned at its first row, so the growing header pushes items
                    // down instead of the list scrolling.
                    setSelection(0);
                    // Consuming the move stops ListView from also scrolling the items.
                    return true;
                }
                break;
            default:
                // Up, cancel and every other action end the drag.
                lastY = -1;
                if (pullRefreshEnabled && !refreshing && getHeaderHeight() > 0) {
                    // The threshold is strict: with headerHeight 120, a release at 121 refreshes
                    // and one at 120 closes the header.
                    if (getHeaderHeight() > headerHeight) {
                        startRefresh();
                    } else {
                        resetHeader();
                    }
                }
                break;
        }
        // The down, and moves outside a pull, still reach ListView, so normal scrolling and item
        // taps keep working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        startLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        // Stored for onScroll, which ignores calls made while idle.
        scrollState = state;
    }

    /**
     * A scroll by the user that brings the footer into view loads more. Layout passes alone
     * (scroll state idle) do not.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer is the last row, so first + visible reaching total means it is on screen.
        // With 20 items plus header and footer (total 22), a first row of 15 with 7 visible gives
        // 22 and loads.
        if (scrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }

    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
