/*
 * Searches users by nickname from the home screen's search button and checks paging and following.
 * Eleven accounts that share a nickname prefix are registered, so a page of ten leaves exactly one
 * row for the load-more footer to bring. Tapping a result row is checked on the server side: the
 * tapped user's fan list must come to include the searching user. rows() removes the list's header
 * and footer views from the adapter count so that only result rows are compared.
 */
package com.landedor.live.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.landedor.live.R;
import com.landedor.live.TestSupport;
import com.landedor.live.TestSupport.Peer;
import com.landedor.live.activity.MainActivity;
import com.landedor.live.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Search users by nickname from the home screen, page on, and follow one from the results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchFindsUsersByNicknamePagesOnAndFollows() throws Exception {
        TestSupport.server();
        List<Peer> found = new ArrayList<>();
        for (int i = 1; i <= 11; i++) {
            // %02d pads to two digits: i = 1 gives phone 13900017001 and nickname Seeker17n01, and
            // i = 11 gives 13900017011 and Seeker17n11.
            found.add(Peer.register(String.format("139000170%02d", i), String.format("Seeker17n%02d", i)));
        }
        Peer.register("13900017099", "Searcher17");
        TestSupport.login("13900017099", "secret1");
        MainActivity main = TestSupport.follow(MainActivity.class);

        main.findViewById(R.id.searchImg).performClick();
        SearchActivity search = TestSupport.follow(SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("seeker17n");
        search.findViewById(R.id.bt_search).performClick();
        ListView list = (ListView) search.findViewById(R.id.search_result_list);
        // Ten of the eleven matches: the first page holds ten rows.
        TestSupport.waitFor(() -> list.getAdapter() != null && rows(list) == 10);
        assertTrue(TestSupport.visibleTexts(list).contains("Seeker17n01"));

        // Scrolling to the end shows the load-more footer; tapping it loads the next page.
        list.setSelection(list.getCount() - 1);
        TestSupport.settle();
        View footer = search.findViewById(R.id.xlistview_footer_content);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        // The footer's page brings the eleventh match.
        TestSupport.waitFor(() -> rows(list) == 11);

        // Tapping a result follows that user.
        list.setSelection(0);
        TestSupport.settle();
        // Only the rows on screen are children, so the loop looks among them for the first
        // seeker's row and taps its linear area.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.visibleTexts(list.getChildAt(i)).contains("Seeker17n01")) {
                list.getChildAt(i).findViewById(R.id.linear).performClick();
            }
        }
        Peer first = found.get(0);
        TestSupport.waitFor(() -> hasFan(first));
    }

    /**
     * The adapter count includes the list's header and footer views; both are subtracted so only
     * result rows remain.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Reads the fan list of p from the server and looks for the Searcher17 nickname in each
     * entry's userinfo.
     */
    private static boolean hasFan(Peer p) {
        try {
            for (JsonElement e : p.call("/follow/getfanslist.php", "uid", String.valueOf(p.uid), "startflag", "")
                    .getAsJsonObject().getAsJsonArray("list")) {
                if (e.getAsJsonObject().getAsJsonObject("userinfo").get("nickname").getAsString().equals("Searcher17")) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            // A failed call becomes an AssertionError, so the lambda given to waitFor needs no
            // checked exception.
            throw new AssertionError(e);
        }
    }
}
