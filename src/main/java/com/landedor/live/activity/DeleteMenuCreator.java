/*
 * Builds the swipe menu for each message-list row. The menu is a single red item, 80 dp wide,
 * titled with the localized delete string in white text of size 18.
 */
package com.landedor.live.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.landedor.live.R;

import utils.ScreenUtils;

class DeleteMenuCreator implements SwipeMenuCreator {
    final MessageListActivity activity;

    DeleteMenuCreator(MessageListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity.getApplicationContext());
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00, 0x00)));
        // Converting from dp keeps the same physical width on every screen; for example, 80 dp at
        // 3x density is 240 px.
        deleteItem.setWidth(ScreenUtils.getInstance(activity).dpToPx(80.0F));
        deleteItem.setTitle(activity.getResources().getString(R.string.delete));
        deleteItem.setTitleSize(18);
        // 0xFFFFFFFF is opaque white in ARGB; the leading FF is the alpha, and a lower value would
        // make the title translucent.
        deleteItem.setTitleColor(0xFFFFFFFF);
        menu.addMenuItem(deleteItem);
    }
}
