/*
 * Drives one rental order through the app's ApiClient calls against the StandInServer. The first
 * test books car 2001 and returns it after 30 minutes. It then checks that the detail call refuses
 * the unpaid order while the pay-detail call shows its bill, pays it, renders the bill popup and a
 * history row from the replies, and deletes the order. Each call goes through call(), which gives
 * the request a fresh Answer as its callback and blocks on await(), so every step sees the server
 * state left by the one before. The second test checks that a running order is refused deletion.
 */
package cn.midaria.rental;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import backend.StandInServer;
import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.UserSession;
import cn.midaria.adapter.CarRentalHistoryAdapter;
import cn.midaria.charge.Answer;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.OrderBillList;
import cn.midaria.model.UseTimeResponse;
import cn.midaria.model.UserInfoResponse2;
import cn.midaria.widget.OrderDetailPopup;

import static org.junit.Assert.assertEquals;

/** The finished order's unpaid and paid detail, history rows, delete and its refusal for a running order. */
@RunWith(RobolectricTestRunner.class)
public class RentalOrdersTest {

    private StandInServer server;
    private Activity activity;
    /**
     * The signed-in user's id, taken from the session after signIn so that every request below is
     * made for the customer the server holds orders for.
     */
    private String me;

    /**
     * Each test gets its own server from StandIn and signs in before reading the user id, because
     * the id comes from the saved session; the bare Activity serves only as the context for
     * requests and views.
     */
    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
        me = UserSession.getInstance().getUserId();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds request parameters from alternating keys and values, so params("a", "1", "b", "2")
     * gives {a=1, b=2}; an odd count throws ArrayIndexOutOfBoundsException when the last key has
     * no value.
     */
    private static HashMap<String, String> params(String... kv) {
        HashMap<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return p;
    }

    /**
     * Starts one request with a fresh Answer as its callback and returns what await() gives back;
     * the caller then reads reply() or refusal() from it.
     */
    private Answer call(java.util.function.Consumer<Answer> request) {
        Answer a = new Answer();
        request.accept(a);
        return a.await();
    }

    /**
     * Books car 2001 with price type 301, picking up and returning at site 101, and takes the new
     * order's id from the server's current order for this user rather than from the reply.
     */
    private String book() {
        call(a -> MyApplication.getComponents().submitRentOrder(activity, params("customerId", me, "carId", "2001",
                "priceTypeId", "301", "schemingGetSiteId", "101", "schemingReturnSiteId", "101"), a, BaseResponse.class)).reply();
        return server.state().currentOrder(me).get("orderId").getAsString();
    }

    @Test
    public void returnedOrderUnpaidThenPaidDetailHistoryAndDelete() {
        book();
        // Returns the order after 30 minutes on the server's clock, which leaves it returned but
        // unpaid.
        String id = RentalTestSupport.returned(server, 30);
        // The server's bill total is the expected figure for both the pay detail and the bill
        // popup, so the test computes no cost itself.
        String total = server.state().order(id).getAsJsonObject("bill").get("totalCost").getAsString();

        UserInfoResponse2 unpaid = call(a -> MyApplication.getComponents().getRentOrderPayDetail(activity,
                params("customerId", me, "orderId", id), a, UserInfoResponse2.class)).reply();
        assertEquals(total, unpaid.getData().getOrder().getTotalCost());
        // The seed account's balance must read 100.0, within 0.001.
        assertEquals(100.0, unpaid.getData().getBalance(), 0.001);
        // Before payment the detail call comes back as a refusal with the server's not-paid
        // message instead of a reply.
        assertEquals("订单尚未支付", call(a -> MyApplication.getComponents().getRentOrderDetail(activity,
                params("customerId", me, "orderId", id), a, UseTimeResponse.class)).refusal());

        RentalTestSupport.paid(server, id);
        UseTimeResponse paid = call(a -> MyApplication.getComponents().getRentOrderDetail(activity,
                params("customerId", me, "orderId", id), a, UseTimeResponse.class)).reply();
        // The popup is built straight from the paid detail reply, and its total field must show
        // the same string as the server's bill.
        OrderDetailPopup bill = new OrderDetailPopup(activity, paid);
        assertEquals(total, ((TextView) bill.getContentView().findViewById(R.id.tv_order_detial_total)).getText().toString());

        OrderBillList history = call(a -> MyApplication.getComponents().getRentalOrderHistory(activity,
                params("customerId", me, "currentPage", "1"), a, OrderBillList.class)).reply();
        // The adapter is filled from the first history page and asked for row 0 with no recycled
        // view; that row is expected to be this order.
        CarRentalHistoryAdapter adapter = new CarRentalHistoryAdapter(activity, false);
        adapter.resetItems(history.getList());
        View row = adapter.getView(0, null, new ListView(activity));
        assertEquals(server.state().order(id).get("carNumber").getAsString(), ((TextView) row.findViewById(R.id.tvCarNum)).getText().toString());
        assertEquals("已付", ((TextView) row.findViewById(R.id.tvPayStatus)).getText().toString());
        assertEquals("人民广场站", ((TextView) row.findViewById(R.id.tv_history_return_name)).getText().toString());

        // Deleting with type 1 removes the paid order, so the first history page read afterwards
        // must be empty.
        call(a -> MyApplication.getComponents().deleteOrder(activity, params("orderIds", id, "type", "1"), a, BaseResponse.class)).reply();
        OrderBillList after = call(a -> MyApplication.getComponents().getRentalOrderHistory(activity,
                params("customerId", me, "currentPage", "1"), a, OrderBillList.class)).reply();
        assertEquals(0, after.getList().size());
    }

    @Test
    public void runningOrderCannotBeDeleted() {
        // The booked order is never picked up or returned, so the delete call must come back as a
        // refusal with the running-order message.
        String id = book();
        assertEquals("进行中的订单不能删除", call(a -> MyApplication.getComponents().deleteOrder(activity,
                params("orderIds", id, "type", "1"), a, BaseResponse.class)).refusal());
    }

}
