/*
 * Shows incoming gift messages on two banner views, merging repeated gifts and queueing the rest.
 * showMessage puts a message on a free banner unless the other banner holds the same sender's same
 * gift; otherwise it appends the message to pendingMessages. setMessageShowCount keeps the latest
 * message for each sender-and-gift key in lastMessageByKey and, when the new send time is within
 * DELTA_TIME of that record, continues its count by one. showNextPending and takeMatchingPending
 * take messages from that queue, and both banners share one listener object built in
 * bindListeners.
 */
package com.landedor.live.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.landedor.live.R;
import com.landedor.live.model.PresentMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PresentAnimContainer extends FrameLayout {

    /**
     * The test is <=, so a send-time difference of exactly 4 still merges.
     */
    private static final int DELTA_TIME = 4;//同一个人送的同一种礼物，发送时间差不超过该值则合并计数
    private LinearLayout container;
    private PresentMessageView firstView;
    private PresentMessageView secondView;
    /**
     * 该Map记录着一个key（“from”信息的uid和礼物名字拼接的字符串）和对应的礼物消息
     */
    private Map<String, PresentMessage> lastMessageByKey = new HashMap<String, PresentMessage>();

    /**
     * 该数组放置的是动画挤占顺延的礼物
     */
    private List<PresentMessage> pendingMessages = new ArrayList<PresentMessage>();


    public PresentAnimContainer(Context context) {
        this(context, null);
    }

    public PresentAnimContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PresentAnimContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views must be inflated first, because bindListeners attaches to firstView and
        // secondView.
        initViews();
        bindListeners();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_present_anim_container, this, true);
        container = (LinearLayout) findViewById(R.id.ll_show_present);
        firstView = (PresentMessageView) findViewById(R.id.pmv1);
        secondView = (PresentMessageView) findViewById(R.id.pmv2);
    }

    private void bindListeners() {
        PendingPresentListener listener = new PendingPresentListener(this);
        firstView.setAnimationEndListener(listener);
        secondView.setAnimationEndListener(listener);
    }

    /**
     * Takes at most one message from the queue per call, merges its count, and puts it on the
     * first free banner whose other banner does not hold the same gift.
     */
    final void showNextPending(PresentMessage completeMessage) {
        PresentMessage pendingMessage = this.pullNextPendingMessageWithMatching(completeMessage);
        if (pendingMessage != null){//有可显示的消息就显示出来
            if (!firstView.isShowing() && !isSameGift(pendingMessage, secondView.getMessage())) {
                setMessageShowCount(pendingMessage);
                firstView.setMessage(pendingMessage);
                firstView.playEnterAnimation();
            } else if (!secondView.isShowing() && !isSameGift(pendingMessage, firstView.getMessage())){
                setMessageShowCount(pendingMessage);
                secondView.setMessage(pendingMessage);
                secondView.playEnterAnimation();
            }
        }
    }

    
    /**
     * 从挂起队列中取出第一个与正在显示的消息不同类的消息
     */
    private PresentMessage pullNextPendingMessageWithMatching(PresentMessage completeMessage){
        // Scans pending gifts in arrival order. The first one that neither showing banner already
        // holds gets its own count back, is removed from the queue and returned; showNextPending
        // records it in lastMessageByKey while merging its count.
        for (int i = 0; i < pendingMessages.size(); i++){

            PresentMessage message = pendingMessages.get(i);

            if(isSameGift(firstView.getMessage(),message) && firstView.isShowing()){//如果该消息与正在显示的消息一致，就跳过
                continue;
            }

            if(isSameGift(secondView.getMessage(),message) && secondView.isShowing()){//同上
                continue;
            }

            int count = message.getCount();//执行到这里说明消息没有被另一个显示的动画”吃掉“
            // A count of zero is shown as 1, as in showMessage.
            count = count == 0 ? 1 : count;
            message.setShowCount(count);
            // Returning right after the removal keeps the index loop from running over the
            // shortened list.
            pendingMessages.remove(message);//从挂起消息队列中删除该消息
            return message;
        }
        return null;
    }


    /**
     * 有空闲的View就播放该消息，否则放入挂起队列
     * @param message
     */
    public void showMessage(PresentMessage message) {
        // Seeds showCount from the message's own count, with 0 becoming 1; setMessageShowCount may
        // then replace it with a merged value.
        int count = message.getCount();
        message.setShowCount(count == 0 ? 1 : count);

        boolean isMatch = false;

        if (!firstView.isShowing() && !isSameGift(message, secondView.getMessage())) {//如果第一个View没有显示动画，就以第一个View播放该动画
            setMessageShowCount(message);//合并同一个用户连续赠送的同一个礼物的数量
            firstView.setMessage(message);
            firstView.playEnterAnimation();
            isMatch = true;
        }

        // If the first branch just placed this message on firstView, isSameGift is now true here,
        // so one message never lands on both banners.
        if (!secondView.isShowing() && !isSameGift(message, firstView.getMessage())){//如果第二个view没有显示，就以第二个View播放动画
            setMessageShowCount(message);//合并同一个用户连续赠送的同一个礼物的数量
            secondView.setMessage(message);
            secondView.playEnterAnimation();
            isMatch = true;
        }

        // Neither banner took it: both are busy, or the free one is blocked by the same gift on
        // the other banner.
        if(!isMatch){
            pendingMessages.add(message);
        }
    }

    /**
     * 处理同一个发送对象连续点击送礼物的情况
     */
    private void setMessageShowCount(PresentMessage message){
        // Example: the record has showCount 3 and send time 100. A new message sent at 103 becomes
        // 4, while one sent at 105 keeps its own count. Either way the new message replaces the
        // record, so the next merge is measured from it.
        String key = keyOf(message);
        PresentMessage recentMessage = lastMessageByKey.get(key);
        if (recentMessage != null){//如果有记录，判断是否合并
            if(isWithinMergeWindow(recentMessage, message)){
                message.setShowCount(recentMessage.getShowCount() + 1);
            }
            lastMessageByKey.put(key, message);//更新记录
        }else{//没有则直接放入
            lastMessageByKey.put(key, message);
        }
    }

    /**
     * 从挂起队列中取出可与该消息合并的消息
     * @param message
     */
    final PresentMessage takeMatchingPending(PresentMessage message) {
        for (PresentMessage pendingMessage : pendingMessages) {//挂起队列中遇到的第一个匹配的消息
            if (TextUtils.equals(uidOf(message), uidOf(pendingMessage)) &&
                    message.getPresent().equals(pendingMessage.getPresent())) {//含义：同一个人送的同一种礼物

                String key = keyOf(pendingMessage);
                PresentMessage recentMessage = lastMessageByKey.get(key);
                if (recentMessage != null && isWithinMergeWindow(recentMessage, pendingMessage)) {//时间间隔内的同一个人送的同一种礼物的消息可以合并（从map中取最近的消息）
                    pendingMessage.setShowCount(recentMessage.getShowCount() + 1);
                    lastMessageByKey.put(key, pendingMessage);
                    // Removing inside the for-each works only because the method returns at once;
                    // continuing the loop would throw ConcurrentModificationException.
                    pendingMessages.remove(pendingMessage);
                    return pendingMessage;
                }

                break;//只处理第一个满足条件的消息
            }
        }
        return null;
    }

    /**
     * 比较message2和message1之间发送时间差是否不超过规定的差值
     * 含义：如果是同一个人送的同一个礼物，比较间隔是否不超过规定的间隔，是就可以合并
     */
    public static boolean isWithinMergeWindow(PresentMessage message1, PresentMessage message2){
        // The difference is signed, so any message2 not later than message1 plus DELTA_TIME
        // passes, including one sent earlier.
        return (message2.getSendTime() - message1.getSendTime() <= DELTA_TIME);
    }

    private String keyOf(PresentMessage message){
        // A missing sender makes uidOf return null, which concatenates as the text "null", so all
        // senderless gifts with the same picture share one key.
        return  uidOf(message) + message.getPresent().getPicname();
    }

    /** The sender's uid, or null for a gift that came without its sender. */
    private static String uidOf(PresentMessage message){
        return message.getFrom() == null ? null : message.getFrom().getUid();
    }

    /**
     * 判断两个消息是否是相同的消息
     *
     * 不是同一个人送的同一个礼物就不是同类消息
     */

    private boolean isSameGift(PresentMessage message1,PresentMessage message2){
        // Two nulls count as the same gift, and exactly one null does not. Non-null messages must
        // have a non-null getPresent(); gifts without a sender count as from the same sender.
        if((message1 != null && message2 != null && TextUtils.equals(uidOf(message1), uidOf(message2)) && message1.getPresent().equals(message2.getPresent()))
                || (message1 == null && message2== null))
        {
            return true;
        }else{
            return false;
        }
    }
}
