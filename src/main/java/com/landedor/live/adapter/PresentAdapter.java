/*
 * Adapter for one page of the gift picker, always laid out as 8 square cells. Positions that hold
 * a gift inflate the gift layout and bind its name, coin price, picture and selected mark. Later
 * positions get an empty View of the same size, so a short page is padded with blanks. Clicks go
 * to one shared listener, which finds the gift through a tag keyed by R.layout.item_present.
 */
package com.landedor.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.application.MyApplication;
import com.landedor.live.helper.ImageUrls;
import com.landedor.live.model.PresentEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物列表 adapter
 */
public class PresentAdapter extends RecyclerView.Adapter {
    private ImageLoader imageLoader;
    /**
     * Filled by the caller through getPresents; PresentPagerAdapter adds at most 8 gifts per page.
     */
    private List<PresentEntity> presents = new ArrayList<PresentEntity>();

    public List<PresentEntity> getPresents() {
        return presents;
    }

    private View.OnClickListener clickListener = null;
    /**
     * resetViewBeforeLoading clears a recycled cell's old picture while the new one loads.
     */
    private final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(MyApplication.getInstance().cacheInMemory)
            .cacheOnDisc(true).considerExifParams(true).resetViewBeforeLoading(true).build();

    public PresentAdapter() {
        imageLoader = ImageLoader.getInstance();
    }



    @Override
    public PresentViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createHolder(viewGroup, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((PresentViewHolder) viewHolder, i);
    }


    public PresentViewHolder createHolder(ViewGroup viewGroup,int type) {

        // Each cell is a square a quarter of the screen wide, matching the 4-column grid the pager
        // sets up; on a 1080-pixel-wide screen that is 270 by 270.
        int width = ScreenUtils.getInstance(viewGroup.getContext()).getScreenWidth()/4;

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, width);
        View view;
        // Type 1 is a gift cell; type 2 is a plain blank View with no child views, so its holder
        // fields stay null.
        if(type == 1){
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_present, viewGroup, false);
        }else{
            view = new View(viewGroup.getContext());
        }
        view.setLayoutParams(params);
        return new PresentViewHolder(view,type);
    }

    public void bindHolder(PresentViewHolder viewHolder,int position) {
        // Blank cells are skipped because their holder has no views to bind.
        if(getItemViewType(position) == 1){
            PresentEntity entity = presents.get(position);
            viewHolder.nameView.setText(entity.getShowname());
            viewHolder.coinView.setText(Integer.toString(entity.getCoinnum()));
            String picUrl = ImageUrls.giftPicUrl(entity.getPicname());
            imageLoader.displayImage(picUrl, viewHolder.picView, displayOptions);
            viewHolder.itemView.setOnClickListener(clickListener);
            // The gift is tagged under the layout id as key, which is where PresentClickListener
            // reads it from.
            viewHolder.itemView.setTag(R.layout.item_present, entity);

            if (entity.isSelected()) {
                viewHolder.selectedView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectedView.setVisibility(View.GONE);
            }
        }

    }

    public void setOnPresentClickListener(View.OnClickListener l) {
        clickListener = l;
    }
    @Override
    public int getItemCount() {//保证视图一样高
        // In the 4-column grid this always makes two rows, whatever the number of gifts.
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 gifts, positions 0 to 4 get type 1 and positions 5 to 7 get type 2.
        return position < presents.size() ? 1 : 2;
    }
    public static class PresentViewHolder extends RecyclerView.ViewHolder {
        ImageView picView;
        TextView nameView;
        TextView coinView;
        ImageView selectedView;

        public PresentViewHolder(View convertView,int type) {
            super(convertView);
            if(type == 1) {
                picView = (ImageView) convertView.findViewById(R.id.iv_pic);
                nameView = (TextView) convertView.findViewById(R.id.tv_show_name);
                coinView = (TextView) convertView.findViewById(R.id.tv_coin_num);
                selectedView = (ImageView) convertView.findViewById(R.id.iv_present_selected);
            }
        }


    }
}
