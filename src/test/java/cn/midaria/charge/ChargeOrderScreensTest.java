/*
 * Runs the order screens the way a user moves through them, against the server that
 * StandIn.server() returns, with that server's state edited directly where a step has no screen.
 * Each test first reserves or prepares orders through the app's own component calls. Where the app
 * cannot advance an order, the tests reach into backend.ChargeParkHandlers by reflection, which is
 * how a charge is aged or finished. Then they build the activities with Robolectric, tap views and
 * wait with StandIn.await until the screen or server.received() shows the expected result. The
 * helpers are shared by the tests: reservePile, charged, fragment, awaitText, showsDetail, leaves
 * and lastParkOrder.
 */
package cn.midaria.charge;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import backend.StandInServer;
import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.CouponTabActivity;
import cn.midaria.activity.OrderDetailsElectricizeActivity;
import cn.midaria.activity.OrderDetailsElectricizePayActivity;
import cn.midaria.activity.OrderDetailsParkCarActivity;
import cn.midaria.activity.OrderDetailsParkCarPayActivity;
import cn.midaria.activity.OrderListTabActivity;
import cn.midaria.activity.OrderTabHistoryListActivity;
import cn.midaria.activity.PaySuccActivity;
import cn.midaria.fragment.CarChargingFragment;
import cn.midaria.fragment.CarElectricizeHistoryFragment;
import cn.midaria.fragment.CarParkHistoryFragment;
import cn.midaria.model.OrderCountDown;
import cn.midaria.model.OrderInfo3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Through the order screens: the current charging order, paying it, the charge and park histories. */
@RunWith(RobolectricTestRunner.class)
public class ChargeOrderScreensTest {

    /**
     * Set up afresh for each test, and read again by tests that check which paths the app
     * requested or which balance it left.
     */
    private StandInServer server;

    /**
     * The account must be signed in, have its car verified and have the merchant's contract signed
     * before appointCharge will accept a reservation. ChargeOrdersTest shows the refusals each
     * missing step causes.
     */
    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        StandIn.signIn(server);
        server.state().account("13800000000").carStatus = "完成认证";
        ChargeTabTest.signContract(server);
    }

    /**
     * Reserves port A枪 of pile F5001 at site 501 for merchant 1 and returns the new order's id.
     * reply() turns a refusal or failure into an AssertionError, so a test stops here if the setup
     * above is incomplete.
     */
    private String reservePile() {
        HashMap<String, String> p = new HashMap<>();
        p.put("factoryNo", "F5001");
        p.put("deviceNo", "P5001");
        p.put("site_code", "501");
        p.put("merchantId", "1");
        p.put("chargePara", "A枪");
        Answer a = new Answer();
        MyApplication.getComponents().appointCharge(RuntimeEnvironment.getApplication(), p, a, OrderInfo3.class);
        return a.await().<OrderInfo3>reply().getOrderId();
    }

    /** Calls the stand-in's test hook of that name with the order and the minutes it charged. */
    private static void charged(String hook, String orderId, int minutes) throws Exception {
        // The hook is looked up with a (String, int) signature and invoked with a null receiver,
        // so it must be a static method. setAccessible lets a non-public hook be called.
        java.lang.reflect.Method m = Class.forName("backend.ChargeParkHandlers").getDeclaredMethod(hook, String.class, int.class);
        m.setAccessible(true);
        m.invoke(null, orderId, minutes);
    }

    /**
     * Waits until the activity holds a fragment of the given type whose view exists, then returns
     * the last such fragment the manager lists. The one-slot array lets the lambda store its find,
     * since a local it captures must be effectively final.
     */
    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        Object[] found = new Object[1];
        StandIn.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /**
     * On a timeout, the AssertionError is rethrown with what the view shows at that moment and the
     * latest toast, so a failure tells why the text never appeared.
     */
    private static void awaitText(View root, int id, String part) {
        try {
            StandIn.await(() -> text(root, id).contains(part));
        } catch (AssertionError e) {
            throw new AssertionError("shows '" + text(root, id) + "', toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), e);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void currentOrderStartsEndsAndIsPaidFromTheBalance() throws Exception {
        String orderId = reservePile();
        // Extra key "1" selects the charging tab, the same extra the home screen's order bar
        // sends.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), OrderListTabActivity.class).putExtra("key", "1");
        OrderListTabActivity tabs = Robolectric.buildActivity(OrderListTabActivity.class, it).setup().get();
        View order = fragment(tabs, CarChargingFragment.class).getView();
        StandIn.await(() -> "已预约".equals(text(order, R.id.tvStatus)));

        StandIn.assertShown(order.findViewById(R.id.tvBeginElectricize), "开始充电");
        order.findViewById(R.id.tvBeginElectricize).performClick();
        // The start tap is only known to have worked once the chargeControl request reaches the
        // server.
        StandIn.await(() -> server.received().contains("/order-api/api/charge/chargeControl.htm"));
        awaitText(order, R.id.tvStatus, "充电中");
        assertTrue(server.received().contains("/order-api/api/charge/judgeOrderStatus.htm"));
        // Backdates the started charge by 15 minutes, so ending it produces a bill for 15 minutes.
        charged("startedAgo", orderId, 15);
        StandIn.assertShown(order.findViewById(R.id.tvEndElectricize), "结束充电");
        order.findViewById(R.id.tvEndElectricize).performClick();
        awaitText(order, R.id.tvStatus, "待支付");
        StandIn.assertShown(order.findViewById(R.id.tvPayElectricize), "去支付");
        order.findViewById(R.id.tvPayElectricize).performClick();
        // getNextStartedActivity consumes the queued intent, and the same intent is then used to
        // build the pay screen.
        Intent payIntent = shadowOf(tabs).getNextStartedActivity();
        assertEquals(OrderDetailsElectricizePayActivity.class.getName(), payIntent.getComponent().getClassName());

        OrderDetailsElectricizePayActivity pay = Robolectric.buildActivity(OrderDetailsElectricizePayActivity.class, payIntent).setup().get();
        // 15 minutes on the 60 kW pile: 15 kWh at the station's 1.20 + 0.80 a kWh, and its parking at 4.00 an hour
        View screen = pay.getWindow().getDecorView();
        // 15 kWh × (1.20 + 0.80) gives 30.00, and a quarter hour at 4.00 an hour gives 1.00, for a
        // total of 31.00.
        awaitText(screen, R.id.tvCostTotal, "31");
        assertTrue(showsDetail(pay));
        StandIn.assertShown(StandIn.inToolbar(pay.findViewById(R.id.toolbar), ImageButton.class), null);
        // the usable charge coupon (5 元) takes off the 1.00 of parking
        StandIn.assertShown(pay.findViewById(R.id.imgCouponMoneySelect), null);
        pay.findViewById(R.id.imgCouponMoneySelect).performClick();
        Intent pick = shadowOf(pay).getNextStartedActivity();
        assertEquals(CouponTabActivity.class.getName(), pick.getComponent().getClassName());
        CouponTabActivity coupons = Robolectric.buildActivity(CouponTabActivity.class, pick).setup().get();
        ListView list = coupons.findViewById(R.id.lv_coupon_list);
        // Waits until exactly one coupon row is listed, counting only adapter items that are
        // neither header nor footer.
        StandIn.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        // The position is shifted past the headers, so this clicks the first coupon itself.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // Hands the coupon screen's result code and intent back to the pay screen, as Android
        // would when the coupon screen closes.
        shadowOf(pay).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The coupon is worth 5 元 but only the 1.00 shown here is taken, and 31.00 − 1.00 leaves
        // the 30.0 to pay.
        assertEquals("1.0", text(screen, R.id.tvPayCouponMoney));
        assertEquals("30.0", text(screen, R.id.tvPayTotal));
        // by Alipay: the trade for what is left reaches the billing stand-in, which answers unpaid; no success screen
        StandIn.assertShown(pay.findViewById(R.id.rl_alipay_view), null);
        pay.findViewById(R.id.rl_alipay_view).performClick();
        StandIn.assertShown(pay.findViewById(R.id.bt_confirm_pay), "确认支付");
        pay.findViewById(R.id.bt_confirm_pay).performClick();
        StandIn.await(() -> server.received().contains("/order-api/api/payment/callback/order.htm"));
        StandIn.forgetLastClick();
        StandIn.awaitReplies();
        // The trade the app built for Alipay carries out_trade_no "C", then the order id, then a
        // dash, which ties the payment to this order.
        assertTrue(com.alipay.sdk.app.PayTask.lastOrderInfo.contains("out_trade_no=\"C" + orderId + "-"));
        // Null means no screen was started, so the unpaid answer led to no success screen.
        assertNull(shadowOf(pay).getNextStartedActivity());
        // by balance: paid, the coupon used
        StandIn.assertShown(pay.findViewById(R.id.tvPaySavingMoneySelect), "余额抵扣");
        pay.findViewById(R.id.tvPaySavingMoneySelect).performClick();
        pay.findViewById(R.id.bt_confirm_pay).performClick();
        // peek leaves the intent queued, so the get below still sees the success screen's intent.
        StandIn.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(PaySuccActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // The starting 100.00 less the 30.00 paid leaves 70.00, since the coupon covered the 1.00.
        assertEquals("70.00", server.state().account("13800000000").balance);
    }

    /** 明细: the bill popup opens over the screen with the 15 minutes charged. */
    private static boolean showsDetail(android.app.Activity screen) {
        // Returns a result instead of asserting, so each caller asserts it. The popup is dismissed
        // before returning, so the next getLatestPopupWindow does not find this one still showing.
        StandIn.assertShown(screen.findViewById(R.id.tvShowDetail), "明细");
        screen.findViewById(R.id.tvShowDetail).performClick();
        android.widget.PopupWindow bill = shadowOf(screen.getApplication()).getLatestPopupWindow();
        boolean shown = bill.isShowing() && bill.getContentView().findViewById(R.id.tv_order_detial_iknow).isShown()
                && "充电15分钟".equals(((android.widget.TextView) bill.getContentView().findViewById(R.id.tv_order_detial_info)).getText().toString());
        bill.dismiss();
        return shown;
    }

    /** When the pay screen cannot load its order, a tap on 明细 still opens the bill popup, empty. */
    @Test
    public void theBillOpensWhenTheOrderCouldNotBeLoaded() {
        // An id of "0" makes the order detail lookup find nothing, which is the case under test.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsElectricizePayActivity.class).putExtra("id", "0");
        OrderDetailsElectricizePayActivity pay = Robolectric.buildActivity(OrderDetailsElectricizePayActivity.class, it).setup().get();
        StandIn.await(() -> server.received().contains("/order-api/api/charge/orderDetailForStake.htm"));
        // Waiting for the replies too makes the tap below happen after the failed load has been
        // handled.
        StandIn.awaitReplies();
        StandIn.assertShown(pay.findViewById(R.id.tvShowDetail), "明细");
        pay.findViewById(R.id.tvShowDetail).performClick();
        android.widget.PopupWindow bill = shadowOf(pay.getApplication()).getLatestPopupWindow();
        assertTrue(bill.isShowing());
        // The bill's text is empty rather than missing, because no order could be loaded.
        assertEquals("", text(bill.getContentView(), R.id.tv_order_detial_info));
    }

    @Test
    public void cancellingTheReservationLeavesTheEmptyView() {
        reservePile();
        Intent it = new Intent(RuntimeEnvironment.getApplication(), OrderListTabActivity.class).putExtra("key", "1");
        OrderListTabActivity tabs = Robolectric.buildActivity(OrderListTabActivity.class, it).setup().get();
        View order = fragment(tabs, CarChargingFragment.class).getView();
        StandIn.await(() -> "已预约".equals(text(order, R.id.tvStatus)));
        StandIn.assertShown(order.findViewById(R.id.tvCancelElectricize), "取消预约");
        order.findViewById(R.id.tvCancelElectricize).performClick();
        // The cancel tap only opens a confirmation dialog, and the order is cancelled when its
        // confirm button is pressed.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        StandIn.await(() -> order.findViewById(R.id.rlNoData).isShown());
        assertTrue(!order.findViewById(R.id.tvStatus).isShown());
    }

    @Test
    public void cancelledAndPaidChargesInHistoryThePaidOpensItsDetail() throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("orderId", reservePile());
        Answer cancelled = new Answer();
        MyApplication.getComponents().cancelChargingOrder(RuntimeEnvironment.getApplication(), p, cancelled, cn.midaria.model.BaseResponse.class);
        cancelled.await().reply();
        String orderId = reservePile();
        // finishCharging ends the charge as if 15 minutes had been charged, which leaves the order
        // waiting for payment.
        charged("finishCharging", orderId, 15);
        p.put("orderId", orderId);
        // The same map is reused for payment. orderId is overwritten, and the extra keys are added
        // with the full 31.00 paid from the balance and no coupon.
        p.put("balance", "31.00");
        p.put("couponId", "");
        p.put("couponCost", "0");
        Answer paid = new Answer();
        MyApplication.getComponents().payChargeOrderByBalance(RuntimeEnvironment.getApplication(), p, paid, cn.midaria.model.BaseResponse.class);
        paid.await().reply();

        Intent it = new Intent(RuntimeEnvironment.getApplication(), OrderTabHistoryListActivity.class).putExtra("key", "1");
        OrderTabHistoryListActivity history = Robolectric.buildActivity(OrderTabHistoryListActivity.class, it).setup().get();
        ListView rows = fragment(history, CarElectricizeHistoryFragment.class).getView().findViewById(R.id.listViewOrder);
        StandIn.await(() -> rows.getAdapter() != null
                && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        // Row positions start after the headers. The paid order is at the first data row and the
        // cancelled one follows it.
        int first = rows.getHeaderViewsCount();
        View cancelledRow = rows.getAdapter().getView(first + 1, null, rows);
        assertEquals("已取消", text(cancelledRow, R.id.tvPayStatus));
        assertEquals("电量：0千瓦时", text(cancelledRow, R.id.tvTitle));
        // The cancelled row's top area is checked by the drawable resource its background was
        // created from.
        assertEquals(R.drawable.rectangle_up_cancel, shadowOf(cancelledRow.findViewById(R.id.rlTop).getBackground()).getCreatedFromResId());
        View paidRow = rows.getAdapter().getView(first, null, rows);
        assertEquals("电量：15.00千瓦时", text(paidRow, R.id.tvTitle));
        assertEquals("实际支付：30.00元", text(paidRow, R.id.tvMoney)); // the row counts electricity and service
        paidRow.findViewById(R.id.rlItemView).performClick();
        Intent detailIntent = shadowOf(history).getNextStartedActivity();
        assertEquals(OrderDetailsElectricizeActivity.class.getName(), detailIntent.getComponent().getClassName());
        // The detail screen receives the order id under extra "id".
        assertEquals(orderId, detailIntent.getStringExtra("id"));
        OrderDetailsElectricizeActivity detail = Robolectric.buildActivity(OrderDetailsElectricizeActivity.class, detailIntent).setup().get();
        awaitText(detail.getWindow().getDecorView(), R.id.tvCarNum, "人民广场充电站");
        // all of it paid from the balance: nothing paid besides
        assertEquals("实付 0.00元", text(detail.getWindow().getDecorView(), R.id.tvPayTotal));
        assertTrue(showsDetail(detail));
        leaves(detail);
    }

    /** The screen's back button shows, and its tap closes the screen. */
    private static void leaves(android.app.Activity screen) {
        // Finds the toolbar's ImageButton, the navigation button, through StandIn.inToolbar.
        // Finishing after its tap shows that it closes the screen.
        View back = StandIn.inToolbar(screen.findViewById(R.id.toolbar), ImageButton.class);
        StandIn.assertShown(back, null);
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void parkHistoryLoadsTheNextPage() throws Exception {
        java.lang.reflect.Method leave = Class.forName("backend.ChargeParkHandlers").getDeclaredMethod("leaveSpace", String.class);
        leave.setAccessible(true);
        // Each pass locks space S1 at site 701 and then leaves it through the hook, so the space
        // is free for the next lock and one park order is added each time.
        for (int i = 0; i < 9; i++) {
            HashMap<String, String> p = new HashMap<>();
            p.put("spaceId", "S1");
            p.put("siteId", "701");
            Answer a = new Answer();
            MyApplication.getComponents().lockSpace(RuntimeEnvironment.getApplication(), p, a, OrderCountDown.class);
            a.await().reply();
            leave.invoke(null, lastParkOrder());
        }
        Intent it = new Intent(RuntimeEnvironment.getApplication(), OrderTabHistoryListActivity.class).putExtra("key", "2");
        OrderTabHistoryListActivity history = Robolectric.buildActivity(OrderTabHistoryListActivity.class, it).setup().get();
        CarParkHistoryFragment park = fragment(history, CarParkHistoryFragment.class);
        ListView rows = park.getView().findViewById(R.id.listViewOrder);
        // The first page shows 7 of the 9 orders, and onLoadMore brings in the remaining 2.
        StandIn.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 7);
        park.onLoadMore();
        StandIn.await(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 9);

        // the park order screens (nothing in the app starts them): the detail asks for the order, the pay screen shows blanks
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsParkCarActivity.class)
                .putExtra("orderId", lastParkOrder()).putExtra("status", "已完成");
        OrderDetailsParkCarActivity shown = Robolectric.buildActivity(OrderDetailsParkCarActivity.class, detail).setup().get();
        StandIn.await(() -> server.received().contains("/order-api/api/park/parkOrderInfo.htm"));
        StandIn.awaitReplies();
        leaves(shown);
        // Built with no intent, so the pay screen has no order to show.
        OrderDetailsParkCarPayActivity pay = Robolectric.buildActivity(OrderDetailsParkCarPayActivity.class).setup().get();
        assertEquals("", text(pay.getWindow().getDecorView(), R.id.tvPayTotal));
        leaves(pay);
    }

    /**
     * Reads the private static parkOrders map and returns the key its iteration yields last, or
     * null when the map is empty.
     */
    private static String lastParkOrder() throws Exception {
        java.lang.reflect.Field f = Class.forName("backend.ChargeParkHandlers").getDeclaredField("parkOrders");
        f.setAccessible(true);
        String last = null;
        for (Object id : ((java.util.Map<?, ?>) f.get(null)).keySet()) last = (String) id;
        return last;
    }
}
