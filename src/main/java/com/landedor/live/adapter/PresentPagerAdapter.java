/*
 * Splits a gift list into pages of up to 8 for a ViewPager, each page a RecyclerView in a 4-column
 * grid backed by its own PresentAdapter. Pages are built lazily the first time getCount runs with
 * gifts present and are then kept, so gifts added or removed later do not rebuild them. All pages
 * share one PresentClickListener, which reads both the full list and the page list to keep
 * selection in step.
 */
package com.landedor.live.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.landedor.live.model.PresentEntity;
import com.landedor.live.ui.GridDividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class PresentPagerAdapter extends PagerAdapter {

    /**
     * Package-visible so PresentClickListener can refresh every page.
     */
    final List<RecyclerView> pageViews = new ArrayList<RecyclerView>();
    List<PresentEntity> presents = new ArrayList<PresentEntity>();

    public List<PresentEntity> getPresents() {
        return presents;
    }

    private Context context = null;

    public PresentPagerAdapter(Context context) {
        this.context = context;
    }


    private void buildPages() {
        // The page-count check makes this build at most once; an empty gift list builds nothing,
        // and the pager reports zero pages.
        if (presents.size() > 0 && pageViews.size() == 0) {
            PresentClickListener listener = new PresentClickListener(this);
            pageViews.clear();

            int count = presents.size();
            // This is the index of the last page: 17 gifts give (17-1)/8 = 2, so pages 0 to 2 are
            // built and the last holds gift 16 alone.
            int page = (count - 1) / 8;
            for (int i = 0; i <= page; i++) {
                RecyclerView recyclerView = new RecyclerView(context);
                recyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                recyclerView.setHasFixedSize(true);
                recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                recyclerView.setLayoutManager(new GridLayoutManager(context,4));
                recyclerView.addItemDecoration(new GridDividerDecoration(context));

                PresentAdapter adapter = new PresentAdapter();
                adapter.setOnPresentClickListener(listener);
                // end is clamped to the gift count so the final subList stays inside the list.
                int end = (i + 1) * 8;
                if(end > count){
                    end = count;
                }
                adapter.getPresents().addAll(presents.subList(i * 8, end));

                recyclerView.setAdapter(adapter);
                pageViews.add(recyclerView);
            }
        }

    }

    @Override
    public int getCount() {
        buildPages();
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pageViews.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pageViews.get(position));
        return pageViews.get(position);
    }
}
