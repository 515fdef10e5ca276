/*
 * Shows ranking entries in a ListView, one row per TopStartRankModel. setData replaces the list
 * and the rank type, then refreshes. getView inflates or reuses a row and stores its ViewHolder in
 * the shared holder field; bindItem then fills that holder, so the two must run in this order. The
 * first three positions show medal images instead of a number, and the rank type decides which
 * count and icon appear. Clicks on a row's left or right layout open the member page of the model
 * stored in that view's tag.
 */
package com.landedor.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.activity.MemberInfoActivity;
import com.landedor.live.application.MyApplication;
import com.landedor.live.helper.DrawableUtils;
import com.landedor.live.helper.ImageUrls;
import com.landedor.live.model.TopStartRankModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class TopRankAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Null until setData is called; getCount and getItem treat null as an empty list.
     */
    private List<TopStartRankModel> rankList;
    /**
     * Points at the holder of the row that getView is handling; bindItem reads it here instead of
     * taking it as a parameter.
     */
    private ViewHolder holder;
    /**
     * 0 shows bean totals; any other value shows coin totals with the rich-level icon.
     */
    private int rankType = 0;
    /**
     * Avatars are drawn by RoundedBitmapDisplayer with a corner radius of 90.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(MyApplication.getInstance().cacheInMemory)
            .cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(90))
            .build();
    private DisplayImageOptions levelOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(MyApplication.getInstance().cacheInMemory)
            .cacheOnDisk(true)
            .displayer(new SimpleBitmapDisplayer())
            .build();
    private Context context;

    public TopRankAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is raw-typed. Its elements are cast to TopStartRankModel only when they are bound
     * or clicked, so a list of another type fails at that point.
     */
    public void setData(int type, List list) {
        this.rankType = type;
        this.rankList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getListSize();
    }

    @Override
    public Object getItem(int position) {
        return rankList == null ? null : rankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids do not tell rows apart: every row reports 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row carries its ViewHolder as the view tag, which the ViewHolder constructor
        // set.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_top_rank_listview, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // the last item has no space view below it
        if (position == getCount() - 1) {
            holder.spaceView.setVisibility(View.GONE);
        } else {
            holder.spaceView.setVisibility(View.VISIBLE);
        }
        bindItem(position);
        return convertView;
    }

    private void bindItem(int position) {
        TopStartRankModel model = rankList.get(position);
        // Positions 0, 1 and 2 replace the numeric rank with medal images; from position 3 on, the
        // text rank is shown. Both views are set on every bind because rows are recycled.
        if (position == 0) {
            holder.rankImg.setVisibility(View.VISIBLE);
            holder.rank.setVisibility(View.GONE);
            holder.rankImg.setImageResource(R.drawable.ic_top_1);
        } else if (position == 1) {
            holder.rank.setVisibility(View.GONE);
            holder.rankImg.setVisibility(View.VISIBLE);
            holder.rankImg.setImageResource(R.drawable.ic_top_2);
        } else if (position == 2) {
            holder.rank.setVisibility(View.GONE);
            holder.rankImg.setVisibility(View.VISIBLE);
            holder.rankImg.setImageResource(R.drawable.ic_top_3);
        } else {
            holder.rank.setVisibility(View.VISIBLE);
            holder.rankImg.setVisibility(View.GONE);
        }
        // Text, avatar, auth badge and counts are set only when the model and its user info are
        // present.
        if (model != null && model.getUserinfo() != null) {
            if (model.getUserinfo().isAuth()) {
                holder.authImg.setVisibility(View.VISIBLE);
            } else {
                holder.authImg.setVisibility(View.GONE);
            }
            holder.nickName.setText(model.getUserinfo().getNickname());
            // Prefixing "" turns the int into a string; setText(int) would look the number up as a
            // string resource id.
            holder.rank.setText("" + model.getRanknum());
            ImageLoader.getInstance().displayImage(
                    ImageUrls.avatarUrlWithSize(model.getUserinfo().getUid(), model.getUserinfo().getAvatartime(), "/130"),
                    holder.headImage, avatarOptions);
            // Example: rankType 0 shows getBeannumcount with the bean icon. rankType 1 shows
            // getCoinnumcount with the diamond icon, plus the level image when the rich level is
            // not 0.
            if (rankType == 0) {
                holder.rankNum.setText("" + model.getBeannumcount());
                holder.rankNum.setCompoundDrawables(DrawableUtils.getDrawable(context, R.drawable.ic_mbean), null, null, null);
            } else {
                if (model.getUserinfo().getRichlevel() != 0) {
                    holder.levelImg.setVisibility(View.VISIBLE);
                    String levelUrl = ImageUrls.richLevelIconUrl(model.getUserinfo().getRichlevel());
                    ImageLoader.getInstance().displayImage(levelUrl, holder.levelImg, levelOptions);
                } else {
                    holder.levelImg.setVisibility(View.GONE);
                }
                holder.rankNum.setText("" + model.getCoinnumcount());
                holder.rankNum.setCompoundDrawables(DrawableUtils.getDrawable(context, R.drawable.ic_diamond_middle), null, null, null);
            }
        }
    }

    public int getListSize() {
        return rankList == null ? 0 : rankList.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rank_item_layout_left:
            case R.id.rank_item_layout_right:
                if (v.getTag() != null) {
                    TopStartRankModel model = (TopStartRankModel) v.getTag();
                    context.startActivity(new Intent(context, MemberInfoActivity.class).putExtra("uid", model.getUserinfo().getUid()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the row's child views once and attaches itself to the root view as its tag, so
     * getView can reuse it.
     */
    private class ViewHolder {
        ImageView headImage;
        TextView nickName;
        TextView rankNum;
        TextView rank;
        View spaceView;
        ImageView authImg;
        ImageView levelImg;
        ImageView rankImg;
        View leftLayout;
        View rightLayout;

        public ViewHolder(View view) {
            headImage = (ImageView) view.findViewById(R.id.headImage);
            nickName = (TextView) view.findViewById(R.id.nickName);
            rankNum = (TextView) view.findViewById(R.id.rankNum);
            rank = (TextView) view.findViewById(R.id.rank);
            spaceView = view.findViewById(R.id.item_rank_spaceview);
            authImg = (ImageView) view.findViewById(R.id.auth_img);
            levelImg = (ImageView) view.findViewById(R.id.level);
            rankImg = (ImageView) view.findViewById(R.id.rankImg);
            leftLayout = view.findViewById(R.id.rank_item_layout_left);
            rightLayout = view.findViewById(R.id.rank_item_layout_right);
            view.setTag(this);
        }
    }
}
