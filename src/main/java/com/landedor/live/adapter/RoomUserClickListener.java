/*
 * Turns a tap on a viewer avatar into a ShowUserCardEvent carrying the uid that RoomUserAdapter
 * stored in the view's tag.
 */
package com.landedor.live.adapter;

import android.view.View;

import com.landedor.live.R;
import com.landedor.live.activity.LiveBaseActivity;

import de.greenrobot.event.EventBus;

/**
 * Posts the tapped viewer's uid as a ShowUserCardEvent, which the room turns into the user card.
 */
class RoomUserClickListener implements View.OnClickListener {

    final RoomUserAdapter adapter;

    RoomUserClickListener(RoomUserAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Unboxing needs the Integer tag set in onBindViewHolder; a view without that tag would
        // throw here.
        int uid = (Integer) v.getTag(R.layout.item_live_room_user);
        EventBus.getDefault().post(new LiveBaseActivity.ShowUserCardEvent(uid));
    }
}
