/*
 * Drives HomeActivity under Robolectric against a StandInServer that holds a signed-in account and
 * a seeded ride. The test waits for the five tabs, selects 专车 by its label, waits for the ride
 * card to fill in, clicks it and checks the extras on the started intent. It then changes the
 * ride's status in server state and cycles pause/resume so home asks again. After that it expects
 * nearby-driver markers on the map, a hidden ride card and two address and city requests.
 */
package cn.midaria.ride;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.RideHandlers;
import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.CarOrderGoinActivity;
import cn.midaria.main.HomeActivity;
import cn.midaria.model.NearbyDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 专车 home tab: the ride under way shows and opens; with none, the drivers nearby show on the home map. */
@RunWith(RobolectricTestRunner.class)
public class RideTabTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        // Sign-in runs before each test method builds its activity, so home starts with this
        // account in the server's state.
        StandIn.signIn(server);
    }

    @Test
    public void theRideUnderWayOpensAndOnceItEndsTheDriversNearbyShow() {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        // The tabs fill in after the activity is built, so selecting before all five exist could
        // miss the 专车 tab.
        StandIn.await(() -> tabs.getTabCount() == 5);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The tab is matched by its label, not its index, so the test still holds if the
            // server orders the tabs differently.
            if ("专车".equals(String.valueOf(tabs.getTabAt(i).getText()))) tabs.getTabAt(i).select();
        }
        // Idling runs the tab switch, so the ride views are attached before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The seed's ride under way (R9002, in service with driver 2001).
        TextView status = home.findViewById(R.id.order_status);
        StandIn.await(() -> "服务中".equals(status.getText().toString()));
        assertEquals(home.getString(R.string.networik_goin_order), ((TextView) home.findViewById(R.id.order_type_msg)).getText().toString());
        assertEquals("沪A·D2001", ((TextView) home.findViewById(R.id.car_number)).getText().toString());
        // The card click has to start CarOrderGoinActivity with the order id and end latitude; the
        // 1e-9 tolerance accepts only the seeded value.
        home.findViewById(R.id.bottom_window_order).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CarOrderGoinActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("R9002", next.getStringExtra("orderId"));
        assertEquals(31.1886, next.getDoubleExtra("endLat", 0), 1e-9);

        // This only changes server state; the pause/resume on the next line is what makes home
        // fetch the ride again.
        RideHandlers.setRideOrderStatus(server.state(), "R9002", 110);
        c.pause().resume();
        StandIn.await(() -> home.findViewById(R.id.bottom_window).getVisibility() == View.VISIBLE);
        StandIn.await(() -> {
            for (Marker m : ((TextureMapView) home.findViewById(R.id.bdMap)).getMap().getMarkers()) {
                // A nearby driver is recognised by a NearbyDriver under the marker's "data" extra;
                // markers with no extras, or with other data, are skipped.
                if (m.getExtraInfo() != null && m.getExtraInfo().getSerializable("data") instanceof NearbyDriver) return true;
            }
            return false;
        });
        assertEquals(View.GONE, home.findViewById(R.id.bottom_window_order).getVisibility());
        // Letting outstanding replies finish means received() holds the address and open-city
        // paths checked below.
        StandIn.awaitReplies();
        assertTrue(server.received().contains("/ecar-api/api/address/rideAddress.htm"));
        assertTrue(server.received().contains("/ecar-api/api/city/getOpenCity.htm"));
    }
}
