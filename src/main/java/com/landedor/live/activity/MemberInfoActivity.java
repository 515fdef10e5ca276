/*
 * Shows one user's profile in a list header and, below it, one of three tab lists (allList,
 * followList, fansList) inside a pull-to-refresh XListView. init resolves the uid from the "uid"
 * extra or from a serialized MemberInfo, binds any preloaded user at once, then requests the full
 * profile. The follow and fans lists are fetched the first time their tab is opened and reused
 * after that. tabIndex and tabPullLoadEnabled decide which list and which paging state the single
 * adapter shows. A user status below zero blocks the header actions, and status -2 also blocks row
 * opens and list swaps.
 */
package com.landedor.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.adapter.MemberInfoAdapter;
import com.landedor.live.api.LiveApi;
import com.landedor.live.application.MyApplication;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.helper.ImageUrls;
import com.landedor.live.model.MemberInfo;
import com.landedor.live.model.MessageInfo;
import com.landedor.live.model.TutuUsers;
import com.landedor.live.ui.ConfirmDialog;
import com.landedor.live.view.MoreMenuPopup;
import com.landedor.live.view.xlistview.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MemberInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    XListView listView;
    MemberInfoAdapter adapter;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions imageOptions;

    /**
     * 0 is the allList tab, 1 the follow tab and 2 the fans tab. The same index picks the entry in
     * tabPullLoadEnabled and the header hint that is visible.
     */
    int tabIndex = 0;
    List<MemberInfo> allList;
    List<MemberInfo> followList;
    List<MemberInfo> fansList;
    /**
     * One pull-to-load flag per tab, in tabIndex order. Each tab switch reapplies that tab's flag,
     * so paging state survives switching away and back.
     */
    boolean[] tabPullLoadEnabled = new boolean[]{true, true, true};

    TutuUsers user;
    int uid, relation;
    View headerView, emptyView;

    private boolean fromWhere = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);
        init();
    }

    private void init() {
        initListView();
        imageOptions = MyApplication.getInstance().buildDisplayOptions();
        adapter = new MemberInfoAdapter(this, listView, imageOptions);

        // A uid extra of 0, or none at all, falls back to the MemberInfo extra. If that is also
        // missing, uid stays 0 and the load below runs with 0.
        uid = getIntent().getIntExtra("uid", 0);
        if (uid == 0) {
            MemberInfo memberInfo = (MemberInfo) getIntent().getSerializableExtra("memberInfo");

            if (memberInfo != null && memberInfo.getUserinfo() != null) {
                uid = memberInfo.getUserinfo().getUid();
                user = memberInfo.getUserinfo();
                relation = memberInfo.getUserinfo().getRelation();
                // user must be assigned before this call, because bindUser reads the status from
                // this field rather than from its argument.
                bindUser(memberInfo.getUserinfo()); // 预加载
            }
        }
        // Viewing your own profile removes the follow, message and more buttons. onMore repeats
        // the same uid check.
        if (uid == MyApplication.getInstance().getUser().getUid()) {
            headerView.findViewById(R.id.btn_follow).setVisibility(View.GONE);
            headerView.findViewById(R.id.btn_msg).setVisibility(View.GONE);
            headerView.findViewById(R.id.ic_more).setVisibility(View.GONE);
        }

        // Any value of the extra, even an empty one, sets the flag; only its presence matters.
        fromWhere = getIntent().getStringExtra("intent_from_where") != null;

        // An empty flag requests the profile together with its presents. Any other flag asks only
        // for a further present page.
        loadUserInfo("");
    }

    public void onBack(View view) {
        // When the screen was opened with intent_from_where and MainActivity.getInstance() returns
        // null, MainActivity is started before this screen finishes. onKeyDown applies the same
        // rule to the back key.
        if (fromWhere && MainActivity.getInstance() == null) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * A negative status, or no user loaded yet, disables the avatar viewer. The "/1080" size
     * suffix is passed to the viewer as the full-size URL.
     */
    public void onCheckIcon(View view) {
        if (user == null || user.getStatus() < 0)
            return;
        Intent intent = new Intent(this, EditAvatarActivity.class);
        intent.putExtra("url", ImageUrls.avatarUrlWithSize(user.getUid(), user.getAvatartime(), "/1080"));
        intent.putExtra("uid", user.getUid());
        startActivity(intent);
    }

    public void onMore(View view) {
        // The menu stays closed for your own profile, when no user is loaded yet, or when the
        // status is negative.
        if (uid == MyApplication.getInstance().getUser().getUid() || user == null || user.getStatus() < 0 ||
                user.getStatus() == -2)
            return;

        // The popup is anchored on the ic_shape view, which is then made visible and faded in.
        new MoreMenuPopup(this, headerView.findViewById(R.id.ic_shape), uid);
        headerView.findViewById(R.id.ic_shape).setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.ic_shape).startAnimation(AnimationUtils.loadAnimation(self, R.anim.fade_ins));
    }

    /**
     * KEYCODE_BACK reaches super only when MainActivity need not be started; otherwise it is
     * reported as handled. Every other key goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromWhere && MainActivity.getInstance() == null) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Header clicks are ignored entirely before user is loaded or while status is negative. Tab
     * cases act only on an actual tab change. Tabs 1 and 2 fetch their first page when their list
     * is still null and reuse it afterwards. For status -2 the list content is not swapped, but
     * the tab hint still moves.
     */
    public void onClick(View view) {
        if (user == null || user.getStatus() < 0)
            return;

        switch (view.getId()) {
            case R.id.ll_income:
                // Tab 0 never fetches anything here. It shows whatever allList currently holds.
                if (tabIndex != 0) {
                    showTabHint(0);
                    tabIndex = 0;
                    if (user != null && user.getStatus() != -2) {
                        adapter.setData(allList);
                        adapter.notifyDataSetChanged();
                    }
                    listView.setPullLoadEnable(tabPullLoadEnabled[0]);
                }
                break;

            case R.id.ll_follow:
                if (tabIndex != 1) {
                    if (user != null && user.getStatus() != -2) {
                        if (followList != null) {
                            adapter.setData(followList);
                            adapter.notifyDataSetChanged();
                        }
                        else {
                            loadFollowList("");
                        }
                    }
                    showTabHint(1);
                    tabIndex = 1;
                    listView.setPullLoadEnable(tabPullLoadEnabled[1]);
                }
                break;

            case R.id.btn_follow:
                if (user == null || user.getStatus() == -2) {
                    return;
                }

                onFollowClick();
                break;

            case R.id.btn_msg:
                if (user == null || user.getStatus() == -2) {
                    return;
                }

                Intent msgIntent = new Intent(this, PrivateMessageActivity.class).putExtra(
                        "peer", String.valueOf(user.getUid())).putExtra("info", new MessageInfo(user));
                startActivityWithAnim(msgIntent);
                break;

            case R.id.ll_fans:
                if (tabIndex != 2) {
                    if (user != null && user.getStatus() != -2) {
                        if (fansList != null) {
                            adapter.setData(fansList);
                            adapter.notifyDataSetChanged();
                        }
                        else {
                            loadFansList("");
                        }
                    }
                    showTabHint(2);
                    tabIndex = 2;
                    listView.setPullLoadEnable(tabPullLoadEnabled[2]);
                }
                break;
        }
    }

    void loadFollowList(final String flag) {
        // flag is passed unchanged to both the API and the callback. The first page is requested
        // with "".
        LiveApi.getInstance().getFollowList(this, uid, flag, new FollowListCallback(this, this, flag));
    }

    void loadFansList(final String flag) {
        LiveApi.getInstance().getFansList(this, uid, flag, new FanListCallback(this, this, flag));
    }

    final void loadUserInfo(final String flag) {
        if (flag.isEmpty()) {
            LiveApi.getInstance().getUserInfoWithPresents(this, uid, new MemberInfoLoadCallback(this, this));
        } else {
            LiveApi.getInstance().getUserPresentList(this, uid, flag, new PresentListCallback(this, this));
        }
    }

    private void onFollowClick() {
        // Relations 0 and 1 follow right away. Relations 2 (already following) and 3 (mutual)
        // first ask for confirmation through a ConfirmDialog. Any other value does nothing.
        // relation stays 0 unless something assigns it.
        switch (relation) {
            case 0:
            case 1:
                requestFollow();
                break;

            case 2: // 已关注
            case 3: // 相互关注
                ConfirmDialog dialog = new ConfirmDialog(self);
                dialog.setListener(new UnfollowConfirmListener(this));
                dialog.show();
                break;
        }
    }

    private void requestFollow() { // 加关注
        // Both follow requests use the uid field, so they target the profile shown even before the
        // full load returns.
        LiveApi.getInstance().addFollow(this, uid, new FollowedStatusCallback(this, this));
    }

    final void requestUnfollow() { // 取关
        LiveApi.getInstance().delFollow(this, uid, new UnfollowStatusCallback(this, this));
    }

    private void initListView() {
        listView = (XListView) findViewById(R.id.mListView);
        listView.setOnItemClickListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(new MemberListPagingListener(this));

        emptyView = View.inflate(this, R.layout.layout_memberinfo_not, null);

        headerView = LayoutInflater.from(this).inflate(R.layout.memberinfo_listview_header, null);
        // The header is added with isSelectable false, so it scrolls with the rows but is not a
        // clickable item.
        listView.addHeaderView(headerView, null, false);
    }

    void bindUser(TutuUsers user) {
        // Once a negative status hides the buttons and tab hints, nothing in this method shows
        // them again.
        if (this.user.getStatus() < 0) {
            headerView.findViewById(R.id.btn_follow).setVisibility(View.GONE);
            headerView.findViewById(R.id.btn_msg).setVisibility(View.GONE);
            headerView.findViewById(R.id.hint_1).setVisibility(View.GONE);
            headerView.findViewById(R.id.hint_2).setVisibility(View.GONE);
            headerView.findViewById(R.id.hint_3).setVisibility(View.GONE);
        }

        // The header avatar uses the "/130" size suffix, while the viewer opened by onCheckIcon
        // gets "/1080".
        imageLoader.displayImage(ImageUrls.avatarUrlWithSize(
                user.getUid(), user.getAvatartime(), "/130"),
                ((ImageView) headerView.findViewById(R.id.iv_userAvatar)), imageOptions);

        // A rich level of 0 loads no icon, so any icon already in the view stays.
        if (user.getRichlevel() != 0) {
            imageLoader.displayImage(ImageUrls.richLevelIconUrl(user.getRichlevel()),
                    (ImageView)headerView.findViewById(R.id.iv_level));
        }

        ((TextView)headerView.findViewById(R.id.tv_userInfo)).setText(user.getNickname());
        ((ImageView)headerView.findViewById(R.id.iv_gender)).setImageResource(
                user.getGender() == 1 ? R.drawable.ic_gender_b : R.drawable.ic_gender_g);
        ((TextView)headerView.findViewById(R.id.tv_userId)).setText("ID: " + user.getUid());

        ((TextView)headerView.findViewById(R.id.tv_userClass)).setText(getString(R.string.verify_info)
                + user.getAuthreason());
        // The verification text is always filled in but is made visible only for authenticated
        // users. This method never hides it again.
        if (user.isAuth())
            headerView.findViewById(R.id.tv_userClass).setVisibility(View.VISIBLE); // 认证

        // A signature equal to "" leaves the sign line as it was.
        if (!user.getSign().equals("")) {
            ((TextView)headerView.findViewById(R.id.tv_userSign)).setText(user.getSign());
            headerView.findViewById(R.id.tv_userSign).setVisibility(View.VISIBLE); // 签名
        }
        ((TextView)headerView.findViewById(R.id.tv_beannum)).setText(String.valueOf(user.getBeannum()));
        ((TextView)headerView.findViewById(R.id.tv_follow)).setText(String.valueOf(user.getFollownum()));
        ((TextView)headerView.findViewById(R.id.tv_fans)).setText(String.valueOf(user.getFansnum()));

        // Relation 2 shows the followed icon, 3 the mutual icon, and every other value the plain
        // follow icon.
        if (user.getRelation() == 2)
            ((ImageView)headerView.findViewById(R.id.iv_follow_status)).setImageResource(R.drawable.ic_followed);
        else if (user.getRelation() == 3)
            ((ImageView)headerView.findViewById(R.id.iv_follow_status)).setImageResource(R.drawable.ic_follow_both);
        else
            ((ImageView)headerView.findViewById(R.id.iv_follow_status)).setImageResource(R.drawable.ic_follow);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Status -2 or position 0 opens nothing. Rows are read through getItemAtPosition, which
        // accounts for header views, and a tap opens another instance of this screen for that
        // member.
        if ((user != null && user.getStatus() == -2) || position == 0)
            return;

        MemberInfo info = (MemberInfo) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, MemberInfoActivity.class).putExtra("memberInfo", info);
        startActivityWithAnim(intent);
    }

    private void showTabHint(int tabIndex) {
        // All three hints are hidden first, so exactly one is visible afterwards for indexes 0 to
        // 2. Any other index leaves none visible.
        headerView.findViewById(R.id.hint_1).setVisibility(View.GONE);
        headerView.findViewById(R.id.hint_2).setVisibility(View.GONE);
        headerView.findViewById(R.id.hint_3).setVisibility(View.GONE);

        switch (tabIndex) {
            case 0:
                headerView.findViewById(R.id.hint_1).setVisibility(View.VISIBLE);
                break;

            case 1:
                headerView.findViewById(R.id.hint_2).setVisibility(View.VISIBLE);
                break;

            case 2:
                headerView.findViewById(R.id.hint_3).setVisibility(View.VISIBLE);
                break;
        }
    }

}
