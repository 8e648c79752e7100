package cn.midaria.ride;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.RideHandlers;
import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.CouponListActivity;
import cn.midaria.activity.OrderTabHistoryListActivity;
import cn.midaria.activity.PayMoneyActivity;
import cn.midaria.widget.xlistview.XListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an unpaid ride from the history: the fare shows, online payment answers unpaid, a picked coupon lowers the amount. */
@RunWith(RobolectricTestRunner.class)
public class RidePayTest {

    @Test
    public void theFareShowsPayingAnswersUnpaidAndACouponLowersIt() {
        StandInServer server = StandIn.server();
        StandIn.signIn(server);
        RideHandlers.setRideOrderStatus(server.state(), "R9001", 100);
        // The 专车 page of the order history (MeActivity's 订单历史 row) opens the unpaid ride's payment.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), OrderTabHistoryListActivity.class).putExtra("key", "0");
        OrderTabHistoryListActivity history = Robolectric.buildActivity(OrderTabHistoryListActivity.class, it).setup().get();
        ((ViewPager) history.findViewById(R.id.pager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        XListView rides = history.findViewById(R.id.network_car_order_list);
        StandIn.await(() -> rides.getAdapter().getCount() - rides.getHeaderViewsCount() - rides.getFooterViewsCount() == 2);
        rides.performItemClick(null, 2, 2);
        StandIn.await(() -> shadowOf(history).peekNextStartedActivity() != null);
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals("2001", next.getStringExtra("driverId"));
        PayMoneyActivity pay = Robolectric.buildActivity(PayMoneyActivity.class, next).setup().get();
        TextView total = pay.findViewById(R.id.count_money);
        StandIn.await(() -> "36.5".equals(total.getText().toString()));

        for (int payBy : new int[] {R.id.wcha_layout, R.id.alipay_layout}) {
            ShadowToast.reset();
            pay.findViewById(payBy).performClick();
            StandIn.forgetLastClick();
            pay.findViewById(R.id.pay_money_btn).performClick();
            StandIn.await(() -> "支付服务暂不可用，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(pay.isFinishing());
        }
        assertTrue(server.received().contains("/ecar-api/api/orderPay/preOrder.htm"));

        StandIn.await(() -> "1".equals(((TextView) pay.findViewById(R.id.coupon_money_count)).getText().toString()));
        pay.findViewById(R.id.coupon_layout).performClick();
        Intent pick = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(CouponListActivity.class.getName(), pick.getComponent().getClassName());
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class, pick).setup().get();
        XListView list = coupons.findViewById(R.id.coupon_list);
        StandIn.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        list.performItemClick(null, 1, 1);
        shadowOf(pay).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("31.5", total.getText().toString());
    }
}
