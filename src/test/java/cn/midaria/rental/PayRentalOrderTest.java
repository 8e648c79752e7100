/*
 * Runs the payment of a returned rental order through its screens. The path goes from
 * NewCarRentalOrderActivity's pay button into OrderDetailsRentCarPayActivity, then on to
 * CouponTabActivity and PayRentCarSuccActivity, or to the toast of a refused payment. setUp signs
 * in, books car 2001, returns it through RentalTestSupport.returned with 30, and keeps the order
 * id and the bill's totalCost for later comparisons. Each step takes the started Intent from the
 * shadow and builds the next activity from it by hand; results are handed back with receiveResult.
 * StandIn.forgetLastClick runs between taps so that a later tap is not dropped.
 */
package cn.midaria.rental;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.CouponTabActivity;
import cn.midaria.activity.NewCarRentalOrderActivity;
import cn.midaria.activity.OrderDetailsRentCarPayActivity;
import cn.midaria.activity.PayRentCarSuccActivity;
import cn.midaria.main.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying the returned rental order (OrderDetailsRentCarPayActivity) by coupon and balance, or through WeChat/Alipay stand-ins that answer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayRentalOrderTest {
    private StandInServer server;
    private String orderId;
    /**
     * Bill totalCost of the returned order, parsed once in setUp. The shown total and the final
     * balance are both derived from it.
     */
    private double total;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
        RentalTestSupport.book("2001");
        orderId = RentalTestSupport.returned(server, 30);
        // The bill carries totalCost as text, so it is parsed into a double here.
        total = Double.parseDouble(server.state().order(orderId).getAsJsonObject("bill").get("totalCost").getAsString());
    }

    /** As the returned order's "去支付" (NewCarRentalOrderFragment, once the car is shut) starts it. */
    private OrderDetailsRentCarPayActivity open() {
        Activity order = Robolectric.buildActivity(NewCarRentalOrderActivity.class).setup().get();
        // Waits for the order status to read 已关门 before the pay button's visibility is asserted.
        StandIn.await(() -> "已关门".equals(text(order, R.id.order_status)));
        assertEquals(View.VISIBLE, order.findViewById(R.id.tv_to_pay).getVisibility());
        order.findViewById(R.id.tv_to_pay).performClick();
        StandIn.forgetLastClick(); // the tap's rapid-click stamp
        // getNextStartedActivity removes the intent it returns, so a later call sees only
        // activities started after this tap.
        Intent it = shadowOf(order).getNextStartedActivity();
        assertEquals(OrderDetailsRentCarPayActivity.class.getName(), it.getComponent().getClassName());
        OrderDetailsRentCarPayActivity pay = Robolectric.buildActivity(OrderDetailsRentCarPayActivity.class, it).setup().get();
        TextView totalView = pay.findViewById(R.id.tvCostTotal);
        // An empty total means the bill has not loaded yet.
        StandIn.await(() -> totalView.getText().length() > 0);
        return pay;
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void couponAndBalancePayTheReturnedOrderWhichHoldsBackANewBooking() {
        // While the returned order is unpaid, booking a second car is answered with code 10010.
        // The test ends by booking the same car again after payment.
        assertEquals(10010, RentalTestSupport.book("2002").getMsg().getCode());
        OrderDetailsRentCarPayActivity pay = open();
        // The screen shows the total with two decimals, so the parsed double is formatted the same
        // way.
        assertEquals(String.format("%.2f", total), text(pay, R.id.tvCostTotal));
        assertEquals("100.00", text(pay, R.id.tvPaySavingMoney));
        assertEquals("1", text(pay, R.id.tvPayCouponMoney)); // the usable rental coupon

        StandIn.assertShown(pay.findViewById(R.id.imgCouponMoneySelect), null);
        pay.findViewById(R.id.imgCouponMoneySelect).performClick();
        // Takes the coupon picker's intent. Clearing the started list keeps that same intent from
        // being read later as the next started activity, which must be the success screen.
        Intent pick = shadowOf(pay).getNextStartedActivityForResult().intent;
        shadowOf(pay).clearNextStartedActivities();
        Activity coupons = Robolectric.buildActivity(CouponTabActivity.class, pick).setup().get();
        ListView list = coupons.findViewById(R.id.lv_coupon_list);
        StandIn.await(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Clicks the first data row, which sits right after the header views.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        StandIn.forgetLastClick();
        coupons.findViewById(R.id.btn_confirm).performClick();
        // Hands the picker's result code and intent back to the pay screen, as a return from the
        // picker would.
        shadowOf(pay).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertTrue(!pay.findViewById(R.id.imgPaySavingMoneyClose).isShown()); // the balance waits for the user
        StandIn.assertShown(pay.findViewById(R.id.tvPaySavingMoneySelect), "余额抵扣");
        pay.findViewById(R.id.tvPaySavingMoneySelect).performClick();
        assertTrue(pay.findViewById(R.id.imgPaySavingMoneyClose).isShown());
        // With both the coupon and the balance applied, nothing is left to pay.
        assertEquals("0.00", text(pay, R.id.tvPayTotal));
        StandIn.forgetLastClick();
        StandIn.assertShown(pay.findViewById(R.id.bt_confirm_pay), "确认支付");
        pay.findViewById(R.id.bt_confirm_pay).performClick();
        StandIn.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent succ = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayRentCarSuccActivity.class.getName(), succ.getComponent().getClassName());
        assertEquals("已付费", server.state().order(orderId).get("orderStatus").getAsString());
        // The balance starts at 100.00 and covers whatever the 10 off leaves. For example, a total
        // of 35.50 leaves 100 - 25.50 = 74.50.
        assertEquals(String.format("%.2f", 100 - (total - 10)), server.state().account(RentalTestSupport.PHONE).balance);
        Activity done = Robolectric.buildActivity(PayRentCarSuccActivity.class, succ).setup().get();
        assertEquals("订单编号：" + orderId, text(done, R.id.tv_pay_succ_code));
        View home = StandIn.inToolbar(done.findViewById(R.id.toolbar), ImageButton.class);
        StandIn.assertShown(home, null);
        home.performClick(); // back goes home
        assertEquals(HomeActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
        assertTrue(done.isFinishing());
        // After payment the server has no current order, which is why booking 2002 now succeeds.
        assertNull(server.state().currentOrder());
        assertTrue(RentalTestSupport.book("2002").getMsg().isSuccess());
    }

    @Test
    public void detailOpensTheBillAndBackLeaves() {
        OrderDetailsRentCarPayActivity pay = open();
        StandIn.assertShown(pay.findViewById(R.id.tvShowDetail), "明细");
        pay.findViewById(R.id.tvShowDetail).performClick();
        // The bill detail opens as a popup window and is dismissed before back is pressed.
        assertTrue(shadowOf(pay.getApplication()).getLatestPopupWindow().isShowing());
        shadowOf(pay.getApplication()).getLatestPopupWindow().dismiss();
        View back = StandIn.inToolbar(pay.findViewById(R.id.toolbar), ImageButton.class);
        StandIn.assertShown(back, null);
        back.performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void alipayAnswersUnpaidAndTheScreenSaysSo() {
        OrderDetailsRentCarPayActivity pay = open();
        ((CheckBox) pay.findViewById(R.id.rb_alipay)).setChecked(true);
        pay.findViewById(R.id.bt_confirm_pay).performClick();
        // Waits until the payment callback reaches the server, then for all outstanding replies,
        // so the toast and order state are settled when checked.
        StandIn.await(() -> server.received().contains("/order-api/api/payment/callback/order.htm"));
        StandIn.awaitReplies();
        assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast().toString());
        // The unpaid answer leaves the order at 已还车, the balance untouched at 100.00, and no next
        // activity started.
        assertEquals("已还车", server.state().order(orderId).get("orderStatus").getAsString());
        assertEquals("100.00", server.state().account(RentalTestSupport.PHONE).balance);
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void weChatMissingIsSaidAndNoMethodIsRefused() {
        OrderDetailsRentCarPayActivity pay = open();
        // With no payment method checked, confirming only shows the 请选择支付方式 toast.
        pay.findViewById(R.id.bt_confirm_pay).performClick();
        StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast().toString());
        StandIn.forgetLastClick();
        ((CheckBox) pay.findViewById(R.id.rb_pay_wx)).setChecked(true);
        pay.findViewById(R.id.bt_confirm_pay).performClick();
        StandIn.await(() -> "请下载微信，或更新微信至最新版本".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The payNewCarOrderByOthers request still reaches the server, yet the order keeps its 已还车
        // status.
        assertTrue(server.received().contains("/order-api/api/UserOrder/payNewCarOrderByOthers.htm"));
        assertEquals("已还车", server.state().order(orderId).get("orderStatus").getAsString());
    }
}
