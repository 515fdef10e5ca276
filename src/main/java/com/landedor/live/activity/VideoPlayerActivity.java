/*
 * Plays one live room's stream for a viewer, with a gift panel, a follow button and the viewer's
 * coin balance. The room arrives in the intent as a JoinRoom whose LiveInfo drives every step of
 * initData: room info, the cached or synced present list, the system message, the player, the
 * blurred avatar background, and finally the API join request. Player and surface events go to
 * helper listener objects that hold this activity. The lifecycle controls the player: onResume
 * starts it, onPause pauses it, and onDestroy releases it. Gift sending pairs an API request with
 * a handler-driven countdown.
 */
package com.landedor.live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landedor.live.R;
import com.landedor.live.adapter.PresentPagerAdapter;
import com.landedor.live.api.LiveApi;
import com.landedor.live.application.MyApplication;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.constant.AppConstants;
import com.landedor.live.helper.ImMessageBuilder;
import com.landedor.live.helper.ImageUrls;
import com.landedor.live.helper.StackBlur;
import com.landedor.live.model.JoinRoom;
import com.landedor.live.model.LiveInfo;
import com.landedor.live.model.MessageType;
import com.landedor.live.model.PresentEntity;
import com.landedor.live.model.TutuUsers;
import com.google.gson.Gson;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

/**
 * 直播播放
 *
 */
public class VideoPlayerActivity extends LiveBaseActivity {
    private final String softwareMode = "software";
    private final String hardwareMode = "hardware";
    private SurfaceView videoView;
    SurfaceHolder surfaceHolder;
    KSYMediaPlayer mediaPlayer;
    TextView playerInfoText;
    TextView continueSendText, balanceText;
    View continueSendView, sendPresentView;
    private ViewPager presentPager;
    PresentPagerAdapter presentAdapter;
    ImageView loadingBgImage;
    View loadingBgContainer;
    LinearLayout indicatorLayout;
    /**
     * Read from the intent extra "intent_join_room" in initData; it supplies liveInfo and the
     * stream's play URL.
     */
    JoinRoom joinRoom;
    long bufferStartTime = 0;
    /**
     * Stamped immediately before prepareAsync, so it marks the start of stream preparation.
     */
    long prepareStartTime = 0;
    long loadStartTime = 0;
    /**
     * These bracket the whole onCreate call, including the base class's work.
     */
    long createStartTime = 0, createEndTime = 0;
    /**
     * Read from the "is_debug_user" preference; only the value 1 makes playerInfoText visible.
     */
    int debugUser;
    ScheduledFuture<?> playerStartFuture;
    ScheduledFuture<?> statsUpdateFuture;

    /**
     * Starts as the first present in the cached list and is replaced by onEvent(PresentEntity).
     * While it is null, giveSelectedPresent does nothing.
     */
    PresentEntity selectedPresent = null;
    List<PresentEntity> presents = new ArrayList<>();
    /**
     * When true, loadBlurredBackground leaves loadingBgImage untouched even if it finds a cached
     * avatar.
     */
    boolean imageReady = false;
    boolean ignoreCompletion = false;

    /**
     * A launch whose intent says it came from a notification sends no join request here; every
     * other launch joins through the API with a callback bound to this activity.
     */
    private void joinLiveRoom() {
        if (!"notification".equals(getIntent().getStringExtra("intent_from_where"))) {
            LiveApi.getInstance().joinLiveRoom(self, liveInfo.getLiveid(), new VideoJoinRoomCallback(this, self));
        }
    }

    public VideoPlayerActivity() {

    }

    /**
     * Chooses the target by the activity currently on top. If it is LiveActivity or this class,
     * that same class is relaunched with NEW_TASK and the live id, marked as from a notification.
     * Otherwise the room is joined by id first, and LiveEntryJoinCallback receives the
     * "notification" origin.
     */
    public static void openFromNotification(final Context context, int pushType, final String liveId) {
        String className = getCurrentActivityName(context);
        if (LiveActivity.class.getName().equals(className)) {
            Intent liveIntent = new Intent(context, LiveActivity.class);
            liveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            liveIntent.putExtra("intent_from_where", "notification");
            liveIntent.putExtra("intent_live_id", liveId);
            context.startActivity(liveIntent);
        } else if (VideoPlayerActivity.class.getName().equals(className)) {
            Intent liveIntent = new Intent(context, VideoPlayerActivity.class);
            liveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            liveIntent.putExtra("intent_from_where", "notification");
            liveIntent.putExtra("intent_live_id", liveId);
            context.startActivity(liveIntent);
        } else {
            openLiveById(context, liveId, "notification");
        }
    }

    /**
     * Wraps the LiveInfo in a fresh JoinRoom and passes it as the serializable extra that initData
     * reads back. Without that extra, initData has no room to show.
     */
    public static void startRoom(final Context context, LiveInfo liveInfo) {
        JoinRoom joinRoom = new JoinRoom();
        joinRoom.setLiveinfo(liveInfo);
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("intent_join_room", joinRoom);
        context.startActivity(intent);
    }

    private static void openLiveById(final Context context, String liveId, String fromWhere) {
        LiveApi.getInstance().joinLiveRoom(context, liveId, new LiveEntryJoinCallback(context, context, fromWhere));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup made during the base class's
        // creation finds this screen's views.
        createStartTime = System.currentTimeMillis();
        setContentView(R.layout.activity_video_player);
        super.onCreate(savedInstanceState);
        createEndTime = System.currentTimeMillis();
    }

    @Override
    protected void initViews() {
        super.initViews();
        presentPager = (ViewPager) findViewById(R.id.vp_present);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);
        panelView = findViewById(R.id.ll_present_container);
        balanceText = (TextView) findViewById(R.id.tv_my_balance);
        continueSendText = (TextView) findViewById(R.id.tv_continue_send);
        playerInfoText = (TextView) findViewById(R.id.tv_player_info);
        sendPresentView = findViewById(R.id.tv_send_present);
        continueSendView = findViewById(R.id.ll_continue_send);
        loadingBgImage = (ImageView) findViewById(R.id.iv_live_loading_bg);
        loadingBgContainer = findViewById(R.id.fl_live_loading_bg);
        videoView = (SurfaceView) this.findViewById(R.id.video_view);
    }

    @Override
    protected void initData() {
        // liveInfo is assigned before super.initData so the base set-up already sees this room.
        joinRoom = (JoinRoom) getIntent().getSerializableExtra("intent_join_room");
        liveInfo = joinRoom.getLiveinfo();

        super.initData();

        // The "mcc" preferences file also holds the cached "present_list" read by
        // initPresentPager.
        SharedPreferences sp = getSharedPreferences("mcc", Context.MODE_PRIVATE);
        debugUser = sp.getInt("is_debug_user", 0);
        if (debugUser == 1) {
            playerInfoText.setVisibility(View.VISIBLE);
        } else {
            playerInfoText.setVisibility(View.GONE);
        }

        findViewById(R.id.iv_switch).setVisibility(View.GONE);

        loadingBgContainer.setVisibility(View.VISIBLE);

        bindClickListeners();
        initPresentPager();
        showRoomInfo();

        // The join-room system message from JoinRoom appears in chat before playback starts.
        addSystemMessage(joinRoom.getJionroomsystemmsg());

        startPlayer();

        scheduleRefresh(0);
        setLiving(false);
        resumeListener = new PlayerReloadListener(this);

        // The background loads and the join request goes out last, after the player is already
        // preparing.
        loadBlurredBackground();
        joinLiveRoom();
    }

    /**
     * Counts and balance are concatenated with an empty string because TextView.setText(int)
     * treats an int as a string resource id. The balance comes from the application's current
     * user, not from the room.
     */
    final void showRoomInfo() {
        updateLiverInfo(liveInfo.getUserinfo());
        beanNumView.setText(liveInfo.getLiveincomebeannum() + "");
        lightCountView.setText(liveInfo.getDiggcount() + "");
        balanceText.setText(MyApplication.getInstance().getUser().getCoinnum() + "");
        updateFollowButton(liveInfo.getUserinfo().getRelation());
    }

    private void bindClickListeners() {
        followView.setOnClickListener(this);
        presentView.setOnClickListener(this);
        sendPresentView.setOnClickListener(this);
        continueSendView.setOnClickListener(this);
        findViewById(R.id.ll_charge).setOnClickListener(this);
    }

    /**
     * Builds the avatar URL at size "/1080" and first tries the image loader's disk cache,
     * decoding at sample size 2. A cached file of 1080x1080 therefore decodes as 540x540 before
     * blurring. If there is no cached file, or decoding throws, bitmap stays null and the image is
     * fetched through AvatarLoadCallback instead.
     */
    private void loadBlurredBackground() {
        String avatarUrl = ImageUrls.avatarUrlWithSize(liveInfo.getUid(), liveInfo.getUserinfo().getAvatartime(), "/1080");
        Bitmap bitmap = null;
        try {
            File cacheFile = imageLoader.getDiskCache().get(avatarUrl);
            if (cacheFile != null) {
                bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), createSampleOptions(2));
            }
        } catch (Exception e) {

        }
        if (bitmap != null) {
            if (!imageReady) {
                loadingBgImage.setImageBitmap(StackBlur.blur(bitmap, 0.05f, 4));
            }
        } else {
            imageLoader.loadImage(avatarUrl, new AvatarLoadCallback(this));
        }
    }

    /**
     * inSampleSize n divides both decoded dimensions by n, which cuts pixel memory by about n
     * squared.
     */
    private BitmapFactory.Options createSampleOptions(int sampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = sampleSize;
        return options;
    }

    /**
     * Sizes the pager to the screen width and half that height. With existing params and a
     * 1080-pixel screen, the pager becomes 1080x541; without params it becomes 1080x540. The
     * present list comes from the cached "present_list" JSON when that is non-empty. Otherwise it
     * is requested from the server, and the prefs and Gson are handed to the callback.
     */
    private void initPresentPager() {
        int roomWidth = ScreenUtils.getInstance(self).getScreenWidth();
        ViewGroup.LayoutParams lp = presentPager.getLayoutParams();
        if (lp != null) {
            lp.width = roomWidth;
            lp.height = roomWidth / 2 + 1;
        } else {
            lp = new ViewGroup.LayoutParams(roomWidth, roomWidth / 2);
        }
        presentPager.setLayoutParams(lp);

        sendPresentView.setEnabled(true);
        presentAdapter = new PresentPagerAdapter(self);
        presentPager.setAdapter(presentAdapter);

        presentPager.setOnPageChangeListener(new GiftPageChangeListener(this));

        SharedPreferences sp = self.getSharedPreferences("mcc", Context.MODE_PRIVATE);
        String json = sp.getString("present_list", "");
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(json)) {

            List<PresentEntity> entities = (List<PresentEntity>) gson.fromJson(json, new PresentListTypeToken(this).getType());
            // An empty cached list leaves selectedPresent null, so the send button has no effect
            // until a present is picked.
            if (!entities.isEmpty()) {
                selectedPresent = entities.get(0);
                selectedPresent.setSelected(true);
            }
            presentAdapter.getPresents().addAll(entities);
            presentAdapter.notifyDataSetChanged();
            // One indicator dot is created per page reported by the adapter after the presents are
            // added.
            buildIndicators(presentAdapter.getCount());
        } else {
            LiveApi.getInstance().syncGiftList(self, new PresentSyncCallback(this, self, sp, gson));
        }
    }

    /**
     * The follow button is shown only while the relation does not already count as following.
     */
    final void updateFollowButton(int relation) {
        if (TutuUsers.hasFollow(relation)) {
            followView.setVisibility(View.GONE);
        } else {
            followView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends count dots, sized and spaced from dimens, to indicatorLayout without removing
     * existing children; only the first dot starts selected.
     */
    final void buildIndicators(int count) {
        for (int i = 0; i < count; i++) {
            View view = new View(self);
            int size = (int) getResources().getDimension(R.dimen.present_indicator_size);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            int margin = (int) getResources().getDimension(R.dimen.present_indicator_margin);
            lp.setMargins(margin, 0, margin, 0);
            view.setLayoutParams(lp);
            view.setBackgroundResource(R.drawable.selector_present_indicator);
            if (i == 0) {
                view.setSelected(true);
            }
            indicatorLayout.addView(view);
        }
    }

    /**
     * Registers the surface callback, builds the player, and attaches the listener fields before
     * any data source is set, so no early event is missed. prepareAsync returns at once; playback
     * then proceeds through preparedListener. An exception from setDataSource or prepare is only
     * printed, leaving the player unprepared.
     */
    private void startPlayer() {
        surfaceHolder = videoView.getHolder();
        surfaceHolder.addCallback(surfaceCallback);

        videoView.setKeepScreenOn(true);

        mediaPlayer = new KSYMediaPlayer.Builder(self).build();
        mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setBufferTimeMax(5.0f); // 缓冲区最大时长
        try {
            String url = joinRoom.getLiveinfo().getPlayurl();
            mediaPlayer.setDataSource(url);
            prepareStartTime = System.currentTimeMillis();
            mediaPlayer.setTimeout(20);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the present the user tapped. The send button is enabled only if that entity is
     * selected, and any running combo countdown is cancelled so the normal send button returns.
     */
    public void onEvent(PresentEntity entity) {
        selectedPresent = entity;
        sendPresentView.setEnabled(entity.isSelected());
        sendPresentView.setVisibility(View.VISIBLE);
        continueSendView.setVisibility(View.GONE);
        if (countdownTask != null)
            handler.removeCallbacks(countdownTask);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ("notification".equals(intent.getStringExtra("intent_from_where"))) {

        }
    }

    /**
     * These listener and task fields are created during construction, before onCreate, so they are
     * non-null when startPlayer attaches them. Each holds a reference to this activity.
     */
    private IMediaPlayer.OnPreparedListener preparedListener = new PlayerPreparedListener(this);

    Runnable statsUpdateTask = new PlayerStatsUpdater(this);

    Runnable playerStartTask = new PlayerStartRunnable(this);

    // 播放器

    private IMediaPlayer.OnCompletionListener completionListener = new PlayerCompletionListener(this);

    private IMediaPlayer.OnInfoListener infoListener = new PlayerInfoListener(this);

    private IMediaPlayer.OnErrorListener errorListener = new PlayerErrorListener(this);

    private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingUpdateListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the player after release makes the null checks in onResume and onPause skip it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // A first back press only closes the present panel when it is open. Otherwise a
        // notification launch may route to MainActivity before the normal back handling runs.
        if (!hidePanelIfShown()) {
            if ("notification".equals(getIntent().getStringExtra("intent_from_where"))) {
                returnToMain(self);
            }
            super.onBackPressed();
        }
    }

    public static void returnToMain(BaseActivity context) {
        // MainActivity is started only when this activity is alone on the stack (size 1 or less),
        // so leaving a room opened from a notification lands in the app's main screen.
        if (getActivityStackSize(context) <= 1) {
            context.startActivity(new Intent(context, MainActivity.class));
            context.finishWithoutAnim();
        }
    }

    // 直播异常

    @Override
    protected void onLiveBroken() {
        // Without liveInfo nothing opens. Otherwise the end screen receives the live id, the
        // viewer live type, and the room description as its share title.
        if (liveInfo != null) {
            Intent intent = new Intent(self, LiveEndActivity.class);
            intent.putExtra("intent_live_id", liveInfo.getLiveid());
            intent.putExtra("intent_live_type", AppConstants.LIVE_TYPE_VIEWER);
            intent.putExtra("live_end_share_title", liveInfo.getLivedesc());
            startActivityWithAnim(intent);
        }
    }

    /**
     * Posted on the handler by showContinueSendCountdown; removed when another present is picked
     * or the balance is too low.
     */
    CountdownTask countdownTask = new GiftComboCountdownTask(this);

    private final SurfaceHolder.Callback surfaceCallback = new VideoSurfaceCallback(this);

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is refreshed on every resume, so returning from MyCoinActivity after
        // recharging shows the new coin count.
        balanceText.setText(MyApplication.getInstance().getUser().getCoinnum() + "");
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    // 点击事件

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then this screen's own ids. The recharge screen
        // opens with request code 2 and the intent_from_live flag. Both send buttons restart the
        // combo countdown before sending, so every tap, including a combo tap, opens a new window
        // starting from 35.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_follow:
                followLiver(liveInfo.getUid(), new FollowAnchorCallback(this, self));
                break;
            case R.id.ll_charge:
                Intent intent = new Intent(self, MyCoinActivity.class);
                intent.putExtra("intent_from_live", true);
                startActivityForResult(intent, 2);
                break;
            case R.id.ll_continue_send:
            case R.id.tv_send_present:
                showContinueSendCountdown();
                giveSelectedPresent();
                break;
            case R.id.iv_present:
                hideChatInput();
                panelView.setVisibility(View.VISIBLE);
                setChatVisibility(View.INVISIBLE);
                break;
        }
    }

    // 礼物列表

    private void giveSelectedPresent() {
        // Compares the current user's coins with the present's price. With enough coins, it
        // requests the gift by picname; otherwise it shows an insufficient-balance toast, restores
        // the send button and cancels the countdown.
        TutuUsers user = MyApplication.getInstance().getUser();
        // A local copy means the callback receives the present chosen at tap time, even if
        // selectedPresent changes before the reply.
        final PresentEntity entity = selectedPresent;
        if (entity != null) {
            if (user.getCoinnum() >= entity.getCoinnum()) {
                LiveApi.getInstance().giftPresent(self, liveInfo.getLiveid(), entity.getPicname(), new SendPresentCallback(this, self, entity));
            } else {
                Toast.makeText(self, "账户余额不足", Toast.LENGTH_SHORT).show();
                sendPresentView.setVisibility(View.VISIBLE);
                continueSendView.setVisibility(View.GONE);
                handler.removeCallbacks(countdownTask);
            }
        }
    }

    private void showContinueSendCountdown() {
        sendPresentView.setVisibility(View.GONE);
        continueSendView.setVisibility(View.VISIBLE);
        continueSendText.setText("35");
        // The count shown and the count given to the task both start at 35.
        countdownTask.setRemaining(35);
        // Removing pending callbacks before posting keeps at most one countdown tick queued,
        // however fast the user taps.
        handler.removeCallbacks(countdownTask);
        handler.postDelayed(countdownTask, 100);
    }

    public static class UserUpdateEvent {
        TutuUsers user;

        public UserUpdateEvent(TutuUsers user) {
            super();
            this.user = user;
        }
    }

    public void onEvent(UserUpdateEvent event) {
        // Only updates about this room's anchor, matched by uid, change the follow button.
        if (event.user != null && event.user.getUid() == liveInfo.getUid()) {
            updateFollowButton(event.user.getRelation());
        }
    }

    public static class FollowEvent {
        TutuUsers user;

        public FollowEvent(TutuUsers user) {
            super();
            this.user = user;
        }
    }

    public void onEvent(FollowEvent event) { // 关注主播
        // A follow event for this room's anchor is announced to the room's chat group, but only if
        // the new relation counts as following.
        if (event.user != null && event.user.getUid() == liveInfo.getUid()) {
            sendFollowMessage(event.user.getRelation());
        }
    }

    final void sendFollowMessage(int relation) {
        if (TutuUsers.hasFollow(relation)) {
            ImMessageBuilder.getInstance().sendGroupType(MessageType.FOLLOW, liveInfo.getChatgroupid(), new MessageListener(this));
        }
    }

    /**
     * run passes the stored remaining value to onTick and never changes that value itself. Any
     * counting down and reposting must be done in onTick through setRemaining and the handler.
     */
    abstract static class CountdownTask implements Runnable {
        private int remaining = 0;

        public void setRemaining(int remaining) {
            this.remaining = remaining;
        }

        @Override
        public void run() {
            onTick(remaining);
        }

        public abstract void onTick(int remaining);
    }
}
