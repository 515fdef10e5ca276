/*
 * Dialog showing one live room member's profile: avatar, auth icon, nickname, rich level icon, id,
 * counts and follow state. It also carries follow, report, open-profile and, for managers, chat
 * status actions. bind may come before or after onCreate: the beforeCreate flag holds rendering
 * back until the views exist, and after that bind renders at once. Clicks start LiveApi requests.
 * Their callbacks (FollowCallback, FollowConfirmListener, SpeakCallback, ReportCallback) read the
 * package-visible member, followLayout and reportView fields and call renderFollow or renderSpeak
 * to update the dialog.
 */
package com.landedor.live.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.activity.MemberInfoActivity;
import com.landedor.live.activity.VideoPlayerActivity;
import com.landedor.live.api.LiveApi;
import com.landedor.live.application.MyApplication;
import com.landedor.live.helper.ImageUrls;
import com.landedor.live.model.MemberEntity;
import com.landedor.live.model.TutuUsers;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

public class LiveUserInfoDialog extends Dialog implements View.OnClickListener {
    private CircleImageView avatarView;
    private ImageView authIcon;
    private TextView nicknameView;
    private ImageView levelIcon;
    private TextView userIdView;
    private TextView sendBeanView;
    private TextView fansCountView;
    private TextView followCountView;
    private TextView addFollowView;
    /**
     * Package-visible so ReportCallback can show the reported text and disable it.
     */
    TextView reportView;
    private ImageView followIcon;
    private ImageView speakIcon;
    private TextView speakView;
    /**
     * Stays true until initOptions runs; while it is true, bind only stores its arguments because
     * the views have not been found yet.
     */
    private boolean beforeCreate = true;
    /**
     * Room id passed to setLiveChatStatus when a manager changes this member's chat status.
     */
    private String roomId;

    /**
     * Set by bind and needed before onCreate, because initOptions renders it without a null check.
     * SpeakCallback changes its chat status in place.
     */
    MemberEntity member;
    /**
     * When true and the member is not the current user, the chat status control is shown and
     * renderSpeak keeps it up to date.
     */
    private boolean manageable;

    private final Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions levelOptions = null;
    /**
     * onClick disables it while a follow change is pending; the follow callbacks re-enable it,
     * which is why it is package-visible.
     */
    View followLayout;
    private View speakLayout;

    public LiveUserInfoDialog(Context context) {
        super(context, R.style.live_user_info_dialog);

        this.context = context;
    }

    /**
     * Stores the member, the manage flag and the room. If the dialog already exists it renders at
     * once, so calling bind on a showing dialog refreshes every field; otherwise initOptions
     * renders when the dialog is created.
     */
    public void bind(MemberEntity member, boolean manageable, String roomId) {
        this.member = member;
        this.manageable = manageable;
        this.roomId = roomId;
        if (!beforeCreate) {
            renderMember(member);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, and findViews before initOptions,
        // because rendering writes into the views found there.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_live_user_info);
        findViews();
        initOptions();
    }

    private void findViews() {
        this.avatarView = (CircleImageView) findViewById(R.id.civ_profile);
        this.authIcon = (ImageView) findViewById(R.id.iv_auth);
        this.nicknameView = (TextView) findViewById(R.id.tv_nickname);
        this.levelIcon = (ImageView) findViewById(R.id.iv_level);
        this.userIdView = (TextView) findViewById(R.id.tv_user_id);
        this.sendBeanView = (TextView) findViewById(R.id.tv_send_bean_count);
        this.fansCountView = (TextView) findViewById(R.id.tv_fans_count);
        this.followCountView = (TextView) findViewById(R.id.tv_follow_count);
        this.addFollowView = (TextView) findViewById(R.id.tv_add_follow);
        this.followIcon = (ImageView) findViewById(R.id.iv_follow);
        this.speakIcon = (ImageView) findViewById(R.id.iv_speak);
        this.speakView = (TextView) findViewById(R.id.tv_speak);
        this.reportView = (TextView) findViewById(R.id.tv_report);
        this.followLayout = findViewById(R.id.ll_dialog_follow);
        this.speakLayout = findViewById(R.id.ll_dialog_speak);
    }

    /**
     * Both option sets cache on disk, use the application's in-memory flag and clear the view
     * before loading, so a reused view never shows a stale image.
     */
    private void initOptions() {
        setCanceledOnTouchOutside(true);
        this.avatarOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(MyApplication.getInstance().cacheInMemory).cacheOnDisc(true).considerExifParams(true)
                .resetViewBeforeLoading(true).build();
        this.levelOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(MyApplication.getInstance().cacheInMemory).cacheOnDisc(true).considerExifParams(true)
                .resetViewBeforeLoading(true).build();
        // Cleared before the first render so that later bind calls render directly.
        this.beforeCreate = false;
        renderMember(member);
        bindClickListeners();
    }

    private void bindClickListeners() {
        this.reportView.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        this.followLayout.setOnClickListener(this);
        this.avatarView.setOnClickListener(this);
        this.speakLayout.setOnClickListener(this);
    }

    /**
     * Fills every view from the member's user info and decides which actions appear. Report and
     * follow are hidden when the member is the current user. The chat status control shows only
     * for a manager looking at someone else.
     */
    private void renderMember(MemberEntity member) {
        TutuUsers user = member.getUserinfo();
        loadAvatar(this.avatarView, user);
        if (user.isAuth()) {
            this.authIcon.setVisibility(View.VISIBLE);
        } else {
            this.authIcon.setVisibility(View.GONE);
        }
        this.nicknameView.setText(user.getNickname());
        int richLevel = user.getRichlevel();
        // A level of 0 or less hides the icon instead of loading a level image.
        if (richLevel > 0) {
            this.levelIcon.setVisibility(View.VISIBLE);
            String levelUrl = ImageUrls.richLevelIconUrl(richLevel);
            imageLoader.displayImage(levelUrl, this.levelIcon, this.levelOptions);
        } else {
            this.levelIcon.setVisibility(View.GONE);
        }
        this.userIdView.setText(this.context.getString(R.string.live_user_id, user.getUid()));
        // Concatenation turns the count into a String for setText.
        this.sendBeanView.setText("" + user.getSendcoinnum());
        this.fansCountView.setText(this.context.getString(R.string.live_user_fans_count, user.getFansnum()));
        this.followCountView.setText(this.context.getString(R.string.live_user_follow_count, user.getFollownum()));
        renderFollow(user);
        renderSpeak(member);
        if (isSelf(user)) {
            this.reportView.setVisibility(View.GONE);
            this.followLayout.setVisibility(View.GONE);
        } else {
            this.reportView.setVisibility(View.VISIBLE);
            this.followLayout.setVisibility(View.VISIBLE);
        }
        if (this.manageable && !isSelf(user)) {
            this.speakLayout.setVisibility(View.VISIBLE);
        } else {
            this.speakLayout.setVisibility(View.GONE);
        }
        // Reset on every render, undoing the reported text and disabled state that ReportCallback
        // may have set for a previous member.
        this.reportView.setText(R.string.report);
        this.reportView.setClickable(true);
    }

    /**
     * The URL is built from the uid, the avatar time and the fixed "/130" argument.
     */
    private void loadAvatar(ImageView av, TutuUsers user) {
        String avatarUrl = ImageUrls.avatarUrlWithSize(user.getUid(), user.getAvatartime(), "/130");
        imageLoader.displayImage(avatarUrl, av, this.avatarOptions);
    }

    /**
     * Compares uids with the application's current user, which must already be set.
     */
    private boolean isSelf(TutuUsers user) {
        int uid = MyApplication.getInstance().getUser().getUid();
        return user.getUid() == uid;
    }

    /**
     * For a non-null user it posts a UserUpdateEvent and then picks the followed or add-follow
     * text and icon from TutuUsers.hasFollow on the relation. Called by renderMember and by
     * FollowCallback after the relation changes; a null user is ignored.
     */
    void renderFollow(TutuUsers user) {
        if (user != null) {
            EventBus.getDefault().post(new VideoPlayerActivity.UserUpdateEvent(user));
            boolean hasFollow = TutuUsers.hasFollow(user.getRelation());
            if (hasFollow) {
                this.addFollowView.setText(R.string.followed);
                this.followIcon.setImageResource(R.drawable.ic_live_followed);
            } else {
                this.addFollowView.setText(R.string.follow);
                this.followIcon.setImageResource(R.drawable.ic_live_add_follow);
            }
        }
    }

    /**
     * Does nothing unless the viewer can manage and a member is given. A chat status of 1 shows
     * one label with ic_live_speak_forbid; any other value shows the other label with
     * ic_live_speak_forbidden.
     */
    void renderSpeak(MemberEntity member) {
        if (this.manageable && member != null) {
            if (member.getLivechatstatus() == 1) {
                /**
                 * 正常
                 */
                this.speakView.setText("禁言");
                this.speakIcon.setImageResource(R.drawable.ic_live_speak_forbid);
            } else {
                /**
                 * 禁言
                 */
                this.speakView.setText("已禁言");
                this.speakIcon.setImageResource(R.drawable.ic_live_speak_forbidden);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close :
                dismiss();
                break;
            case R.id.civ_profile :
                Intent intent = new Intent(this.context, MemberInfoActivity.class);
                // member is not null-checked here; the avatar listener exists only after onCreate,
                // and that already rendered a bound member.
                intent.putExtra("uid", this.member.getUserinfo().getUid());
                this.context.startActivity(intent);
                break;
            case R.id.ll_dialog_speak :
                if (this.member != null) {
                    // Flips the status: 0 becomes 1, and any other value, 1 included, becomes 0.
                    // The requested value goes to SpeakCallback so it can be stored on success.
                    int updateStatus = (this.member.getLivechatstatus() == 0) ? 1 : 0;
                    LiveApi.getInstance().setLiveChatStatus(getContext(), this.roomId,
                            this.member.getUserinfo().getUid(), updateStatus,
                            new SpeakCallback(this, getContext(), updateStatus));
                }
                break;
            case R.id.ll_dialog_follow :
                if (this.member != null) {
                    // Blocks repeat taps until FollowCallback.onFinish or
                    // FollowConfirmListener.onCancel re-enables the layout.
                    this.followLayout.setClickable(false);
                    TutuUsers user = this.member.getUserinfo();
                    FollowCallback callback = new FollowCallback(this, getContext(), user);
                    // A follow is sent at once. An unfollow first asks for confirmation and then
                    // sends the delete with the same callback.
                    if (!TutuUsers.hasFollow(user.getRelation())) {
                        LiveApi.getInstance().addFollow(getContext(), user.getUid(), callback);
                    } else {
                        ConfirmDialog dialog = new ConfirmDialog(this.context);
                        dialog.setListener(new FollowConfirmListener(this, user, callback));
                        dialog.show();
                    }
                }
                break;
            case R.id.tv_report :
                // Each tap sends a report; on success ReportCallback disables the control until
                // renderMember runs again.
                if (this.member != null) {
                    TutuUsers user = this.member.getUserinfo();
                    LiveApi.getInstance().reportUser(getContext(), user.getUid(),
                            new ReportCallback(this, getContext()));
                }
        }
    }
}
