/*
 * Tests the wallet screen reached from MeActivity's wallet row: the balance, deposit and coupon
 * rows it fills from the server, a pull that reloads them, and the screen each row opens.
 * openWallet follows the real click and intent; text() reads a PreferenceItemView's description;
 * opened() clicks a row and names the started activity; pull() feeds a touch gesture to the
 * refresh view. The coupon test also checks that the new-coupon dot stays cleared on a newly built
 * wallet after updateRe.htm has been requested.
 */
package cn.midaria.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.CouponBinderActivity;
import cn.midaria.activity.CouponTabActivity;
import cn.midaria.activity.MeActivity;
import cn.midaria.activity.ReserveActivity;
import cn.midaria.activity.TransactionRecordActivity;
import cn.midaria.activity.ViolationActivity;
import cn.midaria.activity.WalletActivity;
import cn.midaria.activity.WebActivity;
import cn.midaria.widget.PreferenceItemView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
    }

    /** The personal centre's wallet row opens the wallet, as the app does. */
    private Activity openWallet() {
        Activity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        me.findViewById(R.id.piv_my_wallet).performClick();
        Intent it = shadowOf(me).getNextStartedActivity();
        assertEquals(WalletActivity.class.getName(), it.getComponent().getClassName());
        return Robolectric.buildActivity(WalletActivity.class, it).setup().get();
    }

    private static String text(Activity a, int row) {
        // String.valueOf turns a null description into "null" instead of throwing, so text() can
        // be polled before the data arrives.
        return String.valueOf(((PreferenceItemView) a.findViewById(row)).getDescriptionText());
    }

    private static String opened(Activity a, int row) {
        StandIn.forgetLastClick();
        a.findViewById(row).performClick();
        // A row that starts no activity makes getNextStartedActivity return null, and the call
        // here then throws, which fails the test.
        Intent it = shadowOf(a).getNextStartedActivity();
        return it.getComponent().getClassName();
    }

    private static void pull(View v) {
        // All three events share one down time, with the move and the up 10 ms and 20 ms later,
        // making a 2000-pixel drag straight down from the top-left corner.
        long t = SystemClock.uptimeMillis();
        v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 0, 2000, 0));
        v.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 0, 2000, 0));
    }

    @Test
    public void theWalletShowsBalanceDepositAndCouponsAndAPullRefreshesIt() {
        Activity w = openWallet();
        StandIn.await(() -> text(w, R.id.piv_reserve).equals("￥100.00"));
        // The deposit and coupon rows are read once the balance is shown, with no wait of their
        // own.
        assertEquals("￥500.00", text(w, R.id.piv_margin));
        assertTrue(text(w, R.id.piv_coupon).endsWith("张"));
        assertEquals(View.VISIBLE, w.findViewById(R.id.piv_coupon).findViewById(R.id.tv_prompt).getVisibility());

        // The balance changes in the server state only after the first load, so "￥80.50" can only
        // appear through the reload the pull starts.
        server.state().account("13800000000").balance = "80.50";
        pull(w.findViewById(R.id.refresh_wallet));
        StandIn.await(() -> text(w, R.id.piv_reserve).equals("￥80.50"));
    }

    @Test
    public void theRowsOpenTheirScreensAndTheCouponDotIsCleared() {
        Activity w = openWallet();
        StandIn.await(() -> !text(w, R.id.piv_reserve).isEmpty() && text(w, R.id.piv_reserve).startsWith("￥"));
        assertEquals(ReserveActivity.class.getName(), opened(w, R.id.piv_reserve));
        assertEquals(TransactionRecordActivity.class.getName(), opened(w, R.id.piv_margin));
        assertEquals(ViolationActivity.class.getName(), opened(w, R.id.piv_violation));
        assertEquals(CouponBinderActivity.class.getName(), opened(w, R.id.piv_cdkey));

        assertEquals(CouponTabActivity.class.getName(), opened(w, R.id.piv_coupon));
        // Opening the coupons hides the dot at once; then the test waits for updateRe.htm and
        // builds a new WalletActivity to check that the dot stays hidden.
        assertEquals(View.GONE, w.findViewById(R.id.piv_coupon).findViewById(R.id.tv_prompt).getVisibility());
        StandIn.await(() -> server.received().contains("/order-api/api/user/info/updateRe.htm"));
        Activity again = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // At least two getMyPurseInfo.htm requests, one for each wallet built, are waited for so
        // that the new wallet has loaded before its dot is read.
        StandIn.await(() -> server.received().stream().filter(p -> p.endsWith("getMyPurseInfo.htm")).count() >= 2
                && text(again, R.id.piv_reserve).startsWith("￥"));
        assertEquals(View.GONE, again.findViewById(R.id.piv_coupon).findViewById(R.id.tv_prompt).getVisibility());

        StandIn.forgetLastClick();
        w.findViewById(R.id.piv_invoice).performClick();
        Intent web = shadowOf(w).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The invoice link carries customerId=10001, the same customer whose money type MarginTest
        // sets.
        assertTrue(web.getStringExtra(WebActivity.EXTRA_URL).contains("customerId=10001"));
        // The web screen is built only to show that it starts from that intent without throwing.
        Robolectric.buildActivity(WebActivity.class, web).setup();
    }
}
