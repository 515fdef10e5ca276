/*
 * Ranking screen that keeps three radio buttons and a MyRankViewPager in step. rankType and
 * currentPage hold the wanted state, and refreshRank asks the pager to switch only when either
 * differs from what the pager reports, or when forced at construction. Checking a button sets
 * currentPage to 0, 1 or 2. A page change in the pager checks the matching button in its
 * RadioGroup, which fires onCheckedChanged and so refreshRank.
 */
package com.landedor.live.ui;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.landedor.live.R;
import com.landedor.live.view.MyRankViewPager;

/**
 * 排行榜界面
 *
 */
public class TopListUI extends FrameLayout implements CompoundButton.OnCheckedChangeListener, MyRankViewPager.RankPageChangeListener {

    private Context context;

    private MyRankViewPager rankPager;

    private RadioButton today, week, alltop;

    private int rankType = 0;
    private int currentPage = 0;

    public TopListUI(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        View.inflate(context, R.layout.ui_live_or_rich_top_layout, this);
        bindViews();
        initListeners();
        // Forced, so the pager loads once even if its state already equals the defaults 0 and 0.
        refreshRank(true);
    }

    private void bindViews() {
        rankPager = (MyRankViewPager)findViewById(R.id.myRank);
        today = (RadioButton) findViewById(R.id.today);
        week = (RadioButton) findViewById(R.id.week);
        alltop = (RadioButton) findViewById(R.id.alltop);
    }

    private void initListeners() {
        alltop.setOnCheckedChangeListener(this);
        week.setOnCheckedChangeListener(this);
        today.setOnCheckedChangeListener(this);
        rankPager.setPageChangeListener(this);
    }

    private void refreshRank(boolean isForceReload) {
        // When a page change checks a button, the refresh that follows finds the pager already
        // reporting that page and does nothing, which stops the two listeners from calling each
        // other in a loop.
        if(isForceReload || rankType != rankPager.getRankType() || currentPage != rankPager.getCurrentPage()){
            rankPager.selectRankType(rankType, currentPage);
        }
    }

    public void setRankType(int type) {
        this.rankType = type;
        refreshRank(false);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The button being unchecked also fires with false; only the newly checked one acts.
        if (isChecked) {
            switch (button.getId()) {
            case R.id.today:
                currentPage = 0;
                break;
            case R.id.week:
                currentPage = 1;
                break;
            case R.id.alltop:
                currentPage = 2;
                break;
            }
            refreshRank(false);
        }
    }

    @Override
    public void onPageChanged(int position) {
        switch (position) {
        case 0:
            // Each cast requires the button's direct parent to be a RadioGroup, whose check()
            // unchecks its other buttons.
            RadioGroup todayGroup = (RadioGroup) today.getParent();
            todayGroup.check(today.getId());
            break;
        case 1:
            RadioGroup weekGroup = (RadioGroup) week.getParent();
            weekGroup.check(week.getId());
            break;
        case 2:
            RadioGroup alltopGroup = (RadioGroup) alltop.getParent();
            alltopGroup.check(alltop.getId());
            break;
        }
    }

}
