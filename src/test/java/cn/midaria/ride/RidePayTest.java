package cn.midaria.ride;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import java.util.Locale;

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
import cn.midaria.activity.AssessOrderActivity;
import cn.midaria.activity.CouponListActivity;
import cn.midaria.activity.OrderTabHistoryListActivity;
import cn.midaria.activity.PayMoneyActivity;
import cn.midaria.widget.xlistview.XListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying a ride to pay from the history: the fare shows, online payment reaches the billing stand-ins and stays unpaid,
 * a picked coupon lowers the amount and the rest is paid online, one that covers the fare settles the ride.
 */
@RunWith(RobolectricTestRunner.class)
public class RidePayTest {

    /** The 专车 page of the order history (MeActivity's 订单历史 row): the ride at the row (newest first from 1) opens its payment. */
    private static PayMoneyActivity open(int row) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), OrderTabHistoryListActivity.class).putExtra("key", "0");
        OrderTabHistoryListActivity history = Robolectric.buildActivity(OrderTabHistoryListActivity.class, it).setup().get();
        ((ViewPager) history.findViewById(R.id.pager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        XListView rides = history.findViewById(R.id.network_car_order_list);
        StandIn.await(() -> rides.getAdapter().getCount() - rides.getHeaderViewsCount() - rides.getFooterViewsCount() == 2);
        rides.performItemClick(null, row, row);
        StandIn.await(() -> shadowOf(history).peekNextStartedActivity() != null);
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals("2001", next.getStringExtra("driverId"));
        return Robolectric.buildActivity(PayMoneyActivity.class, next).setup().get();
    }

    /** The coupon row: once it counts the usable coupons, the coupon list opens and its first one is picked. */
    private static void pickFirstCoupon(PayMoneyActivity pay, int usable) {
        StandIn.await(() -> String.valueOf(usable).equals(((TextView) pay.findViewById(R.id.coupon_money_count)).getText().toString()));
        pay.findViewById(R.id.coupon_layout).performClick();
        Intent pick = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(CouponListActivity.class.getName(), pick.getComponent().getClassName());
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class, pick).setup().get();
        XListView list = coupons.findViewById(R.id.coupon_list);
        StandIn.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == usable);
        list.performItemClick(null, 1, 1);
        shadowOf(pay).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
    }

    /** 支付 with the picked payment: the screen tells the answer and stays open. */
    private static void payAndAwait(PayMoneyActivity pay, String answer) {
        ShadowToast.reset();
        StandIn.forgetLastClick();
        pay.findViewById(R.id.pay_money_btn).performClick();
        StandIn.await(() -> answer.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void theFareShowsPayingAnswersUnpaidAndACouponLowersIt() {
        StandInServer server = StandIn.server();
        StandIn.signIn(server);
        RideHandlers.setRideOrderStatus(server.state(), "R9001", 100);
        PayMoneyActivity pay = open(2);
        TextView total = pay.findViewById(R.id.count_money);
        StandIn.await(() -> "36.5".equals(total.getText().toString()));

        // WeChat is not installed; Alipay gets the stand-in's trade and answers unpaid
        String[] answers = {"请下载微信，或更新微信至最新版本", "用户中途取消"};
        int[] payBy = {R.id.wcha_layout, R.id.alipay_layout};
        for (int i = 0; i < 2; i++) {
            pay.findViewById(payBy[i]).performClick();
            payAndAwait(pay, answers[i]);
        }
        assertTrue(PayTask.lastOrderInfo.contains("out_trade_no=\"NR9001-"));
        assertTrue(PayTask.lastOrderInfo.contains("total_fee=\"36.5\""));
        assertEquals(100, RideHandlers.rideOrderStatus("R9001"));

        // 36.5 reaches the thresholds of rc1 and rc3; rc1 (5 元) comes first
        pickFirstCoupon(pay, 2);
        assertEquals("31.5", total.getText().toString());
        // it leaves part of the fare: paying goes online, and the ride stays to pay
        payAndAwait(pay, "用户中途取消");
        assertTrue(PayTask.lastOrderInfo.contains("total_fee=\"31.5\""));
        assertEquals(100, RideHandlers.rideOrderStatus("R9001"));
    }

    /** With a decimal comma in the device's locale, the fare shows and goes to both payments with a point. */
    @Test
    public void aLocaleWithADecimalCommaPaysTheFareWithAPoint() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            StandInServer server = StandIn.server();
            StandIn.signIn(server);
            RideHandlers.setRideOrderStatus(server.state(), "R9001", 100);
            PayMoneyActivity pay = open(2);
            StandIn.await(() -> "36.5".equals(((TextView) pay.findViewById(R.id.count_money)).getText().toString()));
            pay.findViewById(R.id.wcha_layout).performClick();
            payAndAwait(pay, "请下载微信，或更新微信至最新版本");
            pay.findViewById(R.id.alipay_layout).performClick();
            payAndAwait(pay, "用户中途取消");
            assertTrue(PayTask.lastOrderInfo.contains("total_fee=\"36.5\""));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aCouponCoveringTheFareSettlesTheRide() {
        StandInServer server = StandIn.server();
        StandIn.signIn(server);
        RideHandlers.setRideOrderStatus(server.state(), "R9002", 100);
        PayMoneyActivity pay = open(1);
        StandIn.await(() -> "18.0".equals(((TextView) pay.findViewById(R.id.count_money)).getText().toString()));
        assertEquals("行驶里程(公里)：6.2", ((TextView) pay.findViewById(R.id.distance)).getText().toString());
        assertEquals("行驶时长(分钟)：18", ((TextView) pay.findViewById(R.id.long_time)).getText().toString());
        // 18 元 reaches only rc3's threshold, and its 20 元 cover the fare: paying settles the ride and opens its evaluation
        pickFirstCoupon(pay, 1);
        StandIn.forgetLastClick();
        StandIn.assertShown(pay.findViewById(R.id.pay_money_btn), "0");
        pay.findViewById(R.id.pay_money_btn).performClick();
        StandIn.await(pay::isFinishing);
        assertEquals(AssessOrderActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertEquals(110, RideHandlers.rideOrderStatus("R9002"));
    }

    /** When the fare could not be loaded, coming back from the coupon list leaves the payment screen open. */
    @Test
    public void comingBackFromTheCouponsWithoutTheFareKeepsTheScreenOpen() {
        StandInServer server = StandIn.server();
        StandIn.signIn(server);
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PayMoneyActivity.class)
                .putExtra("orderId", "R0").putExtra("driverId", "2001");
        PayMoneyActivity pay = Robolectric.buildActivity(PayMoneyActivity.class, it).setup().get();
        StandIn.await(() -> server.received().contains("/ecar-api/api/orderPay/orderPayDetail.htm"));
        StandIn.awaitReplies();
        pay.findViewById(R.id.coupon_layout).performClick();
        Intent pick = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals(CouponListActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(pay).receiveResult(pick, android.app.Activity.RESULT_CANCELED, null);
        assertFalse(pay.isFinishing());
    }
}
