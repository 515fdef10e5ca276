package com.landedor.live.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 13: the hot tab lists other users' lives with the banner, caches them, and opens a show. */
@RunWith(RobolectricTestRunner.class)
public class HotListTest {

    @Test
    public void hotTabListsLivesWithBannerCachesThemAndOpensAShow() throws Exception {
        TestSupport.server();
        Peer host = Peer.register("13900013001", "HotHost13");
        host.call("/live/publishlive.php", "livedesc", "Evening songs 13", "livelocation", "Hangzhou");
        Peer.register("13900013002", "Viewer13");
        TestSupport.login("13900013002", "secret1");
        MainActivity main = TestSupport.follow(MainActivity.class);

        View root = main.getWindow().getDecorView();
        TestSupport.waitFor(() -> TestSupport.visibleTexts(root).contains("Evening songs 13"));
        assertTrue(TestSupport.visibleTexts(root).contains("HotHost13"));

        ViewPager banner = (ViewPager) root.findViewById(R.id.home_banner_viewpager);
        assertEquals(View.VISIBLE, ((View) banner.getParent()).getVisibility());
        assertEquals(1, banner.getAdapter().getCount());

        List<LiveHomeListInfoModle> cached = LiveCacheStore.loadLiveHomeList(main);
        boolean found = false;
        for (LiveHomeListInfoModle m : cached) {
            found |= m.getLiveinfo().getUid() == host.uid;
        }
        assertTrue("the live is kept in the database", found);

        ListView list = (ListView) root.findViewById(R.id.home_guanzhu_listview);
        View cell = null;
        for (int i = 0; i < list.getChildCount() && cell == null; i++) {
            View c = list.getChildAt(i).findViewById(R.id.live_cell_left);
            if (c != null) {
                cell = c;
            }
        }
        while (TestSupport.nextStarted() != null) {
        }
        cell.performClick();
        Intent open = TestSupport.nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), open.getComponent().getClassName());
        JoinRoom room = (JoinRoom) open.getSerializableExtra("intent_join_room");
        assertEquals(host.uid, room.getLiveinfo().getUid());
    }
}
