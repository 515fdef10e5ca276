/*
 * Shows the room's viewers as a row of avatar images. Callers fill the list returned by getData
 * and notify the adapter, and onBindViewHolder loads each avatar through the shared image loader.
 * One shared click listener turns a tap into a user-card request. The uid travels from bind to
 * click on the avatar view's tag under the item layout's id, so both classes must use the same
 * key.
 */
package com.landedor.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landedor.live.R;
import com.landedor.live.application.MyApplication;
import com.landedor.live.helper.ImageUrls;
import com.landedor.live.model.LiveRoomMember;
import com.landedor.live.model.TutuUsers;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal row of viewer avatars in a live room. The list is filled and refreshed by the room's
 * member callback through getData(). Tapping an avatar opens that user's card, as tapping a name
 * in the chat does.
 */
public class RoomUserAdapter extends RecyclerView.Adapter<RoomUserAdapter.UserHolder> {

    /**
     * Live list handed out by getData; callers change it in place and must notify the adapter,
     * because getItemCount and onBindViewHolder read it directly.
     */
    private List<LiveRoomMember.LiveRoomUser> data = new ArrayList<>();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * One listener serves every row; it reads the row's user from the tapped view's tag and keeps
     * no user of its own.
     */
    private View.OnClickListener userClickListener = new RoomUserClickListener(this);
    /**
     * Loading, an empty address and a failed load all show the default avatar, so a row is never
     * blank. Memory caching follows the application's setting, read once when the adapter is
     * built, which needs MyApplication to be created already.
     */
    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_avatar_default)
            .showImageForEmptyUri(R.drawable.ic_avatar_default)
            .showImageOnFail(R.drawable.ic_avatar_default)
            .cacheInMemory(MyApplication.getInstance().cacheInMemory)
            .cacheOnDisc(true)
            .build();

    public List<LiveRoomMember.LiveRoomUser> getData() {
        return data;
    }

    /**
     * Called with the room's living state; the row looks the same either way.
     */
    public void setEnabled(boolean enabled) {
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_room_user, parent, false);
        return new UserHolder(view);
    }

    @Override
    public void onBindViewHolder(UserHolder holder, int position) {
        TutuUsers user = data.get(position).getUserinfo();
        // The size path and avatar time go into the address: uid 42 gives
        // <host>/oss/avatar/42/130?t=<avatartime> after host mapping.
        String avatarUrl = ImageUrls.avatarUrlWithSize(user.getUid(), user.getAvatartime(), "/130");
        imageLoader.displayImage(avatarUrl, holder.avatarView, displayOptions);
        // RoomUserClickListener reads the uid back from this tag.
        holder.avatarView.setTag(R.layout.item_live_room_user, user.getUid());
        // The tag is rewritten on every bind because holders are recycled; a stale tag would open
        // the card of the user the holder showed before.
        holder.avatarView.setOnClickListener(userClickListener);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class UserHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;

        public UserHolder(View view) {
            super(view);
            // civ_room_user must be an ImageView in item_live_room_user, or this cast throws.
            avatarView = (ImageView) view.findViewById(R.id.civ_room_user);
        }
    }
}
