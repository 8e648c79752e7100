/*
 * Checks how sites are displayed, using data fetched from the server through MyApplication's
 * components. It covers the BottomInfoWindow station card, a MapInfoWindow for a parking lot, and
 * one row each from ChargeStationAdapter and ParkingListAdapter. Requests go out with the fixed
 * position HERE, which also serves as the origin for distances. Each fetch hands an Answer to the
 * component, and await().reply() on it gives the parsed model. setUp clears BottomInfoWindow's
 * static instance field before each test.
 */
package cn.midaria.charge;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;

import backend.StandInServer;
import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.NaviGuideActivity;
import cn.midaria.adapter.ChargeStationAdapter;
import cn.midaria.adapter.ParkingListAdapter;
import cn.midaria.model.CouponInfo;
import cn.midaria.model.SiteList2;
import cn.midaria.model.SiteListResult;
import cn.midaria.widget.BottomInfoWindow;
import cn.midaria.widget.MapInfoWindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The station card, the park info window and the station/park list rows, from the stand-in's sites. */
@RunWith(RobolectricTestRunner.class)
public class StationCardTest {

    /**
     * HERE is sent as the request's lat/lng and passed to the widgets as the point distances are
     * measured from.
     */
    private static final LatLng HERE = new LatLng(31.2304, 121.4737);
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        StandIn.signIn(server);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The static field instance is cleared by reflection. This way getInstance in a later test
        // is not handed an object built for an earlier test's activity.
        Field instance = BottomInfoWindow.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * type and miteSiteId choose the site. The tests use type "2" with id 501 for the charge
     * station and type "3" with id 701 for the lot.
     */
    private CouponInfo site(String type, String id) {
        HashMap<String, String> p = new HashMap<>();
        p.put("type", type);
        p.put("miteSiteId", id);
        p.put("lat", String.valueOf(HERE.latitude));
        p.put("lng", String.valueOf(HERE.longitude));
        Answer a = new Answer();
        MyApplication.getComponents().getSiteDetail(activity, p, a, CouponInfo.class);
        return a.await().reply();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void stationCardShowsFreePortsAndHidesHours() {
        BottomInfoWindow card = BottomInfoWindow.getInstance(activity);
        // bindRentCarInfo returns a position, and the test requires it to be the station's
        // latitude 31.2335 rather than HERE's 31.2304.
        LatLng target = card.bindRentCarInfo(site("2", "501"), HERE);
        View v = card.getContentView();
        assertEquals("人民广场充电站", text(v, R.id.tvAddress));
        assertEquals("2 可充电", text(v, R.id.tvCanRentCar));
        assertEquals(View.GONE, v.findViewById(R.id.tvBusinessHours).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.tvTips).getVisibility());
        assertEquals(View.VISIBLE, card.getAppointLayout().getVisibility());
        assertEquals(31.2335, target.latitude, 1e-6);
    }

    @Test
    public void parkInfoWindowShowsFreeSpaces() {
        MapInfoWindow window = new MapInfoWindow(activity);
        // The lot's details are bound with 0 and null as the second and third arguments.
        window.bindParkingInfo(site("3", "701"), 0, null, HERE);
        View v = window.getContentView();
        assertEquals("人民广场停车场", text(v, R.id.tvAddress));
        assertEquals("2 可停车", text(v, R.id.tvCanRentCar));
        // Only the start of the distance text is fixed. The digits after "0." depend on how the
        // distance is formatted.
        assertTrue(text(v, R.id.tvDistance).startsWith("距离0."));
        assertEquals(View.GONE, v.findViewById(R.id.tvBusinessHours).getVisibility());
    }

    @Test
    public void stationRowsHighlightTheKeywordAndNavigate() {
        HashMap<String, String> p = new HashMap<>();
        p.put("city", "上海");
        p.put("lat", String.valueOf(HERE.latitude));
        p.put("lng", String.valueOf(HERE.longitude));
        Answer a = new Answer();
        MyApplication.getComponents().fetchChargePoints(activity, p, a, SiteListResult.class);
        SiteListResult sites = a.await().reply();

        ChargeStationAdapter adapter = new ChargeStationAdapter(HERE, sites.getSiteList(), activity, R.layout.point_list_item, null);
        // The keyword occurs once in the first station's title, so exactly one foreground-colour
        // span is expected.
        adapter.setKeyWord("人民");
        ListView list = new ListView(activity);
        View row = adapter.getView(0, null, list);
        assertEquals("2可充电", text(row, R.id.tvAvail));
        // Station rows must format distance as whole units, a dot, two decimals, then "km".
        assertTrue(text(row, R.id.tvDistance).matches("\\d+\\.\\d\\dkm"));
        Spanned title = (Spanned) ((TextView) row.findViewById(R.id.tvTitle)).getText();
        assertEquals(1, title.getSpans(0, title.length(), ForegroundColorSpan.class).length);

        // The row's navigation button must start NaviGuideActivity straight from the host
        // activity.
        row.findViewById(R.id.btNavi).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NaviGuideActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void parkRowsShowTheLotsFreeSpaces() {
        HashMap<String, String> p = new HashMap<>();
        p.put("city", "上海");
        Answer a = new Answer();
        // The park list is requested with only the city, with no lat/lng, unlike the station list
        // above.
        MyApplication.getComponents().getParkList(activity, p, a, SiteList2.class);
        SiteList2 lots = a.await().reply();
        ParkingListAdapter adapter = new ParkingListAdapter(HERE, lots.getList(), activity, R.layout.point_list_item, null);
        View row = adapter.getView(0, null, new ListView(activity));
        assertEquals("人民广场停车场", text(row, R.id.tvTitle));
        assertEquals("2可停车", text(row, R.id.tvAvail));
        // Park rows must format distance with one decimal, so "0.0km", unlike the two decimals
        // required on station rows.
        assertEquals("0.0km", text(row, R.id.tvDistance));
    }
}
