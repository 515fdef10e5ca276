/*
 * Builds the swipe menu for each stranger conversation row: a single red delete item.
 */
package com.landedor.live.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.landedor.live.R;

import utils.ScreenUtils;

class StrangerMenuCreator implements SwipeMenuCreator {
    final StrangerMessageActivity activity;

    StrangerMenuCreator(StrangerMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem item = new SwipeMenuItem(activity.getApplicationContext());
        // Pure red at full opacity, built from the rgb values.
        item.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00, 0x00)));
        // 80 dp is converted to pixels for this screen's density, so the item has the same
        // physical width on every device.
        item.setWidth(ScreenUtils.getInstance(activity).dpToPx(80.0F));
        item.setTitle(activity.getResources().getString(R.string.delete));
        item.setTitleSize(18);
        item.setTitleColor(Color.WHITE);
        menu.addMenuItem(item);
    }
}
