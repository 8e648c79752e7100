/*
 * Checks UserCancleOrderActivity's confirm button against two seeded orders. R9002 is cancelled:
 * the screen finishes with result 1004 and the server status becomes 120. R9001, at status 110, is
 * refused with a toast and the screen stays open. open() builds each screen with the order id and
 * a take time one minute in the past.
 */
package cn.midaria.ride;

import android.content.Intent;

import org.junit.Before;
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
import cn.midaria.activity.UserCancleOrderActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Cancelling a ride that a driver has taken (CarOrderGoinActivity's cancel past status 30). */
@RunWith(RobolectricTestRunner.class)
public class RideCancelTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
    }

    private UserCancleOrderActivity open(String orderId) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), UserCancleOrderActivity.class)
                .putExtra("orderId", orderId).putExtra("accpetOrderTime", System.currentTimeMillis() - 60000);
        return Robolectric.buildActivity(UserCancleOrderActivity.class, it).setup().get();
    }

    @Test
    public void confirmingCancelsTheOrderAndReturns1004ButAFinishedRideStays() {
        UserCancleOrderActivity a = open("R9002");
        a.findViewById(R.id.confirm_cancle_order).performClick();
        StandIn.await(a::isFinishing);
        assertEquals(1004, shadowOf(a).getResultCode());
        assertEquals(120, RideHandlers.rideOrderStatus("R9002"));

        UserCancleOrderActivity b = open("R9001");
        b.findViewById(R.id.confirm_cancle_order).performClick();
        // The refusal shows only as this toast. The status check after it proves R9001 was left at
        // 110.
        StandIn.await(() -> "行程已结束，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, b.isFinishing());
        assertEquals(110, RideHandlers.rideOrderStatus("R9001"));
    }
}
