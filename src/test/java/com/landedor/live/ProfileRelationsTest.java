/*
 * Robolectric tests that drive the app's profile, relation and profile-editing screens as a
 * logged-in user, while a server reached through TestSupport holds the data. Each test creates
 * fresh users with peer and sets up follows, gifts and charges directly through Peer.call. It then
 * logs in with loginAs, opens activities and polls with waitFor until asynchronous answers reach
 * the views. Helpers read list adapters, JSON replies and drawable resource ids, so each assertion
 * compares the screen with what the server holds. The editor and answer helpers share lastRequest,
 * so every answer must follow the editor call it belongs to.
 */
package com.landedor.live;

import static com.landedor.live.TestSupport.open;
import static com.landedor.live.TestSupport.settle;
import static com.landedor.live.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.landedor.live.activity.ClipImageActivity;
import com.landedor.live.activity.EditAvatarActivity;
import com.landedor.live.activity.EditGenderActivity;
import com.landedor.live.activity.EditInfoActivity;
import com.landedor.live.activity.EditNameActivity;
import com.landedor.live.activity.EditSignActivity;
import com.landedor.live.activity.FollowFansBlackListActivity;
import com.landedor.live.activity.MainActivity;
import com.landedor.live.activity.MemberInfoActivity;
import com.landedor.live.activity.MyLevelActivity;
import com.landedor.live.activity.SettingActivity;
import com.landedor.live.application.MyApplication;
import com.landedor.live.model.MemberInfo;
import com.landedor.live.model.TutuUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Profiles, follow and unfollow, blacklist, own follow and fans lists, my level and
 * profile editing, run as a user against the stand-in API server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileRelationsTest {

    /**
     * Seeded from the clock so each run starts at a different number. All tests share it and peer
     * increments it once per user, so phones and nicknames within one run differ.
     */
    private static int nextPhone = (int) (System.nanoTime() % 100000);

    /** A new user with a unique phone and nickname. */
    private static TestSupport.Peer peer(String name) throws Exception {
        int n = nextPhone++;
        // The phone is "1370" plus the number padded to seven digits. For example, n = 42 gives
        // 13700000042 and the nickname name + "42", so tests can still match on the name prefix,
        // such as "star" or "fan".
        return TestSupport.Peer.register("1370" + String.format("%07d", n), name + n);
    }

    private static String nickname(TestSupport.Peer p) throws Exception {
        // Reads userinfo.nickname from the server's getuserinfo reply, so assertions compare
        // against the stored name rather than the registered one. It throws if the reply lacks any
        // of these fields.
        return p.call("/user/getuserinfo.php", "uid", "" + p.uid).getAsJsonObject()
                .getAsJsonObject("userinfo").get("nickname").getAsString();
    }

    /** Logs in as p through the app's login screen and waits until the app holds the user. */
    private static void loginAs(TestSupport.Peer p) {
        TestSupport.login(p.phone, "secret1");
        // Checks the uid, not just a non-null user, so a user already held by the application does
        // not end the wait early.
        waitFor(() -> MyApplication.getInstance().getUser() != null
                && MyApplication.getInstance().getUser().getUid() == p.uid);
    }

    private static MemberInfoActivity openProfile(int uid) {
        // The profile screen reads its target from the int extra "uid", as the uid check in
        // ownFollowAndFansLists confirms.
        return open(MemberInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemberInfoActivity.class).putExtra("uid", uid));
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id belongs to a view that is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The data rows of an XListView (without its headers and footers). */
    private static List<Object> rows(ListView list) {
        List<Object> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Rows are read only through a HeaderViewListAdapter. With no adapter or a plain one the
        // result is empty, which the waits treat as not loaded yet.
        if (adapter instanceof HeaderViewListAdapter) {
            ListAdapter inner = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            for (int i = 0; inner != null && i < inner.getCount(); i++) {
                // Items come from the wrapped adapter, so header and footer positions are never
                // counted.
                out.add(inner.getItem(i));
            }
        }
        return out;
    }

    private static List<String> rowNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (Object row : rows(list)) {
            // Profile lists hold MemberInfo items wrapping a user, while follow, fans and black
            // lists hold TutuUsers directly. Any other item type throws.
            TutuUsers u = row instanceof MemberInfo ? ((MemberInfo) row).getUserinfo() : (TutuUsers) row;
            names.add(u.getNickname());
        }
        return names;
    }

    /** Taps the list's load-more footer. */
    private static void tapFooter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The footer is the last position of the wrapping adapter and is built with getView
        // instead of being looked up on screen. Clicking its content view asks the list for its
        // next page.
        View footer = adapter.getView(adapter.getCount() - 1, null, list);
        footer.findViewById(R.id.xlistview_footer_content).performClick();
    }

    private static List<Integer> uids(JsonElement listData, String key) {
        // Keeps the server's order, so equality checks also test ordering. Callers pass "list" for
        // fans replies and "blackuserlist" for blacklist replies.
        JsonArray array = listData.getAsJsonObject().getAsJsonArray(key);
        List<Integer> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject().getAsJsonObject("userinfo").get("uid").getAsInt());
        }
        return out;
    }

    private static int imageRes(View v) {
        // Compares icons by the R.drawable id the shadow recorded when the drawable was created.
        // It throws if the view is not an ImageView.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /** Gives p 60 coins through a paid charge and sends one 30-coin gift in host's show. */
    private static void sendGift(TestSupport.Peer p, TestSupport.Peer host) throws Exception {
        // A gift needs a live show, so host publishes one and its liveid addresses the gift.
        String liveid = host.call("/live/publishlive.php", "livedesc", "show").getAsJsonObject().get("liveid").getAsString();
        String order = p.call("/pay/livepaycharge.php", "channel", "alipay", "amount", "600", "coin", "60")
                .getAsJsonObject().get("order_no").getAsString();
        // Posting the order number to the webhook is what completes the charge, so it has to come
        // before the gift is spent.
        p.call("/pay/webhook", "order_no", order);
        p.call("/gift/giftpresent.php", "liveid", liveid, "giftname", "xiangshui", "giftnum", "1");
    }

    /** Another user's profile with counts, presents, and paged follow and fans tabs. */
    @Test
    public void profileShowsCountsPresentsAndPagesFollowAndFansTabs() throws Exception {
        TestSupport.Peer host = peer("host");
        TestSupport.Peer giver = peer("giver");
        sendGift(giver, host);
        // Eleven fans and eleven followed users, one more than the ten rows the first page shows.
        // This means each tab needs a footer tap to reach the last row.
        for (int i = 0; i < 11; i++) {
            peer("fan").call("/follow/addfollow.php", "followuid", "" + host.uid);
            host.call("/follow/addfollow.php", "followuid", "" + peer("star").uid);
        }
        TestSupport.Peer me = peer("me");
        loginAs(me);

        MemberInfoActivity profile = openProfile(host.uid);
        // The counts arrive asynchronously, so the test waits on the fans count before reading the
        // other fields.
        waitFor(() -> text(profile, R.id.tv_fans).equals("11"));
        assertEquals(nickname(host), text(profile, R.id.tv_userInfo));
        assertEquals("11", text(profile, R.id.tv_follow));
        // The 30 comes from giver's single 30-coin gift to host.
        assertEquals("30", text(profile, R.id.tv_beannum));
        ListView list = profile.findViewById(R.id.mListView);
        // Before any tab is chosen the list shows presents, here a single row for giver.
        assertEquals(List.of(nickname(giver)), rowNames(list));

        profile.findViewById(R.id.ll_follow).performClick();
        waitFor(() -> rows(list).size() == 10);
        // Only the prefix is checked, since the numeric suffixes come from the shared counter.
        assertTrue(rowNames(list).get(0).startsWith("star"));
        tapFooter(list);
        waitFor(() -> rows(list).size() == 11);

        profile.findViewById(R.id.ll_fans).performClick();
        // The prefix check makes sure the ten rows are the fans page and not rows left over from
        // the follow tab.
        waitFor(() -> rows(list).size() == 10 && rowNames(list).get(0).startsWith("fan"));
        tapFooter(list);
        waitFor(() -> rows(list).size() == 11);
        for (String name : rowNames(list)) {
            assertTrue(name, name.startsWith("fan"));
        }
    }

    /** Follow, then unfollow after confirming, from a profile. */
    @Test
    public void followAndUnfollowChangeIconAndFansList() throws Exception {
        TestSupport.Peer other = peer("other");
        TestSupport.Peer me = peer("me");
        loginAs(me);
        MemberInfoActivity profile = openProfile(other.uid);
        // Waiting for the nickname proves the profile has loaded before the icon is read.
        waitFor(() -> text(profile, R.id.tv_userInfo).equals(nicknameQuiet(other)));
        View icon = profile.findViewById(R.id.iv_follow_status);
        assertEquals(R.drawable.ic_follow, imageRes(icon));

        profile.findViewById(R.id.btn_follow).performClick();
        waitFor(() -> imageRes(icon) == R.drawable.ic_followed);
        assertEquals(List.of(me.uid), uids(other.call("/follow/getfanslist.php", "uid", "" + other.uid), "list"));

        // Tapping an already-followed profile asks first. Only the dialog's confirm button
        // unfollows, and the icon is then polled back to ic_follow.
        profile.findViewById(R.id.btn_follow).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> imageRes(icon) == R.drawable.ic_follow);
        assertEquals(List.of(), uids(other.call("/follow/getfanslist.php", "uid", "" + other.uid), "list"));
    }

    /**
     * Turns nickname's checked exception into an AssertionError, so the waitFor conditions can
     * call it without catching.
     */
    private static String nicknameQuiet(TestSupport.Peer p) {
        try {
            return nickname(p);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Blacklist from the more menu, then remove from the blacklist screen. */
    @Test
    public void blacklistFromMoreMenuAndRemove() throws Exception {
        TestSupport.Peer other = peer("pest");
        TestSupport.Peer me = peer("me");
        loginAs(me);
        MemberInfoActivity profile = openProfile(other.uid);
        waitFor(() -> text(profile, R.id.tv_userInfo).equals(nicknameQuiet(other)));

        profile.findViewById(R.id.ic_more).performClick();
        // The more menu is found as the application's latest popup window, not through the
        // activity.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.tv_blacklist).performClick();
        // The "add_blacklist" broadcast is taken as the sign that blacklisting has finished before
        // the menu and the server are checked.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "add_blacklist".equals(i.getAction())));
        assertFalse(menu.isShowing());
        assertEquals(List.of(other.uid), uids(me.call("/user/getblackuserlist.php"), "blackuserlist"));

        SettingActivity settings = open(SettingActivity.class, null);
        settings.findViewById(R.id.setting_blacklist).performClick();
        FollowFansBlackListActivity blacklist = TestSupport.follow(FollowFansBlackListActivity.class);
        ListView list = blacklist.findViewById(R.id.listview);
        waitFor(() -> rowNames(list).equals(List.of(nicknameQuiet(other))));
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View row = adapter.getView(0, null, list);
        // A blacklisted row shows the "移除" label. Tapping the row's linear area removes the user
        // at once, with no confirmation dialog on this path.
        assertEquals("移除", ((TextView) row.findViewById(R.id.friends_list_guanzhu_textview)).getText().toString());
        row.findViewById(R.id.linear).performClick();
        waitFor(() -> rows(list).isEmpty());
        assertEquals(List.of(), uids(me.call("/user/getblackuserlist.php"), "blackuserlist"));
    }

    /**
     * Own follow list; after unfollowing someone from their profile, coming back shows
     * the list afresh. Own fans list.
     */
    @Test
    public void ownFollowAndFansLists() throws Exception {
        TestSupport.Peer a = peer("alice");
        TestSupport.Peer b = peer("bob");
        TestSupport.Peer fan = peer("fan");
        TestSupport.Peer me = peer("me");
        // Relations are created on the server before login, so the lists load them on first
        // display.
        me.call("/follow/addfollow.php", "followuid", "" + a.uid);
        me.call("/follow/addfollow.php", "followuid", "" + b.uid);
        fan.call("/follow/addfollow.php", "followuid", "" + me.uid);
        loginAs(me);

        // Type 1 with uid equal to the user's own id opens the own follow list. The screen then
        // shows the title "我的关注" rather than the "关注" passed in.
        Intent follows = new Intent(RuntimeEnvironment.getApplication(), FollowFansBlackListActivity.class)
                .putExtra("title", "关注").putExtra("uid", me.uid).putExtra("type", 1);
        // A controller is kept so the list can later be paused, stopped, restarted and resumed
        // like a screen left and returned to.
        org.robolectric.android.controller.ActivityController<FollowFansBlackListActivity> controller =
                Robolectric.buildActivity(FollowFansBlackListActivity.class, follows).setup();
        FollowFansBlackListActivity list = controller.get();
        ListView listView = list.findViewById(R.id.listview);
        waitFor(() -> rows(listView).size() == 2);
        assertEquals("我的关注", text(list, R.id.tv_title));
        // The most recent follow, bob, comes first.
        assertEquals(List.of(nickname(b), nickname(a)), rowNames(listView));

        // Open bob's profile from the list and unfollow him there.
        listView.performItemClick(null, 1, 0);
        // Position 1 counts the list's header at 0, so it lands on bob's row, as the uid check
        // below confirms. The list is then paused and stopped as if the profile covered it.
        controller.pause().stop();
        MemberInfoActivity profile = TestSupport.follow(MemberInfoActivity.class);
        assertEquals(b.uid, profile.getIntent().getIntExtra("uid", 0));
        waitFor(() -> imageRes(profile.findViewById(R.id.iv_follow_status)) == R.drawable.ic_followed);
        profile.findViewById(R.id.btn_follow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> imageRes(profile.findViewById(R.id.iv_follow_status)) == R.drawable.ic_follow);
        profile.finish();

        // Restarting and resuming makes the list load afresh, so it drops bob and keeps only
        // alice.
        controller.restart().resume();
        waitFor(() -> rowNames(listView).equals(List.of(nicknameQuiet(a))));

        Intent fans = new Intent(RuntimeEnvironment.getApplication(), FollowFansBlackListActivity.class)
                .putExtra("title", "粉丝").putExtra("uid", me.uid).putExtra("type", 2);
        FollowFansBlackListActivity fansList = open(FollowFansBlackListActivity.class, fans);
        ListView fansView = fansList.findViewById(R.id.listview);
        waitFor(() -> rowNames(fansView).equals(List.of(nicknameQuiet(fan))));

        // Following a fan back from the row.
        ListAdapter rowsAdapter = ((HeaderViewListAdapter) fansView.getAdapter()).getWrappedAdapter();
        // getView builds a new row view on every call, so the test fetches a fresh one after each
        // change instead of reusing an old view.
        rowsAdapter.getView(0, null, fansView).findViewById(R.id.linear).performClick();
        // Relation 3 means both follow each other, shown with ic_item_followed_both. Relation 1,
        // checked later, means the row's user only follows the owner.
        waitFor(() -> ((TutuUsers) rows(fansView).get(0)).getRelation() == 3);
        assertEquals(R.drawable.ic_item_followed_both,
                imageRes(rowsAdapter.getView(0, null, fansView).findViewById(R.id.follow_status_img)));
        assertEquals(List.of(me.uid), uids(fan.call("/follow/getfanslist.php", "uid", "" + fan.uid), "list"));

        // Unfollowing from the row asks first, then the fan is only a fan again.
        rowsAdapter.getView(0, null, fansView).findViewById(R.id.linear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> ((TutuUsers) rows(fansView).get(0)).getRelation() == 1);
        assertEquals(List.of(), uids(fan.call("/follow/getfanslist.php", "uid", "" + fan.uid), "list"));
    }

    /** My level as the server counts it. */
    @Test
    public void myLevelShowsServerLevel() throws Exception {
        TestSupport.Peer host = peer("host");
        TestSupport.Peer me = peer("me");
        sendGift(me, host); // 30 coins spent: level 1 of [0, 10, 100, ...], 20 of 90 to level 2
        loginAs(me);
        MyLevelActivity level = open(MyLevelActivity.class, null);
        waitFor(() -> text(level, R.id.tv_level_now).length() > 0);
        assertEquals(nickname(me), text(level, R.id.tv_userInfo));
        assertTrue(text(level, R.id.tv_level_now).contains("1"));
        assertTrue(text(level, R.id.tv_level_next).contains("2"));
        // 30 coins is 20 of the 90 needed to go from level 1 (10) to level 2 (100). 20 / 90 ≈
        // 22.2, shown as progress 22.
        assertEquals(22, ((ProgressBar) level.findViewById(R.id.pb_bar)).getProgress());
        // 90 - 20 = 70 coins are still needed.
        assertTrue(text(level, R.id.tv_need_mb).contains("70"));
    }

    /** Runs the screen the editor started for a result and hands its answer back. */
    private static <T extends Activity> T editor(Activity from, Class<T> type) {
        // Asserts that the editor really started the expected screen, then opens it with that same
        // intent so it sees the caller's extras. The request is kept for answer.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        lastRequest = next;
        return open(type, next.intent);
    }

    /**
     * Holds only the latest request, so answer pairs with the most recent editor call.
     */
    private static ShadowActivity.IntentForResult lastRequest;

    private static void answer(Activity from, Activity editor) {
        // The editor finishes only after a successful save. Its result code and intent are then
        // delivered to from through receiveResult, which runs from's onActivityResult for the
        // matching request.
        waitFor(editor::isFinishing);
        shadowOf(from).receiveResult(lastRequest.intent, shadowOf(editor).getResultCode(),
                shadowOf(editor).getResultIntent());
    }

    /** Name (empty and taken names refused), gender and sign, seen again after a reopen. */
    @Test
    public void editNameGenderAndSign() throws Exception {
        TestSupport.Peer taken = peer("taken");
        TestSupport.Peer me = peer("me");
        loginAs(me);
        SettingActivity settings = open(SettingActivity.class, null);
        settings.findViewById(R.id.setting_edit_info).performClick();
        EditInfoActivity info = TestSupport.follow(EditInfoActivity.class);
        waitFor(() -> text(info, R.id.tv_name).equals(nicknameQuiet(me)));
        // A new user shows "女" before any edit.
        assertEquals("女", text(info, R.id.tv_gender));

        info.findViewById(R.id.ll_name).performClick();
        EditNameActivity name = editor(info, EditNameActivity.class);
        EditText input = name.findViewById(R.id.et_name);
        // An empty name is refused locally with a toast. settle lets the toast post before its
        // text is read.
        input.setText("");
        name.findViewById(R.id.bt_save).performClick();
        settle();
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        // A name held by another user is refused by the server, and the reply is shown in
        // tv_error.
        input.setText(nickname(taken));
        name.findViewById(R.id.bt_save).performClick();
        waitFor(() -> name.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        assertTrue(text(name, R.id.tv_error).contains("already taken"));
        String newName = "renamed" + me.uid;
        input.setText(newName);
        name.findViewById(R.id.bt_save).performClick();
        answer(info, name);
        assertEquals(newName, text(info, R.id.tv_name));

        info.findViewById(R.id.ll_gender).performClick();
        EditGenderActivity gender = editor(info, EditGenderActivity.class);
        gender.findViewById(R.id.rb_boy).performClick();
        gender.findViewById(R.id.bt_save).performClick();
        answer(info, gender);
        assertEquals("男", text(info, R.id.tv_gender));

        info.findViewById(R.id.ll_sign).performClick();
        EditSignActivity sign = editor(info, EditSignActivity.class);
        ((EditText) sign.findViewById(R.id.et_sign)).setText("hello there");
        // "hello there" is 11 characters of the 50 allowed.
        assertEquals("11/50", text(sign, R.id.tv_editnum));
        sign.findViewById(R.id.bt_complete).performClick();
        answer(info, sign);
        assertEquals("hello there", text(info, R.id.tv_sign));

        // Reopened, the own profile page shows what the server now holds.
        MemberInfoActivity page = openProfile(me.uid);
        waitFor(() -> text(page, R.id.tv_userInfo).equals(newName));
        assertEquals("hello there", text(page, R.id.tv_userSign));
        assertEquals(R.drawable.ic_gender_b, imageRes(page.findViewById(R.id.iv_gender)));

        // So does the personal page of a reopened main screen.
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.radio_personal).performClick();
        waitFor(() -> text(main, R.id.tv_userInfo).equals(newName));
        assertEquals("hello there", text(main, R.id.tv_userSign));
        assertEquals(R.drawable.ic_mine_boy, imageRes(main.findViewById(R.id.iv_gender)));
    }

    /** Gallery stand-in: a media URI whose data column names a file. */
    public static class GalleryProvider extends ContentProvider {
        /**
         * Set by the test before any query. It is static because the provider instance is created
         * by Robolectric, not by the test.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query returns one row whose DATA column is path, whatever URI or projection is
            // asked for. An app resolving the picked URI to a file therefore gets the test's
            // picture.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A gallery picture is cropped, uploaded to the server and its time saved. */
    @Test
    public void avatarFromGalleryIsCroppedUploadedAndSaved() throws Exception {
        TestSupport.Peer me = peer("me");
        loginAs(me);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // Writes a 200 by 300 PNG to serve as the gallery picture.
        try (FileOutputStream out = new FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(200, 300, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        GalleryProvider.path = picked.getPath();
        Robolectric.setupContentProvider(GalleryProvider.class, "media");

        EditInfoActivity info = open(EditInfoActivity.class, null);
        // The shown id equals the uid once the user's info has loaded.
        waitFor(() -> text(info, R.id.tv_id).equals("" + me.uid));
        info.findViewById(R.id.ll_avatar).performClick();
        EditAvatarActivity avatar = TestSupport.follow(EditAvatarActivity.class);
        avatar.findViewById(R.id.bt_submit).performClick();
        // The dialog's gallery option starts a pick request, which the test answers itself.
        ShadowDialog.getLatestDialog().findViewById(R.id.select_img).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(avatar).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The provider ignores the URI, so any path under the media authority leads to the picked
        // file.
        shadowOf(avatar).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        ClipImageActivity clip = editor(avatar, ClipImageActivity.class);
        clip.findViewById(R.id.bt_use).performClick();
        answer(avatar, clip);
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());

        // avatartime is filled only after the upload, so a non-empty value signals it finished.
        // The server's stored time must then match.
        waitFor(() -> !MyApplication.getInstance().getUser().getAvatartime().isEmpty());
        String time = MyApplication.getInstance().getUser().getAvatartime();
        assertEquals(time, me.call("/user/getuserinfo.php", "uid", "" + me.uid).getAsJsonObject()
                .getAsJsonObject("userinfo").get("avatartime").getAsString());
        // Fetching the avatar back from the server's /oss/avatar path shows the uploaded bytes
        // were actually stored.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestSupport.server().port()
                + "/oss/avatar/" + me.uid).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    /**
     * Taps on a profile's header before the profile has loaded do nothing; it then loads,
     * and a volume key on it is left to the system.
     */
    @Test
    public void headerTapsBeforeProfileLoadsAreIgnored() throws Exception {
        TestSupport.Peer other = peer("late");
        loginAs(peer("me"));
        // Resumed but not yet idle: the profile request is out and its answer not yet handled.
        org.robolectric.android.controller.ActivityController<MemberInfoActivity> controller =
                Robolectric.buildActivity(MemberInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        MemberInfoActivity.class).putExtra("uid", other.uid)).create().start().postCreate(null).resume();
        MemberInfoActivity profile = controller.get();
        // Both taps happen while the profile request is still unanswered. The test passes only if
        // they neither throw nor stop the profile loading afterwards.
        profile.findViewById(R.id.ll_follow).performClick();
        profile.findViewById(R.id.iv_userAvatar).performClick();
        controller.visible();
        waitFor(() -> text(profile, R.id.tv_userInfo).equals(nicknameQuiet(other)));
        // false means the activity did not consume the volume key, leaving it to the system.
        assertFalse(profile.dispatchKeyEvent(
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP)));
    }
}
