/*
 * Checks the ranking screen opened from the home screen's rank button, using gifts seeded through
 * Peer API calls. Star rankings are keyed by the host's name and rich rankings by the givers'
 * names. Period pages load when first shown and stay in the view tree, so the tests count how
 * often a name appears among the visible texts to tell how many pages have loaded. The second test
 * switches the ranking type before an answer arrives and checks that a late answer lands only on
 * the page that asked for it.
 */
package com.landedor.live.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.landedor.live.R;
import com.landedor.live.TestSupport;
import com.landedor.live.TestSupport.Peer;
import com.landedor.live.activity.MainActivity;
import com.landedor.live.activity.TopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** Star and rich rankings by day, week and all, from the home screen's rank button. */
@RunWith(RobolectricTestRunner.class)
public class RankingsTest {

    @Test
    public void rankingsShowStarsAndGiversForDayWeekAndAll() throws Exception {
        TestSupport.server();
        Peer star = Peer.register("13900015001", "Star15");
        String liveid = HomeData.publish(star, "Rank show 15");
        Peer big = Peer.register("13900015002", "BigGiver15");
        // Twenty xiangshui at 30 each give the big giver 600; the small giver's 10 add 300, so the
        // star's total is 900.
        HomeData.gift(big, liveid, "xiangshui", 20);
        Peer small = Peer.register("13900015003", "SmallGiver15");
        HomeData.gift(small, liveid, "xiangshui", 10);
        Peer.register("13900015004", "Watcher15");
        // A separate account views the rankings, so the logged-in user is neither the star nor a
        // giver.
        TestSupport.login("13900015004", "secret1");
        MainActivity main = TestSupport.follow(MainActivity.class);

        main.findViewById(R.id.top).performClick();
        TopActivity top = TestSupport.follow(TopActivity.class);
        View root = top.getWindow().getDecorView();
        // Each period page loads when it is first shown: the star appears once per page shown.
        TestSupport.waitFor(() -> count(root, "Star15") == 1);
        // 900 is the star's total from both givers, traced from the two gift calls above.
        assertTrue(TestSupport.visibleTexts(root).contains("900"));
        root.findViewById(R.id.week).performClick();
        // A count of 2 means the week page has loaded its own star row next to the day page's.
        TestSupport.waitFor(() -> count(root, "Star15") == 2);
        root.findViewById(R.id.alltop).performClick();
        TestSupport.waitFor(() -> count(root, "Star15") == 3);

        root.findViewById(R.id.richTop).performClick();
        // The first rich page shown holds one row for the big giver, which the count of 1 marks as
        // loaded.
        TestSupport.waitFor(() -> count(root, "BigGiver15") == 1);
        List<String> texts = TestSupport.visibleTexts(root);
        // Givers are ordered by amount, so the 600 giver comes before the 300 giver in view order.
        assertTrue(texts.indexOf("BigGiver15") < texts.indexOf("SmallGiver15"));
        // The amount is the visible text right after the giver's name, here 20 × 30 = 600.
        assertEquals("600", texts.get(texts.indexOf("BigGiver15") + 1));
        root.findViewById(R.id.today).performClick();
        // Showing the today page adds a second rich page, so the big giver now appears twice.
        TestSupport.waitFor(() -> count(root, "BigGiver15") == 2);

        root.findViewById(R.id.returnhome).performClick();
        // The return button finishes the ranking screen rather than opening another.
        assertTrue(top.isFinishing());
    }

    /**
     * Counts exact matches only, so a text that contains the name among other words is not
     * counted.
     */
    private static int count(View root, String text) {
        return Collections.frequency(TestSupport.visibleTexts(root), text);
    }

    /** A rank list that answers after the user switched type stays with the page that asked for it. */
    @Test
    public void lateRankAnswerStaysWithItsOwnPage() throws Exception {
        TestSupport.server();
        Peer star = Peer.register("13900015011", "LateStar15");
        String liveid = HomeData.publish(star, "Rank show 15b");
        Peer giver = Peer.register("13900015012", "LateGiver15");
        // Ten xiangshui give this giver a rich ranking row.
        HomeData.gift(giver, liveid, "xiangshui", 10);
        Peer.register("13900015013", "LateWatcher15");
        TestSupport.login("13900015013", "secret1");
        MainActivity main = TestSupport.follow(MainActivity.class);
        main.findViewById(R.id.top).performClick();
        View root = TestSupport.follow(TopActivity.class).getWindow().getDecorView();
        TestSupport.waitFor(() -> count(root, "LateStar15") == 1);

        // Rich, then back to star before the rich list has answered.
        root.findViewById(R.id.richTop).performClick();
        root.findViewById(R.id.starTop).performClick();
        // Lets the rich request that is still pending answer while the star page is shown.
        TestSupport.settle();
        root.findViewById(R.id.richTop).performClick();
        // Exactly one giver row once rich is shown again: the late answer did not add a second
        // copy.
        TestSupport.waitFor(() -> count(root, "LateGiver15") == 1);
        root.findViewById(R.id.starTop).performClick();
        TestSupport.waitFor(() -> count(root, "LateStar15") == 1);
        // With star shown again no giver name is visible, so the late rich answer was not put on
        // the star page.
        assertEquals(0, count(root, "LateGiver15"));
    }
}
