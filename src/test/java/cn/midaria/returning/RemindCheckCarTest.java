/*
 * Checks that the order screen, opened on a picked-up order, starts the check-car reminder with
 * the order id. The reminder loads the car's images and notes, and confirming it finishes with
 * RESULT_OK. A second order screen for the same order then starts nothing.
 */
package cn.midaria.returning;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.NewCarRentalOrderActivity;
import cn.midaria.activity.RemindCheckCarActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order screen asks the user to check the car, with its notes, before it is started, once per order. */
@RunWith(RobolectricTestRunner.class)
public class RemindCheckCarTest {

    @Test
    public void orderScreenShowsTheCarsPhotosOnceAndTheUserConfirms() {
        StandInServer server = StandIn.server();
        Trip trip = new Trip(server).pickedUp();
        // Opened without extras, so the order screen has to find the current order on the server
        // by itself.
        NewCarRentalOrderActivity order = Robolectric.buildActivity(NewCarRentalOrderActivity.class).setup().get();
        // The reminder is started only after the order has loaded, asynchronously, hence the wait.
        StandIn.await(() -> shadowOf(order).peekNextStartedActivity() != null);
        Intent it = shadowOf(order).getNextStartedActivity();
        assertEquals(RemindCheckCarActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(trip.orderId, it.getStringExtra("key_order_id"));

        // Building from the started intent carries key_order_id into the reminder exactly as the
        // order screen set it.
        RemindCheckCarActivity remind = Robolectric.buildActivity(RemindCheckCarActivity.class, it).setup().get();
        ViewPager pics = remind.findViewById(R.id.vp_car_pics);
        // The pager gets its adapter only once the car-image reply is handled; the request itself
        // is checked on the next line.
        StandIn.await(() -> pics.getAdapter() != null);
        assertTrue(server.received().contains("/order-api/api/carInfo/getCarImages.htm"));
        StandIn.assertShown(remind.findViewById(R.id.tv_matters), "左后门有轻微划痕，右前轮胎压偏低，请取车时留意"); // the car's notes
        TextView sure = remind.findViewById(R.id.btn_been_sure);
        assertEquals("已确认", sure.getText().toString());
        // Confirming finishes the reminder at once, with no waiting, and sets RESULT_OK.
        sure.performClick();
        assertTrue(remind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(remind).getResultCode());

        // a second visit of the order screen does not ask again
        NewCarRentalOrderActivity again = Robolectric.buildActivity(NewCarRentalOrderActivity.class).setup().get();
        // The test waits for the order to load before checking. Otherwise an empty launch queue
        // would pass only because loading had not yet reached the point where the reminder is
        // started.
        StandIn.await(() -> ReturnMethodTest.orderShown(again));
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
