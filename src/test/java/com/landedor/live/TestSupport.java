/*
 * Provides the shared machinery these Robolectric tests drive the app with. server() lazily starts
 * one ApiServer and publishes its loopback address in the live.api.url system property. The
 * waitFor and settle loops pump the main looper against a wall-clock deadline while network
 * replies arrive from other threads. started, follow and open turn intents the app queued into
 * running activities, and imMessages reads the in-process IM store. Peer talks to the same server
 * over plain HTTP with its own session cookie, while login drives the app's screen.
 */
package com.landedor.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landedor.live.activity.LoginActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Shared test setup: the stand-in API server (one per test JVM, on a free loopback port, which the
 * app reaches through the {@code live.api.url} setting), waiting for the app's asynchronous work,
 * following the screens the app starts, logging in through the app's own login screen, and other
 * users acting on the server from their own "phones".
 */
public final class TestSupport {

    /**
     * Shared by every test in the JVM; it stays null until the first server() call and is not
     * replaced afterwards.
     */
    private static ApiServer server;

    private TestSupport() {
    }

    /** Starts the server once per JVM and points the app at it. */
    public static synchronized ApiServer server() {
        if (server == null) {
            // A bind failure is rethrown unchecked so callers need no throws clause; server stays
            // null, so the next call tries again.
            try { server = ApiServer.start(0); } catch (java.io.IOException e) { throw new RuntimeException(e); }
        }
        // Set on every call, not only the first, so a test that points live.api.url elsewhere
        // (such as at a closed port) restores it by calling server() again.
        System.setProperty("live.api.url", "http://127.0.0.1:" + server.port());
        return server;
    }

    /** Runs the main looper until {@code done} holds (network answers arrive from other threads). */
    public static void waitFor(BooleanSupplier done) {
        waitFor(Duration.ZERO, done);
    }

    /**
     * Like {@link #waitFor(BooleanSupplier)}, moving the main looper's clock on by {@code step} at
     * each turn, so delayed work (animations, countdowns, posted retries) runs too.
     */
    public static void waitFor(Duration step, BooleanSupplier done) {
        // The 8-second limit is wall-clock time, not looper time, because answers come from real
        // network threads; moving the looper clock by step does not shorten it.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            // Running the looper before the check lets callbacks already posted by network threads
            // run first.
            turn(step);
            if (done.getAsBoolean()) {
                return;
            }
            try {
                // The short sleep gives background threads time to post their results between
                // turns.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait ends early, without checking done
                // and without the timeout error.
                Thread.currentThread().interrupt();
                return;
            }
        }
        throw new AssertionError("timed out waiting for the app");
    }

    /** Lets pending network answers and posted work run for a short while. */
    public static void settle() {
        settle(Duration.ZERO);
    }

    /** Like {@link #settle()}, moving the main looper's clock on by {@code step} at each turn. */
    public static void settle(Duration step) {
        // Unlike waitFor, there is no condition and no error: it always spends about 400 ms of
        // wall time turning the looper.
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            turn(step);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static void turn(Duration step) {
        // idle runs only tasks due at the current looper time; idleFor advances the clock, so with
        // a 50 ms step a task posted with a 200 ms delay runs within four turns.
        if (step.isZero()) {
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        // Each call removes the intent it returns from Robolectric's queue, so an intent can be
        // read only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Waits (as {@link #waitFor(Duration, BooleanSupplier)}) for the app to start an activity of
     * the given class, passing over the others it started; returns the intent.
     */
    public static Intent started(Duration step, Class<? extends Activity> type) {
        // A one-element array lets the lambda hand the match back, since captured locals must be
        // effectively final.
        Intent[] found = new Intent[1];
        waitFor(step, () -> {
            Intent i;
            // Intents for other classes are consumed here, so later calls will not see them;
            // intents with no explicit component never match.
            while ((i = nextStarted()) != null) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Non-null whenever waitFor returned normally, since a timeout throws before this line.
        return found[0];
    }

    /** Waits for the app to start an activity of the given class and creates it as Android would. */
    public static <T extends Activity> T follow(Class<T> type) {
        // Waits with Duration.ZERO, so delayed work is not advanced while looking for the intent.
        return open(type, started(Duration.ZERO, type));
    }

    /**
     * Builds the activity with the given intent (null for a plain launch, as login uses), runs
     * create, start and resume through setup, then settles so the first network replies are shown.
     */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The messages this phone's in-process IM holds in a conversation, newest first. */
    public static List<TIMMessage> imMessages(TIMConversationType type, String peer) {
        List<TIMMessage> messages = new ArrayList<>();
        boolean[] done = {false};
        // Asks for up to 1000 messages starting from the newest, with null as the starting
        // message.
        TIMManager.getInstance().getConversation(type, peer).getMessage(1000, null,
                new TIMValueCallBack<List<TIMMessage>>() {
                    // Errors are ignored, so a failed read ends in waitFor's timeout error rather
                    // than an empty list.
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> page) {
                        messages.addAll(page);
                        done[0] = true;
                    }
                });
        waitFor(() -> done[0]);
        return messages;
    }

    /** Logs in through the app's own login screen with a name and password. */
    public static LoginActivity login(String name, String password) {
        // Makes sure the server is up and live.api.url points at it before the login screen sends
        // anything.
        server();
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_username_edit)).setText(name);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(password);
        // Only taps the button; callers wait for the outcome themselves, for example with
        // follow(MainActivity.class) or isLoggedIn.
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /** The texts of the visible text views under a view, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View v, List<String> out) {
        // A hidden or gone view hides its whole subtree, so its children are not visited.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit texts are TextViews too and count; empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            // Depth-first, parent before children, in child index order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Another user, acting on the stand-in server from their own phone. */
    public static final class Peer {
        public final int uid;
        public final String phone;
        /**
         * Only the name=value part of the latest Set-Cookie; null until the server sets one.
         */
        private String cookie;

        /**
         * Requests a verification code, reads it back with lastCode, and registers with the fixed
         * password "secret1"; a refusal at either step throws from call.
         */
        private Peer(String phone) throws Exception {
            this.phone = phone;
            call("/sso/getverifycode.php", "phonenumber", phone);
            JsonObject user = call("/sso/phonereg.php", "phonenumber", phone,
                    "vcode", server().lastCode(phone), "password", "secret1").getAsJsonObject();
            uid = user.get("uid").getAsInt();
        }

        /** Registers a new user with password "secret1" and the given nickname. */
        public static Peer register(String phone, String nickname) throws Exception {
            Peer p = new Peer(phone);
            p.call("/user/setuserinfo.php", "nickname", nickname);
            return p;
        }

        /** Calls an API path as this user; returns the envelope's data, or throws with its msg. */
        public JsonElement call(String path, String... keyValues) throws Exception {
            // visituid is sent empty until a cookie has been received, then as this user's uid.
            StringBuilder form = new StringBuilder("visituid=" + (cookie == null ? "" : uid));
            // Arguments are read as key, value pairs; an unpaired trailing key is dropped, and
            // only values are URL-encoded.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                form.append('&').append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(
                    "http://127.0.0.1:" + server().port() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            if (cookie != null) {
                c.setRequestProperty("Cookie", cookie);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // The form is already written, so reading a header sends the request and waits for the
            // reply.
            String set = c.getHeaderField("Set-Cookie");
            if (set != null) {
                // Attributes after the first ';' are dropped, and each new cookie replaces the old
                // one.
                cookie = set.split(";")[0];
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(body);
            }
            // A nonzero code becomes an IllegalStateException carrying msg; code 0 returns data,
            // which may be an object, array or primitive for the caller to shape.
            JsonObject env = JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
            if (env.get("code").getAsInt() != 0) {
                throw new IllegalStateException(env.get("msg").getAsString());
            }
            return env.get("data");
        }
    }
}
