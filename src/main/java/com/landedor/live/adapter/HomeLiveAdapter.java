/*
 * Lays lives out into list rows. setData stores the list and redraws. fullRowCount, firstLiveOfRow
 * and getCount map row positions to live indices using the static fullscreenLiveCount; that value
 * is shared by every instance and read on each call, so a change to it applies at the next redraw.
 * getView fills one or two cells through bindCell, and each cell's tag carries its LiveInfo for
 * onClick to read.
 */
package com.landedor.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.activity.VideoPlayerActivity;
import com.landedor.live.helper.DisplayOptions;
import com.landedor.live.helper.ImageUrls;
import com.landedor.live.model.LiveHomeListInfoModle;
import com.landedor.live.model.LiveInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The home live list. The first fullscreenLiveCount lives each fill a full-width row; the others
 * are shown two to a row. Tapping a live opens its show.
 */
public class HomeLiveAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * How many lives get a full-width row, as the server's fullscreenlivecount last said.
     */
    public static int fullscreenLiveCount = 0;

    private Context context;
    private List<LiveHomeListInfoModle> lives;
    /**
     * Cache options for cover images, taken once for each adapter.
     */
    private DisplayImageOptions coverOptions = DisplayOptions.getCacheOptions();

    public HomeLiveAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list shows no rows.
     */
    public void setData(List<LiveHomeListInfoModle> lives) {
        this.lives = lives;
        notifyDataSetChanged();
    }

    private int liveCount() {
        return lives == null ? 0 : lives.size();
    }

    private int fullRowCount() {
        // Clamps to the range 0 to liveCount. For example, fullscreenLiveCount 3 with only 2 lives
        // gives 2 full-width rows, and -1 gives none.
        return Math.max(0, Math.min(fullscreenLiveCount, liveCount()));
    }

    /**
     * The index of the first live shown in a row: rows after the full-width ones hold two lives.
     */
    private int firstLiveOfRow(int position) {
        int full = fullRowCount();
        // Worked through with full = 2: row 1 shows live 1, row 2 starts at live 2, and row 3
        // starts at live 4.
        return position < full ? position : full + (position - full) * 2;
    }

    @Override
    public int getCount() {
        int full = fullRowCount();
        // Paired rows round up. With 5 lives and full = 2, 3 lives remain, so (3 + 1) / 2 = 2
        // paired rows and 4 rows in all; the last row holds only live 4.
        return full + (liveCount() - full + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        // Returns only the first, left-hand live of a row, so a paired row's second live cannot be
        // reached through getItem.
        return lives.get(firstLiveOfRow(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // One layout serves both kinds of row, and a recycled view can move between them, so
            // the right cell's visibility has to be set on every bind.
            convertView = View.inflate(context, R.layout.item_home_live, null);
        }
        int first = firstLiveOfRow(position);
        View left = convertView.findViewById(R.id.live_cell_left);
        View right = convertView.findViewById(R.id.live_cell_right);
        bindCell(left, lives.get(first));
        // A full-width row, or the last half row of an odd count, hides the right cell.
        if (position >= fullRowCount() && first + 1 < liveCount()) {
            right.setVisibility(View.VISIBLE);
            bindCell(right, lives.get(first + 1));
        } else {
            right.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void bindCell(View cell, LiveHomeListInfoModle item) {
        LiveInfo live = item.getLiveinfo();
        // onClick reads this LiveInfo tag; the same listener, this adapter, serves every cell.
        cell.setTag(live);
        cell.setOnClickListener(this);
        ((TextView) cell.findViewById(R.id.live_nickname)).setText(live.getUserinfo().getNickname());
        ((TextView) cell.findViewById(R.id.live_desc)).setText(live.getLivedesc());
        ((TextView) cell.findViewById(R.id.live_viewers)).setText("" + live.getViewercount());
        ((TextView) cell.findViewById(R.id.live_location)).setText(live.getLivelocation());
        // The cover is the streamer's avatar URL, built from the uid, the avatar time and the
        // "/1080" size argument.
        ImageLoader.getInstance().displayImage(
                ImageUrls.avatarUrlWithSize(live.getUid(), live.getUserinfo().getAvatartime(), "/1080"),
                (ImageView) cell.findViewById(R.id.live_cover), coverOptions);
    }

    /**
     * A cell carries its live as its tag.
     */
    @Override
    public void onClick(View v) {
        VideoPlayerActivity.startRoom(context, (LiveInfo) v.getTag());
    }
}
