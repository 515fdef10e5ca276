/*
 * Drives the home screen's hot tab against registered peers. A host publishes a live and a viewer
 * logs in. The first test checks that the list is both cached by LiveCacheStore and shown, that
 * the banner holds one page, and that a later poll picks up a newer live. It also checks that a
 * failing refresh closes the pull header and that tapping a show starts VideoPlayerActivity for
 * that host. The second test closes the home screen and checks that the banner leaves no task on
 * the main looper.
 */
package com.landedor.live.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.landedor.live.R;
import com.landedor.live.TestSupport;
import com.landedor.live.TestSupport.Peer;
import com.landedor.live.activity.MainActivity;
import com.landedor.live.activity.VideoPlayerActivity;
import com.landedor.live.livecache.LiveCacheStore;
import com.landedor.live.model.JoinRoom;
import com.landedor.live.model.LiveHomeListInfoModle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/** The hot tab lists other users' lives with the banner, caches them, polls again, and opens a show. */
@RunWith(RobolectricTestRunner.class)
public class HotListTest {

    @Test
    public void hotTabListsLivesWithBannerCachesThemAndOpensAShow() throws Exception {
        TestSupport.server();
        Peer host = Peer.register("13900013001", "HotHost13");
        HomeData.publish(host, "Evening songs 13");
        Peer.register("13900013002", "Viewer13");
        TestSupport.login("13900013002", "secret1");
        MainActivity main = TestSupport.follow(MainActivity.class);

        View root = main.getWindow().getDecorView();
        // The count must exceed headers plus footers, so at least one live row is present and not
        // just the list's fixed extra views.
        ListView list = (ListView) root.findViewById(R.id.home_guanzhu_listview);
        // The poll keeps the list in the database, and the list shows it.
        TestSupport.waitFor(() -> cached(main, host.uid)
                && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        ViewPager banner = (ViewPager) root.findViewById(R.id.home_banner_viewpager);
        // Visibility is checked on the banner's parent container; the adapter is expected to hold
        // exactly one page.
        assertEquals(View.VISIBLE, ((View) banner.getParent()).getVisibility());
        assertEquals(1, banner.getAdapter().getCount());

        // The next poll, due after the list's expirestime (60 s), brings a live started since.
        Peer late = Peer.register("13900013003", "LateHost13");
        HomeData.publish(late, "Late show 13");
        // Advancing the main looper clock by 60 s lets the poll that is due after expirestime run
        // without waiting in real time.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        TestSupport.waitFor(() -> cached(main, late.uid));

        // Tapping the home tab again refreshes; a refresh that fails (no server) still closes the header.
        View header = root.findViewById(R.id.xlistview_header_content);
        // The API URL property is pointed away from the server so the refresh started by the tap
        // fails.
        System.setProperty("live.api.url", "http://127.0.0.1:9");
        try {
            main.findViewById(R.id.radio_home).performClick();
            // Right after the tap the pull header is open with a positive height; waitFor then
            // needs it to fall back to 0 once the refresh fails.
            assertTrue(header.getLayoutParams().height > 0);
            TestSupport.waitFor(() -> header.getLayoutParams().height == 0);
        } finally {
            // server() runs again in finally, so the later steps follow it whether or not the
            // header checks pass.
            TestSupport.server();
        }

        View row = HomeData.scrollTo(list, "Evening songs 13");
        assertTrue(TestSupport.visibleTexts(row).contains("HotHost13"));
        View cell = row.findViewById(R.id.live_cell_left);
        // A row holds a left and a right cell; the cell showing the title is the one tapped.
        if (!TestSupport.visibleTexts(cell).contains("Evening songs 13")) {
            cell = row.findViewById(R.id.live_cell_right);
        }
        // Draining intents that were already started makes the nextStarted after the click return
        // the intent that click started.
        while (TestSupport.nextStarted() != null) {
        }
        cell.performClick();
        Intent open = TestSupport.nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), open.getComponent().getClassName());
        JoinRoom room = (JoinRoom) open.getSerializableExtra("intent_join_room");
        // The JoinRoom extra must name the host who published the tapped show.
        assertEquals(host.uid, room.getLiveinfo().getUid());
    }

    /**
     * True when any cached home list entry belongs to the uid; the store is read again on each
     * call, so waitFor sees later polls.
     */
    private static boolean cached(MainActivity main, int uid) {
        for (LiveHomeListInfoModle m : LiveCacheStore.loadLiveHomeList(main)) {
            if (m.getLiveinfo().getUid() == uid) {
                return true;
            }
        }
        return false;
    }

    /** The banner stops scrolling itself once the home screen is closed: nothing is left to run. */
    @Test
    public void bannerAutoScrollEndsWithTheHomeScreen() throws Exception {
        TestSupport.server();
        Peer.register("13900013011", "Viewer13b");
        TestSupport.login("13900013011", "secret1");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                TestSupport.started(Duration.ZERO, MainActivity.class)).setup();
        ViewPager banner = (ViewPager) home.get().findViewById(R.id.home_banner_viewpager);
        TestSupport.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 1);
        // Four idle seconds let the banner run while the screen is live, before the screen is
        // taken through pause, stop and destroy.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        home.pause().stop().destroy();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // After ten more idle seconds, a next scheduled time of zero means nothing is left queued
        // on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
