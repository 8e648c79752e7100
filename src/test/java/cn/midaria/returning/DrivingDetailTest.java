/*
 * Opens DrivingDetailActivity for a trip picked up on the StandInServer and checks what the screen
 * shows. After an exempt return the map must carry a polyline track and the time and distance
 * fields must be filled. When the order's realityGetTime is removed, the screen must show the
 * no-driving-data toast instead. Trip supplies the picked-up order and posts the return directly
 * to the server.
 */
package cn.midaria.returning;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.TextureMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.DrivingDetailActivity;

import static org.junit.Assert.assertTrue;

/** The trip's track on the map, with its time and distance, as the rental order details open it. */
@RunWith(RobolectricTestRunner.class)
public class DrivingDetailTest {

    /**
     * Reads BaiduMap's overlays field by reflection so that the test can look for a Polyline among
     * the overlays the screen added.
     */
    @SuppressWarnings("unchecked")
    private static List<Overlay> overlays(BaiduMap map) throws ReflectiveOperationException {
        Field f = BaiduMap.class.getDeclaredField("overlays");
        f.setAccessible(true);
        return (List<Overlay>) f.get(map);
    }

    /**
     * Starts the screen as the order details do, with the order id under key_order_id, and runs
     * setup so that the screen has been created, started and resumed.
     */
    private static DrivingDetailActivity open(String orderId) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), DrivingDetailActivity.class).putExtra("key_order_id", orderId);
        return Robolectric.buildActivity(DrivingDetailActivity.class, it).setup().get();
    }

    @Test
    public void returnedTripIsDrawnWithItsDistanceAndTime() throws Exception {
        StandInServer server = StandIn.server();
        Trip trip = new Trip(server).pickedUp();
        trip.post("https://api.carshare.example/order-api/api/UserReturn/selfFreeReturnCar.htm",
                "orderId", trip.orderId, "customerId", Trip.CUSTOMER);
        DrivingDetailActivity a = open(trip.orderId);
        TextView km = a.findViewById(R.id.tv_trip);
        // Waiting for the distance text to end in the kilometre unit shows the track reply has
        // been handled; idling the main looper then runs any drawing posted after it.
        StandIn.await(() -> km.getText().toString().endsWith("公里"));
        ShadowLooper.idleMainLooper();
        BaiduMap map = ((TextureMapView) a.findViewById(R.id.map_view)).getMap();
        boolean line = false;
        for (Overlay o : overlays(map)) line |= o instanceof Polyline;
        assertTrue("no track drawn", line);
        assertTrue(((TextView) a.findViewById(R.id.tv_time_driving)).getText().toString().endsWith("分钟"));
        // The distance must not read 0, which shows the return produced a trip with length.
        assertTrue(!km.getText().toString().startsWith("0公里"));
    }

    @Test
    public void tripWithoutPointsSaysSo() {
        StandInServer server = StandIn.server();
        Trip trip = new Trip(server).pickedUp();
        // With realityGetTime removed from the server's order, opening the screen must lead to the
        // no-driving-data toast.
        server.state().order(trip.orderId).remove("realityGetTime");
        open(trip.orderId);
        StandIn.await(() -> "暂无行驶数据".equals(ShadowToast.getTextOfLatestToast()));
    }
}
