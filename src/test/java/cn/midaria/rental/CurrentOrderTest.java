/*
 * Drives the current rental order screen after a booking and checks each action against the
 * StandInServer. setUp signs in and books car 2001, keeping its order id and plate; open builds
 * NewCarRentalOrderActivity and waits for the status. Car actions are read from
 * server.state().carCommands(), a list of "orderId:code" entries in the order they were sent. The
 * return tests switch to user 13900000002, book car 2004 at site 102, mark it picked up, return it
 * through the service after a fee dialog and then pay; returnByTheService and payScreen must run
 * in that order.
 */
package cn.midaria.rental;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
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
import cn.midaria.MyApplication;
import cn.midaria.UserSession;
import cn.midaria.activity.CancelOrderCauseActivity;
import cn.midaria.activity.NewCarRentalOrderActivity;
import cn.midaria.activity.OrderDetailsRentCarPayActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The current rental order (NewCarRentalOrderFragment in NewCarRentalOrderActivity, as booking opens it). */
@RunWith(RobolectricTestRunner.class)
public class CurrentOrderTest {
    private StandInServer server;
    /**
     * Set in setUp and reassigned by pickedUpForTheService, so every check after that refers to
     * the second user's order.
     */
    private String orderId;
    private String plate;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
        StandIn.forgetLastClick();
        RentalTestSupport.book("2001");
        orderId = server.state().currentOrder().get("orderId").getAsString();
        plate = server.state().currentOrder().get("carNumber").getAsString();
    }

    private Activity open() {
        Activity a = Robolectric.buildActivity(NewCarRentalOrderActivity.class).setup().get();
        // The status text fills only after the order loads; an empty status means the screen is
        // not ready.
        StandIn.await(() -> text(a, R.id.order_status).length() > 0);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void awaitToast(String t) {
        // String.valueOf turns a missing toast into "null", so the comparison keeps polling
        // instead of throwing.
        StandIn.await(() -> t.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** The shown dialog that has a message (the return fee's), or null. */
    private static android.app.Dialog fee() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Only a showing dialog with a message view counts, so a dialog without a message does not
        // end the wait.
        return d != null && d.isShowing() && d.findViewById(R.id.dialog_content) != null ? d : null;
    }

    private static PopupWindow latestPopup(Activity a) {
        // Popups are read through the application's shadow, which records the latest one shown.
        return shadowOf(a.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void reservedOrderHonksSendsTheDoorPasswordAndAuthorisesTheWash() {
        Activity a = open();
        assertEquals("已预约", text(a, R.id.order_status));
        assertEquals("共3张", text(a, R.id.tv_image_count)); // the car's pictures
        assertEquals("取车倒计时", text(a, R.id.tvHideInfo));
        // The door password shown must be the one stored with the order on the server.
        String pwd = server.state().currentOrder().get("controlDoorPassword").getAsString();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_pwd_lock).getVisibility());
        assertEquals(pwd, text(a, R.id.tv_pwd_lock_value));

        a.findViewById(R.id.tv_pwd_lock_get).performClick();
        // Asking for the password sends the SMS request and shows the success string from
        // resources.
        awaitToast(a.getString(R.string.pwd_lock_succ_msg));
        assertTrue(server.received().contains("/order-api/api/user/sendPassWordSMS.htm"));

        StandIn.forgetLastClick();
        StandIn.assertShown(a.findViewById(R.id.tv_look_for_car), "鸣笛寻车");
        a.findViewById(R.id.tv_look_for_car).performClick();
        awaitToast("呼叫" + plate + "成功");
        // Honking sends code 5 for this order and shows a toast naming the plate.
        assertTrue(server.state().carCommands().contains(orderId + ":5"));

        assertEquals("开启授权洗车", text(a, R.id.tv_auto_wash_accredit));
        StandIn.forgetLastClick();
        a.findViewById(R.id.re_auto_wash_view).performClick();
        // Turning on the wash needs the popup's confirm; the label then flips and the stored order
        // has preWash true.
        latestPopup(a).getContentView().findViewById(R.id.tv_confirm_button).performClick();
        StandIn.await(() -> "关闭授权洗车".equals(text(a, R.id.tv_auto_wash_accredit)));
        assertTrue(server.state().order(orderId).get("preWash").getAsBoolean());
    }

    @Test
    public void openingTheDoorPicksUpThenCloseAndIgnite() {
        Activity a = open();
        StandIn.assertShown(a.findViewById(R.id.tv_open_door_for_car), "开门取车");
        a.findViewById(R.id.tv_open_door_for_car).performClick();
        StandIn.await(() -> "使用中".equals(text(a, R.id.order_status)));
        // Opening the door moves the order to picked up on the server and the screen to "使用中".
        assertEquals("已取车", server.state().order(orderId).get("orderStatus").getAsString());

        StandIn.forgetLastClick();
        StandIn.assertShown(a.findViewById(R.id.tv_close_door), "锁门");
        a.findViewById(R.id.tv_close_door).performClick();
        StandIn.await(() -> server.state().carCommands().contains(orderId + ":7"));
        StandIn.forgetLastClick();
        StandIn.assertShown(a.findViewById(R.id.tv_open_door), "取车");
        a.findViewById(R.id.tv_open_door).performClick(); // the car is not powered yet: "取车" ignites
        StandIn.await(() -> server.state().carCommands().contains(orderId + ":3"));
        // The full list proves the order of the commands: 8 from opening the door, 7 from locking
        // and 3 from the "取车" button.
        assertEquals(java.util.Arrays.asList(orderId + ":8", orderId + ":7", orderId + ":3"), server.state().carCommands());

        // pick-up feedback stays open until given; the bill query shares its place
        StandIn.assertShown(a.findViewById(R.id.tv_bt_feedback), "取车反馈");
        // While the pick-up feedback is shown, the bill query that shares its place stays hidden.
        assertFalse(a.findViewById(R.id.tv_bt_query).isShown());
    }

    @Test
    public void cancellingTheOrderLeavesTheEmptyView() {
        Activity a = open();
        StandIn.assertShown(a.findViewById(R.id.tv_bt_cancel_order), "取消订单");
        a.findViewById(R.id.tv_bt_cancel_order).performClick();
        // Cancelling starts the cause screen for a result; it is built from that intent and driven
        // directly.
        Intent cause = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CancelOrderCauseActivity.class.getName(), cause.getComponent().getClassName());
        CancelOrderCauseActivity c = Robolectric.buildActivity(CancelOrderCauseActivity.class, cause).setup().get();
        android.widget.GridView reasons = c.findViewById(R.id.gv_cacel_cause);
        reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
        // Waiting for replies lets the cause screen finish loading after the reason is picked and
        // before it is submitted.
        StandIn.awaitReplies();
        c.findViewById(R.id.btn_submit).performClick();
        StandIn.await(c::isFinishing);
        // The cause screen's result is passed back by hand; only then does the order screen show
        // its empty view.
        shadowOf(a).receiveResult(cause, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        StandIn.await(() -> a.findViewById(R.id.rlNoData).isShown());
        assertFalse(a.findViewById(R.id.tv_car_id).isShown());
        assertFalse(a.findViewById(R.id.tv_bt_cancel_order).isShown());
    }

    /** The seed's type-two user picks up car 2004 at 徐家汇站 (no auto return); the order screen shows it. */
    private Activity pickedUpForTheService() {
        // Signing in as the second user replaces the session, so currentOrder is read by this
        // user's id below.
        StandIn.signIn(server, "13900000002");
        RentalTestSupport.book("2004", "102");
        orderId = server.state().currentOrder(UserSession.getInstance().getUserId()).get("orderId").getAsString();
        // Code 8 is sent before the screen opens, so it opens on an order already picked up.
        RentalTestSupport.command(server, orderId, "8");
        return open();
    }

    /**
     * With the phone in city, 还车: the return fees are shown first (fees, the dialog's lines after the site),
     * then the service returns the car and leaves it open.
     */
    private void returnByTheService(Activity a, String city, String fees) {
        // The selected city decides the fees: "北京市" adds a 50元 cross-city fee to the 15元 service
        // fee, "上海市" bills only the service fee.
        MyApplication.getInstance().setSelectedCity(city);
        StandIn.forgetLastClick();
        StandIn.assertShown(a.findViewById(R.id.tv_bt_repay_car), "还车");
        a.findViewById(R.id.tv_bt_repay_car).performClick();
        StandIn.await(() -> fee() != null);
        android.app.Dialog fee = fee();
        // The message is the return site, a blank line, then the fee lines passed in.
        assertEquals("还车点位：徐家汇站\n\n" + fees, ((TextView) fee.findViewById(R.id.dialog_content)).getText().toString());
        fee.findViewById(R.id.dialog_confirm).performClick();
        // Confirming the fees sends the service return and the status becomes "等待审查".
        StandIn.await(() -> "等待审查".equals(text(a, R.id.order_status)));
        assertTrue(server.received().contains("/order-api/api/UserOrder/saveReturnCarZQZC.htm"));
    }

    /** Once the car is shut, 去支付 opens the pay screen; it shows 费用合计 as the time cost and the return fees. */
    private Activity payScreen(double fees) {
        // Code 7 shuts the car, and a freshly opened screen then shows "已关门" with the
        // cancel-return button gone.
        RentalTestSupport.command(server, orderId, "7");
        Activity shut = open();
        assertEquals("已关门", text(shut, R.id.order_status));
        assertEquals(View.GONE, shut.findViewById(R.id.tv_bt_cancel_car).getVisibility());
        StandIn.assertShown(shut.findViewById(R.id.tv_to_pay), "去支付");
        shut.findViewById(R.id.tv_to_pay).performClick();
        // The pay screen is built from the intent the "去支付" click started.
        Activity pay = Robolectric.buildActivity(OrderDetailsRentCarPayActivity.class, shadowOf(shut).getNextStartedActivity()).setup().get();
        double time = Double.parseDouble(server.state().order(orderId).getAsJsonObject("bill").get("timeCost").getAsString());
        // The total must equal the bill's time cost plus the fees, written with two decimals: a
        // time cost of "20.00" with fees 65 gives "85.00".
        StandIn.await(() -> String.format("%.2f", time + fees).equals(text(pay, R.id.tvCostTotal)));
        return pay;
    }

    @Test
    public void aReturnedOrderStaysCurrentThenItsBalancePaysTheTimeAndTheReturnFees() {
        Activity a = pickedUpForTheService();
        returnByTheService(a, "北京市", "还车服务费：15元\n\n跨城服务费：50元");
        // Right after the return, cancelling it is offered, and the query popup shows the
        // settlement fetched from the server.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_bt_cancel_car).getVisibility());
        StandIn.assertShown(a.findViewById(R.id.tv_bt_query), "查询");
        a.findViewById(R.id.tv_bt_query).performClick();
        StandIn.await(() -> latestPopup(a) != null && latestPopup(a).getContentView().findViewById(R.id.tv_biling_total) != null);
        assertTrue(server.received().contains("/order-api/api/UserOrder/getNewSettleAccount.htm"));
        assertTrue(latestPopup(a).isShowing());

        // 65 is the 15元 service fee plus the 50元 cross-city fee quoted for "北京市".
        Activity pay = payScreen(65);
        StandIn.forgetLastClick();
        pay.findViewById(R.id.tvShowDetail).performClick();
        View bill = latestPopup(pay).getContentView();
        assertEquals("50元", ((TextView) bill.findViewById(R.id.tv_order_stride_city_cost)).getText().toString());
        assertEquals("15元", ((TextView) bill.findViewById(R.id.tv_site_price_value)).getText().toString());
        latestPopup(pay).dismiss();
        // Choosing to pay from the balance brings the amount still to pay down to "0.00".
        pay.findViewById(R.id.tvPaySavingMoneySelect).performClick();
        assertEquals("0.00", text(pay, R.id.tvPayTotal));
        StandIn.forgetLastClick();
        pay.findViewById(R.id.bt_confirm_pay).performClick();
        StandIn.await(() -> "已付费".equals(server.state().order(orderId).get("orderStatus").getAsString()));
        // The second user's balance afterwards is 100 minus the total, written with two decimals:
        // a total of 85.00 leaves "15.00".
        assertEquals(String.format("%.2f", 100 - Double.parseDouble(text(pay, R.id.tvCostTotal))),
                server.state().account("13900000002").balance);
    }

    @Test
    public void cancellingAReturnPutsTheOrderBackInUseAndTheNextReturnBillsItsOwnQuote() {
        Activity a = pickedUpForTheService();
        returnByTheService(a, "北京市", "还车服务费：15元\n\n跨城服务费：50元");
        StandIn.assertShown(a.findViewById(R.id.tv_bt_cancel_car), "取消还车");
        // Cancelling the return needs the dialog's confirm; the order goes back to picked up and
        // the cancel-return button hides.
        a.findViewById(R.id.tv_bt_cancel_car).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        StandIn.await(() -> "使用中".equals(text(a, R.id.order_status)));
        assertEquals("已取车", server.state().order(orderId).get("orderStatus").getAsString());
        assertFalse(a.findViewById(R.id.tv_bt_cancel_car).isShown());

        // The second return is quoted in "上海市", so its message has only the service fee line.
        returnByTheService(a, "上海市", "还车服务费：15元\n"); // no cross-city fee is billed
        // The total is checked against 15 alone, so the earlier 50元 cross-city quote is not
        // billed.
        payScreen(15);
    }

    @Test
    public void currentOrderTabsShowTheRentalOrderFirst() {
        // as the web page's goCurrentOrder (JsBridge) opens it
        Activity tabs = Robolectric.buildActivity(cn.midaria.activity.OrderListTabActivity.class).setup().get();
        // The tab screen's order view may not exist at first, so the wait checks for it before
        // reading its status.
        StandIn.await(() -> tabs.findViewById(R.id.order_status) != null && "已预约".equals(text(tabs, R.id.order_status)));
        assertEquals(plate, text(tabs, R.id.tv_car_id));
    }
}
