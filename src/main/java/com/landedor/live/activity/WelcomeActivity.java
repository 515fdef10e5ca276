/*
 * Runs the launch screen. On every resume it calls ensureLogin and, if the screen is still open,
 * posts an empty message with what -1 to WelcomeHandler. showGuidePages builds one full-screen
 * guide page per background, records in prefs that the first launch has happened, hides the static
 * image and shows the pager and its indicator. prefs must already be assigned when showGuidePages
 * runs, since it writes through it.
 */
package com.landedor.live.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.landedor.live.R;
import com.landedor.live.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImage;
    ViewPager viewPager;
    SharedPreferences prefs;
    private List<ImageView> pageViews;
    /**
     * Each entry becomes one guide page, so two drawables give two pages, and the last one is the
     * clickable page.
     */
    int[] pageBackgrounds = new int[]{R.drawable.login_bg, R.drawable.login_bg1};
    /**
     * Receives the routing message posted in onResume and holds a reference to this activity.
     */
    Handler delayHandler = new WelcomeHandler(this);
    Intent nextIntent;
    private RadioGroup indicatorGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        findViews();
    }

    private void findViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        indicatorGroup = (RadioGroup) findViewById(R.id.welcome_radio);
        backImage = (ImageView) findViewById(R.id.back_img);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ensureLogin();
        // Without a saved login ensureLogin has already opened LoginActivity and finished this
        // screen; routing again would open a second LoginActivity.
        if (!isFinishing()) {
            delayHandler.sendEmptyMessage(-1);
        }
    }



    /**
     * commit writes "isFirst" as false synchronously, so the guide is marked as seen before any
     * page is shown.
     */
    final void showGuidePages() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isFirst", false);
        editor.commit();
        pageViews = new ArrayList<ImageView>();
        ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        for (int i = 0; i < pageBackgrounds.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(mParams);
            imageView.setBackgroundResource(pageBackgrounds[i]);
            pageViews.add(imageView);
        }
        viewPager.setAdapter(new GuidePagerAdapter());
        // Only the last guide page gets a click listener, handled by LastPageClickListener.
        pageViews.get(pageViews.size() - 1).setOnClickListener(new LastPageClickListener(this));
        backImage.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        indicatorGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Serves the pre-built ImageViews from pageViews. Each page's view is also its key, so
     * isViewFromObject can compare by identity, and destroyItem just detaches the same view.
     */
    private class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager calls this only for positions below getCount, which is the size of
            // pageViews.
            container.addView(pageViews.get(position));
            return pageViews == null ? 0 : pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        switch (id) {
            default:
                break;
        }
    }


}
