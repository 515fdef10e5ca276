/*
 * Builds a PopupWindow from popup_chat_menu, fills its row with one TextView per label, and
 * positions it above an anchor view.
 */
package com.landedor.live.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landedor.live.R;

/**
 * The long-press menu of a chat message: one item per label, in a row above the pressed view.
 * Each item is tagged with its label and reports taps to the given listener; a touch outside
 * closes the menu.
 */
public class ChatMenuPopup extends PopupWindow {

    public ChatMenuPopup(Context context, String[] labels, View.OnClickListener listener) {
        // The last argument makes the popup focusable, so it receives key events such as back
        // while shown.
        super(View.inflate(context, R.layout.popup_chat_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        LinearLayout menu = (LinearLayout) getContentView().findViewById(R.id.ll_chat_menu);
        // Example: at density 2 each item gets 24 px of padding left and right and 12 px above and
        // below.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (String label : labels) {
            TextView item = new TextView(context);
            item.setText(label);
            // The tag lets the shared listener tell which label was tapped, through getTag() on
            // the clicked view.
            item.setTag(label);
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding / 2, padding, padding / 2);
            item.setOnClickListener(listener);
            menu.addView(item);
        }
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    /**
     * Shows the menu just above the anchor, aligned with its left edge.
     */
    public void showAt(View anchor) {
        // Measuring first gives the menu's height before it is shown. showAsDropDown places the
        // menu below the anchor, so the offset lifts it by both heights: an anchor of 100 px and a
        // menu of 40 px give -140.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        showAsDropDown(anchor, 0, -(anchor.getHeight() + getContentView().getMeasuredHeight()));
    }

    public void dismissMenu() {
        dismiss();
    }
}
