/*
 * Drives the app's charge calls directly through MyApplication.getComponents() and checks each
 * reply, refusal code or message against the server's state. There are no screens here beyond the
 * bare Activity the calls take as context. setUp signs in and marks the car verified. The tests
 * then edit the account fields to reach each refusal in turn, and sign the merchant's contract
 * through the API before any reservation can succeed.
 */
package cn.midaria.charge;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import backend.StandInServer;
import backend.State;
import cn.midaria.MyApplication;
import cn.midaria.StandIn;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.ChargeListBean;
import cn.midaria.model.ChargeOrderDetail;
import cn.midaria.model.ChargeOrderResponse;
import cn.midaria.model.ContractInfo2;
import cn.midaria.model.OrderInfo3;
import cn.midaria.model.ParkingListResponse;
import cn.midaria.model.response.ChargeOrderInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Piles at a station, reserving a pile (message codes), the charge order's detail, paying it from the balance, history. */
@RunWith(RobolectricTestRunner.class)
public class ChargeOrdersTest {

    private StandInServer server;
    private State.Account me;
    /**
     * A plain Activity built only to pass as context to the component calls.
     */
    private Activity activity;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
        me = server.state().account("13800000000");
        me.carStatus = "完成认证";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Pairs the arguments in order as key then value, so an odd count fails with
     * ArrayIndexOutOfBoundsException on the last key. A repeated key keeps its last value.
     */
    private static HashMap<String, String> params(String... kv) {
        HashMap<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return p;
    }

    /**
     * Returns the awaited Answer without judging it, so the caller can take reply(), code() or
     * refusal().
     */
    private Answer reserve(String port) {
        Answer a = new Answer();
        MyApplication.getComponents().appointCharge(activity, params("factoryNo", "F5001", "deviceNo", "P5001",
                "site_code", "501", "merchantId", "1", "chargePara", port), a, OrderInfo3.class);
        return a.await();
    }

    /**
     * Goes through the API: the contract is first read as unread ("no"), then agreed with the
     * number the query returned.
     */
    private void signContract() {
        Answer c = new Answer();
        MyApplication.getComponents().queryMerchantContract(activity, params("merchantId", "1"), c, ContractInfo2.class);
        ContractInfo2 contract = c.await().reply();
        assertEquals("no", contract.getIsRead());
        Answer s = new Answer();
        MyApplication.getComponents().agreeMerchantContract(activity,
                params("customerId", me.customerId, "contractNO", contract.getContractNO()), s, BaseResponse.class);
        s.await().reply();
    }

    @Test
    public void pilesAndTheirPortsAtAStation() {
        Answer a = new Answer();
        MyApplication.getComponents().getChargeCodeList(activity, params("site_code", "501", "currentPage", "1"), a, ChargeListBean.class);
        ChargeListBean piles = a.await().reply();
        assertEquals(2, piles.getList().size());
        assertEquals("F5001", piles.getList().get(0).getFactoryNo());
        assertEquals("空闲", piles.getList().get(0).getStatus());

        Answer d = new Answer();
        MyApplication.getComponents().getStakeDetail(activity, params("factoryNo", "F5001"), d, ChargeOrderInfo.class);
        ChargeOrderInfo pile = d.await().reply();
        assertEquals("空闲", pile.getPortList().get(0).getStatus());
        assertEquals("占用", pile.getPortList().get(1).getStatus());
        assertEquals("1", pile.getStakeInfo().getMerchantId());
    }

    @Test
    public void reservationRefusedByCodeUntilTheChecksPass() {
        me.userStatus = "未认证";
        assertEquals(1, reserve("A枪").code());
        me.userStatus = "已通过";
        me.userType = "0";
        assertEquals(3, reserve("A枪").code());
        me.userType = "1";
        me.carStatus = "待认证";
        assertEquals(5, reserve("A枪").code());
        me.carStatus = "完成认证";
        assertEquals("请先阅读并同意商户协议", reserve("A枪").refusal());
        signContract();
        OrderInfo3 order = reserve("A枪").reply();
        assertTrue(order.getOrderId() != null);
        // A second reservation while the first stands is refused with code 7.
        assertEquals(7, reserve("A枪").code());
    }

    @Test
    public void finishedOrderPaidFromTheBalanceThenInHistory() throws Exception {
        signContract();
        String orderId = reserve("A枪").<OrderInfo3>reply().getOrderId();
        java.lang.reflect.Method finish = Class.forName("backend.ChargeParkHandlers")
                .getDeclaredMethod("finishCharging", String.class, int.class);
        finish.setAccessible(true);
        finish.invoke(null, orderId, 15);

        Answer d = new Answer();
        MyApplication.getComponents().getChargeOrderDetail(activity, params("orderId", orderId), d, ChargeOrderResponse.class);
        ChargeOrderDetail detail = d.await().<ChargeOrderResponse>reply().getChargeOrder();
        // The account's balance before payment is 100.0.
        assertEquals(100.0, detail.getTotalBalance(), 0.001);

        Answer pay = new Answer();
        MyApplication.getComponents().payChargeOrderByBalance(activity,
                params("orderId", orderId, "balance", "31.00", "couponId", "", "couponCost", "0"), pay, BaseResponse.class);
        pay.await().reply();
        // 100.00 less the 31.00 paid leaves "69.00".
        assertEquals("69.00", me.balance);

        Answer h = new Answer();
        MyApplication.getComponents().fetchOrderList(activity, params("customerId", me.customerId, "currentPage", "1", "kind", "预约充电"), h, ParkingListResponse.class);
        ParkingListResponse history = h.await().reply();
        assertEquals("已付费", history.getList().get(0).getOrderStatus());
        assertEquals(orderId, history.getList().get(0).getOrderId());

        Answer del = new Answer();
        // Type "2" with this order id removes the order, so the next fetch of the same history
        // returns an empty list.
        MyApplication.getComponents().deleteOrder(activity, params("orderIds", orderId, "type", "2"), del, BaseResponse.class);
        del.await().reply();
        Answer h2 = new Answer();
        MyApplication.getComponents().fetchOrderList(activity, params("customerId", me.customerId, "currentPage", "1", "kind", "预约充电"), h2, ParkingListResponse.class);
        assertEquals(0, h2.await().<ParkingListResponse>reply().getList().size());
    }
}
