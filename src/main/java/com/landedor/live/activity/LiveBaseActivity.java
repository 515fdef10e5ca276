/*
 * Base screen shared by live broadcast and viewer activities: it builds the room UI, joins a
 * Tencent IM group, and routes incoming group messages into a chat list, gift animations, a light
 * counter or live-state changes. onCreate keeps the screen on and calls initViews before initData,
 * because initData and every later method use the views found there. While resumed, a
 * single-thread scheduler refreshes room data every 5 seconds. onDestroy tears everything down:
 * EventBus, the refresh task, the scheduler, the chat group and the server-side room exit.
 * Subclasses supply onLiveBroken, which runs just before the activity finishes on a break message.
 */
package com.landedor.live.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landedor.live.R;
import com.landedor.live.adapter.ChatAdapter;
import com.landedor.live.adapter.RoomUserAdapter;
import com.landedor.live.api.ApiCallback;
import com.landedor.live.api.LiveApi;
import com.landedor.live.application.MyApplication;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.helper.ImMessageBuilder;
import com.landedor.live.helper.ImageUrls;
import com.landedor.live.model.BaseMccMessage;
import com.landedor.live.model.CustomMessage;
import com.landedor.live.model.LiveInfo;
import com.landedor.live.model.LiveRoomMember;
import com.landedor.live.model.MessageType;
import com.landedor.live.model.PresentEntity;
import com.landedor.live.model.PresentMessage;
import com.landedor.live.model.TextMessage;
import com.landedor.live.model.TutuUsers;
import com.landedor.live.receiver.GroupMessageListener;
import com.landedor.live.ui.ConfirmDialog;
import com.landedor.live.ui.KeyboardRelativeLayout;
import com.landedor.live.ui.LiveUserInfoDialog;
import com.landedor.live.ui.PresentAnimContainer;
import com.landedor.live.ui.ShareDialog;
import com.landedor.live.ui.SpaceItemDecoration;
import com.landedor.live.ui.SuperPresentAnimView;
import com.landedor.live.view.FlyHeartLayout;
import com.landedor.live.view.HeartLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.TIMGroupManager;
import com.tencent.TIMManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import utils.Logger;
import utils.ScreenUtils;
import utils.UserAgentUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 直播页与观看页的公共基类
 */
public abstract class LiveBaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Besides being the root layout, this is the parent that showLightAnimation adds its temporary
     * image to, and the source of keyboard-state and touch events.
     */
    KeyboardRelativeLayout contentView;         // 直播页面根布局

    /**
     * A CustomMessage whose type value matches one of these goes into the chat list in
     * isDisplayable; every other custom type is handled by handleMessage's type branches or
     * dropped.
     */
    private static MessageType[] displayableTypes = new MessageType[]{MessageType.FOLLOW, MessageType.SYS_MESSAGE,
            MessageType.LIVE_LIGHT_TEXT};

    private static MessageType[] roomEventTypes = new MessageType[]{
            MessageType.ENTERROOM,
            MessageType.EXITROOM,
            MessageType.LIVE_BREAK,
            MessageType.LIVE_PAUSE,
            MessageType.LIVE_RESUME,
            MessageType.ANCHOR_BREAK,
            MessageType.LIVE_LIGHT_IMG,
    };

    protected Handler handler = new Handler();

    protected View liverInfoLayout;             // 直播用户信息 整体view
    private TextView nicknameView;
    TextView sendButton;
    protected TextView beanNumView;         // 收到的豆豆数
    protected CircleImageView profileImage;
    protected TextView userCountView;
    protected ImageView authIcon;
    protected RecyclerView liverUsersList;
    private ChatAdapter chatAdapter;

    private HeartLayout heartAnimLayout;
    private FlyHeartLayout topFlyHeartLayout;

    private View switchChatView;
    protected View panelView;

    protected RecyclerView chatList;

    protected LinearLayoutManager usersLayoutManager;
    protected LinearLayoutManager chatLayoutManager;
    /**
     * One shared instance, set on both contentView and chatList, so touches on the chat list reach
     * the same handler as touches on the root layout.
     */
    private View.OnTouchListener touchListener = new LiveTouchListener(this);

    /**
     * Created at most once by registerMessageListener; non-null means it is registered with
     * TIMManager, which tells exitChatGroup to remove it.
     */
    private GroupMessageListener messageListener = null;
    /**
     * Holds the single light image currently shown; showLightAnimation removes the previous one
     * before adding a new one.
     */
    private ImageView lightView = null;
    private long lastLightTime = 0;

    /**
     * Set before super.onDestroy() so it already reads true throughout teardown.
     */
    protected boolean isDestroyed = false;

    // 直播的房间信息会定时拉取
    protected ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * The current periodic refresh; replaced by scheduleRefresh and cancelled in onPause and
     * onDestroy.
     */
    protected ScheduledFuture<?> refreshTask;

    protected RoomUserAdapter usersAdapter;
    EditText chatInput;
    View inputLayout;
    PresentAnimContainer presentContainer;
    protected TextView lightCountView;

    protected DisplayImageOptions displayOptions;
    boolean isLiving;
    /**
     * Null until a subclass sets it; most methods that need it return early when it is null, but
     * updateLiverInfo, onClick's income and share cases, sendGroupText and onSendFailed
     * dereference it directly.
     */
    protected LiveInfo liveInfo;
    protected LiveRoomMember roomMember;
    /**
     * Sent together with the live id when room members are requested.
     */
    String liveRoomKey = null;

    protected View presentView;
    protected SuperPresentAnimView superPresentView;
    protected View followView;
    protected View chatZone;
    View allUserInfoLayout;
    View heartLayout;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    LiveUserInfoDialog roomPanel = null;

    // 最近的礼物消息，用于连击计数
    private Set<PresentMessage> presentMessages = new HashSet<>();

    protected boolean paused = false;
    protected LiveResumeListener resumeListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();
        initData();
    }

    /**
     * Each later method assumes these lookups found their views; a layout without one of these ids
     * leaves the field null.
     */
    protected void initViews() {
        contentView = (KeyboardRelativeLayout) findViewById(R.id.content_view);
        profileImage = (CircleImageView) findViewById(R.id.civ_profile);
        liverInfoLayout = findViewById(R.id.ll_liver_info);
        nicknameView = (TextView) findViewById(R.id.tv_live_room_user_nickname);
        beanNumView = (TextView) findViewById(R.id.tv_bean_num);
        userCountView = (TextView) findViewById(R.id.tv_live_room_user_count);
        authIcon = (ImageView) findViewById(R.id.iv_auth);
        liverUsersList = (RecyclerView) findViewById(R.id.rv_live_room_users);
        chatList = (RecyclerView) findViewById(R.id.rv_chat);
        topFlyHeartLayout = (FlyHeartLayout) findViewById(R.id.rl_live_top);
        allUserInfoLayout = findViewById(R.id.ll_live_room_all_user_info);
        presentView = findViewById(R.id.iv_present);
        superPresentView = (SuperPresentAnimView) findViewById(R.id.spav_super_present);
        followView = findViewById(R.id.iv_follow);
        chatZone = findViewById(R.id.ll_chat_zone);
        switchChatView = findViewById(R.id.iv_switch_chat);
        chatInput = (EditText) findViewById(R.id.et_chat);
        sendButton = (TextView) findViewById(R.id.tv_send_msg);
        inputLayout = findViewById(R.id.ll_live_input);
        heartLayout = findViewById(R.id.ll_heart);
        presentContainer = (PresentAnimContainer) findViewById(R.id.ll_present_anim_container);
        heartAnimLayout = (HeartLayout) findViewById(R.id.hl_heart);
        lightCountView = (TextView) findViewById(R.id.tv_light_count);
    }

    protected void initData() {
        // The input row starts hidden; the switch-chat button shows the keyboard on demand.
        inputLayout.setVisibility(View.GONE);
        // Placeholder count shown until room member data arrives.
        userCountView.setText("0人");

        bindClickListeners();

        initUserList();
        initChatList();
        // Paired with unregister in onDestroy. It is needed for onEvent(ShowUserCardEvent) to be
        // called.
        EventBus.getDefault().register(this);

        // Avatar images fall back to the default avatar while loading, on empty URL and on
        // failure. Memory caching follows the application setting. Resetting before load stops a
        // recycled view from briefly showing an old face.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_avatar_default)
                .showImageForEmptyUri(R.drawable.ic_avatar_default)
                .showImageOnFail(R.drawable.ic_avatar_default)
                .cacheInMemory(MyApplication.getInstance().cacheInMemory)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .build();

        bindKeyboardListeners();

        // Watches the chat input as it changes, in addition to the keyboard and touch listeners
        // bound above.
        chatInput.addTextChangedListener(new ChatInputWatcher(LiveBaseActivity.this));
    }

    private void bindKeyboardListeners() {
        // 监听键盘状态
        contentView.setOnKeyboardStateChangedListener(new KeyboardVisibilityListener(this));

        // 点击事件监听
        contentView.setOnTouchListener(touchListener);
    }

    /**
     * True when the view has no animation attached or its attached animation has ended, so callers
     * can avoid restarting one that is still running.
     */
    boolean isAnimationFinished(View view) {
        return view.getAnimation() == null || view.getAnimation().hasEnded();
    }

    /**
     * Requires liveInfo to be non-null, since the new user info is stored into it; a null userInfo
     * leaves everything unchanged. The "/130" size suffix is passed to ImageUrls to build the
     * avatar URL, and the same user is handed to the chat adapter.
     */
    protected void updateLiverInfo(TutuUsers userInfo) {
        if (userInfo == null)
            return;

        liveInfo.setUserinfo(userInfo);

        String avatarUrl = ImageUrls.avatarUrlWithSize(userInfo.getUid(), userInfo.getAvatartime(), "/130");
        imageLoader.displayImage(avatarUrl, profileImage, displayOptions);
        nicknameView.setText(userInfo.getNickname());
        if (userInfo.isAuth()) {
            authIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space so the surrounding layout does not
            // shift.
            authIcon.setVisibility(View.INVISIBLE);
        }

        chatAdapter.setSelfUser(userInfo);
    }

    private void initChatList() {
        // Vertical list, new messages are appended at the bottom.
        chatLayoutManager = new LinearLayoutManager(this);
        chatList.setLayoutManager(chatLayoutManager);
        chatAdapter = new ChatAdapter();
        chatList.setAdapter(chatAdapter);
        chatList.setOnTouchListener(touchListener);
    }

    private void initUserList() {
        // Horizontal avatar row of room members, spaced by the item offset dimension.
        usersLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        liverUsersList.setLayoutManager(usersLayoutManager);

        SpaceItemDecoration decoration = new SpaceItemDecoration(self, R.dimen.item_live_profile_offset);
        liverUsersList.addItemDecoration(decoration);

        usersAdapter = new RoomUserAdapter();
        liverUsersList.setAdapter(usersAdapter);

        liverUsersList.addOnScrollListener(new MessageScrollListener(this));
    }

    private void bindClickListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_user_income).setOnClickListener(this);
        findViewById(R.id.iv_live_share).setOnClickListener(this);
        sendButton.setOnClickListener(this);
        switchChatView.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        liverInfoLayout.setOnClickListener(this);
        // Both touch and fly-heart events on the top area are handled by helper listener classes
        // that receive this activity.
        topFlyHeartLayout.setOnTouchListener(new TouchOutsideListener(LiveBaseActivity.this));

        // 顶部区域飞心监听
        topFlyHeartLayout.setOnFlyHeartListener(new FlyHeartListener(LiveBaseActivity.this));
    }

    protected void sendLiveCommand(String command, String text) {
        // The result is handled by a VoidCallback.
        LiveApi.getInstance().sysActionLog(self, command, text, new VoidCallback(this, self));
    }

    // 隐藏礼物点赞等按钮面板，返回面板之前是否显示
    protected boolean hidePanelIfShown() {
        // Any state other than GONE, including INVISIBLE, counts as shown, so the panel is hidden
        // and the chat area made visible again.
        boolean isShown = false;
        if (panelView.getVisibility() != View.GONE) {
            panelView.setVisibility(View.GONE);
            setChatVisibility(View.VISIBLE);

            isShown = true;
        }
        return isShown;
    }

    /**
     * Draws a red light image centred roughly on the touch point that grows to three times its
     * size while fading out over 300 ms. With a density of 3, lightW is 60 px, so a tap at (300,
     * 500) gives margins of 240 and 440.
     */
    void showLightAnimation(MotionEvent event) {
        if (lightView != null) {
            lightView.setVisibility(View.GONE);
            lightView.clearAnimation();
            contentView.removeView(lightView);
        }

        // The local shadows the field but both point at the new view, so the fade-out listener
        // receives this exact instance.
        ImageView lightView = this.lightView = new ImageView(self);

        lightView.setImageResource(R.drawable.ic_live_light_red);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int lightW = ScreenUtils.getInstance(self).dpToPx(20f);
        params.leftMargin = (int) event.getX() - lightW;
        params.topMargin = (int) event.getY() - lightW;

        contentView.addView(lightView, params);
        contentView.invalidate();

        // initialize animation
        AnimationSet animationSet = new AnimationSet(true);
        // The duration set on the set applies to both child animations; the constructor's true
        // makes them share one interpolator.
        animationSet.setDuration(300);
        Animation scaleAnimation = new ScaleAnimation(
                1f, 3f,
                1f, 3f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(new AlphaAnimation(1, 0));
        animationSet.setAnimationListener(new ViewFadeOutListener(this, lightView));

        lightView.setVisibility(View.VISIBLE);
        lightView.startAnimation(animationSet);
    }

    /**
     * Chat zone, chat list and heart area always change visibility together.
     */
    protected void setChatVisibility(int visibility) {
        chatZone.setVisibility(visibility);
        chatList.setVisibility(visibility);
        heartLayout.setVisibility(visibility);
    }

    /**
     * 用于添加全局的提示消息
     */
    protected void addSystemMessage(String msg) {
        // Null or empty text is ignored. Unlike handleMessage, this appends without scrolling the
        // list.
        if (TextUtils.isEmpty(msg))
            return;

        CustomMessage message = new CustomMessage();
        message.setText(msg);
        message.setType(MessageType.SYS_MESSAGE.getValue());

        chatAdapter.getMessages().add(message);
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * 申请加入聊天组，retryCount 为剩余尝试次数
     */
    protected void joinGroup(final String chatGroupId, final int retryCount) {
        // retryCount is the number of attempts left and is handed to the retry callback; at zero
        // or below no request is made and an analytics event records the failure instead.
        if (retryCount > 0) {
            TIMGroupManager.getInstance().applyJoinGroup(chatGroupId, "", new ChatGroupRetryCallback(this, chatGroupId, retryCount));
        } else {
            MobclickAgent.onEvent(getApplicationContext(), "add_group_failed");
        }
    }

    /**
     * 接收腾讯云聊天消息
     */
    void registerMessageListener(final String chatgroupid) {
        // Only the first call registers a listener; later calls, even with another group id, keep
        // the original one.
        if (messageListener == null) {
            messageListener = new LiveMessageReceiver(LiveBaseActivity.this, chatgroupid);
            TIMManager.getInstance().addMessageListener(messageListener);
        }

        if (!isLiving) {
        }
    }

    /**
     * 发送直播间事件消息通知，可重试
     *
     * @param type    消息类型
     * @param retry   重试次数
     */
    protected void sendLiveMessage(MessageType type, String chatgroupid, final int retry) {
        // The callback gets the remaining retry count, type and group id.
        ImMessageBuilder.getInstance()
                .sendGroupType(type, chatgroupid, new LiveMessageCallback(LiveBaseActivity.this, retry, type, chatgroupid));
    }

    /**
     * Cancelling the old task first prevents two periodic refreshes running at once. When a task
     * existed and delay is positive, members are loaded immediately so the screen is not stale
     * during the delay. The new task first runs after delay seconds, then 5 seconds after each run
     * ends; onResume passes 0, so it runs at once.
     */
    protected void scheduleRefresh(final int delay) {
        if (refreshTask != null) {
            refreshTask.cancel(true);
            if (delay > 0) {
                loadRoomMembers();
            }
        }

        refreshTask = scheduler.scheduleWithFixedDelay(new LiveRefreshRunnable(LiveBaseActivity.this),
                delay, 5, TimeUnit.SECONDS);
    }

    // 拉取直播间成员信息
    void loadRoomMembers() {
        // Without liveInfo there is no live id to query.
        if (liveInfo == null)
            return;

        LiveApi.getInstance()
                .getLiveRoomMembers(self, liveInfo.getLiveid(), liveRoomKey,
                        new LiveRoomMemberCallback(LiveBaseActivity.this, self));
    }

    protected void setLiving(boolean living) {
        // The user and chat adapters are switched along with the flag.
        isLiving = living;
        usersAdapter.setEnabled(living);
        chatAdapter.setEnabled(living);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the share SDK, and to the payment manager only when an instance
        // exists.
        UMShareAPI.get(self).onActivityResult(requestCode, resultCode, data);
        if (PaymentManager.instance != null) {
            PaymentManager.instance.handlePaymentResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A zero delay starts a refresh immediately each time the screen returns.
        scheduleRefresh(0);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops refreshes while the screen is not visible; onResume schedules a new one.
        if (refreshTask != null)
            refreshTask.cancel(true);
    }

    @Override
    protected void onDestroy() {
        isDestroyed = true;
        super.onDestroy();
        // Matches the register in initData.
        EventBus.getDefault().unregister(this);
        if (refreshTask != null) {
            refreshTask.cancel(true);
        }
        // shutdownNow ends the executor for good, so scheduleRefresh cannot be used after this
        // point.
        scheduler.shutdownNow();
        exitChatGroup();

        // 退出直播间，上报服务器
        reportLiveExit();
    }

    private void exitChatGroup() {
        // Removing the listener first means no more messages are delivered to this destroyed
        // activity.
        if (messageListener != null) // 移除消息回调
            TIMManager.getInstance().removeMessageListener(messageListener);

        if (liveInfo != null) {
            // Only the broadcaster side (isLiving) tells the group the anchor left, before the
            // group is quit.
            if (isLiving) { // 主播退出时发送 ANCHOR_BREAK 消息
                ImMessageBuilder.getInstance().sendGroupType(MessageType.ANCHOR_BREAK, liveInfo.getChatgroupid(),
                        new LiveMccCallback(LiveBaseActivity.this));
            }

            // 退出聊天组
            TIMGroupManager.getInstance().quitGroup(liveInfo.getChatgroupid(), new ChatGroupQuitCallback(LiveBaseActivity.this));
        }
    }

    protected void leaveGroup(String chatGroupId) {
        // Null or empty ids are ignored.
        if (TextUtils.isEmpty(chatGroupId))
            return;

        TIMGroupManager.getInstance().quitGroup(chatGroupId, new EmptyTimCallback(LiveBaseActivity.this));
    }

    private void reportLiveExit() {
        // Server exit is reported only when a live room was known.
        if (liveInfo != null) {
            LiveApi.getInstance().exitLiveRoom(self, liveInfo.getLiveid(), new RoomFetchCallback(LiveBaseActivity.this, self));
        }
    }

    protected void followLiver(int uid, ApiCallback<Integer> callback) {
        LiveApi.getInstance().addFollow(LiveBaseActivity.this, uid, callback);
    }

    @Override
    public void onBackPressed() {
        // While broadcasting, leaving needs confirmation through a dialog; viewers finish at once.
        if (isLiving) {
            ConfirmDialog confirmDialog = new ConfirmDialog(self);
            confirmDialog.setListener(new LiveDialogCallback(LiveBaseActivity.this));
            confirmDialog.setHint("确定关闭直播么");
            confirmDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_liver_info:        // 主播信息
            case R.id.civ_profile:
                if (liveInfo != null)
                    loadMemberDetail(liveInfo.getUid());
                break;

            case R.id.ll_user_income:   // 跳转到榜单页
                // Shows the room income as text, or "0" before member data has loaded.
                String mDou = roomMember != null ? "" + roomMember.getIncomebeannum() : "0";

                Intent intent = new Intent(this, NowTopContributeActivity.class);
                intent.putExtra("mDou", mDou);
                intent.putExtra("liveId", liveInfo.getLiveid());
                startActivityWithSlideIn(intent);
                break;

            case R.id.iv_switch_chat:
                if (inputLayout.getVisibility() != View.VISIBLE)
                    showChatInput();
                else
                    hideChatInput();
                break;
            case R.id.iv_live_share:
                new ShareDialog(self, liveInfo).show();
                break;
            case R.id.tv_send_msg:
                sendChatMessage();
                break;
        }
    }

    private void loadMemberDetail(int uid) {
        // Member details need the live id, so nothing is requested without liveInfo.
        if (liveInfo == null)
            return;

        LiveApi.getInstance().getUserInfoFromLive(self, uid, liveInfo.getLiveid(),
                new MemberDetailCallback(LiveBaseActivity.this, self));
    }

    protected void hideChatInput() {
        UserAgentUtils.hideKeyboard(self);
    }

    protected void showChatInput() {
        UserAgentUtils.showKeyboard(self);
    }

    private void sendChatMessage() {
        // A status of -2 or -1 blocks sending with a toast; any other status may send.
        TutuUsers user = MyApplication.getInstance().getUser();
        int status = user.getStatus();

        if (status == -2)
            showToast(getString(R.string.be_fenghao));
        else if (status == -1)
            showToast(getString(R.string.be_dongjie));
        else {
            String content = chatInput.getText().toString();
            // The input is cleared before the checks, so it empties even when nothing is sent;
            // only zero-length text is skipped, so whitespace-only text is still sent.
            chatInput.setText("");

            if (TextUtils.isEmpty(content) || liveInfo == null) {
                return;
            }

            ImMessageBuilder.getInstance().sendGroupText(content, liveInfo.getChatgroupid(), new ChatMessageCallback(LiveBaseActivity.this, content));
        }
    }

    final void sendGroupText(String content, int retry) {
        // Retry variant used with a remaining attempt count; liveInfo must be non-null here.
        ImMessageBuilder.getInstance().sendGroupText(content, liveInfo.getChatgroupid(),
                new ChatRetryCallback(this, retry, content));
    }

    protected void onSendFailed(int errorCode, String errorMsg) {
        // Code 10017 gets a toast for the user; any other code is only logged along with the group
        // id.
        if (errorCode == 10017) {
            showToast(getString(R.string.live_sent_text_bsilence));
        } else {
            Logger.e("message", "---error--- " + errorCode + " " + errorMsg + "   groupid  " + liveInfo.getChatgroupid());
        }
    }

    protected void sendPresent(PresentEntity present) {
        if (liveInfo != null) {
            // Send time is in whole seconds, matching the 4-second window in countPresentCombo.
            long sendTime = System.currentTimeMillis() / 1000;
            // The count continues from the stored message for the same present, which mergePresent
            // keeps up to date.
            int count = countPresentCombo(present, sendTime);
            ImMessageBuilder.getInstance().sendGroupPresent(present, 1, count, sendTime, liveInfo.getChatgroupid(),
                    new PresentMessageCallback(LiveBaseActivity.this));
        }
    }

    /**
     * 礼物聚合， 和上次同名礼物间隔时间短，则累加，否则从1开始
     * @param newMsg 新的礼物消息
     */
    void mergePresent(PresentMessage newMsg) {
        // Example: a stored present with count 3 inside the merge window makes the new message
        // count 4; outside it the count restarts at 1. Either way the new message replaces the old
        // entry, and the break right after the removal ends the loop over the modified set.
        PresentMessage oldMessage = null;
        for (PresentMessage message : presentMessages) {
            if (newMsg.getPresent().equals(message.getPresent())) {
                if (PresentAnimContainer.isWithinMergeWindow(message, newMsg)) {
                    newMsg.setCount(message.getCount() + 1);
                } else {
                    newMsg.setCount(1);
                }
                oldMessage = message;
                presentMessages.remove(message);
                presentMessages.add(newMsg);
                break;
            }
        }

        if (oldMessage == null) {
            presentMessages.add(newMsg);
        }
    }

    private int countPresentCombo(PresentEntity entity, long now) {
        // Example with times in seconds: a stored count of 2 sent at 100 gives 3 when now is 104,
        // and 1 when now is 105. Only the first matching entry is considered.
        int count = 1;
        for (PresentMessage message : presentMessages) {
            if (entity.equals(message.getPresent())) {
                if (now - message.getSendTime() <= 4) {
                    count = message.getCount() + 1;
                }
                break;
            }
        }

        return count;
    }

    /**
     * 礼物、文本及部分自定义消息显示在聊天列表中，其他自定义消息按类型处理
     */
    protected void handleMessage(BaseMccMessage chatMessage) {
        // Displayable messages are appended and the list scrolls to the end. Presents also start
        // the banner animation and are queued for the large gift animation.
        if (isDisplayable(chatMessage)) {
            chatAdapter.getMessages().add(chatMessage);
            chatAdapter.notifyDataSetChanged();
            chatList.smoothScrollToPosition(chatAdapter.getMessages().size());

            if (chatMessage instanceof PresentMessage) {
                presentContainer.showMessage((PresentMessage) chatMessage);
                superPresentView.enqueue((PresentMessage)chatMessage);
            }
        } else if (chatMessage instanceof CustomMessage) {
            String messageType = ((CustomMessage) chatMessage).getType();

            // Both break types end the screen: the subclass hook runs first, then the activity
            // finishes. Custom types not matched here, such as room enter or exit, are ignored.
            if (MessageType.LIVE_BREAK.getValue().equals(messageType)
                    || MessageType.ANCHOR_BREAK.getValue().equals(messageType)) {
                onLiveBroken();
                handleLiveEnd();
            } else if (MessageType.LIVE_LIGHT_IMG.getValue().equals(messageType)) {
                incrementLightCount();
            } else if (MessageType.LIVE_PAUSE.getValue().equals(messageType)) {
                // Only set true here; a resume is reported through resumeListener instead of this
                // flag.
                paused = true;
            } else if (MessageType.LIVE_RESUME.getValue().equals(messageType)) {
                if (resumeListener != null) {
                    resumeListener.onLiveResumed();
                }
            }
        }
    }

    final void incrementLightCount() {
        // The counter lives in the view's text. "41" becomes 42; unparsable text such as ""
        // restarts at 1. Each increment also adds one floating heart.
        String currentCount = lightCountView.getText().toString();
        int count = 1;
        try {
            count = Integer.valueOf(currentCount) + 1;
        } catch (NumberFormatException ignore) {
        }
        lightCountView.setText("" + count);
        heartAnimLayout.addHeart();
    }

    /**
     * Called for a break message right before handleLiveEnd finishes the activity.
     */
    protected abstract void onLiveBroken();

    /**
     * Closes the room after a break message; onLiveBroken has already opened the end screen.
     */
    void handleLiveEnd() {
        finish();
    }

    private boolean isDisplayable(BaseMccMessage message) {
        // Gift and text messages always show; custom messages show only when their type is in
        // displayableTypes.
        if (message instanceof PresentMessage
                || message instanceof TextMessage) {
            return true;
        } else if (message instanceof CustomMessage) {
            String type = ((CustomMessage) message).getType();
            for (MessageType msgType : displayableTypes) {
                if (msgType.getValue().equals(type)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 获取本应用任务栈顶Activity的类名
     */
    public static String getCurrentActivityName(Context context) {
        // Returns "" for a null context, a null task list, or when no task's base activity belongs
        // to this package; otherwise the top activity of the first matching task.
        if (context == null) {
            return "";
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> appTasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        if (null == appTasks) {
            return "";
        }
        for (ActivityManager.RunningTaskInfo appTask : appTasks) {
            if (appTask.baseActivity.getPackageName().equals(context.getPackageName())) {
                return appTask.topActivity.getClassName();
            }
        }

        return "";
    }

    /**
     * 获取最前任务栈顶Activity的类名
     */
    public static String getTopActivityName(Context context) {
        // The loop returns on the first element, so this is the top activity of the first task in
        // the list whatever its package, or "" when the list is empty or null.
        if (context == null) {
            return "";
        }

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> appTasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

        if (null == appTasks) {
            return "";
        }

        for (ActivityManager.RunningTaskInfo appTask : appTasks) {
            return appTask.topActivity.getClassName();

        }

        return "";
    }

    /**
     * 获取当前Activity堆栈中的个数
     */
    public static int getActivityStackSize(Context context) {
        // Returns the activity count of the first task based in this package, or 0 when there is
        // none or the list is null.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> appTasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

        if (null == appTasks) {
            return 0;
        }

        for (ActivityManager.RunningTaskInfo appTask : appTasks) {
            if (appTask.baseActivity.getPackageName().equals(context.getPackageName())) {
                return appTask.numActivities;
            }
        }

        return 0;
    }


    /**
     * Notified when a LIVE_RESUME message arrives, if a listener has been set.
     */
    public interface LiveResumeListener {

        void onLiveResumed();

    }

    /**
     * Posted on the EventBus; onEvent answers it by loading that user's detail card.
     */
    public static class ShowUserCardEvent {
        int uid;

        public ShowUserCardEvent(int uid) {
            this.uid = uid;
        }
    }
    protected void syncUserInfo(TutuUsers newUserInfo) {
        // Copies only the listed fields into the application-wide user, so other fields keep their
        // old values; the boolean auth flag is stored as 1 or 0. newUserInfo must be non-null.
        TutuUsers selfUser = MyApplication.getInstance().getUser();
        selfUser.setFansnum(newUserInfo.getFansnum());
        selfUser.setBeannum(newUserInfo.getBeannum());
        selfUser.setCoinnum(newUserInfo.getCoinnum());
        selfUser.setFollownum(newUserInfo.getFollownum());
        selfUser.setIncomemoney(newUserInfo.getIncomemoney());
        selfUser.setSendcoinnum(newUserInfo.getSendcoinnum());
        selfUser.setAuth(newUserInfo.isAuth() ? 1 : 0);
        selfUser.setBirthday(newUserInfo.getBirthday());
        selfUser.setGender(newUserInfo.getGender());
        selfUser.setNickname(newUserInfo.getNickname());
        selfUser.setRichlevel(newUserInfo.getRichlevel());
    }
    protected void showToast(String msg) {
        // Null or empty messages show no toast.
        if (!TextUtils.isEmpty(msg))
            Toast.makeText(self, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reached only while registered, which lasts from initData until onDestroy.
     */
    public void onEvent(ShowUserCardEvent event) {
        loadMemberDetail(event.uid);
    }
}
