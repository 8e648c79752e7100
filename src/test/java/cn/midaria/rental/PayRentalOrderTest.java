package cn.midaria.rental;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.OrderDetailsRentCarPayActivity;
import cn.midaria.activity.PayRentCarSuccActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying the returned rental order (OrderDetailsRentCarPayActivity) by balance, or through WeChat/Alipay stand-ins that answer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayRentalOrderTest {
    private StandInServer server;
    private String orderId;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
        StandIn.forgetLastClick();
        PayTask.testResult = null;
        RentalTestSupport.book("2001");
        JsonObject o = server.state().currentOrder();
        orderId = o.get("orderId").getAsString();
        o.addProperty("realityGetTime", "2024-05-01 10:00:00");
        o.addProperty("realityReturnTime", "2024-05-01 10:30:00");
        o.addProperty("orderStatus", "已还车");
    }

    @After
    public void tearDown() {
        PayTask.testResult = null;
    }

    /** As NewCarRentalOrderFragment's "去支付" starts it. */
    private OrderDetailsRentCarPayActivity open() {
        JsonObject o = server.state().order(orderId);
        Intent it = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsRentCarPayActivity.class);
        it.putExtra("plateNumber", o.get("carNumber").getAsString());
        it.putExtra("orderId", orderId);
        it.putExtra("carId", o.get("carId").getAsString());
        OrderDetailsRentCarPayActivity pay = Robolectric.buildActivity(OrderDetailsRentCarPayActivity.class, it).setup().get();
        TextView total = pay.findViewById(R.id.tvCostTotal);
        StandIn.await(() -> total.getText().length() > 0);
        return pay;
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void balanceCoversTheBillSoTheOrderIsPaidFromIt() {
        OrderDetailsRentCarPayActivity pay = open();
        assertEquals("15.00", text(pay, R.id.tvCostTotal));
        assertEquals("100.00", text(pay, R.id.tvPaySavingMoney));
        assertTrue(!pay.findViewById(R.id.imgPaySavingMoneyClose).isShown()); // the balance waits for the user
        StandIn.assertShown(pay.findViewById(R.id.tvPaySavingMoneySelect), "余额抵扣");
        pay.findViewById(R.id.tvPaySavingMoneySelect).performClick();
        assertTrue(pay.findViewById(R.id.imgPaySavingMoneyClose).isShown());
        assertEquals("0.00", text(pay, R.id.tvPayTotal));
        StandIn.assertShown(pay.findViewById(R.id.bt_confirm_pay), "确认支付");
        pay.findViewById(R.id.bt_confirm_pay).performClick();
        StandIn.await(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent succ = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayRentCarSuccActivity.class.getName(), succ.getComponent().getClassName());
        assertEquals("已付费", server.state().order(orderId).get("orderStatus").getAsString());
        assertEquals("85.00", server.state().account(RentalTestSupport.PHONE).balance);
        Activity done = Robolectric.buildActivity(PayRentCarSuccActivity.class, succ).setup().get();
        assertEquals("订单编号：" + orderId, text(done, R.id.tv_pay_succ_code));
    }

    @Test
    public void detailOpensTheBill() {
        OrderDetailsRentCarPayActivity pay = open();
        StandIn.assertShown(pay.findViewById(R.id.tvShowDetail), "明细");
        pay.findViewById(R.id.tvShowDetail).performClick();
        assertTrue(shadowOf(pay.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void alipayAnswersUnpaidAndTheScreenSaysSo() {
        OrderDetailsRentCarPayActivity pay = open();
        ((CheckBox) pay.findViewById(R.id.rb_alipay)).setChecked(true);
        pay.findViewById(R.id.bt_confirm_pay).performClick();
        StandIn.await(() -> server.received().contains("/order-api/api/payment/callback/order.htm"));
        StandIn.awaitReplies();
        assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast().toString());
        assertEquals("已还车", server.state().order(orderId).get("orderStatus").getAsString());
        assertEquals("100.00", server.state().account(RentalTestSupport.PHONE).balance);
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void weChatMissingIsSaidAndNoMethodIsRefused() {
        OrderDetailsRentCarPayActivity pay = open();
        pay.findViewById(R.id.bt_confirm_pay).performClick();
        StandIn.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast().toString());
        StandIn.forgetLastClick();
        ((CheckBox) pay.findViewById(R.id.rb_pay_wx)).setChecked(true);
        pay.findViewById(R.id.bt_confirm_pay).performClick();
        StandIn.await(() -> "请下载微信，或更新微信至最新版本".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(server.received().contains("/order-api/api/UserOrder/payNewCarOrderByOthers.htm"));
        assertEquals("已还车", server.state().order(orderId).get("orderStatus").getAsString());
    }
}
