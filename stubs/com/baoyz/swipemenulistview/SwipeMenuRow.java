package com.baoyz.swipemenulistview;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Part of the SwipeMenuListView stand-in: one list row, the adapter's view on the left and the
 * row's swipe menu on the right, hidden until the row is opened.
 */
class SwipeMenuRow extends LinearLayout {
    final SwipeMenuListView list;
    final SwipeMenu menu;
    private final LinearLayout menuView;
    View content;
    int position = -1;

    SwipeMenuRow(SwipeMenuListView list, SwipeMenu menu) {
        super(list.getContext());
        this.list = list;
        this.menu = menu;
        setOrientation(HORIZONTAL);
        menuView = new LinearLayout(getContext());
        menuView.setVisibility(GONE);
        for (int i = 0; i < menu.items.size(); i++) {
            menuView.addView(buildItemView(menu.items.get(i), i), new LayoutParams(menu.items.get(i).width, LayoutParams.MATCH_PARENT));
        }
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private View buildItemView(SwipeMenuItem item, final int index) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setBackground(item.background);
        view.setText(item.title);
        if (item.titleSize > 0) {
            view.setTextSize(item.titleSize);
        }
        view.setTextColor(item.titleColor);
        view.setOnClickListener(v -> list.onMenuItemClick(this, index));
        return view;
    }

    /**
     * Shows the adapter's view for the given adapter position. The menu stays open only while the
     * row shows the same position.
     */
    void bind(View view, int position) {
        if (view != content) {
            if (content != null) {
                removeView(content);
            }
            content = view;
            addView(content, 0, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        if (position != this.position) {
            close();
        }
        this.position = position;
    }

    void open() {
        // The menu simply appears beside the content, which shrinks to make room, unlike the real
        // library, which slides the row sideways to reveal its menu.
        menuView.setVisibility(VISIBLE);
    }

    void close() {
        menuView.setVisibility(GONE);
    }
}
