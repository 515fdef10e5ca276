/*
 * Outer home-screen layout holding a title bar with two radio tabs, a search icon, a ranking
 * button and one content frame. It builds one HomeRedUI and one HomeFollowUI up front and keeps
 * both for its whole life, but only the selected tab is a child of the content frame. Switching
 * tabs removes the old view and adds the new one. That detaches the old view, whose
 * onDetachedFromWindow releases its poller and receiver, and attaches the new one, whose
 * onAttachedToWindow reloads data. refresh and scrollToTop act only on whichever tab is currently
 * attached.
 */
package com.landedor.live.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.landedor.live.R;
import com.landedor.live.activity.SearchActivity;
import com.landedor.live.activity.TopActivity;
import com.landedor.live.helper.DensityUtils;

/**
 * 首页包含标题、搜索栏目、标签的最外层Layout。
 */

public class HomeFrameLayout extends FrameLayout implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private FrameLayout contentLayout;
    private HomeRedUI redUI;
    private HomeFollowUI followUI;

    private RadioButton redTitle, followTitle;

    private Context context;

    /**
     * Text sizes for the checked and unchecked tab titles, turned from pixel dimensions into sp,
     * since setTextSize(float) reads its argument as sp.
     */
    int checkedTextSize, uncheckedTextSize;

    public HomeFrameLayout(Context context) {
        super(context);
        this.context = context;
        initView();

        // These are computed after initView, so they are still unset while views are built; they
        // are first read only when a tab's checked state changes.
        checkedTextSize = DensityUtils.px2sp(context, getResources().getDimension(R.dimen.text_size_720_36px));
        uncheckedTextSize = DensityUtils.px2sp(context, getResources().getDimension(R.dimen.text_size_720_32px));
    }

    private void initView() {
        View.inflate(context, R.layout.activity_home, this);
        createViews();
        findViews();
        setListener();
    }

    /**
     * Both tab views must exist before findViews runs, since findViews adds redUI to the content
     * frame.
     */
    public void createViews() {
        redUI = new HomeRedUI(context);
        followUI = new HomeFollowUI(context);
    }

    private void findViews() {

        // 显示内容的FrameLayout
        contentLayout = (FrameLayout) findViewById(R.id.home_content_framelayout);
        // The recommend tab is attached first and is the default content.
        contentLayout.addView(redUI);

        redTitle = (RadioButton) findViewById(R.id.home_red_title);
        followTitle = (RadioButton) findViewById(R.id.home_guanzhu_title);

    }

    public void setListener() {
        redTitle.setOnCheckedChangeListener(this);
        followTitle.setOnCheckedChangeListener(this);

        findViewById(R.id.searchImg).setOnClickListener(this);
        findViewById(R.id.top).setOnClickListener(this);
    }

    public void unregisterReceivers() {
        redUI.release();
        followUI.release();
    }

    /**
     * 刷新
     */
    public void refresh(){
        // Skips the reload while this layout itself is not attached; within it, a tab reloads only
        // while it is the current child of the content frame.
        if (getParent() != null) {
            if (redUI.getParent() != null) {
                redUI.loadData();
            }
            if (followUI.getParent() != null){
                followUI.loadData();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases both tabs, including the one already released when it was swapped out; each
        // tab's release tolerates a second call.
        unregisterReceivers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchImg:
                Intent searchIntent = new Intent(context, SearchActivity.class);
                context.startActivity(searchIntent);
                break;
            case R.id.top:

                Intent intent = new Intent(context, TopActivity.class);
                context.startActivity(intent);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking also fires this callback; only the button that became checked acts, so each
        // switch is handled once.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.home_red_title:
                    redTitle.setTextSize(checkedTextSize);
                    followTitle.setTextSize(uncheckedTextSize);
                    // removeAllViews followed by addView detaches the old tab and attaches the new
                    // one, which makes them stop and start their polling in that order.
                    contentLayout.removeAllViews();
                    contentLayout.addView(redUI);
                    break;
                case R.id.home_guanzhu_title:
                    redTitle.setTextSize(uncheckedTextSize);
                    followTitle.setTextSize(checkedTextSize);
                    contentLayout.removeAllViews();
                    contentLayout.addView(followUI);
                    break;
            }
        }
    }

    /**
     * 回到顶部
     */
    public void scrollToTop(){
        // Each tab has its own scroll-to-top behaviour, and only the attached tab is asked to run
        // it.
        if (redUI.getParent() != null){
            redUI.scrollToTop();
        }
        if (followUI.getParent() != null){
            followUI.scrollToTop();
        }
    }
}
