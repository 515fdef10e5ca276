/*
 * Sets up three hosts, each running a live, and has the logged-in fan follow two of them; one of
 * those two follows back. It then opens the follow tab of the home screen. The test waits for the
 * followed host's show before checking anything else, so the other assertions read a list that has
 * finished loading.
 */
package com.landedor.live.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.landedor.live.R;
import com.landedor.live.TestSupport;
import com.landedor.live.TestSupport.Peer;
import com.landedor.live.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The follow tab lists the lives of followed hosts only, mutual follows included. */
@RunWith(RobolectricTestRunner.class)
public class FollowListTest {

    @Test
    public void followTabShowsTheFollowedHostsLiveOnly() throws Exception {
        TestSupport.server();
        Peer followed = Peer.register("13900014001", "Followed14");
        followed.call("/live/publishlive.php", "livedesc", "Followed show 14", "livelocation", "Suzhou");
        Peer other = Peer.register("13900014002", "Other14");
        other.call("/live/publishlive.php", "livedesc", "Other show 14", "livelocation", "Wuxi");
        Peer mutual = Peer.register("13900014004", "Mutual14");
        mutual.call("/live/publishlive.php", "livedesc", "Mutual show 14", "livelocation", "Hefei");
        Peer me = Peer.register("13900014003", "Fan14");
        // The fan follows Followed14 and Mutual14 but never Other14, so Other14's show must stay
        // off the follow tab.
        me.call("/follow/addfollow.php", "followuid", String.valueOf(followed.uid));
        me.call("/follow/addfollow.php", "followuid", String.valueOf(mutual.uid));
        // This follow back makes Mutual14 a mutual follow, whose show must still be listed.
        mutual.call("/follow/addfollow.php", "followuid", String.valueOf(me.uid));

        TestSupport.login("13900014003", "secret1");
        MainActivity main = TestSupport.follow(MainActivity.class);
        View root = main.getWindow().getDecorView();
        // Clicking the follow title switches the home screen to the follow tab.
        root.findViewById(R.id.home_guanzhu_title).performClick();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(root).contains("Followed show 14"));
        assertTrue(TestSupport.visibleTexts(root).contains("Mutual show 14"));
        assertFalse(TestSupport.visibleTexts(root).contains("Other show 14"));
        // The host's name must show beside the followed show, not only its description.
        assertTrue(TestSupport.visibleTexts(root).contains("Followed14"));
    }
}
