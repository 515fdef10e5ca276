/*
 * Walks the withdraw screen from the personal tab: the income it shows, the phone code button, the
 * empty-field check and a submission. The submission is then followed into the log. Income comes
 * from gifts given through Peer API calls, and the code is read back from the server's lastCode.
 * The second test taps the code button twice before any answer and uses the main looper's clock to
 * check that the countdown runs only once. type() and text() set and read view text directly, with
 * no key events.
 */
package com.landedor.live.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

/** Withdraw shows the income, sends the phone code, refuses an empty field and submits. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @Test
    public void withdrawSendsCodeRefusesEmptyFieldAndSubmitsToTheLog() throws Exception {
        TestSupport.server();
        Peer me = Peer.register("13900037001", "Earner37");
        String liveid = HomeData.publish(me, "Withdraw show 37");
        // Two xiangshui, 2 × 30, show as 60 beans and a maximum of 6, which is 10 beans to each
        // unit.
        HomeData.gift(Peer.register("13900037002", "Giver37"), liveid, "xiangshui", 2);

        TestSupport.login("13900037001", "secret1");
        MainActivity main = TestSupport.follow(MainActivity.class);
        main.findViewById(R.id.radio_personal).performClick();
        main.findViewById(R.id.ll_withdraw).performClick();
        WithdrawActivity withdraw = TestSupport.follow(WithdrawActivity.class);
        TestSupport.waitFor(() -> text(withdraw, R.id.tv_beannum).equals("60"));
        assertTrue(text(withdraw, R.id.tv_maxmoney).contains("6元"));

        type(withdraw, R.id.et_phonenum, "13900037001");
        withdraw.findViewById(R.id.bt_getcode).performClick();
        // The code was issued and the button now shows a countdown that starts at 60.
        TestSupport.waitFor(() -> TestSupport.server().lastCode("13900037001") != null
                && text(withdraw, R.id.bt_getcode).contains("60"));

        // No amount, account or code has been typed yet, so the screen refuses with the incomplete
        // toast.
        withdraw.findViewById(R.id.bt_withdraw).performClick();
        assertEquals(withdraw.getString(R.string.withdraw_compltet_error), ShadowToast.getTextOfLatestToast());

        // Withdraws 5 of the 6 available.
        type(withdraw, R.id.et_extrnum, "5");
        type(withdraw, R.id.et_alipayuser, "earner37@pay.example");
        type(withdraw, R.id.et_username, "Earner Thirtyseven");
        type(withdraw, R.id.et_phonecode, TestSupport.server().lastCode("13900037001"));
        withdraw.findViewById(R.id.bt_withdraw).performClick();
        // A successful submission closes the screen.
        TestSupport.waitFor(withdraw::isFinishing);
        assertEquals(withdraw.getString(R.string.withdraw_compltet_success), ShadowToast.getTextOfLatestToast());

        // Opened again, the screen holds the saved Alipay details and leads to the log.
        main.findViewById(R.id.ll_withdraw).performClick();
        WithdrawActivity again = TestSupport.follow(WithdrawActivity.class);
        TestSupport.waitFor(() -> text(again, R.id.et_alipayuser).equals("earner37@pay.example"));
        assertEquals("Earner Thirtyseven", text(again, R.id.et_username));
        again.findViewById(R.id.bt_log).performClick();
        WithDrawLogActivity log = TestSupport.follow(WithDrawLogActivity.class);
        RecyclerView rows = (RecyclerView) log.findViewById(R.id.rv_list);
        // One request of 5 is now pending in the log and in its hint.
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 1 && text(log, R.id.tv_with_hint).contains("审核中5元"));
        assertTrue(TestSupport.visibleTexts(rows).contains("5"));
        assertTrue(TestSupport.visibleTexts(rows).contains(log.getString(R.string.withdrawlog_item_check)));
        // 6 available minus 5 requested leaves 1.
        assertTrue(text(log, R.id.tv_with_hint).contains("还可提现1元"));
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text in one step; no typing events are sent.
     */
    private static void type(android.app.Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Two taps on the code button before its answer still count down one second a second. */
    @Test
    public void codeTappedTwiceBeforeAnswerCountsDownOnce() throws Exception {
        TestSupport.server();
        Peer.register("13900037110", "Twice37");
        TestSupport.login("13900037110", "secret1");
        MainActivity main = TestSupport.follow(MainActivity.class);
        main.findViewById(R.id.radio_personal).performClick();
        main.findViewById(R.id.ll_withdraw).performClick();
        WithdrawActivity withdraw = TestSupport.follow(WithdrawActivity.class);
        type(withdraw, R.id.et_phonenum, "13900037110");
        withdraw.findViewById(R.id.bt_getcode).performClick();
        withdraw.findViewById(R.id.bt_getcode).performClick();
        // One toast per tap shows that both requests answered before the clock is moved.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        // Removes every non-digit so only the remaining seconds in the button label are left.
        int before = Integer.parseInt(text(withdraw, R.id.bt_getcode).replaceAll("\\D", ""));
        // 3.5 s on the main looper ticks a single countdown three times; two countdowns running
        // together would lower the label by more than 3.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3500));
        assertEquals(withdraw.getString(R.string.sending) + "(" + (before - 3) + ")", text(withdraw, R.id.bt_getcode));
    }
}
