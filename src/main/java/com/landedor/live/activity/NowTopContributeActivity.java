/*
 * Lists the top contributors of one live room, read from the "liveId" extra, in a pull-to-refresh
 * RecyclerView. Rows come from contributeList, which the adapter reads directly and which also
 * supplies the paging cursor: loadMoreTop sends the last entry's listflag, while loadTopList
 * always asks from the start. Replies go to NowTopLoadCallback or NowTopRefreshCallback.
 * Scrolling, refreshing, back and row clicks are handled by helper classes built with this
 * activity, so the package-private fields here are the state they share.
 */
package com.landedor.live.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.api.LiveApi;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.helper.DisplayOptions;
import com.landedor.live.helper.ImageUrls;
import com.landedor.live.model.BaseMccUser;
import com.landedor.live.model.ContributeTopEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class NowTopContributeActivity extends BaseActivity {

    /**
     * Null when the extra is missing; it is sent unchanged with every list request.
     */
    private String liveId;
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions levelOptions;

    private ImageView backButton;
    SwipeRefreshLayout   refreshLayout;
    RecyclerView         rankList;
    NowTopContributeActivity.ContributeAdapter adapter;
    LinearLayoutManager layoutManager;
    List<ContributeTopEntity>       contributeList;
    int              lastVisiblePosition;
    TextView douText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_now_contributelist);

        rankList = (RecyclerView) findViewById(R.id.rv_list);


        backButton =(ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new NowTopBackListener(this));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        refreshLayout.setOnRefreshListener(new NowTopRefreshListener(this));


        liveId = getIntent().getStringExtra("liveId");
        douText = (TextView) findViewById(R.id.tv_dou);
        avatarOptions = DisplayOptions.getAvatarOptions();
        // Cache options, used only for the rich-level icons in each row.
        levelOptions = DisplayOptions.getCacheOptions();

        // Must exist before the adapter is attached, since getItemCount reads its size.
        contributeList = new ArrayList();
        adapter = new NowTopContributeActivity.ContributeAdapter();
        // Set before any view holder is created, because each holder takes the listener value that
        // is current when it is built.
        adapter.setItemClickListener(new NowTopItemClickListener(this ));
        layoutManager = new LinearLayoutManager(this);
        rankList.setLayoutManager(layoutManager);
        rankList.setAdapter(adapter);
        // The listener is a field initializer, so it already exists by the time onCreate runs.
        rankList.setOnScrollListener(scrollListener);
        // With the list still empty the cursor is null, so the first page is requested from the
        // start.
        loadFirstPage();
    }


    private void loadFirstPage() {
        loadMoreTop();
    }


    /**
     * Always sends a null cursor, so the reply covers the list from its first entry, and routes it
     * to the refresh callback rather than the load callback.
     */
    final void loadTopList() {
        LiveApi.getInstance().getLivePresentList(this, null, liveId, new NowTopRefreshCallback(this, this));
    }


   final void loadMoreTop() {
        String lastFlag = null;
        if (contributeList != null && contributeList.size() > 0) {
            // The cursor is the last entry's listflag as a string: with 20 rows loaded, the entry
            // at index 19 supplies it.
            lastFlag = contributeList.get(contributeList.size() - 1).getListflag()+"";
        }

        LiveApi.getInstance().getLivePresentList(this, lastFlag, liveId, new NowTopLoadCallback(this, this));
    }

   /**
    * Package-private like the list and adapter, so the helper listeners and callbacks built with
    * this activity can read and change it.
    */
   boolean hasMore = true;


    RecyclerView.OnScrollListener scrollListener = new NowTopScrollListener(this);


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Does not call super.finish() here; closing goes through finishWithoutAnim, followed by the
     * slide-out animation.
     */
    @Override
    public void finish() {
        finishWithoutAnim();
        applySlideOutAnim();
    }




    /**
     * Binds rows straight from the outer contributeList with no copy, so a change to that list
     * shows only after the adapter is notified.
     */
    class ContributeAdapter extends RecyclerView.Adapter<ContributeAdapter.ContributeViewHolder> {

        /**
         * Typed as MyIncomeActivity's listener interface; null until setItemClickListener runs.
         */
        private MyIncomeActivity.ContributeClickListener clickListener;

        public void setItemClickListener(MyIncomeActivity.ContributeClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public ContributeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContributeViewHolder(LayoutInflater.from(NowTopContributeActivity.this).inflate(R.layout.item_top_contribute, parent, false), clickListener);
        }

        @Override
        public void onBindViewHolder(ContributeViewHolder viewHolder, int position) {
            ContributeTopEntity contribute = contributeList.get(position);
            if (contribute != null) {
                BaseMccUser user = contribute.getUser();
                // Positions 0 to 2 get medal backgrounds and no text; later rows show their
                // one-based rank, e.g. position 3 shows "4". Background 0 removes a medal left on
                // a recycled row.
                if (position>2) {
                    viewHolder.rankText.setText(""+(position+1));
                    viewHolder.rankText.setBackgroundResource(0);

                } else {
                    // Clears a number a recycled row may still show.
                    viewHolder.rankText.setText("");

                    switch (position) {
                        case 0:
                            viewHolder.rankText.setBackgroundResource(R.drawable.ic_top_1);
                            break;

                        case 1:
                            viewHolder.rankText.setBackgroundResource(R.drawable.ic_top_2);
                            break;

                        case 2:
                            viewHolder.rankText.setBackgroundResource(R.drawable.ic_top_3);
                            break;
                    }
                }
                // Builds the avatar address from the user's uid and avatar time with the "/130"
                // size suffix.
                String url = ImageUrls.avatarUrlWithSize(user.getUid(), user.getAvatartime(), "/130");
                ImageLoader.getInstance().displayImage(url, viewHolder.avatarImage, avatarOptions);

                // Set in both branches so a recycled row does not keep the previous user's badge.
                if (user.isAuth()) {
                    viewHolder.authImage.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.authImage.setVisibility(View.GONE);
                }

                viewHolder.nickNameText.setText(user.getNickname());

                 viewHolder.rankNumText.setText(""+contribute.getPresentcount());


                // A level of 0 or below, or an empty icon URL, loads no level image; a level of 0
                // or below clears the image a recycled row showed.
                if (user.getRichlevel() > 0) {
                    String iconUrl = ImageUrls.richLevelIconUrl(user.getRichlevel());
                    if(!TextUtils.isEmpty(iconUrl)) {
                        ImageLoader.getInstance().displayImage(iconUrl, viewHolder.levelImage, levelOptions);
                    }
                } else {
                    viewHolder.levelImage.setImageDrawable(null);
                }
            }
        }



        @Override
        public int getItemCount() {
            // One row per entry; there is no header or footer row.
            return contributeList.size();
        }



        class ContributeViewHolder extends RecyclerView.ViewHolder {
            CircleImageView avatarImage;
            ImageView authImage;
            ImageView        levelImage;
            TextView rankText;
            TextView nickNameText;
            TextView rankNumText;

            LinearLayout itemLayout;


            public ContributeViewHolder(View itemView, MyIncomeActivity.ContributeClickListener clickListener) {
                super(itemView);
                rankText = (TextView) itemView.findViewById(R.id.rank);
                nickNameText = (TextView) itemView.findViewById(R.id.nickName);
                rankNumText = (TextView) itemView.findViewById(R.id.rankNum);

                avatarImage = (CircleImageView) itemView.findViewById(R.id.headImage);
                levelImage = (ImageView) itemView.findViewById(R.id.iv_level);
                authImage = (ImageView) itemView.findViewById(R.id.iv_auth);

                itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
                // The row listener gets the holder, the adapter and the outer listener, and is set
                // on ll_item rather than on the whole itemView.
                itemLayout.setOnClickListener(new NowTopItemViewClickListener(this, ContributeAdapter.this, clickListener ));
            }


        }


    }


}
