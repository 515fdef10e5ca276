/*
 * Checks the withdraw log's paging and its pending total after twelve withdraw requests made
 * through Peer API calls. Each request first asks for a phone code and then reads it back from the
 * server's lastCode. The log opens from the personal tab through the withdraw screen. Its first
 * page holds ten rows, and dragging the list up loads the last two. The final settle checks that
 * no page is asked for twice.
 */
package com.landedor.live.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.TestSupport;
import com.landedor.live.TestSupport.Peer;
import com.landedor.live.activity.MainActivity;
import com.landedor.live.activity.WithDrawLogActivity;
import com.landedor.live.activity.WithdrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The withdraw log shows the totals and the requests, a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawLogTest {

    @Test
    public void logShowsTotalsAndPagesOn() throws Exception {
        TestSupport.server();
        String phone = "13900038001";
        Peer me = Peer.register(phone, "Earner38");
        String liveid = HomeData.publish(me, "Log show 38");
        HomeData.gift(Peer.register("13900038002", "Giver38a"), liveid, "xiangshui", 2);
        // Two givers each give 2 xiangshui, 4 × 30 = 120 in all; at the 60-to-6 rate seen on the
        // withdraw screen that is 12, enough for twelve requests of 1.
        HomeData.gift(Peer.register("13900038003", "Giver38b"), liveid, "xiangshui", 2);
        for (int i = 0; i < 12; i++) {
            // Each request needs a new code, so one is asked for just before each submission.
            me.call("/extract/getphonecode.php", "phone", phone);
            me.call("/extract/userextraction.php", "extrnum", "1", "alipayuser", "earner38@pay.example",
                    "phone", phone, "username", "Earner", "phonecode", TestSupport.server().lastCode(phone));
        }

        TestSupport.login(phone, "secret1");
        MainActivity main = TestSupport.follow(MainActivity.class);
        main.findViewById(R.id.radio_personal).performClick();
        main.findViewById(R.id.ll_withdraw).performClick();
        WithdrawActivity withdraw = TestSupport.follow(WithdrawActivity.class);
        withdraw.findViewById(R.id.bt_log).performClick();
        WithDrawLogActivity log = TestSupport.follow(WithDrawLogActivity.class);
        RecyclerView rows = (RecyclerView) log.findViewById(R.id.rv_list);
        TextView hint = (TextView) log.findViewById(R.id.tv_with_hint);
        // The first page shows ten rows, while the hint sums all twelve pending requests of 1
        // each.
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 10 && hint.getText().toString().contains("审核中12元"));
        assertTrue(TestSupport.visibleTexts(rows).contains("earner38@pay.example"));

        // Up to four drags, stopping as soon as the count moves past ten, so no extra drag can
        // trigger another page load.
        for (int i = 0; i < 4 && rows.getAdapter().getItemCount() == 10; i++) {
            HomeData.dragUp(rows, 400);
        }
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 12);
        // Gives any repeated page request time to answer; a duplicate page would push the count
        // past 12.
        TestSupport.settle();
        assertEquals("each page is asked for once", 12, rows.getAdapter().getItemCount());
    }
}
