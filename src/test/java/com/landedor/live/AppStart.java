/*
 * Starts the local ApiServer, puts its address in the live.api.url system property, then runs the
 * nested Launch test under Robolectric in the same JVM. Launch opens the launcher activity,
 * follows up to five screens the app starts in turn, and prints the last one with its visible
 * texts. The server is stopped before exit, and the exit code is 0 only if that run succeeded.
 */
package com.landedor.live;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * The start (README: {@code mvn -B -q test-compile exec:exec@start}): runs the stand-in API server
 * on loopback and the app from its launcher activity under Robolectric, the Android host here,
 * follows the screens the app opens, and prints the screen it reaches with its visible texts.
 */
public class AppStart {

    public static void main(String[] args) throws Exception {
        // The first argument, if present, is the port, else 8080; a non-numeric argument ends the
        // start with NumberFormatException.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer server = ApiServer.start(port);
        System.setProperty("live.api.url", "http://127.0.0.1:" + server.port());
        System.out.println("API stand-in on http://127.0.0.1:" + server.port());
        Result result = new JUnitCore().run(Launch.class);
        for (Failure f : result.getFailures()) {
            System.out.println("start failed: " + f.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs inside Robolectric's Android environment. */
    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity screen = start(intent);
            // Each hop waits up to three seconds of real time, advancing the main looper 600 ms
            // per round, for the next started screen; a quiet wait or the fifth hop ends the walk.
            for (int hop = 0; hop < 5; hop++) {
                Intent next = null;
                long end = System.currentTimeMillis() + 3000;
                while (next == null && System.currentTimeMillis() < end) {
                    TestSupport.settle();
                    org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
                    next = TestSupport.nextStarted();
                }
                if (next == null) {
                    break;
                }
                screen = start(next);
            }
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            for (String text : TestSupport.visibleTexts(screen.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        }

        private static Activity start(Intent intent) throws Exception {
            // asSubclass throws ClassCastException if the started component is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            System.out.println("-> " + type.getSimpleName());
            return Robolectric.buildActivity(type, intent).setup().get();
        }
    }
}
