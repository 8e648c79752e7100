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

import java.util.HashMap;
import java.util.Map;

import backend.RideHandlers;
import backend.StandInServer;
import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.UserSession;
import cn.midaria.activity.CarOrderGoinActivity;
import cn.midaria.callback.ApiCallback;
import cn.midaria.main.HomeActivity;
import cn.midaria.model.NearbyDriver;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.response.OrderIdResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 专车 home tab: nearby drivers on the home map with no order; an order placed shows on resume and opens. */
@RunWith(RobolectricTestRunner.class)
public class RideTabTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
        RideHandlers.setRideOrderStatus(server.state(), "R9002", 110); // the seed's ride under way ends
    }

    @Test
    public void driversShowWithNoOrderAndAnOrderPlacedShowsOnResumeAndOpens() {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = c.get();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        StandIn.await(() -> tabs.getTabCount() == 5);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("专车".equals(String.valueOf(tabs.getTabAt(i).getText()))) tabs.getTabAt(i).select();
        }
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.await(() -> {
            for (Marker m : ((TextureMapView) home.findViewById(R.id.bdMap)).getMap().getMarkers()) {
                if (m.getExtraInfo() != null && m.getExtraInfo().getSerializable("data") instanceof NearbyDriver) return true;
            }
            return false;
        });
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_window).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.bottom_window_order).getVisibility());
        StandIn.awaitReplies();
        assertTrue(server.received().contains("/ecar-api/api/address/rideAddress.htm"));
        assertTrue(server.received().contains("/ecar-api/api/city/getOpenCity.htm"));

        Map<String, String> order = new HashMap<>();
        order.put("customerId", UserSession.getInstance().getUserId());
        order.put("carType", "1");
        order.put("cityCode", "310100");
        order.put("boardind", "人民广场");
        order.put("boardindPoint", "121.4737,31.2304");
        order.put("arrival", "徐家汇");
        order.put("arrivalPoint", "121.4376,31.1886");
        String[] orderId = new String[1];
        MyApplication.getComponents().createOrder(home, order, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                orderId[0] = ((OrderIdResult) data).getData().getOrderId();
            }
        });
        StandIn.await(() -> orderId[0] != null);

        c.pause().resume();
        TextView msg = home.findViewById(R.id.order_type_msg);
        StandIn.await(() -> home.getString(R.string.networik_goin_order).equals(msg.getText().toString()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.bottom_window_order).getVisibility());
        assertEquals("正在派单", ((TextView) home.findViewById(R.id.order_status)).getText().toString());

        home.findViewById(R.id.bottom_window_order).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CarOrderGoinActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(orderId[0], next.getStringExtra("orderId"));
        assertTrue(next.getDoubleExtra("endLat", 0) > 31);
    }
}
