/*
 * Shows an order in progress on screen and feeds it driver events through the server's websocket.
 * placeOrder creates an order with the app's own createOrder call and waits for its id. Each test
 * then opens CarOrderGoinActivity with that id, connects SocketManager, waits for one open socket,
 * and has the server push a status 40 frame for driver 2001. The first test checks that the
 * waiting panel gives way to the driver's car and that cancelling now opens the reasons page. The
 * second checks that a new screen for the same order starts without the waiting panel.
 */
package cn.midaria.ride;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.RideHandlers;
import backend.StandInServer;
import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.CarOrderGoinActivity;
import cn.midaria.activity.UserCancleOrderActivity;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.response.OrderIdResult;
import cn.midaria.socket.SocketManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order in progress (CarOrderGoinActivity) is brought up to date by the ride websocket. */
@RunWith(RobolectricTestRunner.class)
public class RideOrderGoinTest {

    @After
    public void tearDown() {
        // The server's sockets are dropped after each test, so the next test's wait for exactly
        // one open socket starts from none.
        RideHandlers.dropSockets();
    }

    /** An order just placed (as ConfirmTakeCarActivity places it), waiting for a driver; its id goes to orderId[0]. */
    private static Intent placeOrder(String[] orderId) {
        // Only the pickup and arrival points are sent, each as longitude,latitude, and the create
        // call succeeds with them.
        Map<String, String> order = new HashMap<>();
        order.put("boardindPoint", "121.4737,31.2304");
        order.put("arrivalPoint", "121.4376,31.1886");
        MyApplication.getComponents().createOrder(RuntimeEnvironment.getApplication(), order, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                // Runs on the reply. The array slot is how the anonymous callback hands the id
                // back to the waiting caller.
                orderId[0] = ((OrderIdResult) data).getData().getOrderId();
            }
        });
        // Holds the test until the callback fills the slot. A failed create leaves it null, so
        // this wait is never met.
        StandIn.await(() -> orderId[0] != null);
        return new Intent(RuntimeEnvironment.getApplication(), CarOrderGoinActivity.class).putExtra("orderId", orderId[0]);
    }

    @Test
    public void aDriverTakingTheOrderShowsHisCarAndCancellingThenAsksWhy() {
        StandInServer server = StandIn.server();
        StandIn.signIn(server);
        String[] orderId = new String[1];
        Intent it = placeOrder(orderId);
        CarOrderGoinActivity goin = Robolectric.buildActivity(CarOrderGoinActivity.class, it).setup().get();
        // Right after setup the order has no driver, so the waiting panel is visible.
        assertEquals(View.VISIBLE, goin.findViewById(R.id.push_order_layout).getVisibility());
        // The ride tab opened the socket before.
        SocketManager.getInstance(goin).connect();
        // The test waits for exactly one open socket so that the status frame pushed next has a
        // listener.
        StandIn.await(() -> RideHandlers.socketsOpen() == 1);

        // Driver 2001 shows the same name and plate on the rating screen in RideRatingTest.
        RideHandlers.rideStatus(server.state(), "2001", orderId[0], 40, 31.24, 121.48);
        TextView plate = goin.findViewById(R.id.carnumber);
        // The plate is filled when the frame is handled, not during setup, so non-empty text marks
        // the update.
        StandIn.await(() -> plate.getText().length() > 0);
        assertEquals("沪A·D2001", plate.getText().toString());
        assertEquals("王师傅", ((TextView) goin.findViewById(R.id.drivername)).getText().toString());
        assertEquals(View.GONE, goin.findViewById(R.id.push_order_layout).getVisibility());

        // Taken (status 40): cancelling opens the reasons page with the time he took it.
        goin.findViewById(R.id.cancle_order_btn).performClick();
        StandIn.await(() -> shadowOf(goin).peekNextStartedActivity() != null);
        Intent cancel = shadowOf(goin).getNextStartedActivity();
        assertEquals(UserCancleOrderActivity.class.getName(), cancel.getComponent().getClassName());
        // The take time must be a real time, not the 0 default of a missing extra.
        assertTrue(cancel.getLongExtra("accpetOrderTime", 0) > 0);
        // The order is kept in the shared SocketManager singleton. Clearing it stops it from being
        // replayed into later tests, which is the replay the next test relies on.
        SocketManager.getInstance(goin).clearOrder();
    }

    @Test
    public void reopeningAnOrderADriverHasTakenShowsNoWaitingPanel() {
        StandInServer server = StandIn.server();
        StandIn.signIn(server);
        String[] orderId = new String[1];
        Intent it = placeOrder(orderId);
        CarOrderGoinActivity goin = Robolectric.buildActivity(CarOrderGoinActivity.class, it).setup().get();
        SocketManager.getInstance(goin).connect();
        StandIn.await(() -> RideHandlers.socketsOpen() == 1);
        RideHandlers.rideStatus(server.state(), "2001", orderId[0], 40, 31.24, 121.48);
        // Waiting until the manager holds the order makes sure the frame was handled before the
        // screen is opened again.
        StandIn.await(() -> SocketManager.getInstance(goin).getOrder() != null);

        // Opened again once taken: the kept order is replayed, so no wait for a driver is shown.
        CarOrderGoinActivity again = Robolectric.buildActivity(CarOrderGoinActivity.class, it).setup().get();
        // Checked straight after setup with no wait, so the kept order has to be applied while the
        // screen is created.
        assertEquals(View.GONE, again.findViewById(R.id.push_order_layout).getVisibility());
        // Lets the new screen's pending replies arrive before clearOrder ends the test.
        StandIn.awaitReplies();
        SocketManager.getInstance(goin).clearOrder();
    }
}
