/*
 * Drives gift and coin-purchase screens through the UI while TestSupport.Peer makes server calls
 * for other users and reads balances. Gifts sent from one room are read back from the in-process
 * IM group with sentPresents and replayed into another room with TIMManager.deliver, so they
 * arrive as messages from another phone. Waits use TICK so animations and posted work move on;
 * drain and followController keep the queue of started intents in step with the screen expected
 * next. Purchases go through MyCoinActivity and PaymentActivity, whose result is handed back with
 * receiveResult between pause and resume, as Android orders it.
 */
package com.landedor.live.gifts;

import static com.landedor.live.TestSupport.nextStarted;
import static com.landedor.live.TestSupport.settle;
import static com.landedor.live.TestSupport.started;
import static com.landedor.live.TestSupport.visibleTexts;
import static com.landedor.live.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landedor.live.R;
import com.landedor.live.TestSupport;
import com.landedor.live.TestSupport.Peer;
import com.landedor.live.activity.MainActivity;
import com.landedor.live.activity.MyCoinActivity;
import com.landedor.live.activity.RechargeRecordActivity;
import com.landedor.live.activity.VideoPlayerActivity;
import com.pingplusplus.android.PaymentActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Sending and receiving gifts in a room, the coin store with the Ping++ stand-in, and
 * the recharge records. Other users act through the stand-in server (Peer) and, in the room's chat
 * group, through the in-process IM's delivery entry.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest {

    /** How far the clock moves at each turn while waiting, so posted work and animations run. */
    private static final Duration TICK = Duration.ofMillis(50);

    /**
     * The panel pages the server's gifts and shows the balance; a gift lowers the balance
     * and raises the host's beans, shows as chat row and banner, a quick second one is a combo, an
     * unaffordable one is refused. Gifts another user sent from their room reach this room through
     * the IM as their phone wrote them: chat rows, banners (one that waited its turn counts once)
     * and the frames of each super gift.
     */
    @Test
    public void sendGiftComboRefusalAndSuperGift() throws Exception {
        // The host publishes a room over HTTP; its liveid opens the room, and chatGroup gives the
        // IM group the gift messages go to.
        Peer host = Peer.register("13900033001", "Host33");
        String liveid = host.call("/live/publishlive.php", "livedesc", "Gifts 33").getAsJsonObject()
                .get("liveid").getAsString();
        String group = chatGroup(host, liveid);
        Peer viewer = Peer.register("13900033002", "Viewer33");
        // 60 coins: enough for exactly two perfumes at 30 each, as the balances below show (60,
        // 30, 0).
        buyCoins(viewer, 600, 60);

        // Another viewer sends a sports car, happy lovers and a rose from the panel of their room, then leaves.
        Peer rich = Peer.register("13900033003", "Rich33");
        // 2980 coins, enough for the sports car, the happy lovers and the rose.
        buyCoins(rich, 29800, 2980);
        // These messages are sent from this same process; sentPresents tells them from the
        // viewer's by the sender uid in element 1.
        ActivityController<VideoPlayerActivity> richRoom = watch("13900033003", liveid);
        RecyclerView richPage = openPanel(richRoom.get());
        cellOf(richPage, "Sports car").performClick();
        richRoom.get().findViewById(R.id.tv_send_present).performClick();
        // Each wait counts this sender's gift messages, so the next tap starts only after the
        // previous gift was sent.
        waitFor(TICK, () -> sentPresents(group, rich.uid).size() == 1);
        cellOf(richPage, "Happy lovers").performClick();
        richRoom.get().findViewById(R.id.ll_continue_send).performClick();
        waitFor(TICK, () -> sentPresents(group, rich.uid).size() == 2);
        cellOf(richPage, "Rose").performClick();
        richRoom.get().findViewById(R.id.ll_continue_send).performClick();
        waitFor(TICK, () -> sentPresents(group, rich.uid).size() == 3);
        // Kept before the room closes; they are delivered to the viewer's room later as messages
        // from another phone.
        List<TIMMessage> richGifts = sentPresents(group, rich.uid);
        // Pause, stop and destroy take the room down as leaving it would, before the viewer logs
        // in on the same process.
        richRoom.pause().stop().destroy();

        VideoPlayerActivity room = watch("13900033002", liveid).get();
        RecyclerView page = openPanel(room);
        assertEquals(View.VISIBLE, room.findViewById(R.id.ll_present_container).getVisibility());
        assertEquals("60", text(room.findViewById(R.id.tv_my_balance)));
        List<String> names = visibleTexts(page);
        assertTrue(names.toString(), names.contains("Rose") && names.contains("Sports car"));

        // Read before sending so the increase can be checked as a difference.
        int beans = userInfo(host, host.uid).get("beannum").getAsInt();
        cellOf(page, "Perfume").performClick();
        room.findViewById(R.id.tv_send_present).performClick();
        // 60 − 30 = 30 once the perfume is charged.
        waitFor(TICK, () -> "30".equals(text(room.findViewById(R.id.tv_my_balance))));
        // The host gains the same 30 the viewer paid.
        assertEquals(beans + 30, userInfo(host, host.uid).get("beannum").getAsInt());
        View banner = room.findViewById(R.id.pmv1);
        waitFor(TICK, () -> banner.getVisibility() == View.VISIBLE);
        assertEquals("送了Perfume", text(banner.findViewById(R.id.tv_msg)));
        assertEquals("X1", text(banner.findViewById(R.id.stv_count)));

        // Within 4 s the same gift again: a combo of 2, in the message the room receives too.
        room.findViewById(R.id.ll_continue_send).performClick();
        waitFor(TICK, () -> "0".equals(text(room.findViewById(R.id.tv_my_balance))));
        waitFor(TICK, () -> sentPresents(group, viewer.uid).size() == 2);
        // The second message's first element holds the gift JSON; count 2 shows the repeat went
        // out as a combo, not a fresh gift.
        JsonObject combo = element(sentPresents(group, viewer.uid).get(1), 0);
        assertEquals(2, combo.get("count").getAsInt());
        // The first argument is only the assertion message; picname must be the perfume's picture
        // name.
        assertEquals("perfume from the panel", "xiangshui", combo.get("picname").getAsString());
        // The same banner moves from X1 to X2 rather than a second banner taking the repeat.
        waitFor(TICK, () -> "X2".equals(text(banner.findViewById(R.id.stv_count))));
        // 30 + 30 beans in total for the two perfumes.
        assertEquals(beans + 60, userInfo(host, host.uid).get("beannum").getAsInt());

        // Nothing left: refused on the phone, nothing charged.
        room.findViewById(R.id.ll_continue_send).performClick();
        // A refusal gives nothing to wait for, so settle just lets the click's work run.
        settle(TICK);
        assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(room.findViewById(R.id.tv_my_balance)));
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_send_present).getVisibility());
        // The server also shows 0 coins: nothing was charged beyond the two perfumes.
        assertEquals(0, userInfo(viewer, viewer.uid).get("coinnum").getAsInt());
        // No third gift message was sent.
        assertEquals(2, sentPresents(group, viewer.uid).size());

        // Closing the panel brings back the chat, which holds both gifts.
        room.onBackPressed();
        assertEquals(View.GONE, room.findViewById(R.id.ll_present_container).getVisibility());
        RecyclerView chat = (RecyclerView) room.findViewById(R.id.rv_chat);
        // A row starts with a space for the sender's level icon once that is loaded.
        waitFor(TICK, () -> visibleTexts(chat).stream().map(String::trim).filter("Viewer33: 送了Perfume"::equals).count() == 2);

        // The other viewer's sports car and happy lovers play one after the other, frame by frame;
        // the rose, arriving while both banners are busy, waits for one and still counts once.
        View superView = room.findViewById(R.id.spav_super_present);
        View frames = room.findViewById(R.id.iv_super_present);
        // The room receives the sports car as a group message; deliver must report success.
        assertTrue(TIMManager.getInstance().deliver(TIMConversationType.Group, group, richGifts.get(0)));
        // Robolectric plays view animations out within one idle, so the car is checked as it starts.
        while (!(frames.getBackground() instanceof AnimationDrawable)) {
            // One task at a time, so the frame animation is caught before the looper plays it out.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        AnimationDrawable car = (AnimationDrawable) frames.getBackground();
        assertEquals(View.VISIBLE, superView.getVisibility());
        // Six frames for the sports car, the first built from img_ferrari_01.
        assertEquals(6, car.getNumberOfFrames());
        assertEquals(R.drawable.img_ferrari_01, shadowOf(car.getFrame(0)).getCreatedFromResId());
        assertEquals("Rich33", text(room.findViewById(R.id.stv_user_name_paoche)));
        List<String> banners = visibleTexts(room.findViewById(R.id.ll_present_anim_container));
        assertTrue(banners.toString(), banners.contains("Rich33") && banners.contains("送了Sports car"));
        // The happy lovers and the rose arrive while the sports car is still playing.
        assertTrue(TIMManager.getInstance().deliver(TIMConversationType.Group, group, richGifts.get(1)));
        assertTrue(TIMManager.getInstance().deliver(TIMConversationType.Group, group, richGifts.get(2)));
        // Banners play out fast here; the banner that took the rose keeps its texts once hidden.
        View[] rose = new View[1];
        // The rose may land in either banner slot, so both are searched; the matching view is held
        // in an array for the lambda.
        waitFor(TICK, () -> {
            for (int id : new int[]{R.id.pmv1, R.id.pmv2}) {
                if ("送了Rose".equals(text(room.findViewById(id).findViewById(R.id.tv_msg)))) {
                    rose[0] = room.findViewById(id);
                }
            }
            return rose[0] != null;
        });
        // X1: the rose that waited for a free banner was not added to another banner's count.
        assertEquals("X1", text(rose[0].findViewById(R.id.stv_count)));
        // The happy lovers play after the car: 26 frames, the last (index 25) built from
        // img_happy_lovers_26.
        waitFor(TICK, () -> frames.getBackground() instanceof AnimationDrawable
                && ((AnimationDrawable) frames.getBackground()).getNumberOfFrames() == 26);
        assertEquals(R.drawable.img_happy_lovers_26,
                shadowOf(((AnimationDrawable) frames.getBackground()).getFrame(25)).getCreatedFromResId());
        assertEquals("Rich33", text(room.findViewById(R.id.stv_user_name_happy_lovers)));
        // The super gift view hides once both animations have finished.
        waitFor(TICK, () -> superView.getVisibility() == View.GONE);
        List<String> rows = visibleTexts(chat).stream().map(String::trim).collect(Collectors.toList());
        // Delivered gifts also become chat rows under the sender's nickname.
        assertTrue(rows.toString(), rows.contains("Rich33: 送了Sports car") && rows.contains("Rich33: 送了Happy lovers"));
    }

    /** A gift that reaches the room without its sender's element still shows. */
    @Test
    public void giftWithoutSenderShowsInTheRoom() throws Exception {
        Peer host = Peer.register("13900033011", "Host33b");
        String liveid = host.call("/live/publishlive.php", "livedesc", "Gifts 33b").getAsJsonObject()
                .get("liveid").getAsString();
        // chatGroup is asked as the host, who joins the room to read its group id.
        String group = chatGroup(host, liveid);
        Peer viewer = Peer.register("13900033012", "Viewer33b");
        buyCoins(viewer, 600, 60);
        VideoPlayerActivity room = watch("13900033012", liveid).get();
        RecyclerView page = openPanel(room);
        cellOf(page, "Perfume").performClick();
        room.findViewById(R.id.tv_send_present).performClick();
        waitFor(TICK, () -> sentPresents(group, viewer.uid).size() == 1);
        room.onBackPressed();
        RecyclerView chat = (RecyclerView) room.findViewById(R.id.rv_chat);
        // Two chat rows once the one gift is shown; the count below is compared against this.
        waitFor(TICK, () -> chat.getAdapter().getItemCount() == 2);

        // A fresh message carrying only element 0, the gift JSON, without element 1 that holds the
        // sender under "from".
        TIMMessage bare = new TIMMessage();
        bare.addElement(sentPresents(group, viewer.uid).get(0).getElement(0));
        assertTrue(TIMManager.getInstance().deliver(TIMConversationType.Group, group, bare));
        // One more row, 2 to 3, shows the gift appears without a sender.
        waitFor(TICK, () -> chat.getAdapter().getItemCount() == 3);
    }

    /**
     * The store lists the server's packages; a purchase goes through the payment screen,
     * which answers unpaid (no coins), and once paid the coins arrive.
     */
    @Test
    public void coinStorePurchaseUnpaidThenPaid() throws Exception {
        Peer buyer = Peer.register("13900034001", "Buyer34");
        // The buyer owns no coins yet, so the store starts at 0.
        ActivityController<MyCoinActivity> controller = openCoinStore("13900034001");
        MyCoinActivity store = controller.get();
        assertEquals("0", text(store.findViewById(R.id.tv_coin_num)));
        RecyclerView list = (RecyclerView) store.findViewById(R.id.recyclerview);
        // Four packages from the server; rows are read by position.
        waitFor(TICK, () -> list.getChildCount() == 4);
        assertEquals("60", text(list.getChildAt(0).findViewById(R.id.tv_coin_item)));
        assertEquals("6元", text(list.getChildAt(0).findViewById(R.id.tv_price_item)));
        assertEquals("298元", text(list.getChildAt(3).findViewById(R.id.tv_price_item)));

        // The payment screen answers unpaid: no coins on the phone or on the server.
        pay(controller, list.getChildAt(0));
        assertEquals("0", text(store.findViewById(R.id.tv_coin_num)));
        assertEquals(0, userInfo(buyer, buyer.uid).get("coinnum").getAsInt());

        // Paid this time (the test tells the billing stand-in): the coins arrive.
        PaymentActivity.setNextResult("success");
        pay(controller, list.getChildAt(0));
        // The success toast shows the paid result reached the store.
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertEquals("60", text(store.findViewById(R.id.tv_coin_num)));
        assertEquals(60, userInfo(buyer, buyer.uid).get("coinnum").getAsInt());
        // The store also keeps the balance in the "mcc" preferences; the default of -1 would show
        // the key was never written.
        assertEquals(60, store.getSharedPreferences("mcc", Context.MODE_PRIVATE).getInt("coinnum", -1));
    }

    /**
     * The records show the newest orders with their state, again on each return.
     */
    @Test
    public void rechargeRecordsShowTheNewestOrders() throws Exception {
        Peer buyer = Peer.register("13900035001", "Buyer35");
        // Twelve orders: i = 0 is 3000 for 300 coins, the rest 600 for 60.
        for (int i = 0; i < 12; i++) {
            JsonObject charge = charge(buyer, i == 0 ? 3000 : 600, i == 0 ? 300 : 60);
            // Even i (0, 2, …, 10) are paid through the webhook and odd ones stay unpaid, so the
            // newest order (i = 11) is unpaid and the one before it (i = 10) paid.
            if (i % 2 == 0) {
                buyer.call("/pay/webhook", "order_no", charge.get("order_no").getAsString());
            }
        }
        MyCoinActivity store = openCoinStore("13900035001").get();
        // Forgets what opening the store started, so the next wait sees only the screen opened by
        // right_textview.
        drain();
        store.findViewById(R.id.right_textview).performClick();
        ActivityController<RechargeRecordActivity> controller = followController(RechargeRecordActivity.class);
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.listview);
        // Twelve orders but ten rows: only the newest page, so the 300-coin first order is not
        // listed.
        waitFor(TICK, () -> list.getAdapter().getItemCount() == 10);
        // Newest first: the 12th order (unpaid), then the 11th (paid).
        assertEquals("+60", text(list.getChildAt(0).findViewById(R.id.coin_tv)));
        assertEquals("未到账", text(list.getChildAt(0).findViewById(R.id.status)));
        assertEquals("已到账", text(list.getChildAt(1).findViewById(R.id.status)));

        // A return shows the newest page again, with an order made meanwhile on top.
        buyCoins(buyer, 9800, 980);
        // Leaving and returning; the list must reload on the way back.
        controller.pause().stop().restart().resume();
        waitFor(TICK, () -> "+980".equals(text(list.getChildAt(0).findViewById(R.id.coin_tv))));
        // Still ten rows: the newest page replaces the list rather than being appended.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("已到账", text(list.getChildAt(0).findViewById(R.id.status)));
        // The former top row (+60, i = 11) is now second.
        assertEquals("+60", text(list.getChildAt(1).findViewById(R.id.coin_tv)));
    }

    // ---- flows ----

    private static JsonObject charge(Peer p, int fen, int coins) throws Exception {
        // Creates an order through livepaycharge and returns its data, whose order_no names it; no
        // coins are credited yet.
        return p.call("/pay/livepaycharge.php", "channel", "alipay", "amount", "" + fen, "coin", "" + coins)
                .getAsJsonObject();
    }

    /** Coins bought earlier on the user's own phone (charge and the payment network's notice). */
    private static void buyCoins(Peer p, int fen, int coins) throws Exception {
        // Posting the order_no to /pay/webhook marks that order paid on the server, which credits
        // the coins.
        p.call("/pay/webhook", "order_no", charge(p, fen, coins).get("order_no").getAsString());
    }

    private static JsonObject userInfo(Peer asker, int uid) throws Exception {
        // Asks as asker, with asker's cookie, for uid's info; returns the userinfo object with
        // fields such as coinnum and beannum.
        return asker.call("/user/getuserinfo.php", "uid", "" + uid).getAsJsonObject().getAsJsonObject("userinfo");
    }

    /** Logs in and opens the room as a tapped notification does; returns once the video plays. */
    private static ActivityController<VideoPlayerActivity> watch(String phone, String liveid) {
        // Logging in starts MainActivity, which follow then creates.
        TestSupport.login(phone, "secret1");
        MainActivity main = TestSupport.follow(MainActivity.class);
        // Drops what MainActivity queued, so the wait below can only match the room started by
        // openFromNotification.
        drain();
        VideoPlayerActivity.openFromNotification(main, 0, liveid);
        ActivityController<VideoPlayerActivity> room = followController(VideoPlayerActivity.class);
        // The loading background hides once the video plays.
        waitFor(TICK, () -> room.get().findViewById(R.id.fl_live_loading_bg).getVisibility() == View.GONE);
        settle(TICK);
        return room;
    }

    /** Opens the room's gift panel; returns its first page once the gifts fill it. */
    private static RecyclerView openPanel(VideoPlayerActivity room) {
        room.findViewById(R.id.iv_present).performClick();
        ViewPager pager = (ViewPager) room.findViewById(R.id.vp_present);
        // Requires one page holding 8 cells; a gift list that fills more than one page would end
        // in the timeout error.
        waitFor(TICK, () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1
                && pager.getChildCount() == 1 && ((RecyclerView) pager.getChildAt(0)).getChildCount() == 8);
        return (RecyclerView) pager.getChildAt(0);
    }

    private static String chatGroup(Peer asker, String liveid) throws Exception {
        // The room's chat group id comes from joinliveroom's liveinfo.
        return asker.call("/live/joinliveroom.php", "liveid", liveid).getAsJsonObject()
                .getAsJsonObject("liveinfo").get("chatgroupid").getAsString();
    }

    /** Logs in and opens the coin store from the personal tab. */
    private static ActivityController<MyCoinActivity> openCoinStore(String phone) {
        TestSupport.login(phone, "secret1");
        MainActivity main = TestSupport.follow(MainActivity.class);
        // The personal tab holds ll_myCoin, the entry to the store.
        main.findViewById(R.id.radio_personal).performClick();
        drain();
        main.findViewById(R.id.ll_myCoin).performClick();
        return followController(MyCoinActivity.class);
    }

    /**
     * Taps a package and confirms Alipay; the payment screen the app starts runs and its answer
     * comes back to the store as Android returns it (pause, result, resume).
     */
    private static void pay(ActivityController<MyCoinActivity> controller, View row) {
        MyCoinActivity store = controller.get();
        // Tapping a row shows the pay-way dialog; payway_ok confirms it.
        row.findViewById(R.id.layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.payway_ok).performClick();
        ShadowActivity shadow = shadowOf(store);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(TICK, () -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadow.getNextStartedActivityForResult()) != null) {
                // Other activities started for result are consumed and skipped.
                if (PaymentActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                    started[0] = next;
                    return true;
                }
            }
            return false;
        });
        // The store starts the payment screen with request code 2; the result goes back with the
        // same intent.
        assertEquals(2, started[0].requestCode);
        // Paused before the payment screen runs, as Android does when another activity comes to
        // the front.
        controller.pause();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, started[0].intent).setup().get();
        // The payment screen finishes itself after answering; its result code and intent are then
        // handed to the store.
        waitFor(TICK, payment::isFinishing);
        shadow.receiveResult(started[0].intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        // Resumed after the result, matching Android's order of result, then resume.
        controller.resume();
        settle(TICK);
    }

    // ---- IM ----

    /** The gift messages the user sent to the group from this phone, oldest first. */
    private static List<TIMMessage> sentPresents(String group, int uid) {
        List<TIMMessage> sent = new ArrayList<>();
        for (TIMMessage m : TestSupport.imMessages(TIMConversationType.Group, group)) {
            // Only messages this process sent whose first element is gift JSON and whose second
            // names this uid as sender.
            if (m.isSelf() && m.getElement(0) instanceof TIMCustomElem
                    && "present".equals(element(m, 0).get("type").getAsString())
                    && String.valueOf(uid).equals(element(m, 1).getAsJsonObject("from").get("uid").getAsString())) {
                // imMessages is newest first; inserting at 0 reverses it, so index 0 is the oldest
                // gift and index 1 the second.
                sent.add(0, m);
            }
        }
        return sent;
    }

    /** The JSON of a message's custom element. */
    private static JsonObject element(TIMMessage m, int index) {
        // The element's bytes are read as text and parsed; a non-custom element at index fails the
        // cast.
        return JsonParser.parseString(new String(((TIMCustomElem) m.getElement(index)).getData())).getAsJsonObject();
    }

    // ---- screens ----

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static View cellOf(RecyclerView page, String name) {
        for (int i = 0; i < page.getChildCount(); i++) {
            // Matches any visible text in a cell, among the cells currently attached to the page.
            if (visibleTexts(page.getChildAt(i)).contains(name)) {
                return page.getChildAt(i);
            }
        }
        throw new AssertionError("no gift " + name);
    }

    /** Forgets the activities started so far. */
    private static void drain() {
        // Empty body: each nextStarted call removes one queued intent until none is left.
        while (nextStarted() != null) {
        }
    }

    private static <T extends Activity> ActivityController<T> followController(Class<T> type) {
        // Waits with TICK for the intent, builds and sets up the activity, and returns the
        // controller so tests can drive its lifecycle later.
        ActivityController<T> controller = Robolectric.buildActivity(type, started(TICK, type)).setup();
        settle(TICK);
        return controller;
    }
}
