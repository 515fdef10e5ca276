/*
 * Drives the app under Robolectric through its account screens as a user would, against the local
 * ApiServer. Each test types into and clicks real views, then checks both what the app shows and
 * what the server holds, read back through Peer.call. Control moves by intents: started activities
 * are drained with nextStarted, and follow(Type) returns the screen of that type the app started.
 * The tests share MyApplication's singleton state (user, login flag, cookies), which endProcess
 * clears to imitate a restart. Phone numbers come from a counter, so each test registers fresh
 * accounts.
 */
package com.landedor.live;

import static com.landedor.live.TestSupport.follow;
import static com.landedor.live.TestSupport.nextStarted;
import static com.landedor.live.TestSupport.open;
import static com.landedor.live.TestSupport.server;
import static com.landedor.live.TestSupport.settle;
import static com.landedor.live.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.landedor.live.activity.BindPhoneActivity;
import com.landedor.live.activity.CustomFeedBackActivity;
import com.landedor.live.activity.EditInfoActivity;
import com.landedor.live.activity.ForgotPasswordActivity;
import com.landedor.live.activity.LoginActivity;
import com.landedor.live.activity.MainActivity;
import com.landedor.live.activity.MemberInfoActivity;
import com.landedor.live.activity.PhoneMessageLoginActivity;
import com.landedor.live.activity.PrivateMessageActivity;
import com.landedor.live.activity.RegisterActivity;
import com.landedor.live.activity.RegisterSetupActivity;
import com.landedor.live.activity.SettingActivity;
import com.landedor.live.activity.TopActivity;
import com.landedor.live.activity.VideoPlayerActivity;
import com.landedor.live.activity.WebViewActivity;
import com.landedor.live.activity.WelcomeActivity;
import com.landedor.live.application.MyApplication;
import com.landedor.live.helper.LoginManager;
import com.landedor.live.wxapi.WXEntryActivity;
import com.umeng.fb.FeedbackAgent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import apiserver.ServerVersion;

/**
 * Start, login (all ways), register, password reset, session, settings, feedback,
 * bound phone, push and update check, run as a user from the launcher against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Seeded from the clock so separate runs against one server start at different numbers, and
     * kept below one million so newPhone's seven digits have room: a seed of 42 gives 13910000042,
     * then 13910000043.
     */
    private static int nextPhone = (int) (System.nanoTime() % 1000000);

    /**
     * Each call yields a new eleven-digit number, "1391" plus the counter zero-padded to seven
     * digits; the modulo keeps it at seven digits even if the counter passes ten million.
     */
    private static String newPhone() {
        return "1391" + String.format("%07d", nextPhone++ % 10000000);
    }

    /**
     * Registers a new account on the server under a fresh phone. The nickname is the given name
     * plus the phone's last six digits, so peer("start") with 13910000042 is named start000042.
     * Every login below uses secret1 for accounts made here.
     */
    private static TestSupport.Peer peer(String name) throws Exception {
        String phone = newPhone();
        return TestSupport.Peer.register(phone, name + phone.substring(5));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app from its launcher entry, as the home screen does. */
    private static WelcomeActivity launch() {
        // Asking the package manager for the launcher intent tests the manifest's launcher entry,
        // and the assertion fails if it stops pointing at WelcomeActivity; setup() then runs the
        // activity through create, start and resume.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    /** The activities the app asked to start while its 500 ms splash delay ran out. */
    private static List<String> startedAfterSplash() {
        // Runs three rounds of settling pending work and advancing the main looper 600 ms, past
        // the splash delay, so that a screen started after later async work is also caught. Every
        // start is collected, not just the first, so callers can fail on a second or duplicate
        // screen.
        List<String> started = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            settle();
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            Intent next;
            while ((next = nextStarted()) != null) {
                started.add(next.getComponent().getClassName());
            }
        }
        return started;
    }

    /** The process ends: in-memory login state and cookies are gone, the saved login stays. */
    private static void endProcess() {
        // Only in-memory fields are reset, so a following launch() has to restore the user from
        // what the app saved.
        MyApplication.getInstance().setLoggedIn(false);
        MyApplication.getInstance().sessionReady = false;
        MyApplication.getInstance().setUser(null);
        Volley.setCookie(null);
        // Drops intents still queued from earlier screens, so the next startedAfterSplash sees
        // only what the relaunch starts.
        while (nextStarted() != null) {
        }
    }

    /**
     * TestSupport.login drives the login screen with these credentials; follow then waits for the
     * main screen the app starts on success and returns it.
     */
    private static MainActivity loginAs(String phone, String password) {
        TestSupport.login(phone, password);
        return follow(MainActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Makes, as the peer, a server call that must fail and returns the text that Peer.call carries
     * in its IllegalStateException. The test can then compare the app's toast with the server's
     * own words instead of a fixed string. A call that succeeds fails the test.
     */
    private static String serverText(TestSupport.Peer p, String path, String... keyValues) throws Exception {
        try {
            p.call(path, keyValues);
        } catch (IllegalStateException e) {
            return e.getMessage();
        }
        throw new AssertionError(path + " did not fail");
    }

    /**
     * Only the latest toast is compared, so an earlier toast with the same text does not count
     * once another has been shown.
     */
    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Without a saved login the launcher leads to one login screen; with one, to main. */
    @Test
    public void startLeadsToLoginOrMain() throws Exception {
        server();
        launch();
        List<String> started = startedAfterSplash();
        // With no saved login exactly one LoginActivity must start; a list of two would mean the
        // splash routing fired twice.
        assertEquals(List.of(LoginActivity.class.getName()), started);

        TestSupport.Peer p = peer("start");
        loginAs(p.phone, "secret1");
        // After a real login, endProcess leaves only the saved login, so the second launch must
        // route to main and restore the same uid.
        endProcess();
        launch();
        assertEquals(List.of(MainActivity.class.getName()), startedAfterSplash());
        assertEquals(p.uid, MyApplication.getInstance().getUser().getUid());
    }

    /** A wrong password shows the server's words; the right one opens the main screen. */
    @Test
    public void loginWithNameAndPassword() throws Exception {
        TestSupport.Peer p = peer("login");
        // The refusal text is fetched first with the same wrong password, so the toast is checked
        // against what the server really answers.
        String refusal = serverText(p, "/sso/login.php", "logname", p.phone, "password", "wrong");

        LoginActivity login = TestSupport.login(p.phone, "wrong");
        waitForToast(refusal);
        // A refused login keeps the screen open and starts nothing.
        assertFalse(login.isFinishing());
        assertNull(nextStarted());

        // The second attempt reuses the same screen with the phone still filled in; on success the
        // login screen finishes itself.
        type(login, R.id.login_password_edit, "secret1");
        click(login, R.id.login_button);
        follow(MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(p.uid, MyApplication.getInstance().getUser().getUid());
    }

    /** Code, setup screen (password, avatar, nickname), then out and in with the password. */
    @Test
    public void registerByPhone() throws Exception {
        // The ApiServer handle gives lastCode, the verification code it last issued for a phone,
        // which the test types in as a user reading the SMS would.
        ApiServer server = server();
        String phone = newPhone();
        String nickname = "new" + phone.substring(5);
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.login_register);
        RegisterActivity register = follow(RegisterActivity.class);
        type(register, R.id.register_edit_phone, phone);
        click(register, R.id.register_auth_num);
        waitForToast("验证码已发送请注意查收！");
        waitFor(() -> text(register, R.id.register_auth_num).startsWith("已发送("));
        // While the countdown runs, the send-code button stays disabled.
        assertFalse(register.findViewById(R.id.register_auth_num).isEnabled());

        type(register, R.id.register_edit_authnum, server.lastCode(phone));
        click(register, R.id.register_button);
        RegisterSetupActivity setup = follow(RegisterSetupActivity.class);
        type(setup, R.id.setup_password_edit, "pass123");
        click(setup, R.id.setup_password_next);
        waitFor(() -> setup.findViewById(R.id.setup_profile_layout).getVisibility() == View.VISIBLE);
        // The uid is read as soon as the password step succeeds, before the profile step; it later
        // names the avatar path and is checked again after re-login.
        int uid = MyApplication.getInstance().getUser().getUid();

        // avatar from the camera: the picture is uploaded to the server's file store
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(setup, R.id.setup_avatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.select_picture).performClick();
        // The camera choice starts ACTION_IMAGE_CAPTURE for a result. Its EXTRA_OUTPUT uri names
        // the file the app reads back, so the test writes a 40 by 40 PNG there and returns
        // RESULT_OK, as a camera would.
        ShadowActivity.IntentForResult camera = shadowOf(setup).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File photo = new File(((android.net.Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(setup).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The test never deletes the photo, so its disappearance shows the app has handled it;
        // only then is the file store checked.
        waitFor(() -> !photo.exists());
        // A plain GET on the server's avatar path for this uid; 200 means the uploaded picture was
        // stored.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                + "/oss/avatar/" + uid).openConnection();
        assertEquals(200, c.getResponseCode());

        type(setup, R.id.setup_nickname_edit, nickname);
        click(setup, R.id.setup_profile_done);
        follow(MainActivity.class);
        assertEquals(nickname, MyApplication.getInstance().getUser().getNickname());
        // A non-empty avatartime on the user shows the upload was recorded in the profile.
        assertFalse(MyApplication.getInstance().getUser().getAvatartime().isEmpty());

        // Logging out and back in with pass123 proves the password set on the setup screen reached
        // the server, and that the nickname survives the round trip.
        MyApplication.getInstance().logout();
        follow(LoginActivity.class);
        loginAs(phone, "pass123");
        assertEquals(uid, MyApplication.getInstance().getUser().getUid());
        assertEquals(nickname, MyApplication.getInstance().getUser().getNickname());
    }

    /** A code to the phone, its check, a new password (main opens in a new task), which then logs in. */
    @Test
    public void resetForgottenPassword() throws Exception {
        ApiServer server = server();
        TestSupport.Peer p = peer("forgot");
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.forget_password_tv);
        ForgotPasswordActivity forgot = follow(ForgotPasswordActivity.class);
        // Typing a phone number makes the field's clear button visible.
        type(forgot, R.id.register_edit_phone, p.phone);
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.register_username_delete).getVisibility());
        click(forgot, R.id.register_auth_num);
        waitForToast("验证码已发送请注意查收！");
        waitFor(() -> !forgot.findViewById(R.id.register_auth_num).isEnabled());

        // Picks a code that cannot match: 000000, or 111111 when the server's real code happens to
        // be 000000.
        type(forgot, R.id.register_edit_authnum, "000000".equals(server.lastCode(p.phone)) ? "111111" : "000000");
        click(forgot, R.id.forgot_password_next_button);
        // The wait ends on any toast other than the code-sent one, which is the rejection; no
        // screen may start on a wrong code.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && !ShadowToast.getTextOfLatestToast().startsWith("验证码已发送"));
        assertNull(nextStarted());

        // The real code leads on to the same RegisterSetupActivity that registration uses.
        type(forgot, R.id.register_edit_authnum, server.lastCode(p.phone));
        click(forgot, R.id.forgot_password_next_button);
        RegisterSetupActivity setup = follow(RegisterSetupActivity.class);
        type(setup, R.id.setup_password_edit, "newpass9");
        click(setup, R.id.setup_password_next);
        // The main screen opens in a new task, clearing the setup screens.
        Intent main = TestSupport.started(java.time.Duration.ZERO, MainActivity.class);
        // Only the two flag bits are compared, masked out of the intent's flags, so other flags
        // the app adds do not fail the test.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(flags, main.getFlags() & flags);
        // The started intent is run by hand so the restored user can be read.
        open(MainActivity.class, main);
        assertEquals(p.uid, MyApplication.getInstance().getUser().getUid());

        MyApplication.getInstance().logout();
        follow(LoginActivity.class);
        // A login with newpass9 proves the reset reached the server.
        loginAs(p.phone, "newpass9");
        assertEquals(p.uid, MyApplication.getInstance().getUser().getUid());
    }

    /** The login screen's SMS entry: code to the phone, then login with it. */
    @Test
    public void loginWithSmsCode() throws Exception {
        ApiServer server = server();
        TestSupport.Peer p = peer("sms");
        LoginActivity login = open(LoginActivity.class, null);
        assertEquals("短信验证码登录", text(login, R.id.login_phone_message));
        click(login, R.id.login_phone_message);
        PhoneMessageLoginActivity sms = follow(PhoneMessageLoginActivity.class);
        type(sms, R.id.phonenum, p.phone);
        // The login button stays disabled until a code is typed, and enables once it is.
        assertFalse(sms.findViewById(R.id.login_textview).isEnabled());
        click(sms, R.id.sendauthnum);
        waitFor(() -> text(sms, R.id.sendauthnum).startsWith("发送中("));
        assertFalse(sms.findViewById(R.id.sendauthnum).isEnabled());

        type(sms, R.id.phoneauthnum, server.lastCode(p.phone));
        assertTrue(sms.findViewById(R.id.login_textview).isEnabled());
        click(sms, R.id.login_textview);
        follow(MainActivity.class);
        assertEquals(p.uid, MyApplication.getInstance().getUser().getUid());
    }

    /** QQ and Weibo from the login screen and WeChat (startLogin(2)) reach the main screen. */
    @Test
    public void loginThroughQqWeiboAndWechat() throws Exception {
        server();
        // Gives the three third-party logins per-run identities, all from one fresh number so
        // repeated runs make new accounts: tag 13910000042 gives qq13910000042, the numeric
        // 23910000042 and wx13910000042.
        String tag = newPhone();
        System.setProperty("live.qq.openid", "qq" + tag);
        System.setProperty("live.weibo.uid", "2" + tag.substring(1));
        System.setProperty("live.wechat.openid", "wx" + tag);
        System.setProperty("live.wechat.nickname", "wechat" + tag);

        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.login_qq);
        follow(MainActivity.class);
        int qqUid = MyApplication.getInstance().getUser().getUid();

        login = open(LoginActivity.class, null);
        click(login, R.id.login_weibo);
        follow(MainActivity.class);
        int weiboUid = MyApplication.getInstance().getUser().getUid();
        // Different providers must map to different users.
        assertTrue(weiboUid != qqUid);

        open(LoginActivity.class, null);
        // This login is started through LoginManager with 2 rather than a button; the
        // WXEntryActivity it leads to finishes itself before main opens.
        LoginManager.getInstance().startLogin(2);
        WXEntryActivity entry = follow(WXEntryActivity.class);
        assertTrue(entry.isFinishing());
        follow(MainActivity.class);
        int wechatUid = MyApplication.getInstance().getUser().getUid();
        // The nickname equals the live.wechat.nickname property, so the account took its name from
        // the provider's profile.
        assertEquals("wechat" + tag, MyApplication.getInstance().getUser().getNickname());
        assertTrue(wechatUid != qqUid && wechatUid != weiboUid);

        // the same QQ account logs in again as the same user
        login = open(LoginActivity.class, null);
        click(login, R.id.login_qq);
        follow(MainActivity.class);
        assertEquals(qqUid, MyApplication.getInstance().getUser().getUid());
    }

    /** A relaunch restores the login and its session cookie; logging out ends both. */
    @Test
    public void sessionKeptAcrossLaunchesUntilLogout() throws Exception {
        server();
        TestSupport.Peer p = peer("session");
        loginAs(p.phone, "secret1");
        endProcess();

        launch();
        assertEquals(List.of(MainActivity.class.getName()), startedAfterSplash());
        // main is kept so its personal tab and logout entry can be used later.
        MainActivity main = open(MainActivity.class, null);
        // the push option call sends no uid: only the restored session cookie names the user
        p.call("/user/setpush.php", "push", "0");
        // SettingActivity reads the push option through the app's restored cookie; an unchecked
        // box means the server answered for this user, whose option the peer just set to 0.
        SettingActivity settings = open(SettingActivity.class, null);
        waitFor(() -> !((CheckBox) settings.findViewById(R.id.setting_message_checkbox)).isChecked());

        click(main, R.id.radio_personal);
        main.findViewById(R.id.tv_logout).performClick();
        follow(LoginActivity.class);
        assertTrue(main.isFinishing());
        endProcess();
        // After logout a relaunch must lead to login, so logout cleared the saved login as well as
        // the in-memory one.
        launch();
        assertEquals(List.of(LoginActivity.class.getName()), startedAfterSplash());
    }

    /** The push switch is kept by the server; the entries open profile, blacklist, feedback. */
    @Test
    public void settingsPushSwitchAndEntries() throws Exception {
        TestSupport.Peer p = peer("settings");
        MainActivity main = loginAs(p.phone, "secret1");
        click(main, R.id.radio_personal);
        main.findViewById(R.id.ll_setting).performClick();
        SettingActivity settings = follow(SettingActivity.class);
        CheckBox push = settings.findViewById(R.id.setting_message_checkbox);
        // The box is checked only once the server's push option has arrived, hence the wait.
        waitFor(push::isChecked);
        push.performClick();
        // The box flips at once on click, while the server update follows later, so the server is
        // polled until it reports 0.
        assertFalse(push.isChecked());
        waitFor(() -> {
            try {
                // Call failures are rethrown as AssertionError because the wait's lambda cannot
                // throw checked exceptions.
                return p.call("/user/getpushoption.php").getAsJsonObject().get("push").getAsInt() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        settings.finish();

        // A fresh SettingActivity proves the off state is read back from the server rather than
        // kept by the old screen.
        SettingActivity off = open(SettingActivity.class, null);
        CheckBox push2 = off.findViewById(R.id.setting_message_checkbox);
        // settle lets the push option load; the box must then still be unchecked.
        settle();
        assertFalse(push2.isChecked());
        push2.performClick();
        waitFor(() -> {
            try {
                return p.call("/user/getpushoption.php").getAsJsonObject().get("push").getAsInt() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        off.finish();

        SettingActivity again = open(SettingActivity.class, null);
        CheckBox push3 = again.findViewById(R.id.setting_message_checkbox);
        waitFor(push3::isChecked);

        click(again, R.id.setting_edit_info);
        // Each entry is checked only by the intent it starts, without opening that screen.
        assertEquals(EditInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(again, R.id.setting_blacklist);
        Intent black = nextStarted();
        // The blacklist entry passes type 3 and the current user's uid; its target class is not
        // asserted.
        assertEquals(3, black.getIntExtra("type", 0));
        assertEquals(p.uid, black.getIntExtra("uid", 0));
        click(again, R.id.setting_feedback);
        assertEquals(CustomFeedBackActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A sent reply stays in the conversation, and the developers' answer joins it. */
    @Test
    public void feedbackConversationIsKept() throws Exception {
        TestSupport.Peer p = peer("feedback");
        loginAs(p.phone, "secret1");
        SettingActivity settings = open(SettingActivity.class, null);
        click(settings, R.id.setting_feedback);
        CustomFeedBackActivity feedback = follow(CustomFeedBackActivity.class);
        type(feedback, R.id.feedback_content, "The sound drops out.");
        click(feedback, R.id.feedback_send);
        // Sending clears the input and adds the message to the reply list.
        assertEquals("", text(feedback, R.id.feedback_content));
        ListView list = feedback.findViewById(R.id.feedback_reply_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        feedback.finish();

        // The developers' answer is added through the feedback library's default conversation, the
        // store the reopened screen must read it from.
        new FeedbackAgent(app()).getDefaultConversation().addDevReply("Fixed in the next release.");
        CustomFeedBackActivity reopened = open(CustomFeedBackActivity.class, null);
        ListView list2 = reopened.findViewById(R.id.feedback_reply_list);
        waitFor(() -> list2.getAdapter().getCount() == 2);
        // Order matters: the user's message first, then the answer.
        assertEquals("The sound drops out.", replyText(list2, 0));
        assertEquals("Fixed in the next release.", replyText(list2, 1));
    }

    private static String replyText(ListView list, int position) {
        // getView with a null convertView builds the row afresh from the adapter, so the text is
        // read without relying on rows being laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.feedback_reply_content)).getText().toString();
    }

    /** A phone bound with its code goes back to the profile editor (result code 6). */
    @Test
    public void bindPhoneShowsInProfileEditor() throws Exception {
        ApiServer server = server();
        TestSupport.Peer p = peer("bind");
        loginAs(p.phone, "secret1");
        String newPhone = newPhone();
        EditInfoActivity info = open(EditInfoActivity.class, null);
        click(info, R.id.ll_phone);
        // The phone row starts BindPhoneActivity for a result; the test opens it with that same
        // intent and later hands the result back, as the system would.
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        BindPhoneActivity bind = open(BindPhoneActivity.class, request.intent);
        type(bind, R.id.bind_phone_edit, newPhone);
        click(bind, R.id.bind_code_button);
        waitFor(() -> text(bind, R.id.bind_code_button).startsWith("已发送("));
        type(bind, R.id.bind_code_edit, server.lastCode(newPhone));
        click(bind, R.id.bind_submit);
        waitFor(bind::isFinishing);
        // Result code 6 with the bound number as the phone extra is what EditInfoActivity
        // receives; after receiveResult, its phone row must show the number.
        assertEquals(6, shadowOf(bind).getResultCode());
        assertEquals(newPhone, shadowOf(bind).getResultIntent().getStringExtra("phone"));
        shadowOf(info).receiveResult(request.intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertEquals(newPhone, text(info, R.id.tv_phone));
        // The server's own user record confirms the bind through its bindphone field.
        JsonObject user = p.call("/user/getuserinfo.php", "uid", "" + p.uid).getAsJsonObject()
                .getAsJsonObject("userinfo");
        assertEquals(newPhone, user.get("bindphone").getAsString());
    }

    private static MiPushMessage push(String json) {
        // Wraps a JSON payload as a push message's content, the form the push callbacks below
        // receive.
        MiPushMessage m = new MiPushMessage();
        m.setContent(json);
        return m;
    }

    /** A private message push becomes a notification; a tapped push opens what it names. */
    @Test
    public void pushMessagesNotifyAndOpen() throws Exception {
        TestSupport.Peer p = peer("push");
        TestSupport.Peer sender = peer("sender");
        loginAs(p.phone, "secret1");
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);

        MiPushClient.deliverMessage(app(), push("{\"action\":\"message\",\"actionuid\":\"" + sender.uid
                + "\",\"msgtitle\":\"sender\",\"msgcontent\":\"hello\"}"));
        // The message push must produce exactly one notification, titled with msgtitle and with
        // msgcontent as its text.
        waitFor(() -> shadowOf(nm).size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("sender", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("hello", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's PendingIntent is unwrapped to the intent it would start: the private
        // chat, with the sender's uid as the string extra peer.
        Intent chat = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PrivateMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("" + sender.uid, chat.getStringExtra("peer"));
        // Drains starts so each waitForStart below sees only what the tapped push opens.
        while (nextStarted() != null) {
        }

        // A tapped sysuserhomepage push opens the member profile; its actionid arrives in the JSON
        // as a string but is passed on as the int extra uid.
        MiPushClient.deliverNotificationClicked(app(), push("{\"action\":\"sysuserhomepage\",\"actionid\":\""
                + sender.uid + "\"}"));
        Intent profile = waitForStart();
        assertEquals(MemberInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(sender.uid, profile.getIntExtra("uid", 0));

        // syshttp passes its actionid on unchanged as WebViewActivity's url extra.
        MiPushClient.deliverNotificationClicked(app(), push("{\"action\":\"syshttp\",\"actionid\":\"http://live.site.example/news\"}"));
        Intent web = waitForStart();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://live.site.example/news", web.getStringExtra("url"));

        // The sender publishes a real live first, so the syslivedetail push names an existing
        // liveid; the player receives it inside a serializable JoinRoom.
        String liveid = sender.call("/live/publishlive.php", "livedesc", "on air").getAsJsonObject()
                .get("liveid").getAsString();
        MiPushClient.deliverNotificationClicked(app(), push("{\"action\":\"syslivedetail\",\"actionuid\":\""
                + sender.uid + "\",\"actionid\":\"" + liveid + "\"}"));
        Intent room = waitForStart();
        assertEquals(VideoPlayerActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(liveid, ((com.landedor.live.model.JoinRoom) room.getSerializableExtra("intent_join_room"))
                .getLiveinfo().getLiveid());
    }

    private static Intent waitForStart() {
        // The one-element array lets the lambda hand the found intent out, since a captured local
        // must be effectively final.
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = nextStarted()) != null);
        return found[0];
    }

    /** A newer version on the server is offered on the main screen; the app's own is not. */
    @Test
    public void updateCheckOnMainScreen() throws Exception {
        ApiServer server = server();
        TestSupport.Peer p = peer("update");
        loginAs(p.phone, "secret1");
        // Waits for the version info loaded after login, so the first check on main compares
        // against the server's current version.
        waitFor(() -> MyApplication.getInstance().getVersionInfo() != null);
        open(MainActivity.class, null);
        // Only an AlertDialog counts: a latest dialog of another kind is ignored, and with the
        // app's own version no alert may show.
        assertNull(ShadowDialog.getLatestDialog() instanceof AlertDialog ? ShadowDialog.getLatestDialog() : null);

        ServerVersion.set(server, "9.0", "1.0", "http://live.site.example/download/live9.apk");
        try {
            // loadSysInfo(0) reloads the info without a restart; the wait ends when nowversion
            // reads 9.0.
            MyApplication.getInstance().loadSysInfo(0);
            waitFor(() -> "9.0".equals(MyApplication.getInstance().getVersionInfo().getNowversion()));
            open(MainActivity.class, null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertNotNull(dialog);
            assertTrue(dialog.isShowing());
            // The positive button hands the download url to the system as an ACTION_VIEW intent.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent download = waitForStart();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals("http://live.site.example/download/live9.apk", download.getDataString());
        } finally {
            // Restored in finally, so a failure here does not leave the raised version for other
            // tests on the same server.
            ServerVersion.reset(server);
        }
    }

    /** Two taps on send-code before its answer still count down one second a second. */
    @Test
    public void registerCodeTappedTwiceCountsDownOnce() throws Exception {
        server();
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.login_register);
        RegisterActivity register = follow(RegisterActivity.class);
        type(register, R.id.register_edit_phone, newPhone());
        click(register, R.id.register_auth_num);
        // Both taps come before any answer has arrived, so two requests are in flight at once.
        click(register, R.id.register_auth_num);
        // Two toasts mean both answers came back.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        settle();
        // Non-digits are stripped from the button label, so a label ending in (58) parses as 58.
        int before = Integer.parseInt(text(register, R.id.register_auth_num).replaceAll("\\D", ""));
        // Four seconds of wall time are spun with settle. One countdown drops about 4 in that time
        // and two timers on the same button about 8; the limit of 5 leaves one tick of slack.
        long end = System.currentTimeMillis() + 4000;
        while (System.currentTimeMillis() < end) {
            settle();
        }
        int after = Integer.parseInt(text(register, R.id.register_auth_num).replaceAll("\\D", ""));
        assertTrue("counted " + (before - after) + " in 4 s", before - after <= 5);
    }

    /** A screen Android brings back without a saved login closes behind the login screen. */
    @Test
    public void screenWithoutLoginClosesBehindLoginScreen() throws Exception {
        server();
        // Drains intents left from setup, so the first start read below is the one TopActivity
        // makes.
        while (nextStarted() != null) {
        }
        // Built directly, as when Android recreates a screen, with no login done in this test.
        TopActivity top = Robolectric.buildActivity(TopActivity.class, new Intent(app(), TopActivity.class))
                .setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(top.isFinishing());
    }
}
