/*
 * Tests messaging as a logged-in user: peers registered on the server send private messages
 * through the in-process IM via TIMManager.deliver. The tests check what the chat, the
 * conversation list, the strangers screen and the main screen's badge show, and what the IM keeps.
 * The local follow returns an ActivityController rather than the activity, so tests can pause,
 * stop, resume and destroy screens in the order back navigation would, which the unread and
 * listener checks depend on. Helpers find rows by their visible text and drive swipes and drags
 * with raw MotionEvents.
 */
package com.landedor.live;

import static com.landedor.live.TestSupport.nextStarted;
import static com.landedor.live.TestSupport.settle;
import static com.landedor.live.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.landedor.live.activity.MainActivity;
import com.landedor.live.activity.MemberInfoActivity;
import com.landedor.live.activity.MessageListActivity;
import com.landedor.live.activity.PrivateMessageActivity;
import com.landedor.live.activity.StrangerMessageActivity;
import com.landedor.live.application.MyApplication;
import com.landedor.live.livecache.LiveCacheStore;
import com.landedor.live.model.PrivateMessageEntity;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The conversation list, the private chat, the stranger conversations and the unread badges,
 * run as a user against the stand-in API server and the in-process IM.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Clock-seeded below 100000, so the seven-digit suffix has room and separate runs start apart.
     */
    private static int nextPhone = (int) (System.nanoTime() % 100000);

    /** A phone's touch screen: the windows are in touch mode, as after the user's first touch. */
    @Before
    public void touchScreen() {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    private static TestSupport.Peer peer(String name) throws Exception {
        // The counter value doubles as the nickname suffix: peer("bob") with 12 is phone
        // 13600000012, named bob12.
        int n = nextPhone++;
        return TestSupport.Peer.register("1360" + String.format("%07d", n), name + n);
    }

    private static String nickname(TestSupport.Peer p) throws Exception {
        // Read from the server rather than rebuilt from the name, so checks match whatever
        // nickname it stored.
        return p.call("/user/getuserinfo.php", "uid", "" + p.uid).getAsJsonObject()
                .getAsJsonObject("userinfo").get("nickname").getAsString();
    }

    /** Logs in through the app's login screen and returns the main screen it opens. */
    private static ActivityController<MainActivity> loginAs(TestSupport.Peer p) {
        TestSupport.login(p.phone, "secret1");
        // main is followed only once MyApplication's user is this peer.
        waitFor(() -> MyApplication.getInstance().getUser() != null
                && MyApplication.getInstance().getUser().getUid() == p.uid);
        return follow(MainActivity.class);
    }

    /** Waits for the app to start an activity of the type and runs it up to resumed. */
    private static <T extends Activity> ActivityController<T> follow(Class<T> type) {
        // Drains started intents, discarding those of other types, until one of the wanted type
        // appears. The controller is returned so the caller drives the later lifecycle, and settle
        // lets the first loads run before views are read.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = nextStarted()) != null) {
                if (type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        ActivityController<T> c = Robolectric.buildActivity(type, found[0]).setup();
        settle();
        return c;
    }

    /**
     * Caches each peer's nickname by uid, so delivering many messages (22 in a row below) asks the
     * server once per peer.
     */
    private static final Map<Integer, String> nicknames = new java.util.HashMap<>();

    /** A private message from p, as p's phone sends it: the text, then {from, to} as JSON. */
    private static void deliver(TestSupport.Peer p, String text) throws Exception {
        if (!nicknames.containsKey(p.uid)) {
            nicknames.put(p.uid, nickname(p));
        }
        // from names the sender with avatartime 0 and to names the logged-in user, the JSON a
        // phone puts in the custom element.
        JsonObject from = new JsonObject();
        from.addProperty("uid", "" + p.uid);
        from.addProperty("nickname", nicknames.get(p.uid));
        from.addProperty("avatartime", "0");
        JsonObject to = new JsonObject();
        to.addProperty("uid", "" + MyApplication.getInstance().getUser().getUid());
        to.addProperty("nickname", MyApplication.getInstance().getUser().getNickname());
        JsonObject payload = new JsonObject();
        payload.add("from", from);
        payload.add("to", to);
        // Element order matters: stored() reads element 0 as text, so the text element goes first
        // and the JSON second.
        TIMMessage msg = new TIMMessage();
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(text);
        msg.addElement(textElem);
        TIMCustomElem custom = new TIMCustomElem();
        custom.setData(payload.toString().getBytes());
        msg.addElement(custom);
        // Delivered as a C2C message from the peer's uid; the main looper is then idled so
        // listeners have run when deliver returns.
        TIMManager.getInstance().deliver(TIMConversationType.C2C, "" + p.uid, msg);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The texts the IM keeps for the conversation with p, newest first. */
    private static List<String> stored(TestSupport.Peer p) {
        List<String> texts = new ArrayList<>();
        boolean[] done = {false};
        // Asks for up to 100 messages from the newest. onError never sets done, so an IM error
        // leaves the wait unfinished rather than returning an empty list.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "" + p.uid).getMessage(100, null,
                new com.tencent.TIMValueCallBack<List<TIMMessage>>() {
                    public void onError(int code, String desc) {
                    }

                    public void onSuccess(List<TIMMessage> list) {
                        for (TIMMessage m : list) {
                            // Element 0 is cast to TIMTextElem; a message whose first element is
                            // not text fails here.
                            texts.add(((TIMTextElem) m.getElement(0)).getText());
                        }
                        done[0] = true;
                    }
                });
        waitFor(() -> done[0]);
        return texts;
    }

    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        // Unwraps a header-wrapping adapter, so positions index the messages themselves without
        // the header and footer rows.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static List<String> chatTexts(PrivateMessageActivity chat) {
        List<String> out = new ArrayList<>();
        ListAdapter a = rows((ListView) chat.findViewById(R.id.mListView));
        // Items are PrivateMessageEntity in display order, oldest first, as the paging checks
        // expect; an adapter not yet set yields an empty list.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(((PrivateMessageEntity) a.getItem(i)).getMsg());
        }
        return out;
    }

    /** The list row (a child view) that shows the given text. */
    private static View rowShowing(ListView list, String text) {
        // Only rows currently laid out as children are searched, so the text must be on screen;
        // the failure message lists what is visible.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + TestSupport.visibleTexts(list));
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, returning the first visible match; an invisible match is skipped, but its
        // children are still searched if it is a ViewGroup. The chat tests find their send button
        // as the first visible Button.
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, with no modifier state; the event is
        // recycled after dispatch.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Swipes the row left until its menu shows, then taps the menu's delete item. */
    private static void swipeDelete(ListView list, View row) {
        // Starts 10 px inside the right edge at the row's vertical middle and drags left in five
        // 40 px steps, lifting 200 px left of the start.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 5; step++) {
            touch(list, MotionEvent.ACTION_MOVE, x - step * 40, y);
        }
        touch(list, MotionEvent.ACTION_UP, x - 200, y);
        settle();
        String delete = RuntimeEnvironment.getApplication().getString(R.string.delete);
        ArrayList<View> items = new ArrayList<>();
        row.findViewsWithText(items, delete, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the row must carry the delete text, and it must be shown, which
        // proves the swipe opened the menu.
        assertEquals(1, items.size());
        assertTrue(items.get(0).isShown());
        items.get(0).performClick();
        settle();
    }

    /** Long-presses the chat row showing text and returns the menu that opens. */
    private static View longPressMenu(PrivateMessageActivity chat, String text) {
        View row = rowShowing((ListView) chat.findViewById(R.id.mListView), text);
        // The long press goes to ll_chat inside the row, not to the row; the menu is the latest
        // PopupWindow the application shows.
        row.findViewById(R.id.ll_chat).performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Profile's message button, history paging, send, receive, emoji, copy, delete. */
    @Test
    public void privateChatPagesHistorySendsReceivesCopiesAndDeletes() throws Exception {
        TestSupport.Peer alice = peer("alice");
        TestSupport.Peer me = peer("me");
        loginAs(me);
        // Twenty-two messages, two more than the first page of twenty checked below.
        for (int i = 0; i < 22; i++) {
            deliver(alice, "old " + i);
        }

        MemberInfoActivity profile = TestSupport.open(MemberInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberInfoActivity.class).putExtra("uid", alice.uid));
        waitFor(() -> profile.findViewById(R.id.btn_msg) != null && profile.findViewById(R.id.btn_msg).isShown());
        profile.findViewById(R.id.btn_msg).performClick();
        PrivateMessageActivity chat = follow(PrivateMessageActivity.class).get();
        ListView list = chat.findViewById(R.id.mListView);
        assertEquals(nickname(alice), ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        // Only the 20 newest load at first, old 2 through old 21, with the oldest at index 0.
        waitFor(() -> chatTexts(chat).size() == 20);
        assertEquals("old 2", chatTexts(chat).get(0));
        assertEquals("old 21", chatTexts(chat).get(19));
        assertTrue(TestSupport.visibleTexts(list).contains("old 21"));

        // Pull down from the top of the list: the two older messages page in.
        list.setSelection(0);
        settle();
        // With the list at its top, the drag starts at y 50 and moves down to 450 in 50 px steps,
        // the pull that loads the two older messages.
        touch(list, MotionEvent.ACTION_DOWN, 100, 50);
        for (int y = 100; y <= 450; y += 50) {
            touch(list, MotionEvent.ACTION_MOVE, 100, y);
        }
        touch(list, MotionEvent.ACTION_UP, 100, 450);
        waitFor(() -> chatTexts(chat).size() == 22);
        assertEquals("old 0", chatTexts(chat).get(0));

        // Send, then receive.
        ((EditText) chat.findViewById(R.id.et_input)).setText("hello alice");
        find(chat.getWindow().getDecorView(), Button.class).performClick();
        waitFor(() -> chatTexts(chat).size() == 23);
        assertEquals("hello alice", chatTexts(chat).get(22));
        assertEquals("", ((EditText) chat.findViewById(R.id.et_input)).getText().toString());
        // The IM lists newest first, so the sent message is at index 0 of stored.
        assertEquals("hello alice", stored(alice).get(0));
        deliver(alice, "reply from alice");
        waitFor(() -> chatTexts(chat).size() == 24);
        assertEquals("reply from alice", chatTexts(chat).get(23));
        assertTrue(TestSupport.visibleTexts(list).contains("reply from alice"));

        // An emoji is typed from the face panel, then erased with its backspace key.
        chat.findViewById(R.id.iv_face).performClick();
        settle();
        assertTrue(chat.findViewById(R.id.ll_face_page).isShown());
        GridView grid = find(chat.findViewById(R.id.emojicons), GridView.class);
        // The pager's current page may hold an empty grid; the pager is moved to item 1 until a
        // grid with emojis is found.
        while (grid.getAdapter().getCount() == 0) {
            ((android.support.v4.view.ViewPager) chat.findViewById(R.id.emojis_pager)).setCurrentItem(1);
            settle();
            grid = find(chat.findViewById(R.id.emojicons), GridView.class);
        }
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        EditText input = chat.findViewById(R.id.et_input);
        assertFalse(input.getText().toString().isEmpty());
        View backspace = chat.findViewById(R.id.emojis_backspace);
        // The backspace key is pressed with a raw down and up, not a click; one press removes the
        // whole emoji and leaves the input empty.
        touch(backspace, MotionEvent.ACTION_DOWN, 5, 5);
        touch(backspace, MotionEvent.ACTION_UP, 5, 5);
        assertEquals("", input.getText().toString());

        // Copy a message of Alice's (her messages offer no delete).
        View menu = longPressMenu(chat, "reply from alice");
        // Menu items are found by a tag equal to their label; a peer's message offers no delete
        // item.
        assertNull(menu.findViewWithTag(chat.getString(R.string.delete)));
        menu.findViewWithTag(chat.getString(R.string.copy)).performClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("reply from alice", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(chat.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());

        // Delete my own message: gone from the chat and from the IM.
        longPressMenu(chat, "hello alice").findViewWithTag(chat.getString(R.string.delete)).performClick();
        settle();
        // 24 minus the deleted message leaves 23, and stored() shows the delete reached the IM
        // too.
        assertEquals(23, chatTexts(chat).size());
        assertFalse(chatTexts(chat).contains("hello alice"));
        assertFalse(stored(alice).contains("hello alice"));
    }

    /** A frozen user cannot send; the screen says why. */
    @Test
    public void frozenUserCannotSend() throws Exception {
        TestSupport.Peer bob = peer("bob");
        TestSupport.Peer me = peer("me");
        // Reaches into the server's private state by reflection: its users map is keyed by uid,
        // and the user's int status is set to -1, which this test expects to freeze the account,
        // before logging in.
        Object state = field(TestSupport.server(), "state");
        Object user = ((Map<?, ?>) field(state, "users")).get(me.uid);
        Field status = user.getClass().getDeclaredField("status");
        status.setAccessible(true);
        status.setInt(user, -1);
        loginAs(me);

        MemberInfoActivity profile = TestSupport.open(MemberInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberInfoActivity.class).putExtra("uid", bob.uid));
        waitFor(() -> profile.findViewById(R.id.btn_msg) != null && profile.findViewById(R.id.btn_msg).isShown());
        profile.findViewById(R.id.btn_msg).performClick();
        PrivateMessageActivity chat = follow(PrivateMessageActivity.class).get();
        ((EditText) chat.findViewById(R.id.et_input)).setText("let me talk");
        find(chat.getWindow().getDecorView(), Button.class).performClick();
        settle();
        // The refusal shows as the be_dongjie toast, and the message enters neither the chat nor
        // the IM.
        assertEquals(chat.getString(R.string.be_dongjie), ShadowToast.getTextOfLatestToast());
        assertTrue(chatTexts(chat).isEmpty());
        assertTrue(stored(bob).isEmpty());
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field declared in a
        // superclass is not found.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * A followed user's message shows in the list with its unread
     * count and raises the main screen's badge; opening the chat clears both; a swipe deletes it.
     */
    @Test
    public void conversationListShowsFollowedPeerUnreadAndSwipeDeletes() throws Exception {
        TestSupport.Peer bob = peer("bob");
        TestSupport.Peer me = peer("me");
        // The follow is set through the API before login. The wait below on LiveCacheStore's
        // followed uids ensures the app knows bob is followed before his message arrives, so it is
        // listed as a followed conversation, not a stranger's.
        me.call("/follow/addfollow.php", "followuid", "" + bob.uid);
        ActivityController<MainActivity> mainCtl = loginAs(me);
        MainActivity main = mainCtl.get();
        waitFor(() -> LiveCacheStore.getFollowlistUids(main).containsKey(bob.uid));
        main.findViewById(R.id.radio_personal).performClick();
        deliver(bob, "hi from bob");

        // The main screen's badge shows the unread message as it arrives.
        waitFor(() -> main.findViewById(R.id.tv_badge).isShown());

        main.findViewById(R.id.ic_more).performClick();
        // The main screen is paused and stopped, as it would be under the list it opened.
        mainCtl.pause().stop();
        ActivityController<MessageListActivity> listCtl = follow(MessageListActivity.class);
        MessageListActivity messages = listCtl.get();
        ListView list = messages.findViewById(R.id.mListView);
        waitFor(() -> TestSupport.visibleTexts(list).contains("hi from bob"));
        View row = rowShowing(list, "hi from bob");
        assertTrue(TestSupport.visibleTexts(row).contains(nickname(bob)));
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_unread)).getText().toString());
        assertTrue(row.findViewById(R.id.tv_unread).isShown());
        // A followed peer's message leaves the strangers hint hidden.
        assertFalse(messages.findViewById(R.id.stranger_hint).isShown());

        // Opening the chat reads the message; the answer sent there shows in the list, unread gone.
        list.performItemClick(row, list.getPositionForView(row), 0);
        ActivityController<PrivateMessageActivity> chatCtl = follow(PrivateMessageActivity.class);
        PrivateMessageActivity chat = chatCtl.get();
        assertEquals(nickname(bob), ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
        waitFor(() -> chatTexts(chat).contains("hi from bob"));
        ((EditText) chat.findViewById(R.id.et_input)).setText("hi bob");
        find(chat.getWindow().getDecorView(), Button.class).performClick();
        waitFor(() -> chatTexts(chat).contains("hi bob"));
        // Back navigation order: the list pauses, the chat is torn down, then the list resumes,
        // and only then are its rows checked.
        listCtl.pause();
        chatCtl.pause().stop().destroy();
        listCtl.resume();
        settle();
        // The row now shows the sent reply as its latest text, with its unread count hidden.
        View readRow = rowShowing(list, "hi bob");
        assertFalse(readRow.findViewById(R.id.tv_unread).isShown());

        // A swipe deletes the conversation.
        swipeDelete(list, readRow);
        assertFalse(TestSupport.visibleTexts(list).contains("hi bob"));
        // Deleting the conversation also empties what the IM keeps for bob.
        assertTrue(stored(bob).isEmpty());

        listCtl.pause().stop().destroy();
        // Once main restarts, its badge must be hidden because nothing is unread.
        mainCtl.restart().resume();
        settle();
        assertFalse(main.findViewById(R.id.tv_badge).isShown());
    }

    /**
     * A message from a user not followed shows under strangers, with its unread badge;
     * the strangers screen lists it, refreshes on new messages, opens it and deletes it on swipe.
     */
    @Test
    public void strangerMessagesShowUnderStrangers() throws Exception {
        TestSupport.Peer dave = peer("dave");
        TestSupport.Peer me = peer("me");
        ActivityController<MainActivity> mainCtl = loginAs(me);
        MainActivity main = mainCtl.get();
        main.findViewById(R.id.radio_personal).performClick();
        main.findViewById(R.id.ic_more).performClick();
        ActivityController<MessageListActivity> listCtl = follow(MessageListActivity.class);
        MessageListActivity messages = listCtl.get();
        TextView hint = messages.findViewById(R.id.stranger_hint);
        assertFalse(hint.isShown());

        deliver(dave, "hello stranger");
        waitFor(() -> hint.isShown());
        // The hint text begins with the stranger's nickname.
        assertTrue(hint.getText().toString().startsWith(nickname(dave)));
        View target = messages.findViewById(R.id.tv_unread_num);
        // The strangers badge is read as the second child of tv_unread_num's parent, not by an id
        // of its own.
        TextView badge = (TextView) ((ViewGroup) target.getParent()).getChildAt(1);
        assertTrue(badge.isShown());
        assertEquals("1", badge.getText().toString());
        ListView list = messages.findViewById(R.id.mListView);
        // A stranger's message stays out of the main conversation list.
        assertFalse(TestSupport.visibleTexts(list).contains("hello stranger"));

        hint.performClick();
        ActivityController<StrangerMessageActivity> strangersCtl = follow(StrangerMessageActivity.class);
        ListView strangers = strangersCtl.get().findViewById(R.id.mListView);
        waitFor(() -> TestSupport.visibleTexts(strangers).contains("hello stranger"));
        assertTrue(TestSupport.visibleTexts(strangers).contains(nickname(dave)));

        deliver(dave, "are you there");
        waitFor(() -> TestSupport.visibleTexts(strangers).contains("are you there"));
        View row = rowShowing(strangers, "are you there");
        // The second message raises that row's unread count to 2.
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_unread)).getText().toString());

        strangers.performItemClick(row, strangers.getPositionForView(row), 0);
        ActivityController<PrivateMessageActivity> chatCtl = follow(PrivateMessageActivity.class);
        // Opening the chat loads both of dave's messages.
        waitFor(() -> chatTexts(chatCtl.get()).size() == 2);
        assertEquals(nickname(dave), ((TextView) chatCtl.get().findViewById(R.id.tv_title)).getText().toString());
        strangersCtl.pause();
        chatCtl.pause().stop().destroy();
        strangersCtl.resume();
        settle();
        assertFalse(rowShowing(strangers, "are you there").findViewById(R.id.tv_unread).isShown());

        swipeDelete(strangers, rowShowing(strangers, "are you there"));
        assertFalse(TestSupport.visibleTexts(strangers).contains("are you there"));
        assertTrue(stored(dave).isEmpty());
    }

    /**
     * The chat left for another screen and come back to still shows what arrives, and it
     * leaves a volume key to the system.
     */
    @Test
    public void chatReturnedToStillShowsIncomingMessages() throws Exception {
        TestSupport.Peer alice = peer("alice");
        TestSupport.Peer me = peer("me");
        loginAs(me);
        MemberInfoActivity profile = TestSupport.open(MemberInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberInfoActivity.class).putExtra("uid", alice.uid));
        waitFor(() -> profile.findViewById(R.id.btn_msg) != null && profile.findViewById(R.id.btn_msg).isShown());
        profile.findViewById(R.id.btn_msg).performClick();
        ActivityController<PrivateMessageActivity> chatCtl = follow(PrivateMessageActivity.class);

        // The chat goes to the background and comes back; a message arriving after the return must
        // still show, so the chat listens again once resumed.
        chatCtl.pause().stop();
        chatCtl.restart().resume();
        settle();
        deliver(alice, "are you back");
        waitFor(() -> chatTexts(chatCtl.get()).contains("are you back"));
        // dispatchKeyEvent returns false when the chat does not consume volume down.
        assertFalse(chatCtl.get().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
                android.view.KeyEvent.KEYCODE_VOLUME_DOWN)));
    }

    /** A conversation list the user closed no longer reacts to arriving messages. */
    @Test
    public void closedConversationListTakesNoMoreMessages() throws Exception {
        TestSupport.Peer dave = peer("dave");
        TestSupport.Peer me = peer("me");
        MainActivity main = loginAs(me).get();
        main.findViewById(R.id.radio_personal).performClick();
        main.findViewById(R.id.ic_more).performClick();
        ActivityController<MessageListActivity> listCtl = follow(MessageListActivity.class);
        View hint = listCtl.get().findViewById(R.id.stranger_hint);
        assertEquals(View.GONE, hint.getVisibility());

        // The hint reference outlives the destroyed screen; after a message arrives it must still
        // be GONE, so the destroyed list no longer handles messages.
        listCtl.pause().stop().destroy();
        deliver(dave, "hello stranger");
        settle();
        assertEquals(View.GONE, hint.getVisibility());
    }

    /**
     * A message from a non-numeric peer (a system account) counts as a stranger's on the
     * main screen's badge, the conversation list and the strangers screen.
     */
    @Test
    public void conversationListCountsSystemAccountAsStranger() throws Exception {
        TestSupport.Peer me = peer("me");
        MainActivity main = loginAs(me).get();
        main.findViewById(R.id.radio_personal).performClick();
        main.findViewById(R.id.ic_more).performClick();
        MessageListActivity messages = follow(MessageListActivity.class).get();
        JsonObject from = new JsonObject();
        from.addProperty("uid", "admin");
        from.addProperty("nickname", "System");
        JsonObject to = new JsonObject();
        to.addProperty("uid", "" + me.uid);
        JsonObject payload = new JsonObject();
        payload.add("from", from);
        payload.add("to", to);
        TIMMessage msg = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("welcome");
        msg.addElement(text);
        TIMCustomElem custom = new TIMCustomElem();
        custom.setData(payload.toString().getBytes());
        msg.addElement(custom);
        // Built and delivered by hand under the non-numeric id admin, because deliver() looks up
        // the nickname of a registered peer.
        TIMManager.getInstance().deliver(TIMConversationType.C2C, "admin", msg);
        TextView hint = messages.findViewById(R.id.stranger_hint);
        waitFor(() -> hint.isShown());
        assertTrue(hint.getText().toString().startsWith("System"));

        hint.performClick();
        ListView strangers = follow(StrangerMessageActivity.class).get().findViewById(R.id.mListView);
        // ListView.getCount includes header and footer views, unlike rows(), so 2 is the whole
        // list's count, not the number of conversations.
        waitFor(() -> strangers.getCount() == 2);
    }
}
