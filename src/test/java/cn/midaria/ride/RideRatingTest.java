/*
 * Covers AssessOrderActivity and CouponListActivity against the seeded orders, with a fresh server
 * and sign-in before each test. rate() builds the Intent the rating screen is started with: order
 * id, startFlog, and an optional driver id. The rating tests read back what the server stored
 * through RideHandlers.evaluation. They check the scores sent, that skipping sends full marks,
 * that a second rating of R9001 is refused, and that R9002 cannot be rated. The coupon tests check
 * which coupons R9001's fare reaches and what result each choice returns.
 */
package cn.midaria.ride;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.RideHandlers;
import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.AssessOrderActivity;
import cn.midaria.activity.CouponListActivity;
import cn.midaria.widget.xlistview.XListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rating a finished ride (AssessOrderActivity) and picking a coupon for a ride (CouponListActivity). */
@RunWith(RobolectricTestRunner.class)
public class RideRatingTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
    }

    /** As PayMoneyActivity.openAssessOrder starts it: orderId, startFlog 1, driverId. */
    private static Intent rate(String orderId, int startFlog, String driverId) {
        // A bare Intent is enough, because buildActivity sets the component from the class it is
        // given.
        Intent it = new Intent();
        it.putExtra("orderId", orderId);
        it.putExtra("startFlog", startFlog);
        // A null driver id leaves the extra out, matching how the history detail starts the
        // screen.
        if (driverId != null) it.putExtra("driverId", driverId);
        return it;
    }

    @Test
    public void ratingShowsTheDriverAndSendsTheChosenScores() {
        ActivityController<AssessOrderActivity> c = Robolectric.buildActivity(AssessOrderActivity.class, rate("R9001", 1, "2001")).setup();
        AssessOrderActivity a = c.get();
        TextView car = a.findViewById(R.id.carcolor);
        // The driver details come from a lookup, so the test waits for the car line before reading
        // the other driver fields.
        StandIn.await(() -> car.getText().length() > 0);
        assertEquals("王师傅", ((TextView) a.findViewById(R.id.name)).getText().toString());
        assertEquals("沪A·D2001", ((TextView) a.findViewById(R.id.carnumber)).getText().toString());
        assertEquals("示例电动轿车 (白色)", ((TextView) a.findViewById(R.id.carname)).getText().toString());
        // Only the prefix is fixed; the car age after it is not checked. The full text is passed
        // as the message so a failure shows it.
        assertTrue(car.getText().toString(), car.getText().toString().startsWith("舒适型 车龄"));

        // The second star of the service row gives the 一般 label and shows the comment box, which
        // is filled in before submitting.
        a.findViewById(R.id.service_icon_2).performClick();
        assertEquals("一般", ((TextView) a.findViewById(R.id.sum_assess_stars_status)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.evaluate_txt).getVisibility());
        ((TextView) a.findViewById(R.id.evaluate_txt)).setText("来晚了");
        // The fourth car star is clicked. The attitude row is never clicked, yet it is stored as 5
        // below.
        a.findViewById(R.id.car_icon_4).performClick();
        a.findViewById(R.id.evaluate_order_btn).performClick();
        StandIn.await(a::isFinishing);

        // The stored scores follow the clicks: service icon 2 gives 2 and car icon 4 gives 4.
        assertEquals(2, RideHandlers.evaluation("R9001").get("totalService").getAsInt());
        assertEquals(5, RideHandlers.evaluation("R9001").get("attitudeService").getAsInt());
        assertEquals(4, RideHandlers.evaluation("R9001").get("carCondition").getAsInt());
        assertEquals("来晚了", RideHandlers.evaluation("R9001").get("userComment").getAsString());
    }

    @Test
    public void fromTheHistoryDetailSkippingRatesFullAndReturns1006OnceOnly() {
        // NetworkCarOrderDetailActivity passes startFlog 2 and no driver id; 跳过 still submits.
        AssessOrderActivity a = Robolectric.buildActivity(AssessOrderActivity.class, rate("R9001", 2, null)).setup().get();
        // break_btn is 跳过. It submits with no star clicked, and totalService comes back as 5.
        a.findViewById(R.id.break_btn).performClick();
        StandIn.await(a::isFinishing);
        assertEquals(1006, shadowOf(a).getResultCode());
        assertEquals(5, RideHandlers.evaluation("R9001").get("totalService").getAsInt());

        // The order is rated now: a second rating is refused and the screen stays open.
        AssessOrderActivity again = Robolectric.buildActivity(AssessOrderActivity.class, rate("R9001", 2, null)).setup().get();
        StandIn.awaitReplies(); // the driver lookup's refusal (no driver id) is toasted before the rating's
        again.findViewById(R.id.evaluate_order_btn).performClick();
        // The server refuses to rate R9001 a second time, and the screen reports this as the toast
        // while staying open.
        StandIn.await(() -> "该订单已评价".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void aRideStillUnderwayCannotBeRated() {
        // R9002 is not finished, so the server refuses it and stores nothing, which leaves
        // evaluation null.
        AssessOrderActivity a = Robolectric.buildActivity(AssessOrderActivity.class, rate("R9002", 1, "2001")).setup().get();
        a.findViewById(R.id.evaluate_order_btn).performClick();
        StandIn.await(() -> "行程未结束，暂不能评价".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertNull(RideHandlers.evaluation("R9002"));
    }

    @Test
    public void couponPickListsTheCouponsTheRideReachesAndReturnsThePicked() {
        // PayMoneyActivity opens it with the order and the coupon chosen so far (none).
        Intent it = new Intent();
        it.putExtra("orderId", "R9001");
        CouponListActivity a = Robolectric.buildActivity(CouponListActivity.class, it).setup().get();
        XListView list = a.findViewById(R.id.coupon_list);
        // 36.5 元 reaches the thresholds of rc1 (20 元) and rc3, not the 50 元 one of rc2 (list position 1: the refresh header comes first).
        StandIn.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        // Position 1 is rc1, the first usable coupon after the header. Picking it finishes the
        // screen at once, so no wait is needed.
        list.performItemClick(null, 1, 1);
        assertTrue(a.isFinishing());
        // PayMoneyActivity gets result 1005 with id rc1 and price 5.0, which is that coupon's 5 元.
        assertEquals(1005, shadowOf(a).getResultCode());
        assertEquals("rc1", shadowOf(a).getResultIntent().getStringExtra("id"));
        assertEquals(5.0, shadowOf(a).getResultIntent().getDoubleExtra("price", 0), 0.001);
    }

    @Test
    public void choosingNoCouponReturnsWithoutOne() {
        Intent it = new Intent();
        it.putExtra("orderId", "R9002");
        // rc1 is the coupon chosen so far. Choosing no coupon drops it, so the result carries no
        // Intent at all.
        it.putExtra("balanceId", "rc1");
        CouponListActivity a = Robolectric.buildActivity(CouponListActivity.class, it).setup().get();
        a.findViewById(R.id.no_coupon).performClick();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getResultIntent());
    }
}
