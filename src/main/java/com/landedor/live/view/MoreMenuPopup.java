/*
 * Inflates popup_more_menu, wires its three items to onClick, and shows itself at the bottom of
 * the Activity's window from the constructor. A chosen action starts a LiveApi request with a
 * callback and closes the menu at once, so the callbacks run after the menu is gone. onDismiss
 * runs however the menu is closed, so the overlay is hidden with it.
 */
package com.landedor.live.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.landedor.live.R;
import com.landedor.live.api.LiveApi;

/**
 * The "more" menu of a user's profile or chat, shown at the bottom of the screen as soon as it is
 * made: blacklist the user, report the user, or cancel. The overlay (a shade the caller shows)
 * is hidden again when the menu closes.
 */
public class MoreMenuPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Package-visible so that the request callbacks can show messages and send broadcasts through
     * it.
     */
    final Activity activity;
    private final View overlay;
    private final int uid;

    public MoreMenuPopup(Activity activity, View overlay, int uid) {
        super(View.inflate(activity, R.layout.popup_more_menu, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.overlay = overlay;
        this.uid = uid;
        getContentView().findViewById(R.id.tv_blacklist).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_report).setOnClickListener(this);
        getContentView().findViewById(R.id.tv_cancel).setOnClickListener(this);
        // A background lets a touch outside the menu close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // Set before showAtLocation so that this show uses the bottom animation.
        setAnimationStyle(R.style.DialogBottomAnim);
        setOnDismissListener(this);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Blacklisting and reporting go to the server; every choice closes the menu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_blacklist:
                // The blacklist call takes the uid as a string, while the report call takes it as
                // an int.
                LiveApi.getInstance().addBlackUser(activity, "" + uid, new MoreMenuBlackCallback(this, activity));
                break;
            case R.id.tv_report:
                LiveApi.getInstance().reportUser(activity, uid, new MoreMenuReportCallback(this, activity));
                break;
            default:
                break;
        }
        dismiss();
    }

    @Override
    public void onDismiss() {
        overlay.setVisibility(View.GONE);
    }
}
