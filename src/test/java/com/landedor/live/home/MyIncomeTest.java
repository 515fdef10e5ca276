/*
 * Has eleven peers give gifts in the earner's live, then opens my income from the personal tab and
 * checks the first page of givers, the bean total and paging. The loop from i 3 to 12 adds ten
 * givers; with TopGiver36 that makes eleven, so the first page holds 10 and the next page brings
 * the count to 11.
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
import com.landedor.live.activity.MyIncomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My income lists who gave the user gifts with the bean total, and pages on. */
@RunWith(RobolectricTestRunner.class)
public class MyIncomeTest {

    @Test
    public void incomeListsGiversWithBeanTotalAndPagesOn() throws Exception {
        TestSupport.server();
        Peer me = Peer.register("13900036001", "Earner36");
        String liveid = HomeData.publish(me, "Income show 36");
        HomeData.gift(Peer.register("13900036002", "TopGiver36"), liveid, "bangbangtang", 2);
        for (int i = 3; i <= 12; i++) {
            HomeData.gift(Peer.register(String.format("139000360%02d", i), "Giver36n" + i), liveid, "meiguihua", 1);
        }

        TestSupport.login("13900036001", "secret1");
        MainActivity main = TestSupport.follow(MainActivity.class);
        main.findViewById(R.id.radio_personal).performClick();
        main.findViewById(R.id.ll_my_income).performClick();
        MyIncomeActivity income = TestSupport.follow(MyIncomeActivity.class);
        RecyclerView list = (RecyclerView) income.findViewById(R.id.rv_list);
        // Waiting for exactly 10 items shows the first page has loaded before the total and giver
        // rows are read.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("20", ((TextView) income.findViewById(R.id.tv_dou)).getText().toString());
        assertTrue(TestSupport.visibleTexts(list).contains("TopGiver36"));
        // The text right after TopGiver36's name among the visible texts is expected to be that
        // giver's amount, 10.
        assertEquals("10", TestSupport.visibleTexts(list).get(TestSupport.visibleTexts(list).indexOf("TopGiver36") + 1));

        // Scrolling to the end of the list loads the next page.
        for (int i = 0; i < 3 && list.getAdapter().getItemCount() == 10; i++) {
            HomeData.dragUp(list, 400);
        }
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 11);
    }
}
