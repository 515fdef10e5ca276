/*
 * One gift banner. bindMessage fills the avatar, nickname, gift text, gift picture and an
 * "X<count>" label from the current PresentMessage. playEnterAnimation slides the banner in and
 * sets isShowing. Later steps sit in package-private methods: playGiftAnimation, scheduleHide,
 * which posts hideRunnable after 1000 ms, and hideAndNotify, which hides the view, clears
 * isShowing and reports the message to the AnimationEndListener. continueMessage updates only the
 * count in place and cancels any pending hide, so repeated gifts keep the banner up.
 */
package com.landedor.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.application.MyApplication;
import com.landedor.live.helper.ImageUrls;
import com.landedor.live.model.MessageInfo;
import com.landedor.live.model.PresentMessage;
import com.landedor.live.ui.anim.EasingInterpolator;
import com.landedor.live.ui.anim.EasingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 送礼物动画view
 *
 */
public class PresentMessageView extends FrameLayout {
    private CircleImageView avatarView;
    private ImageView authIcon;
    private TextView nicknameView;
    private TextView messageView;
    private ImageView giftImage;
    private StrokeTextView countView;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions = null;

    /**
     * Set by playEnterAnimation and cleared only by hideAndNotify; the container reads it to find
     * a free banner.
     */
    private boolean isShowing = false;
    private boolean isContinuing = false;//是否正在经历连续点击礼物的阶段
    PresentMessage message = null;
    AnimationEndListener animationEndListener = null;

    /**
     * 定时调用的任务
     */
    private Runnable hideRunnable = new PresentQueueRunnable(this);

    public PresentMessageView(final Context context) {
        this(context, null);
    }

    public PresentMessageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PresentMessageView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        initDisplayOptions();
    }

    public boolean isShowing() {
        return isShowing;
    }

    public PresentMessage getMessage() {
        return message;
    }

    /**
     * Binding comes before the animation, so the banner slides in with the new content already
     * set.
     */
    public void setMessage(final PresentMessage message) {
        this.message = message;
        bindMessage();
        playEnterAnimation();//动画与模型数据绑定在一起
    }

    public void setAnimationEndListener(AnimationEndListener animationEndListener){
        this.animationEndListener = animationEndListener;
    }

    private void initViews() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_present_message, this, true);
        avatarView = (CircleImageView) findViewById(R.id.civ_profile);
        authIcon = (ImageView) findViewById(R.id.iv_present_user_auth);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        messageView = (TextView) findViewById(R.id.tv_msg);
        giftImage = (ImageView) findViewById(R.id.iv_message_present);
        countView = (StrokeTextView) contentView.findViewById(R.id.stv_count);
        // The banner starts hidden, and only playEnterAnimation makes it visible.
        setVisibility(View.INVISIBLE);
    }

    private void initDisplayOptions() {
        // resetViewBeforeLoading clears the old image, so a reused banner does not show the
        // previous sender's avatar or gift while the new one loads.
        displayOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(MyApplication.getInstance().cacheInMemory)
        .cacheOnDisc(true).considerExifParams(true)
        .resetViewBeforeLoading(true)
        .build();
    }

    private void bindMessage() {
        if (message != null) {
            MessageInfo from = message.getFrom();
            // A gift that came without its sender shows no avatar and no name. Integer.parseInt
            // throws NumberFormatException if the uid is not a decimal int.
            if (from != null) {
                String url = ImageUrls.avatarUrlWithSize(Integer.parseInt(from.getUid()), from.getAvatartime(), "/130");
                imageLoader.displayImage(url, avatarView, displayOptions);
                nicknameView.setText(from.getNickname());
            } else {
                avatarView.setImageDrawable(null);
                nicknameView.setText("");
            }
            // The string resource is a format pattern that receives the gift's display name.
            String presentText = String.format(getContext().getString(R.string.live_present_msg), message.getPresent().getShowname());
            messageView.setText(presentText);
            if (from != null && from.getIsauth() == 1) {
                authIcon.setVisibility(View.VISIBLE);
            } else {
                authIcon.setVisibility(View.GONE);
            }
            
            String giftUrl = ImageUrls.giftPicUrl(message.getPresent().getPicname());
            imageLoader.displayImage(giftUrl, giftImage, displayOptions);
            countView.setText("X" + message.getShowCount());//该消息是收到的带有showCount的消息
        }
    }

    /**
     * clearAnimation first makes a new message restart the slide-in from the beginning. The gift
     * picture is hidden here, and playGiftAnimation reveals it with its own animation.
     */
    public void playEnterAnimation() {
        isShowing = true;//标记为正在显示
        setVisibility(View.VISIBLE);
        giftImage.setVisibility(View.INVISIBLE);
        clearAnimation();//清除view上的动画
        Animation inAnim = AnimationUtils.loadAnimation(getContext(), R.anim.present_translate_in);
        inAnim.setAnimationListener(new PresentAnimRestartListener(this));
        startAnimation(inAnim);
    }

    final void playGiftAnimation(){
        giftImage.clearAnimation();
        Animation inAnim = AnimationUtils.loadAnimation(getContext(), R.anim.present_img_translate_in);
        inAnim.setAnimationListener(new GiftAnimationListener(this));
        giftImage.setVisibility(View.VISIBLE);
        giftImage.startAnimation(inAnim);//礼物动画与消息显示是两个动画，而不是在第一个动画中嵌套礼物动画

    }

    final void scheduleHide(){
        // removeCallbacks in continueMessage cancels this pending hide, so each quick repeat
        // restarts the wait.
        postDelayed(hideRunnable, 1000);
    }

    /**
     * State is cleared before the listener runs, so a listener choosing the next message already
     * sees this banner as free.
     */
    final void hideAndNotify(){
        clearAnimation();
        setVisibility(View.INVISIBLE);
        isShowing = false;

        if(animationEndListener != null){
            animationEndListener.onAnimationEnd(message);
        }
    }

    /**
     * 播放连续数字点击动画
     */
    private void playCountAnimation(){
        Animation anim = getContinueTextAnim();
        anim.setAnimationListener(new PresentAnimNextListener(this));
        countView.startAnimation(anim);
    }

    /**
     * “X1”那个text的动画
     */
    private Animation getContinueTextAnim() {
        // The count label pops in: it scales from 3x down to 1x about its centre while fading in,
        // over 800 ms on an easing-out curve. true makes both parts share that interpolator.
        AnimationSet animSet = new AnimationSet(true);

        ScaleAnimation scaleAnim = new ScaleAnimation(
                3f,1f,
                3f,1f,
                Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);

        AlphaAnimation alphaAnim = new AlphaAnimation(0f,1f);

        animSet.addAnimation(scaleAnim);
        animSet.addAnimation(alphaAnim);

        animSet.setInterpolator(new EasingInterpolator(EasingType.Type.OUT));
        animSet.setDuration(800);
        //保持动画结束
        animSet.setFillAfter(true);
        return animSet;
    }

    /**
     * 在送礼物阶段快速点击
     * @param message
     */
    public void continueMessage(PresentMessage message) {
        // Only the count label and its animation change; the avatar, name and gift picture stay
        // from the earlier bind.
        isContinuing = true;
        removeCallbacks(hideRunnable);
        this.message = message;
        countView.setText("X"+message.getShowCount());
        playCountAnimation();
    }

    /**
     * onAnimationEnd receives the message held when the banner hides, which continueMessage may
     * have replaced.
     */
    public interface AnimationEndListener {

        void onAnimationEnd(PresentMessage message);

        PresentMessage takeNext(PresentMessage message);
    }


}
