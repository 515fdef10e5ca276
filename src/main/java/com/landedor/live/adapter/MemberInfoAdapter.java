/*
 * Binds MemberInfo entries to list rows. setData stores the caller's list without redrawing, so
 * callers must call notifyDataSetChanged themselves. getView takes each entry's TutuUsers to fill
 * the avatar, nickname and rich-level icon, and the entry's own present count decides whether the
 * count label shows.
 */
package com.landedor.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.helper.ImageUrls;
import com.landedor.live.model.MemberInfo;
import com.landedor.live.model.TutuUsers;
import com.landedor.live.view.xlistview.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Rows of a profile's lists (presents, follows, fans): avatar, nickname, rich-level icon and, for
 * present entries, the present count. getItem returns the MemberInfo of the row.
 */
public class MemberInfoAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Used only as the parent when rows are inflated, so the rows get layout params that fit the
     * list.
     */
    private final XListView listView;
    private final DisplayImageOptions imageOptions;
    private List<MemberInfo> members;

    public MemberInfoAdapter(Context context, XListView listView, DisplayImageOptions imageOptions) {
        this.context = context;
        this.listView = listView;
        this.imageOptions = imageOptions;
    }

    /**
     * The adapter shows the given list itself, so later additions to it show on the next notify.
     */
    public void setData(List<MemberInfo> members) {
        this.members = members;
    }

    @Override
    public int getCount() {
        // Before setData is called the list is null, which means no rows.
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The list view is given as parent for the layout params but not attached to, because
            // the ListView adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member_info, listView, false);
        }
        MemberInfo member = members.get(position);
        TutuUsers user = member.getUserinfo();
        // Avatars use the "/130" size argument together with the uid and avatar time.
        ImageLoader.getInstance().displayImage(ImageUrls.avatarUrlWithSize(user.getUid(), user.getAvatartime(), "/130"),
                (ImageView) convertView.findViewById(R.id.iv_avatar), imageOptions);
        ((TextView) convertView.findViewById(R.id.tv_nickname)).setText(user.getNickname());

        // A rich level of 0 hides the level icon.
        ImageView levelView = (ImageView) convertView.findViewById(R.id.iv_level);
        // Both branches set the visibility because a recycled row would otherwise keep the
        // previous row's icon state.
        if (user.getRichlevel() != 0) {
            levelView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(ImageUrls.richLevelIconUrl(user.getRichlevel()), levelView);
        } else {
            levelView.setVisibility(View.GONE);
        }

        // Only present entries carry a count; follow and fans rows hide it.
        TextView countView = (TextView) convertView.findViewById(R.id.tv_count);
        // TextUtils.isEmpty treats both null and "" as no count.
        if (!TextUtils.isEmpty(member.getPresentcount())) {
            // The count is formatted into the member_present_count string resource.
            countView.setText(context.getString(R.string.member_present_count, member.getPresentcount()));
            countView.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
