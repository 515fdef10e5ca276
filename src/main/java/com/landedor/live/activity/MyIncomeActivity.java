/*
 * Shows a ranked list of gift contributors for the uid passed in the intent. Each row shows an
 * avatar, nickname, auth mark, rich level and present count. Pages are requested through LiveApi
 * with a flag taken from the last loaded item, and results go to MyIncomeListCallback. Refresh,
 * scroll and click handling live in small listener classes that hold this activity. The inner
 * adapter reads the contributors field directly, so any change to that list must be followed by an
 * adapter notification.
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

public class MyIncomeActivity extends BaseActivity {

    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    boolean hasMore = true;
    int lastVisiblePosition;
    private String uidString;
    ContributeAdapter adapter;
    List<ContributeTopEntity> contributors;
    TextView douView;

    private ImageView backButton;
    private TextView titleView;

    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions levelOptions;

    SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_now_contributelist);

        recyclerView  = (RecyclerView) findViewById(R.id.rv_list);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new MyIncomeBackListener(this));
        titleView = (TextView) findViewById(R.id.home_red_title);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        refreshLayout.setOnRefreshListener(new MyIncomeRefreshListener(this));

        // A missing uid extra becomes "0". The uid is kept as text because the page request takes
        // a String.
        uidString = getIntent().getIntExtra("uid", 0) + "";

        douView = (TextView) findViewById(R.id.tv_dou);

        avatarOptions = DisplayOptions.getAvatarOptions();
        levelOptions = DisplayOptions.getCacheOptions();

        // The list starts empty rather than null, so getItemCount works before the first page
        // arrives.
        contributors = new ArrayList<>();
        adapter = new ContributeAdapter();
        // The listener must be set before any rows are created. Each view holder captures it in
        // its constructor, so later setListener calls do not reach holders that already exist.
        adapter.setListener(new MyIncomeItemClickListener(this));
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // scrollListener is a field initializer, so it already exists when onCreate runs even
        // though it is declared further down.
        recyclerView.setOnScrollListener(scrollListener);

        initData();
    }

    private void initData() {
        requestContributors();
    }

    final void requestContributors() {
        // A null flag asks for the first page. Otherwise the last item's listflag, as text, asks
        // for the page after it: if the last row has listflag 42, flag is "42".
        String flag = null;
        if (contributors != null && contributors.size() > 0)
            flag = contributors.get(contributors.size() - 1).getListflag() + "";
        LiveApi.getInstance().getUserPresentPage(this, flag, uidString, new MyIncomeListCallback(this, this));
    }

    RecyclerView.OnScrollListener scrollListener = new MyIncomeScrollListener(this);

    class ContributeAdapter extends RecyclerView.Adapter<ContributeAdapter.ContributeViewHolder> {


        public void setListener(ContributeClickListener clickListener) {
            this.clickListener = clickListener;
        }

        private ContributeClickListener clickListener;

        @Override
        public ContributeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ContributeViewHolder(LayoutInflater.from(MyIncomeActivity.this).
                    inflate(R.layout.item_top_contribute, viewGroup, false), clickListener);
        }

        @Override
        public void onBindViewHolder(ContributeViewHolder holder, int position) {
            final ContributeTopEntity item = contributors.get(position);
            if (item != null) {
                BaseMccUser user = item.getUser();
                // 设置头三名的背景, 和除此以外的rank数字
                if (position > 2) {
                    holder.rankView.setText((position + 1) + "");
                    // Resource 0 clears any medal left on a recycled holder. For example, position
                    // 3 shows "4" with no background.
                    holder.rankView.setBackgroundResource(0);
                } else {
                    // The text is emptied so a recycled rank number does not show over the medal.
                    holder.rankView.setText("");
                    switch (position) {
                        case 0:
                            holder.rankView.setBackgroundResource(R.drawable.ic_top_1);
                            break;

                        case 1:
                            holder.rankView.setBackgroundResource(R.drawable.ic_top_2);
                            break;

                        case 2:
                            holder.rankView.setBackgroundResource(R.drawable.ic_top_3);
                            break;
                    }
                }


                // Row avatars use the same "/130" size suffix as the profile header.
                String avatarUrl = ImageUrls.avatarUrlWithSize(
                        user.getUid(), user.getAvatartime(), "/130");
                ImageLoader.getInstance().displayImage(avatarUrl, holder.headImageView, avatarOptions);

                // The auth mark is set in both directions because holders are recycled.
                if (user.isAuth()) {
                    holder.authView.setVisibility(View.VISIBLE);
                } else {
                    holder.authView.setVisibility(View.GONE);
                }
                holder.nickNameView.setText(user.getNickname());
                holder.rankNumView.setText(item.getPresentcount() + "");

                // A rich level of 0 or below shows no level icon, clearing one a recycled row
                // showed.
                if (user.getRichlevel() > 0) {
                    String iconUrl = ImageUrls.richLevelIconUrl(user.getRichlevel());
                    if (!TextUtils.isEmpty(iconUrl)) {
                        ImageLoader.getInstance().displayImage(iconUrl, holder.levelView, levelOptions);
                    }
                } else {
                    holder.levelView.setImageDrawable(null);
                }
            }
        }

        @Override
        public int getItemCount() {
            return contributors.size();
        }

        class ContributeViewHolder extends RecyclerView.ViewHolder {
            CircleImageView headImageView;
            TextView rankView;
            TextView nickNameView;
            TextView rankNumView;
            ImageView levelView;
            ImageView authView;
            LinearLayout itemLayout;

            public ContributeViewHolder(View itemView, final ContributeClickListener clickListener) {
                super(itemView);
                rankView = (TextView) itemView.findViewById(R.id.rank);
                nickNameView = (TextView) itemView.findViewById(R.id.nickName);
                rankNumView = (TextView) itemView.findViewById(R.id.rankNum);
                headImageView = (CircleImageView) itemView.findViewById(R.id.headImage);
                levelView = (ImageView) itemView.findViewById(R.id.iv_level);
                authView = (ImageView) itemView.findViewById(R.id.iv_auth);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);

                // The click goes on the inner ll_item layout, and the holder and adapter are
                // passed to the click wrapper together with the listener.
                itemLayout.setOnClickListener(new MyIncomeItemViewClickListener(this, ContributeAdapter.this, clickListener));

            }
        }
    }

    /**
     * Callback for a tapped contributor row, given the clicked view and its position.
     */
    public interface ContributeClickListener {
        void onItemClick(View view, int position);
    }

}
