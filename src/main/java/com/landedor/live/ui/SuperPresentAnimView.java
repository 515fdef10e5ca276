/*
 * Plays queued animations, in arrival order, for two gift pictures, "xingfulianren" and "paoche".
 * enqueue drops any other gift, appends the message to pendingQueue and calls playNext, which
 * starts the head message only while playing is false. The paoche branch loops six car frames
 * while sliding the whole view with PresentInterpolator. The xingfulianren branch plays 26 frames
 * once and posts SuperPresentResetRunnable after their total length. Both set playing to true, and
 * it must return to false before the next queued gift can start.
 */
package com.landedor.live.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landedor.live.R;
import com.landedor.live.model.MessageInfo;
import com.landedor.live.model.PresentMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 超级礼物（幸福恋人、跑车）的动画，逐个排队播放
 *
 */
public class SuperPresentAnimView extends FrameLayout {
    /**
     * Bound to the main looper, so the delayed reset runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private StrokeTextView paocheNameView;
    private StrokeTextView happyLoversNameView;
    ImageView backgroundImage;
    View topNameLayout;
    private View bottomNameLayout;

    /**
     * Set by both play methods; playNext starts nothing while it is true.
     */
    boolean playing = false;
    /**
     * 挂起的动画队列，按顺序播放
     */
    private List<PresentMessage> pendingQueue = new ArrayList<PresentMessage>();

    public SuperPresentAnimView(final Context context) {
        this(context, null);
    }

    public SuperPresentAnimView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPresentAnimView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        initViews();
        setupDefaults();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_super_present_anim, this, true);
        backgroundImage = (ImageView) findViewById(R.id.iv_super_present);
        paocheNameView = (StrokeTextView) findViewById(R.id.stv_user_name_paoche);
        happyLoversNameView = (StrokeTextView) findViewById(R.id.stv_user_name_happy_lovers);
        topNameLayout = findViewById(R.id.ll_user_name_top);
        bottomNameLayout = findViewById(R.id.ll_user_name_bottom);
    }

    private void setupDefaults() {

    }

    public void enqueue(PresentMessage message) {
        // Gifts with any other picture are dropped without being queued.
        if (isSupportedGift(message)) {
            pendingQueue.add(message);
            playNext();
        }
    }

    /**
     * message是不是幸福恋人或者跑车
     * @param message
     * @return
     */
    private boolean isSupportedGift(PresentMessage message){
        String picName = message.getPresent().getPicname();
        return "xingfulianren".equals(picName) || "paoche".equals(picName);
    }

    /**
     * 播放队首的Message
     */
    final void playNext(){
        if (!playing) {
            if (pendingQueue.size() > 0) {
                // remove(0) takes the oldest message, so the list works as a FIFO.
                PresentMessage nextMessage = pendingQueue.remove(0);
                String picName = nextMessage.getPresent().getPicname();
                if("xingfulianren".equals(picName)){
                    playHappyLoversAnim(nextMessage);
                }else if("paoche".equals(picName)){
                    playPaocheAnim(nextMessage);
                }
            }
        }
    }

    /**
     * 跑车动画
     * @param message
     */
    private void playPaocheAnim(PresentMessage message) {
        //显示顶部的名字
        topNameLayout.setVisibility(View.VISIBLE);
        bottomNameLayout.setVisibility(View.GONE);

        playing = true;
        //显示该View
        setVisibility(View.VISIBLE);
        // The cast requires topNameLayout to sit in a LinearLayout; gravity RIGHT puts the name at
        // the right end.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topNameLayout.getLayoutParams();
        params.gravity = Gravity.RIGHT;
        topNameLayout.setLayoutParams(params);

        MessageInfo sender = message.getFrom();
        // A gift without a sender shows an empty name.
        String name = sender != null ? sender.getNickname() : "";

        paocheNameView.setText(name);

        AnimationDrawable animRes = new AnimationDrawable();
        animRes.setOneShot(false);

        // i runs from 1 to 6, giving img_ferrari_01 to img_ferrari_06 through %02d. At 50 ms per
        // frame and looping, the car cycle repeats every 300 ms.
        for (int i=1; i < 7; i++){
            String resName = String.format("img_ferrari_%02d", i);
            // getIdentifier returns 0 for a missing name, and getDrawable(0) throws
            // Resources.NotFoundException.
            Drawable frameDrawable = getContext().getResources().getDrawable(getDrawableResId(resName));

            animRes.addFrame(frameDrawable, 50);//每帧50ms
        }

        backgroundImage.setBackgroundDrawable(animRes);
        animRes.start();

        Animation translateToLeftAnim = AnimationUtils.loadAnimation(getContext(), R.anim.present_ferrari_translate_in_frist);
        PresentInterpolator presentInterpolator = new PresentInterpolator();
        translateToLeftAnim.setInterpolator(presentInterpolator);
        translateToLeftAnim.setAnimationListener(new SuperPresentFirstAnimListener(this, presentInterpolator));

        startAnimation(translateToLeftAnim);//开始平移动画
    }

    /**
     * 跑车平移动画使用的插值器：两端快、中间慢
     */
    public static class PresentInterpolator implements Interpolator {
        public PresentInterpolator() {}
        
        @Override
        public float getInterpolation(float input) {
            // Piecewise linear, with slope 2 below 0.15 and above 0.85 and slope 0.5714286
            // between. The pieces meet: 0.15 maps to 0.3 on both sides, 0.85 maps to 0.7, and 1
            // maps to 1, so the motion is continuous and ends on target.
            if (input < 0.15f) {
                return 2f * input;
            } else if (input > 0.85f) {
                return (2f * input) - 1f;
            } else {
                return 0.2142857f + (0.5714286f * input);
            }
        }
    }
    
    /**
     * 播情侣动画
     * @param message
     */
    private void playHappyLoversAnim(PresentMessage message) {
        //显示底部的名字
        topNameLayout.setVisibility(View.GONE);
        bottomNameLayout.setVisibility(View.VISIBLE);

        playing = true;
        //显示该View
        setVisibility(View.VISIBLE);

        MessageInfo sender = message.getFrom();
        String name = sender != null ? sender.getNickname() : "";

        happyLoversNameView.setText(name);

        AnimationDrawable animRes = new AnimationDrawable();
        // Plays once: 26 frames, img_happy_lovers_01 to img_happy_lovers_26, each lasting 200 ms.
        animRes.setOneShot(true);

        for (int i=1; i < 27; i++){
            String resName = String.format("img_happy_lovers_%02d", i);
            Drawable frameDrawable = getContext().getResources().getDrawable(getDrawableResId(resName));

            animRes.addFrame(frameDrawable, 200);//每帧200ms
        }

        backgroundImage.setBackgroundDrawable(animRes);
        animRes.start();
        //帧动画播放完后执行
        int totalDuration = 0;
        // The frame durations add up to 26 × 200 = 5200 ms. AnimationDrawable has no end callback,
        // so the reset is posted after that delay.
        for (int i = 0, numberOfFrames = animRes.getNumberOfFrames(); i < numberOfFrames; ++i)
            totalDuration += animRes.getDuration(i);
        handler.postDelayed(new SuperPresentResetRunnable(this, animRes), totalDuration);

        Animation senderAnim = AnimationUtils.loadAnimation(getContext(), R.anim.present_sender_translate_in);
        bottomNameLayout.clearAnimation();//先清除之前的动画
        bottomNameLayout.startAnimation(senderAnim);
    }

    /**
     * Looks up a drawable by name in this app's package and returns 0 when it is absent.
     */
    public int getDrawableResId(String resName){
        return getContext().getResources().getIdentifier(resName, "drawable",
                getContext().getPackageName());
    }


}
