/*
 * Checks the rent tab's site card, BottomInfoWindow, against site details fetched from the
 * StandInServer. It covers the address, hours, free-car count and distance, whether the booking or
 * the notice layout shows, the red-packet row, and the hours text built by TimeRangeFormatter.
 * Each card test fetches a site with getSiteDetail and binds it with bindBookingInfo before it
 * reads the card's views. Because the card is one process-wide instance, setUp clears its static
 * field so that one test's binding cannot reach the next.
 */
package cn.midaria.rental;

import android.app.Activity;
import android.view.View;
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
import cn.midaria.charge.Answer;
import cn.midaria.model.CouponInfo;
import cn.midaria.util.TimeRangeFormatter;
import cn.midaria.widget.BottomInfoWindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rent tab's site card (MarkerFactory.bindSiteInfoWindow binds it): site, cars, hours, book or notice, red packet. */
@RunWith(RobolectricTestRunner.class)
public class SiteCardTest {

    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        StandIn.signIn(server);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the card is one shared view per process; each test starts from a fresh one
        Field instance = BottomInfoWindow.class.getDeclaredField("instance");
        // setAccessible lets the test write the static field, and null is passed as the target
        // object because the field belongs to the class.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Asks the server for the given site with type 1 and the same latitude and longitude that the
     * first test passes as the user's position.
     */
    private CouponInfo site(String id) {
        HashMap<String, String> p = new HashMap<>();
        p.put("type", "1");
        p.put("miteSiteId", id);
        p.put("lat", "31.2304");
        p.put("lng", "121.4737");
        Answer a = new Answer();
        MyApplication.getComponents().getSiteDetail(activity, p, a, CouponInfo.class);
        return a.await().reply();
    }

    /**
     * Reads a TextView's text by view id; an id that belongs to any other kind of view fails the
     * cast.
     */
    private String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void siteCardShowsTheSiteAndOffersBooking() {
        BottomInfoWindow card = BottomInfoWindow.getInstance(activity);
        // bindBookingInfo returns a LatLng, and the last assertion expects it at the site's
        // latitude 31.1955, not at the position passed in.
        LatLng target = card.bindBookingInfo(site("102"), new LatLng(31.2304, 121.4737));
        View v = card.getContentView();
        assertEquals("徐家汇站", text(v, R.id.tvAddress));
        assertEquals("上海市徐汇区虹桥路1号", text(v, R.id.tvAddDetails));
        assertEquals("营业: 07:00-22:00", text(v, R.id.tvBusinessHours));
        assertTrue(text(v, R.id.tvCanRentCar).endsWith("可租"));
        // The distance depends on both positions, so only its format is checked: digits, a point,
        // exactly two decimals.
        assertTrue(text(v, R.id.tvDistance).matches("距离\\d+\\.\\d\\dkm"));
        // With free cars the booking layout is visible and the notice layout is gone; the next
        // test checks the reverse.
        assertEquals(View.VISIBLE, card.getAppointLayout().getVisibility());
        assertEquals(View.GONE, card.getNoticeLayout().getVisibility());
        assertEquals(31.1955, target.latitude, 1e-6);
    }

    @Test
    public void siteWithoutFreeCarsOffersTheCarNotice() {
        // Marks every seeded car at site 102 as in use in the server state, so the card fetched
        // next counts zero free cars.
        for (com.google.gson.JsonElement e : server.state().seedArray("cars")) {
            String id = e.getAsJsonObject().get("id").getAsString();
            if (server.state().car(id).get("siteId").getAsInt() == 102) server.state().car(id).addProperty("status", "使用");
        }
        BottomInfoWindow card = BottomInfoWindow.getInstance(activity);
        // No user position is given here; only the count and the two layouts are checked.
        card.bindBookingInfo(site("102"), null);
        assertEquals("0  可租", text(card.getContentView(), R.id.tvCanRentCar));
        assertEquals(View.VISIBLE, card.getNoticeLayout().getVisibility());
        assertEquals(View.GONE, card.getAppointLayout().getVisibility());
    }

    @Test
    public void redPacketRowShowsTheHighestCoupon() {
        BottomInfoWindow card = BottomInfoWindow.getInstance(activity);
        card.bindBookingInfo(site("101"), null);
        // showMaxCoupon(true, amount) shows the row with the amount in its text, and
        // showMaxCoupon(false, "") hides it again.
        card.showMaxCoupon(true, "10");
        assertEquals(View.VISIBLE, card.getRedPacketView().getVisibility());
        assertEquals("最高得10元直减券，点击进入 >>", text(card.getContentView(), R.id.tv_red_packet_info));
        card.showMaxCoupon(false, "");
        assertEquals(View.GONE, card.getRedPacketView().getVisibility());
    }

    @Test
    public void hoursTextByPickUpAndReturnHours() {
        // Equal pick-up and return hours merge into one line, different ones give separate pick-up
        // and return lines, a 00:00-00:00 range marks that side closed, both closed give the
        // closed text, and a null hour gives an empty string.
        assertEquals("营业: 08:00-20:00", TimeRangeFormatter.formatHours("08:00", "20:00", "08:00", "20:00"));
        assertEquals("取车: 08:00-20:00\n还车: 07:00-22:00", TimeRangeFormatter.formatHours("08:00", "20:00", "07:00", "22:00"));
        assertEquals("取车: 不可取车\n还车: 07:00-22:00", TimeRangeFormatter.formatHours("00:00", "00:00", "07:00", "22:00"));
        assertEquals("取车: 08:00-20:00\n还车: 不可还车", TimeRangeFormatter.formatHours("08:00", "20:00", "00:00", "00:00"));
        assertEquals("不开放", TimeRangeFormatter.formatHours("00:00", "00:00", "00:00", "00:00"));
        assertEquals("", TimeRangeFormatter.formatHours("08:00", null, "08:00", "20:00"));
    }
}
