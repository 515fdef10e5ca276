/*
 * End-to-end Robolectric tests of broadcasting and watching a show. The host side goes from
 * PrepareLiveActivity to LiveActivity; the viewer side opens VideoPlayerActivity from the hot list
 * or as a notification does. Other users act through Peer API calls and through group messages fed
 * in with TIMManager.deliver, built as a content element followed by a sender element. Every
 * screen is built with followController, which records its controller in the shared opened list
 * for the @After method to tear down. State that the app or the server keeps privately is read by
 * reflection through field(), which also searches superclasses.
 */
package com.landedor.live.room;

import static com.landedor.live.TestSupport.nextStarted;
import static com.landedor.live.TestSupport.settle;
import static com.landedor.live.TestSupport.started;
import static com.landedor.live.TestSupport.visibleTexts;
import static com.landedor.live.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landedor.live.R;
import com.landedor.live.TestSupport;
import com.landedor.live.TestSupport.Peer;
import com.landedor.live.activity.LiveActivity;
import com.landedor.live.activity.LiveEndActivity;
import com.landedor.live.activity.MainActivity;
import com.landedor.live.activity.MemberInfoActivity;
import com.landedor.live.activity.NowTopContributeActivity;
import com.landedor.live.activity.PrepareLiveActivity;
import com.landedor.live.activity.VideoPlayerActivity;
import com.landedor.live.model.BaseMccMessage;
import com.landedor.live.model.LiveInfo;
import com.landedor.live.model.MessageInfo;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Preparing and broadcasting a show, ending it, watching one, room chat, lights, the
 * user card, sharing a room and its contributors. Other users act through the stand-in server
 * (Peer) and, in the room's chat group, through the in-process IM's delivery entry.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    /** Posted work may be delayed (e.g. 20 ms after the first frame), so the clock moves while waiting. */
    private static final Duration TICK = Duration.ofMillis(50);

    /** The screens a test opened; closed after it so none keeps listening to the next test's events. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Destroys every screen a test opened that is not yet destroyed; when pause or stop throws
     * because the test already moved the screen on, destroy alone is tried.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            try {
                if (!c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
            } catch (RuntimeException ignore) {
                // a screen already paused or stopped by its test
                try {
                    c.destroy();
                } catch (RuntimeException ignored) {
                }
            }
        }
        // Clearing the list and the city property keeps one test's screens and location out of the
        // next.
        opened.clear();
        System.clearProperty("live.location.city");
    }

    /** Prepare (description, located city, Weibo target) and start a show. */
    @Test
    public void prepareAndStartBroadcast() throws Exception {
        // The city the prepare screen is expected to show as located.
        System.setProperty("live.location.city", "Hangzhou");
        Peer.register("13900024001", "Host24");
        ActivityController<PrepareLiveActivity> prepare = prepare("13900024001");
        PrepareLiveActivity screen = prepare.get();
        TextView city = (TextView) screen.findViewById(R.id.tv_city);
        waitFor(TICK, () -> "Hangzhou".equals(city.getText().toString()));
        ((EditText) screen.findViewById(R.id.et_live_desc)).setText("Morning tea 24");
        // Weibo, then QQ, then Weibo again: the targets exclude each other, so the last tap leaves
        // only Weibo selected.
        screen.findViewById(R.id.iv_share_weibo).performClick();
        screen.findViewById(R.id.iv_share_qq).performClick();
        screen.findViewById(R.id.iv_share_weibo).performClick();
        assertTrue(screen.findViewById(R.id.iv_share_weibo).isSelected());
        assertFalse(screen.findViewById(R.id.iv_share_qq).isSelected());
        screen.findViewById(R.id.bt_start_live).performClick();

        LiveActivity live = followController(LiveActivity.class).get();
        // The room the server opened, as it answered the publish call.
        LiveInfo info = liveInfo(live);
        // The description and the city typed and located on the prepare screen reach the room the
        // server opened.
        assertEquals("Morning tea 24", info.getLivedesc());
        assertEquals("Hangzhou", info.getLivelocation());
        // The Weibo choice is recorded on the server as the host uid followed by :sina.
        waitFor(TICK, () -> shares(info.getLiveid()).contains(info.getUid() + ":sina"));
        // The streamer reported the stream open, which closes the prepare screen.
        waitFor(TICK, screen::isFinishing);
    }

    /** Streamer status, beauty, camera switch, network hint, pause and resume. */
    @Test
    public void broadcastControls() throws Exception {
        Peer.register("13900025001", "Host25");
        ActivityController<LiveActivity> controller = startShow("13900025001", "Show 25");
        LiveActivity live = controller.get();
        String group = liveInfo(live).getChatgroupid();
        // The screen's private streamer object, read by reflection, holds the state the controls
        // change.
        Object streamer = field(live, "streamer");
        assertEquals(true, field(streamer, "streaming"));

        ImageView beauty = (ImageView) live.findViewById(R.id.iv_beauty);
        assertEquals(View.VISIBLE, beauty.getVisibility());
        // The first tap turns beauty off (filter 0 and the close drawable); the second brings back
        // 19.
        beauty.performClick();
        assertEquals(0, field(streamer, "beautyFilter"));
        assertEquals(R.drawable.selector_live_beauty_close, shadowOf(beauty.getDrawable()).getCreatedFromResId());
        beauty.performClick();
        assertEquals(19, field(streamer, "beautyFilter"));

        // The first switch leaves the front camera; the immediate second tap is ignored.
        live.findViewById(R.id.iv_switch).performClick();
        assertEquals(false, field(streamer, "frontCamera"));
        live.findViewById(R.id.iv_switch).performClick();
        assertEquals("at most one switch a second", false, field(streamer, "frontCamera"));

        View hint = live.findViewById(R.id.iv_live_room_network_hint);
        // Both the wall clock and the main looper's clock move 3.1 s between the two 3001 reports,
        // so the check holds whichever clock the screen compares.
        live.statusListener.onStatus(3001, 0, 0, "slow");
        Thread.sleep(3100);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3100));
        live.statusListener.onStatus(3001, 0, 0, "slow");
        settle(TICK);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // A 3002 report hides the hint again.
        live.statusListener.onStatus(3002, 0, 0, "ok");
        settle(TICK);
        assertEquals(View.GONE, hint.getVisibility());

        // Pausing the screen sends live_pause to the room's group and stops the stream; resuming
        // sends live_resume and streams again.
        controller.pause();
        waitFor(TICK, () -> groupTypes(group).contains("live_pause"));
        assertEquals(false, field(streamer, "streaming"));
        controller.resume();
        waitFor(TICK, () -> groupTypes(group).contains("live_resume"));
        assertEquals(true, field(streamer, "streaming"));
        // The server also logs both page events as actions.
        waitFor(TICK, () -> actionLogged("live_page_onpause") && actionLogged("live_page_onresume"));
    }

    /** The host ends the show and sees the summary, then shares it. */
    @Test
    public void endBroadcastShowsSummary() throws Exception {
        Peer host = Peer.register("13900026001", "Host26");
        ActivityController<LiveActivity> controller = startShow("13900026001", "Show 26");
        LiveInfo info = liveInfo(controller.get());
        Peer fan = Peer.register("13900026002", "Fan26");
        // The fan joins, lights and gives one xiangshui, which makes 1 viewer, 1 light and 30 of
        // income on the summary.
        fan.call("/live/joinliveroom.php", "liveid", info.getLiveid());
        fan.call("/live/livelight.php", "liveid", info.getLiveid());
        giveGift(fan, info.getLiveid(), "xiangshui");

        controller.get().findViewById(R.id.iv_back).performClick();
        // Back asks for confirmation in a dialog before ending the show.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertTrue(controller.get().isFinishing());
        LiveEndActivity end = followController(LiveEndActivity.class).get();
        // The live screen is destroyed only after the summary is open.
        controller.pause().stop().destroy();
        waitFor(TICK, () -> "30".equals(text(end, R.id.tv_income)));
        assertEquals("1人", text(end, R.id.tv_viewer_count));
        assertEquals("1次", text(end, R.id.tv_live_light_count));
        assertEquals("Host26", text(end, R.id.tv_nickname));
        // The server marks the show as no longer live once it has ended.
        waitFor(TICK, () -> isLiving(host, info.getLiveid()) == 0);

        end.findViewById(R.id.end_share_weixin_iv).performClick();
        waitFor(TICK, () -> shares(info.getLiveid()).contains(info.getUid() + ":weixin"));
        end.findViewById(R.id.bt_complete).performClick();
        assertTrue(end.isFinishing());
    }

    /** A viewer opens a show from the hot list, plays it, pages the viewers, leaves at its end. */
    @Test
    public void watchShowFromHotList() throws Exception {
        Peer host = Peer.register("13900027001", "Host27");
        // Published through the API, so the show is on the hot list before the viewer logs in.
        String liveid = host.call("/live/publishlive.php", "livedesc", "Night talk 27").getAsJsonObject()
                .get("liveid").getAsString();
        for (int i = 0; i < 11; i++) {
            // Phones are the prefix plus a two-digit index: i = 3 gives 139000271003, and i = 10
            // gives 139000271010.
            Peer.register("1390002710" + (i < 10 ? "0" + i : "" + i), "Guest27_" + i)
                    .call("/live/joinliveroom.php", "liveid", liveid);
        }
        Peer.register("13900027002", "Viewer27");
        TestSupport.login("13900027002", "secret1");
        MainActivity main = TestSupport.follow(MainActivity.class);
        // An empty gift list cached earlier must not keep the room from opening.
        main.getSharedPreferences("mcc", 0).edit().putString("present_list", "[]").commit();
        View cell = waitForCell(main, "Night talk 27");
        // Empties the started-intent queue so the cell's click is what followController picks up.
        drain();
        cell.performClick();
        ActivityController<VideoPlayerActivity> controller = followController(VideoPlayerActivity.class);
        VideoPlayerActivity room = controller.get();

        assertEquals("Host27", text(room, R.id.tv_live_room_user_nickname));
        // A notification's room reaches a room already on top (onNewIntent) instead of stacking a second one.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP,
                room.getPackageManager().getActivityInfo(room.getComponentName(), 0).launchMode);
        waitFor(TICK, () -> room.findViewById(R.id.fl_live_loading_bg).getVisibility() == View.GONE);
        // Eleven guests plus this viewer make 12.
        waitFor(TICK, () -> "12人".equals(text(room, R.id.tv_live_room_user_count)));
        RecyclerView users = (RecyclerView) room.findViewById(R.id.rv_live_room_users);
        // The first page of viewers holds ten; scrolling to the ninth row loads the last two.
        waitFor(TICK, () -> users.getAdapter().getItemCount() == 10);
        users.smoothScrollToPosition(9);
        waitFor(TICK, () -> users.getAdapter().getItemCount() == 12);

        // The host's phone ends the show and tells the room.
        host.call("/live/exitliveroom.php", "liveid", liveid);
        // The host's own API call ends the show, and the message tells the room.
        assertTrue(deliver(group(room), host, "Host27", typeElem("anchor_break")));
        waitFor(TICK, room::isFinishing);
        Intent endIntent = started(TICK, LiveEndActivity.class);
        // Type 0 opens the summary for a viewer, which hides the income row.
        assertEquals(0, endIntent.getIntExtra("intent_live_type", -1));
        LiveEndActivity end = TestSupport.open(LiveEndActivity.class, endIntent);
        assertEquals(View.GONE, end.findViewById(R.id.ll_income).getVisibility());
        waitFor(TICK, () -> "Host27".equals(text(end, R.id.tv_nickname)));
    }

    /** Room chat: a line a viewer sends shows in their room and, through the IM, in another's. */
    @Test
    public void roomChatSendAndReceive() throws Exception {
        Peer host = Peer.register("13900028001", "Host28");
        String liveid = publish(host, "Chat 28");
        Peer.register("13900028002", "Viewer28");
        VideoPlayerActivity room = watch("13900028002", liveid);
        String group = group(room);
        RecyclerView chat = (RecyclerView) room.findViewById(R.id.rv_chat);

        room.findViewById(R.id.iv_switch_chat).performClick();
        View rootView = room.findViewById(R.id.content_view);
        // Lays the content out 300 px shorter, as when the soft keyboard opens; the input row is
        // expected visible after it.
        rootView.layout(0, 0, rootView.getWidth(), rootView.getHeight() - 300);
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_live_input).getVisibility());
        View send = room.findViewById(R.id.tv_send_msg);
        assertFalse("nothing typed, nothing to send", send.isEnabled());
        ((EditText) room.findViewById(R.id.et_chat)).setText("hello 28");
        assertTrue(send.isEnabled());
        send.performClick();
        waitFor(TICK, () -> chatTexts(chat).contains("Viewer28: hello 28"));
        // Sending clears the input and disables send until something is typed again.
        assertEquals("", ((EditText) room.findViewById(R.id.et_chat)).getText().toString());
        assertFalse(send.isEnabled());

        // The line as this phone sent it, delivered by the IM to another viewer's room.
        TIMMessage line = TestSupport.imMessages(TIMConversationType.Group, group).get(0);
        // The message this phone sent is its own and starts with a text element.
        assertTrue(line.isSelf() && line.getElement(0) instanceof TIMTextElem);
        Peer otherPeer = Peer.register("13900028003", "Other28");
        VideoPlayerActivity other = watch("13900028003", liveid);
        RecyclerView otherChat = (RecyclerView) other.findViewById(R.id.rv_chat);
        // The same message delivered to the group reaches the other viewer's room.
        assertTrue(TIMManager.getInstance().deliver(TIMConversationType.Group, group, line));
        waitFor(TICK, () -> chatTexts(otherChat).contains("Viewer28: hello 28"));

        // Muted by the host, the other viewer's line is refused with the mute toast; unmuted, it is sent.
        other.findViewById(R.id.iv_switch_chat).performClick();
        EditText otherInput = (EditText) other.findViewById(R.id.et_chat);
        // Chat status 0 mutes this viewer in the room and 1 lets them speak again.
        host.call("/live/setlivechatstatus.php", "liveid", liveid, "touid", "" + otherPeer.uid, "livechatstatus", "0");
        otherInput.setText("quiet 28");
        other.findViewById(R.id.tv_send_msg).performClick();
        waitFor(TICK, () -> other.getString(R.string.live_sent_text_bsilence).equals(ShadowToast.getTextOfLatestToast()));
        // Gives a refused line time to show if it were going to, before checking that it does not.
        settle(TICK);
        assertFalse(chatTexts(otherChat).contains("Other28: quiet 28"));
        host.call("/live/setlivechatstatus.php", "liveid", liveid, "touid", "" + otherPeer.uid, "livechatstatus", "1");
        otherInput.setText("back 28");
        other.findViewById(R.id.tv_send_msg).performClick();
        waitFor(TICK, () -> chatTexts(otherChat).contains("Other28: back 28"));
    }

    /** A viewer's tap lights the room; another viewer's light raises the count too. */
    @Test
    public void lightUpRoom() throws Exception {
        Peer host = Peer.register("13900029001", "Host29");
        String liveid = publish(host, "Lights 29");
        Peer other = Peer.register("13900029003", "Other29");
        Peer.register("13900029002", "Viewer29");
        VideoPlayerActivity room = watch("13900029002", liveid);
        TextView count = (TextView) room.findViewById(R.id.tv_light_count);
        ViewGroup hearts = (ViewGroup) room.findViewById(R.id.hl_heart);
        assertEquals("0", count.getText().toString());
        // A one-slot array, so the anonymous listener can increment the count.
        int[] heartsAdded = {0};
        hearts.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                heartsAdded[0]++;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        ViewGroup content = (ViewGroup) room.findViewById(R.id.content_view);
        int before = content.getChildCount();
        View top = room.findViewById(R.id.rl_live_top);
        // Down and up 20 ms apart at (120, 300) make a tap on the room's top area.
        long t = SystemClock.uptimeMillis();
        top.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 120, 300, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 120, 300, 0));
        // The light view is added to the content view right away, before any server answer.
        assertEquals("a light grows where the screen was tapped", before + 1, content.getChildCount());
        waitFor(TICK, () -> "1".equals(count.getText().toString()));
        assertEquals("a heart floats up", 1, heartsAdded[0]);
        // The server's count of lights for the room is now 1.
        waitFor(TICK, () -> diggs(host, liveid) == 1);

        // The other viewer's phone shows its light in the room and tells the server, whose count
        // the room shows at its next poll.
        assertTrue(deliver(group(room), other, "Other29", typeElem("livelightimg")));
        // The delivered light only adds a heart; the count rises once the server has it.
        waitFor(TICK, () -> heartsAdded[0] == 2);
        other.call("/live/livelight.php", "liveid", liveid);
        waitFor(TICK, () -> "2".equals(count.getText().toString()));
    }

    /** The host opens a viewer's card from the viewer row: follow, report, mute, profile. */
    @Test
    public void userCardFollowReportMuteProfile() throws Exception {
        Peer.register("13900030001", "Host30");
        ActivityController<LiveActivity> controller = startShow("13900030001", "Show 30");
        LiveActivity live = controller.get();
        String liveid = liveInfo(live).getLiveid();
        Peer guest = Peer.register("13900030002", "Guest30");
        guest.call("/live/joinliveroom.php", "liveid", liveid);

        RecyclerView users = (RecyclerView) live.findViewById(R.id.rv_live_room_users);
        // The guest is the only viewer, so the single row is theirs.
        waitFor(TICK, () -> users.getChildCount() == 1);
        users.getChildAt(0).performClick();
        // roomCard reads the screen's panel field, which stays null until the row is tapped.
        waitFor(TICK, () -> roomCard(live) != null && roomCard(live).isShowing());
        Dialog card = roomCard(live);
        assertEquals("Guest30", ((TextView) card.findViewById(R.id.tv_nickname)).getText().toString());

        card.findViewById(R.id.ll_dialog_follow).performClick();
        waitFor(TICK, () -> "已关注".equals(((TextView) card.findViewById(R.id.tv_add_follow)).getText().toString()));
        // Following from the card raises the guest's fan count on the server to 1.
        assertEquals(1, guest.call("/user/getuserinfo.php", "uid", "" + guest.uid).getAsJsonObject()
                .getAsJsonObject("userinfo").get("fansnum").getAsInt());

        card.findViewById(R.id.tv_report).performClick();
        waitFor(TICK, () -> "已举报".equals(((TextView) card.findViewById(R.id.tv_report)).getText().toString()));

        // The mute entry shows because the host opened the card.
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_dialog_speak).getVisibility());
        card.findViewById(R.id.ll_dialog_speak).performClick();
        waitFor(TICK, () -> "已禁言".equals(((TextView) card.findViewById(R.id.tv_speak)).getText().toString()));
        // Asked with fromliveid, the server answers the guest's chat status in that room, 0 after
        // muting.
        assertEquals(0, guest.call("/user/getuserinfo.php", "uid", "" + guest.uid, "fromliveid", liveid)
                .getAsJsonObject().get("livechatstatus").getAsInt());

        // Empties the queue so the profile tap's intent is the next one started.
        drain();
        card.findViewById(R.id.civ_profile).performClick();
        Intent profile = started(TICK, MemberInfoActivity.class);
        assertEquals(guest.uid, profile.getIntExtra("uid", 0));
    }

    /** A viewer shares the room to QQ from the share sheet. */
    @Test
    public void shareRoom() throws Exception {
        Peer host = Peer.register("13900031001", "Host31");
        String liveid = publish(host, "Share 31");
        Peer viewer = Peer.register("13900031002", "Viewer31");
        VideoPlayerActivity room = watch("13900031002", liveid);

        room.findViewById(R.id.iv_live_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.ll_live_share_qq).performClick();
        // Picking a target closes the sheet before the share is recorded.
        assertFalse(sheet.isShowing());
        waitFor(TICK, () -> shares(liveid).contains(viewer.uid + ":qq"));
    }

    /** The contributors of a show list who gave gifts. */
    @Test
    public void contributorsListGivers() throws Exception {
        Peer host = Peer.register("13900032001", "Host32");
        String liveid = publish(host, "Gifts 32");
        Peer giver = Peer.register("13900032003", "Giver32");
        giveGift(giver, liveid, "xiangshui");
        Peer.register("13900032002", "Viewer32");
        VideoPlayerActivity room = watch("13900032002", liveid);
        // One xiangshui gives the host 30.
        waitFor(TICK, () -> "30".equals(text(room, R.id.tv_bean_num)));

        drain();
        room.findViewById(R.id.ll_user_income).performClick();
        NowTopContributeActivity top = TestSupport.follow(NowTopContributeActivity.class);
        View list = top.findViewById(R.id.rv_list);
        waitFor(TICK, () -> visibleTexts(list).contains("Giver32"));
    }

    // ---- flows ----

    /** Logs in through the app and opens the prepare screen from the main screen's button. */
    private static ActivityController<PrepareLiveActivity> prepare(String phone) {
        // All accounts in these tests log in with the same password.
        TestSupport.login(phone, "secret1");
        MainActivity main = TestSupport.follow(MainActivity.class);
        // Discards intents started before this click, so only the prepare screen's is looked at.
        drain();
        main.findViewById(R.id.imageView_prepareLive).performClick();
        return followController(PrepareLiveActivity.class);
    }

    /** Starts a show through the prepare screen, with no share target. */
    private static ActivityController<LiveActivity> startShow(String phone, String desc) {
        PrepareLiveActivity screen = prepare(phone).get();
        ((EditText) screen.findViewById(R.id.et_live_desc)).setText(desc);
        screen.findViewById(R.id.bt_start_live).performClick();
        ActivityController<LiveActivity> live = followController(LiveActivity.class);
        // The prepare screen closes once the stream reports open, so the caller gets a show that
        // is live.
        waitFor(TICK, screen::isFinishing);
        return live;
    }

    private static String publish(Peer host, String desc) throws Exception {
        // Publishes through the API and returns the liveid from the answer.
        return host.call("/live/publishlive.php", "livedesc", desc).getAsJsonObject().get("liveid").getAsString();
    }

    /**
     * Logs the viewer in and opens the room as a tapped notification does; returns once the video
     * plays (loading background gone, chat group joined).
     */
    private static VideoPlayerActivity watch(String phone, String liveid) {
        TestSupport.login(phone, "secret1");
        MainActivity main = TestSupport.follow(MainActivity.class);
        drain();
        // Opens the room the way a notification does.
        VideoPlayerActivity.openFromNotification(main, 0, liveid);
        VideoPlayerActivity room = followController(VideoPlayerActivity.class).get();
        waitFor(TICK, () -> room.findViewById(R.id.fl_live_loading_bg).getVisibility() == View.GONE);
        // Lets the work started by the first frame run before the caller continues.
        settle(TICK);
        return room;
    }

    private static void giveGift(Peer giver, String liveid, String gift) throws Exception {
        // Charges 600 as the amount for 60 coins, confirms the order through the webhook with its
        // number, then gives one gift.
        JsonObject charge = giver.call("/pay/livepaycharge.php", "channel", "alipay",
                "amount", "600", "coin", "60").getAsJsonObject();
        giver.call("/pay/webhook", "order_no", charge.get("order_no").getAsString());
        giver.call("/gift/giftpresent.php", "liveid", liveid, "giftname", gift, "giftnum", "1");
    }

    // ---- IM: messages of other users arrive through the IM's delivery entry ----

    /** Delivers a group message as the peer's phone writes it: content, then the sender. */
    private static boolean deliver(String group, Peer from, String nickname, TIMElem content) {
        MessageInfo info = new MessageInfo();
        info.setUid(String.valueOf(from.uid));
        info.setNickname(nickname);
        BaseMccMessage sender = new BaseMccMessage();
        sender.setFrom(info);
        TIMCustomElem fromElem = new TIMCustomElem();
        // The sender wrapper is stored as its JSON bytes in the platform default charset.
        fromElem.setData(new Gson().toJson(sender).getBytes());
        TIMMessage msg = new TIMMessage();
        msg.addElement(content);
        // Content first, sender second; the room reads the elements in this order.
        msg.addElement(fromElem);
        return TIMManager.getInstance().deliver(TIMConversationType.Group, group, msg);
    }

    /**
     * Builds a custom element whose data is the JSON object holding only the type field.
     */
    private static TIMCustomElem typeElem(String type) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(o.toString().getBytes());
        return elem;
    }

    /** The types of the custom messages this process has in the group, newest first. */
    private static List<String> groupTypes(String group) {
        List<String> types = new ArrayList<>();
        for (TIMMessage m : TestSupport.imMessages(TIMConversationType.Group, group)) {
            // Only messages whose first element is custom are kept; text lines are skipped.
            if (m.getElement(0) instanceof TIMCustomElem) {
                types.add(JsonParser.parseString(new String(((TIMCustomElem) m.getElement(0)).getData()))
                        .getAsJsonObject().get("type").getAsString());
            }
        }
        return types;
    }

    // ---- screens ----

    private static Dialog roomCard(Activity room) {
        try {
            return (Dialog) field(room, "roomPanel");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The room's details come from the intent the prepare screen started, which holds the server's
     * publish answer.
     */
    private static LiveInfo liveInfo(LiveActivity live) {
        return (LiveInfo) live.getIntent().getSerializableExtra("intent_live_info");
    }

    /**
     * Reads the group from the room's private liveInfo field, since the intent alone may carry
     * only the liveid.
     */
    private static String group(VideoPlayerActivity room) throws Exception {
        return ((LiveInfo) field(room, "liveInfo")).getChatgroupid();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The chat's rows as read, without the space a sender's level icon takes once it is loaded. */
    private static List<String> chatTexts(RecyclerView chat) {
        List<String> rows = new ArrayList<>();
        for (String row : visibleTexts(chat)) {
            rows.add(row.trim());
        }
        return rows;
    }

    /** Finds the hot list's cell showing the text. */
    private static View waitForCell(MainActivity main, String text) {
        ListView list = (ListView) main.findViewById(R.id.home_guanzhu_listview);
        // A one-slot array lets the lambda hand the found cell back.
        View[] found = new View[1];
        waitFor(TICK, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                for (int id : new int[]{R.id.live_cell_left, R.id.live_cell_right}) {
                    View c = list.getChildAt(i).findViewById(id);
                    if (c != null && visibleTexts(c).contains(text)) {
                        found[0] = c;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /** Forgets the activities started so far. */
    private static void drain() {
        // Empties the queue of started activities.
        while (nextStarted() != null) {
        }
    }

    /** Like TestSupport.follow, keeping the controller so the test can pause, resume or destroy. */
    private static <T extends Activity> ActivityController<T> followController(Class<T> type) {
        // setup() runs create, start, resume and the remaining steps, so the screen is ready to
        // use when it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, started(TICK, type)).setup();
        // Recorded so that closeScreens can destroy it after the test.
        opened.add(controller);
        settle(TICK);
        return controller;
    }

    // ---- the stand-in server's state, read where no API call shows it ----

    private static Object serverLive(String liveid) throws Exception {
        // Reads the server's private state and its lives map; gives null when no show has that id.
        Object state = field(TestSupport.server(), "state");
        return ((Map<?, ?>) field(state, "lives")).get(liveid);
    }

    /**
     * Entries have the form uid:target, for example 12:qq.
     */
    private static List<?> shares(String liveid) {
        try {
            return (List<?>) field(serverLive(liveid), "shares");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each log entry is a String array whose index 1 is the action name.
     */
    private static boolean actionLogged(String action) {
        try {
            for (Object o : (List<?>) field(field(TestSupport.server(), "state"), "actionLogs")) {
                if (action.equals(((String[]) o)[1])) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads isliving from a join call, so the host is joined to its own room as a side effect.
     */
    private static int isLiving(Peer host, String liveid) {
        try {
            return host.call("/live/joinliveroom.php", "liveid", liveid).getAsJsonObject()
                    .getAsJsonObject("liveinfo").get("isliving").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The server's light count for the room comes from its member list answer.
     */
    private static int diggs(Peer p, String liveid) {
        try {
            return p.call("/live/getliveroommembers.php", "liveid", liveid).getAsJsonObject().get("diggcount").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Walks from the runtime class up to Object, so inherited private fields are found too; throws
     * NoSuchFieldException once no class in the chain declares the name.
     */
    private static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException ignore) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** A show ended after the list showed it closes to the summary with no room greeting. */
    @Test
    public void endedShowFromHotListClosesWithoutGreeting() throws Exception {
        Peer host = Peer.register("13900808001", "Host08");
        String liveid = publish(host, "Ended 08");
        Peer.register("13900808002", "Viewer08");
        TestSupport.login("13900808002", "secret1");
        MainActivity main = TestSupport.follow(MainActivity.class);
        // With no viewers the show may sit below shows that have some: the list scrolls to it.
        ListView list = (ListView) main.findViewById(R.id.home_guanzhu_listview);
        // Waits until the list has at least one real row besides its header and footer views.
        waitFor(TICK, () -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Selects row after row until the show is visible, bounded by the list's count.
        for (int row = 0; row < list.getCount() && !visibleTexts(list).contains("Ended 08"); row++) {
            list.setSelection(row);
            settle(TICK);
        }
        View cell = waitForCell(main, "Ended 08");
        // The show ends after its cell is shown, so the list still offers it.
        host.call("/live/exitliveroom.php", "liveid", liveid);
        drain();
        cell.performClick();
        VideoPlayerActivity room = followController(VideoPlayerActivity.class).get();
        waitFor(TICK, room::isFinishing);
        started(TICK, LiveEndActivity.class);
        settle(TICK);
        // No chat rows at all: the room closed without adding a greeting.
        assertEquals(0, ((RecyclerView) room.findViewById(R.id.rv_chat)).getAdapter().getItemCount());
    }

    /** Once the host has closed the show, its screen's report pool ends its threads. */
    @Test
    public void closedShowEndsItsReportPool() throws Exception {
        Peer.register("13901818001", "Host18");
        ActivityController<LiveActivity> controller = startShow("13901818001", "Show 18");
        controller.get().findViewById(R.id.iv_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The screen is destroyed first, and only then is its pool expected to end.
        controller.pause().stop().destroy();
        java.util.concurrent.ExecutorService pool =
                (java.util.concurrent.ExecutorService) field(controller.get(), "reportScheduler");
        // awaitTermination returns true only if every thread has ended within 3 s.
        assertTrue(pool.awaitTermination(3, java.util.concurrent.TimeUnit.SECONDS));
    }
}
