/*
 * Handles a tap on a gift cell by toggling selection: the tapped gift flips its selected flag,
 * every other gift in the pager is cleared, each page's adapter redraws, and the gift is posted on
 * the default EventBus whether it is now selected or not.
 */
package com.landedor.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.landedor.live.R;
import com.landedor.live.model.PresentEntity;

import de.greenrobot.event.EventBus;

class PresentClickListener implements View.OnClickListener {
    final PresentPagerAdapter pager;

    PresentClickListener(PresentPagerAdapter pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        PresentEntity present = (PresentEntity) v.getTag(R.layout.item_present);
        for (PresentEntity item : pager.presents) {
            if (item.equals(present)) {
                present.setSelected(!present.isSelected());
            } else
                item.setSelected(false);
        }

        for (RecyclerView recyclerView : pager.pageViews) { //刷新所有
            recyclerView.getAdapter().notifyDataSetChanged();
        }

        EventBus.getDefault().post(present);
    }

}
