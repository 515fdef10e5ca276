/*
 * Opens the list screen straight from an intent with a uid and a type number, once for each type,
 * after gift, follow and fan records have been seeded through Peer API calls. texts() waits until
 * the expected name is visible and then returns every visible text. The caller can then check that
 * a name belonging to another list is absent. A separate account is logged in so that the lists
 * read belong to the host, not to the viewer.
 */
package com.landedor.live.home;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.landedor.live.TestSupport;
import com.landedor.live.TestSupport.Peer;
import com.landedor.live.activity.MainActivity;
import com.landedor.live.activity.ShowListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The list screen shows a user's gift givers, follows or fans, as its callbacks load them. */
@RunWith(RobolectricTestRunner.class)
public class ShowListTest {

    @Test
    public void showsGiftGiversFollowsAndFans() throws Exception {
        TestSupport.server();
        Peer host = Peer.register("13900043001", "Host43");
        String liveid = HomeData.publish(host, "List show 43");
        // One bangbangtang gift makes Giver43 the host's only gift giver.
        HomeData.gift(Peer.register("13900043002", "Giver43"), liveid, "bangbangtang", 1);
        Peer idol = Peer.register("13900043003", "Idol43");
        host.call("/follow/addfollow.php", "followuid", String.valueOf(idol.uid));
        Peer fan = Peer.register("13900043004", "Fan43");
        fan.call("/follow/addfollow.php", "followuid", String.valueOf(host.uid));
        Peer.register("13900043005", "Looker43");
        TestSupport.login("13900043005", "secret1");
        // Logs in through the app first; the list screens below are then opened directly, without
        // going through it.
        TestSupport.follow(MainActivity.class);

        // Type 0 lists gift givers, 1 follows and 2 fans; each check also rules out a name that
        // belongs to another list.
        List<String> gifts = texts(host.uid, 0, "Giver43");
        assertFalse(gifts.contains("Fan43"));
        List<String> follows = texts(host.uid, 1, "Idol43");
        assertFalse(follows.contains("Giver43"));
        List<String> fans = texts(host.uid, 2, "Fan43");
        assertFalse(fans.contains("Idol43"));
    }

    /**
     * Each call opens a new screen, so one list's rows never mix with another's.
     */
    private static List<String> texts(int uid, int type, String expected) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowListActivity.class)
                .putExtra("uid", uid).putExtra("type", type);
        ShowListActivity list = TestSupport.open(ShowListActivity.class, intent);
        View root = list.getWindow().getDecorView();
        // Returns only after the expected name is visible, so the absence checks are made on a
        // loaded list.
        TestSupport.waitFor(() -> TestSupport.visibleTexts(root).contains(expected));
        return TestSupport.visibleTexts(root);
    }
}
