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

import backend.RideHandlers;
import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.CarOrderGoinActivity;
import cn.midaria.socket.SocketManager;

import static org.junit.Assert.assertEquals;

/** The order in progress (CarOrderGoinActivity) is brought up to date by the ride websocket. */
@RunWith(RobolectricTestRunner.class)
public class RideOrderGoinTest {

    @After
    public void tearDown() {
        RideHandlers.dropSockets();
    }

    @Test
    public void aDriverTakingTheOrderShowsHisCarAndHidesTheWaitingPanel() {
        StandInServer server = StandIn.server();
        StandIn.signIn(server);
        // As the call (ConfirmTakeCarActivity) opens it: the order id of the order just placed.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), CarOrderGoinActivity.class).putExtra("orderId", "R9002");
        CarOrderGoinActivity goin = Robolectric.buildActivity(CarOrderGoinActivity.class, it).setup().get();
        assertEquals(View.VISIBLE, goin.findViewById(R.id.push_order_layout).getVisibility());
        // The ride tab opened the socket before.
        SocketManager.getInstance(goin).connect();
        StandIn.await(() -> RideHandlers.socketsOpen() == 1);

        RideHandlers.rideStatus(Ride.PHONE, "R9002", "40", 31.24, 121.48);
        TextView plate = goin.findViewById(R.id.carnumber);
        StandIn.await(() -> plate.getText().length() > 0);
        assertEquals("沪A·D2001", plate.getText().toString());
        assertEquals("王师傅", ((TextView) goin.findViewById(R.id.drivername)).getText().toString());
        assertEquals(View.GONE, goin.findViewById(R.id.push_order_layout).getVisibility());
        SocketManager.getInstance(goin).clearOrder();
    }
}
