/*
 * "Me" page of the app: it shows the current user's avatar, name, ID, verification state,
 * signature, counters, gender and level icon, and opens the matching screen for each tapped entry.
 * The user comes from the application at construction time; updateUserInfo fills the views from
 * that object and does nothing when it is null. A receiver for user-info update and verify actions
 * is created with the view and registered in initView. It stays registered until
 * unregisterReceiver is called. A swipe-refresh listener and requestUserInfo fetch the profile by
 * uid, and updateBadge drives an unread-count badge on the message icon.
 */
package com.landedor.live.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.activity.EditAvatarActivity;
import com.landedor.live.activity.FollowFansBlackListActivity;
import com.landedor.live.activity.MainActivity;
import com.landedor.live.activity.MessageListActivity;
import com.landedor.live.activity.MyCoinActivity;
import com.landedor.live.activity.MyIncomeActivity;
import com.landedor.live.activity.MyLevelActivity;
import com.landedor.live.activity.SettingActivity;
import com.landedor.live.activity.WebViewActivity;
import com.landedor.live.activity.WithdrawActivity;
import com.landedor.live.api.LiveApi;
import com.landedor.live.application.MyApplication;
import com.landedor.live.constant.AppConstants;
import com.landedor.live.helper.DisplayOptions;
import com.landedor.live.helper.ImageUrls;
import com.landedor.live.model.TutuUsers;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.readystatesoftware.viewbadger.BadgeView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 直播设置界面
 */

public class Home_SZ extends FrameLayout implements View.OnClickListener {

    /**
     * Created together with the view, so the same instance that initView registers is the one
     * unregisterReceiver removes.
     */
    private BroadcastReceiver receiver = new HomeSzReceiver(this);

    private Context context;

    private DisplayImageOptions imageOptions;
    private SharedPreferences prefs;
    /**
     * Uid used for requests and intent extras; it is set once in initView and not changed
     * afterwards.
     */
    private int uid;

    private ImageView levelIcon,genderIcon;

    TutuUsers user;

    private TextView signText;

    //角标
    private BadgeView badgeView;
    SwipeRefreshLayout refreshLayout;

    /**
     * Bean count saved by updateUserInfo so the income screen gets the same value that was last
     * shown.
     */
    private int beanNum;

    public Home_SZ(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void initView() {
        inflate(context, R.layout.ui_sz_layout, this);

        // 加载数据
        prefs = context.getSharedPreferences("mcc", Context.MODE_PRIVATE);
        // 加载显示用户信息
        imageOptions = DisplayOptions.getAvatarOptions();

        // Starts from the user the application holds; without one, the uid comes from the saved
        // preference and defaults to 0.
        user = MyApplication.getInstance().getUser();
        if (user != null) {
            uid = user.getUid();
        } else {
            uid = prefs.getInt("mcc_uid", 0);
        }

        genderIcon = (ImageView) findViewById(R.id.iv_gender);
        levelIcon = (ImageView) findViewById(R.id.iv_level);
        signText = (TextView)findViewById(R.id.tv_userSign);

        updateUserInfo();

        // 退出账号
        findViewById(R.id.tv_logout).setOnClickListener(this);
        // 充值
        findViewById(R.id.ll_myCoin).setOnClickListener(this);
        // 提现
        findViewById(R.id.ll_withdraw).setOnClickListener(this);
//        消息
        findViewById(R.id.ic_more).setOnClickListener(this);
//        设置
        findViewById(R.id.ll_setting).setOnClickListener(this);
//        我的收益
        findViewById(R.id.ll_my_income).setOnClickListener(this);
//        我的粉丝
        findViewById(R.id.ll_fans).setOnClickListener(this);
//        关注
        findViewById(R.id.ll_follow).setOnClickListener(this);
//        等级介绍
        findViewById(R.id.ll_myLevel).setOnClickListener(this);
//       头像
        findViewById(R.id.civ_userAvatar).setOnClickListener(this);
//        认证
        findViewById(R.id.ll_auth).setOnClickListener(this);
        // 注册receiver
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.ACTION_UPDATE_USERINFO);
        intentFilter.addAction(AppConstants.ACTION_VERIFY_USERINFO);
        // Registering in initView means each constructed instance holds a registration until
        // unregisterReceiver runs.
        context.registerReceiver(receiver, intentFilter);

        // 角标初始化
        badgeView = new BadgeView(context, findViewById(R.id.ic_more));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        refreshLayout.setOnRefreshListener(new HomeSzRefreshListener(this));
    }

    /**
     * 刷新用户信息显示
     */
    final void updateUserInfo() {
        // Every field below reads from the user object captured in initView, so with no user the
        // views keep their layout defaults.
        if (user != null) {
            ImageLoader
                    .getInstance()
                    .displayImage(
                            ImageUrls.avatarUrlWithSize(user.getUid(), user.getAvatartime(), "/130"),
                            (CircleImageView) findViewById(R.id.civ_userAvatar),
                            imageOptions);
            ((TextView) findViewById(R.id.tv_userInfo))
                    .setText(user.getNickname());
            ((TextView) findViewById(R.id.tv_userId)).setText("ID: "
                    + user.getUid());
            // 认证
            if (user.isAuth()) {
                ((TextView) findViewById(R.id.tv_userClass))
                        .setText("认证: " + user.getAuthreason());
                findViewById(R.id.iv_auth).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_userClass).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.iv_auth).setVisibility(View.GONE);
                findViewById(R.id.tv_userClass).setVisibility(View.GONE);
            }

            //用户认证
            if (user.getUserauth() == 1) {
                findViewById(R.id.tv_auth_yes).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_auth_no).setVisibility(View.GONE);
            } else if (user.getUserauth() == 2) {
                ((TextView) findViewById(R.id.tv_auth_no)).setText(context.getString(R.string.auth_ing));
                findViewById(R.id.tv_auth_no).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_auth_yes).setVisibility(View.GONE);
            } else {
                ((TextView) findViewById(R.id.tv_auth_no)).setText(context.getString(R.string.auth_no));
                findViewById(R.id.tv_auth_no).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_auth_yes).setVisibility(View.GONE);
            }

            // An empty or null signature hides the line instead of showing a blank one.
            if (!TextUtils.isEmpty(user.getSign())){
                signText.setText(user.getSign());
                signText.setVisibility(VISIBLE);
            } else {
                signText.setVisibility(GONE);
            }

            //我的收益
            beanNum = user.getBeannum();
            ((TextView) findViewById(R.id.tv_income)).setText("" + user.getBeannum());
            //关注
            ((TextView) findViewById(R.id.tv_follow)).setText("" + user.getFollownum());
            // 粉丝
            ((TextView) findViewById(R.id.tv_fans)).setText("" + user.getFansnum());
            //设置 性别控件
            if(user.getGender() == 1){
                genderIcon.setImageResource(R.drawable.ic_mine_boy);
            }else{
                genderIcon.setImageResource(R.drawable.ic_mine_girl);
            }
            // Level 0 or below leaves whatever icon the view already had; the icon is also skipped
            // when no URL is built.
            if(user.getRichlevel() > 0){
                String levelUrl = ImageUrls.richLevelIconUrl(user.getRichlevel());
                if(!TextUtils.isEmpty(levelUrl)){
                    ImageLoader.getInstance().displayImage(levelUrl, levelIcon, imageOptions);
                }
            }
        }
    }

    public void requestUserInfo() {
        // Uses the uid field, so it works even when only the saved preference supplied the id.
        LiveApi.getInstance().getUserInfo(context, uid, new HomeSzMemberCallback(this, context));
    }

    public void updateBadge(int unRead) {
        // Zero hides the badge; any other value goes to showBadge, which also hides it when the
        // value is negative.
        if (unRead == 0){
            hideBadge();
        } else {
            showBadge(unRead);
        }
    }

    @Override
    public void onClick(View v) {
        // Starts empty so the follow and fans cases, which share code through a fall-through, can
        // tell which entry was tapped.
        String title = "";
        switch (v.getId()) {
            case R.id.ic_more:
                //消息角标
                hideBadge();
                // The badge held by MainActivity.getInstance() is cleared as well, so both
                // badges stay in step.
                MainActivity.getInstance().hideBadge();
                context.startActivity(new Intent(context,
                        MessageListActivity.class));
                break;
            case R.id.civ_userAvatar:
                Intent avatarIntent = new Intent(context, EditAvatarActivity.class);
                // The avatar URL is built from the user object's uid at size "/1080", while the
                // uid extra comes from the field.
                avatarIntent.putExtra("url", ImageUrls.avatarUrlWithSize(user.getUid(),
                        user.getAvatartime(), "/1080"));
                avatarIntent.putExtra("uid", uid);
                context.startActivity(avatarIntent);
                break;
            // No break here: after setting the follow title this case falls into the fans case.
            // The title is then no longer empty, so type stays 1.
            case R.id.ll_follow:
                title = context
                        .getString(R.string.follow);
            case R.id.ll_fans:
                // Reached directly from the fans entry with an empty title, so the fans title is
                // filled in and type becomes 2.
                int type = 1;
                if (title.equals("")) {
                    title = context
                            .getString(R.string.fans);
                    type = 2;
                }
                context.startActivity(new Intent(context,
                        FollowFansBlackListActivity.class).putExtra("title",
                        title).putExtra("uid", uid).putExtra("type", type));
                break;
            case R.id.ll_my_income:
                Intent incomeIntent = new Intent(context, MyIncomeActivity.class);
                incomeIntent.putExtra("uid", uid);
                // The bean count is passed as a string built from the cached number.
                incomeIntent.putExtra("mDou", beanNum + "");
                context.startActivity(incomeIntent);
                break;
            case R.id.ll_myLevel:
                context.startActivity(new Intent(context, MyLevelActivity.class));
                break;
            case R.id.ll_myCoin:
                context.startActivity(new Intent(context, MyCoinActivity.class));
                break;
            case R.id.ll_withdraw:
                context.startActivity(new Intent(context, WithdrawActivity.class));
                break;
            case R.id.ll_auth:
                Intent authIntent = new Intent(context, WebViewActivity.class);
                authIntent.putExtra("url", "http://api.example/userauth/auth.php");
                context.startActivity(authIntent);
                break;
            case R.id.ll_setting:
                context.startActivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.tv_logout:
                logout();
                break;
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        MyApplication.getInstance().logout();

    }

    public void unregisterReceiver() {
        // Removes the registration made in initView.
        context.unregisterReceiver(receiver);
    }

    private void showBadge(int unread) {
        if (badgeView != null) {
            if (unread > 0) {
                // Counts above 99 are capped for display: 150 shows "99+", while 5 shows "5".
                String text = unread > 99 ? "99+" : "" + unread;
                badgeView.setText(text);
                badgeView.setTextSize(10f);
                // show is called only when the badge is hidden, so updating the number on a
                // visible badge does not run show again.
                if (!badgeView.isShown()) {
                    badgeView.show();
                }
            } else {
                hideBadge();
            }
        }
    }

    private void hideBadge() {
        // hide is called only while the badge is shown, so repeated calls do nothing.
        if (badgeView != null && badgeView.isShown()) {
            badgeView.hide();
        }
    }
}
