/*
 * Drives the main screen's personal tab in two Robolectric tests against the server from
 * TestSupport.server(). The first test does its setup through Peer API calls: a host, one fan who
 * follows and gives a gift, and two accounts the host follows. It then logs in through the app and
 * checks the tab's fields and the intent the income entry starts. The second test points the app
 * at a socket that accepts connections but never answers, so the avatar tap is checked while user
 * info is still pending. Both tests empty the queue of started intents just before the click they
 * check, so nextStarted() returns that click's intent.
 */
package com.landedor.live.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.TestSupport;
import com.landedor.live.TestSupport.Peer;
import com.landedor.live.activity.EditAvatarActivity;
import com.landedor.live.activity.MainActivity;
import com.landedor.live.activity.MyIncomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

/** The personal tab shows the user's own info and counts, and opens its entries. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {

    @Test
    public void personalTabShowsOwnCountsAndOpensIncome() throws Exception {
        TestSupport.server();
        Peer me = Peer.register("13900016001", "Myself16");
        String liveid = HomeData.publish(me, "My show 16");
        Peer fan = Peer.register("13900016002", "Fan16");
        fan.call("/follow/addfollow.php", "followuid", String.valueOf(me.uid));
        // One bangbangtang gift from the fan is what the income field later shows as 5.
        HomeData.gift(fan, liveid, "bangbangtang", 1);
        Peer idol = Peer.register("13900016003", "Idol16");
        Peer other = Peer.register("13900016004", "Other16");
        // Two follows made by the host here become the follow count of 2 that the tab is awaited
        // on.
        me.call("/follow/addfollow.php", "followuid", String.valueOf(idol.uid));
        me.call("/follow/addfollow.php", "followuid", String.valueOf(other.uid));

        TestSupport.login("13900016001", "secret1");
        MainActivity main = TestSupport.follow(MainActivity.class);
        main.findViewById(R.id.radio_personal).performClick();
        // The follow count is the signal that the user info answer has arrived; the fields below
        // are then read without waiting, so they are expected to be filled by the same load.
        TestSupport.waitFor(() -> "2".equals(text(main, R.id.tv_follow)));
        assertEquals("Myself16", text(main, R.id.tv_userInfo));
        assertEquals("ID: " + me.uid, text(main, R.id.tv_userId));
        assertEquals("5", text(main, R.id.tv_income));
        // The fan's single follow is the whole fan count.
        assertEquals("1", text(main, R.id.tv_fans));

        // Discards every intent started so far, so the next nextStarted() can only be the income
        // entry's.
        while (TestSupport.nextStarted() != null) {
        }
        main.findViewById(R.id.ll_my_income).performClick();
        Intent income = TestSupport.nextStarted();
        assertEquals(MyIncomeActivity.class.getName(), income.getComponent().getClassName());
        assertEquals(me.uid, income.getIntExtra("uid", 0));
    }

    /**
     * Reads a TextView's current text as a String; the id must belong to a TextView or the cast
     * fails.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The avatar opens the avatar editor even before the user info has answered (a slow network). */
    @Test
    public void avatarOpensEditorWhileUserInfoLoads() throws Exception {
        TestSupport.server();
        Peer me = Peer.register("13900016011", "Avatar16");
        TestSupport.login("13900016011", "secret1");
        // The main screen's intent is taken before the API URL is changed, so the login itself ran
        // against the working server.
        Intent home = TestSupport.started(Duration.ZERO, MainActivity.class);
        // A server that takes the calls and has not answered yet.
        try (ServerSocket slow = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Port 0 lets the system pick a free loopback port, and the backlog of 50 queues the
            // app's connections; nothing calls accept, so every request connects and then waits.
            System.setProperty("live.api.url", "http://127.0.0.1:" + slow.getLocalPort());
            MainActivity main = TestSupport.open(MainActivity.class, home);
            // Clears intents started while the main screen opened, so the avatar tap's intent is
            // the next one.
            while (TestSupport.nextStarted() != null) {
            }
            main.findViewById(R.id.radio_personal).performClick();
            // The tap must start the editor from data the screen already has, since no user info
            // answer can arrive from the silent socket.
            main.findViewById(R.id.civ_userAvatar).performClick();
            Intent edit = TestSupport.nextStarted();
            assertEquals(EditAvatarActivity.class.getName(), edit.getComponent().getClassName());
            assertEquals(me.uid, edit.getIntExtra("uid", 0));
        } finally {
            // Runs again once the silent socket is closed, as at the start of each test.
            TestSupport.server();
        }
    }
}
