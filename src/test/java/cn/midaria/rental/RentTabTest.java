/*
 * Drives HomeActivity's rent tab on its Baidu map against the server. Each marker carries its
 * SiteList.SiteItem under "data" in its extra info, which site() and marker() read back to find a
 * marker by site id. The first test walks from the markers through the current-order bar, the
 * red-packet flag, the BottomInfoWindow card's buttons and the list menu, checking each intent
 * started. The car-notice tests open HavingCarInformActivity as the card does and check
 * subscribing, unsubscribing and the range sent. setUp nulls BottomInfoWindow's static "instance"
 * by reflection, so getInstance builds a new card rather than reusing one from an earlier test.
 */
package cn.midaria.rental;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.TextureMapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.UserSession;
import cn.midaria.activity.Appoint4CarListActivity;
import cn.midaria.activity.HavingCarInformActivity;
import cn.midaria.activity.NewCarRentalOrderActivity;
import cn.midaria.activity.PointListActivity;
import cn.midaria.activity.RedPacketLineActivity;
import cn.midaria.main.HomeActivity;
import cn.midaria.main.HomeRentCarFragment;
import cn.midaria.model.SiteList;
import cn.midaria.widget.BottomInfoWindow;
import cn.midaria.widget.PreferenceItemView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rent tab (HomeRentCarFragment on HomeActivity's map): site markers, red packets, the site card, the order bar, the list; car notice. */
@RunWith(RobolectricTestRunner.class)
public class RentTabTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.server();
        StandIn.signIn(server);
        // Clears the rapid-click stamp left by sign-in, so the first tap of the test is handled.
        StandIn.forgetLastClick();
        Field instance = BottomInfoWindow.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static SiteList.SiteItem site(Marker m) {
        // Reads the site stored under "data" in the marker's extra info; a marker with no extra
        // info would throw here.
        return (SiteList.SiteItem) m.getExtraInfo().getSerializable("data");
    }

    private static Marker marker(BaiduMap map, int siteId) {
        // Returns the first marker whose site id matches, and throws an AssertionError naming the
        // id when none does.
        for (Marker m : map.getMarkers()) if (site(m).getId() == siteId) return m;
        throw new AssertionError("no marker for site " + siteId);
    }

    @Test
    public void sitesAsMarkersTheCardAndTheOrderBar() {
        RentalTestSupport.book("2004"); // the only car at 徐家汇站 (102)
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        BaiduMap map = ((TextureMapView) home.findViewById(R.id.bdMap)).getMap();
        // the two sites in 上海市 (a rent tab of the default city's tab set may have put them there too)
        StandIn.await(() -> {
            java.util.Set<Integer> sites = new java.util.HashSet<>();
            for (Marker m : map.getMarkers()) sites.add(site(m).getId());
            return sites.equals(new java.util.HashSet<>(java.util.Arrays.asList(101, 102)));
        });
        // Idles the main looper so pending fragment work settles before the tab is looked up by
        // its tag "租车".
        shadowOf(Looper.getMainLooper()).idle();
        HomeRentCarFragment tab = (HomeRentCarFragment) home.getSupportFragmentManager().findFragmentByTag("租车");

        // the current order's bar opens the order
        View bar = home.findViewById(R.id.ll_current_order_view);
        StandIn.await(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals("沪B45678 已预约", ((TextView) home.findViewById(R.id.tv_navigation_id)).getText().toString());
        bar.performClick();
        assertEquals(NewCarRentalOrderActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // 人民广场站 has free cars and a red-packet line (the tab asks for coupons and sites at once:
        // reload while the coupons came after the sites)
        StandIn.awaitReplies();
        // Polls: when site 101 is not yet flagged, it taps refresh, waits for replies and returns
        // false so the await asks again. This covers coupons arriving after the sites.
        StandIn.await(() -> {
            if (site(marker(map, 101)).getIsShowRedPackeage()) return true;
            // Forgets the last click so repeated refresh taps are not dropped as rapid clicks.
            StandIn.forgetLastClick();
            tab.getView().findViewById(R.id.iv_refresh).performClick();
            StandIn.awaitReplies();
            return false;
        });
        assertEquals("10", site(marker(map, 101)).getCouponFee());
        assertFalse(site(marker(map, 102)).getIsShowRedPackeage());

        map.performMarkerClick(marker(map, 101));
        BottomInfoWindow card = BottomInfoWindow.getInstance(home);
        // The card counts as shown once its content view has a parent.
        StandIn.await(() -> card.getContentView().getParent() != null);
        assertEquals("人民广场站", ((TextView) card.getContentView().findViewById(R.id.tvAddress)).getText().toString());
        assertEquals(View.VISIBLE, card.getRedPacketView().getVisibility());
        card.getRedPacketView().performClick();
        Intent red = shadowOf(home).getNextStartedActivity();
        assertEquals(RedPacketLineActivity.class.getName(), red.getComponent().getClassName());
        assertEquals("101", red.getBundleExtra("infoBean").getString("id"));
        card.getAppointLayout().performClick();
        Intent cars = shadowOf(home).getNextStartedActivity();
        assertEquals(Appoint4CarListActivity.class.getName(), cars.getComponent().getClassName());
        assertEquals(101, cars.getIntExtra("siteId", 0));

        // 徐家汇站 has no free car: its card offers the car notice
        map.performMarkerClick(marker(map, 102));
        StandIn.await(() -> card.getNoticeLayout().getVisibility() == View.VISIBLE);
        card.getNoticeLayout().performClick();
        Intent notice = shadowOf(home).getNextStartedActivity();
        assertEquals(HavingCarInformActivity.class.getName(), notice.getComponent().getClassName());
        // siteId travels here as a string, unlike the int on the appoint intent above.
        assertEquals("102", notice.getStringExtra("siteId"));

        // the list menu
        assertTrue(tab.onMenuItemClick(new RoboMenuItem(R.id.action_list)));
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(PointListActivity.class.getName(), list.getComponent().getClassName());
        // The list screen receives both sites in its "pointBean" extra.
        assertEquals(2, ((SiteList) list.getSerializableExtra("pointBean")).getList().size());
    }

    /**
     * Returns the content text of the latest dialog while it is showing, otherwise an empty
     * string, so waits can compare without null checks.
     */
    private static String dialogMessage() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? ((TextView) d.findViewById(R.id.dialog_content)).getText().toString() : "";
    }

    private HavingCarInformActivity notice() {
        // as the site card's "有车通知" starts it
        Intent it = new Intent(RuntimeEnvironment.getApplication(), HavingCarInformActivity.class);
        it.putExtra("merchantId", "1");
        it.putExtra("siteId", "102");
        // Counts the getCarNotice requests already received, so the wait below is met only by this
        // activity's own request and not by one from an earlier notice().
        int asked = java.util.Collections.frequency(server.received(), "/order-api/api/carnotice/getCarNotice.htm");
        HavingCarInformActivity a = Robolectric.buildActivity(HavingCarInformActivity.class, it).setup().get();
        StandIn.await(() -> java.util.Collections.frequency(server.received(), "/order-api/api/carnotice/getCarNotice.htm") > asked);
        StandIn.awaitReplies();
        return a;
    }

    @Test
    public void carNoticeSubscribesAndUnsubscribes() {
        HavingCarInformActivity a = notice();
        // A fresh site starts without a notice.
        assertFalse(((CompoundButton) a.findViewById(R.id.tb_having_car)).isChecked());
        a.findViewById(R.id.piv_having_car_view).performClick();
        StandIn.await(() -> dialogMessage().equals("设置成功，该站点有车时将通知您"));
        // Confirming the success dialog finishes the activity.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertTrue(a.isFinishing());

        HavingCarInformActivity again = notice();
        CompoundButton toggle = again.findViewById(R.id.tb_having_car);
        StandIn.await(toggle::isChecked); // the stand-in remembers the notice
        StandIn.awaitReplies();
        assertEquals("", dialogMessage()); // showing it sends nothing
        StandIn.forgetLastClick();
        again.findViewById(R.id.piv_having_car_view).performClick();
        StandIn.await(() -> dialogMessage().equals("已取消有车通知"));
        // A third notice() reloads from the server and shows that the notice was dropped.
        assertFalse(((CompoundButton) notice().findViewById(R.id.tb_having_car)).isChecked());
    }

    /** The least range picked on the car notice goes to the server with the notice. */
    @Test
    public void carNoticeSendsThePickedRange() {
        HavingCarInformActivity a = notice();
        a.findViewById(R.id.piv_car_km).performClick();
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Reaches the wheel by position inside the picker dialog's content view; the sheet is the
        // first child there.
        android.view.ViewGroup sheet = (android.view.ViewGroup) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) sheet.getChildAt(1)).setValue(2); // the wheel below the picker's own bar: 30, 50, 80km...
        picker.findViewById(R.id.tv_finish).performClick();
        // Index 2 on the wheel shows as 80km on the row.
        assertEquals("80km", ((PreferenceItemView) a.findViewById(R.id.piv_car_km)).getDescriptionText().toString());
        StandIn.forgetLastClick();
        a.findViewById(R.id.piv_having_car_view).performClick();
        StandIn.await(() -> dialogMessage().equals("设置成功，该站点有车时将通知您"));
        // The server keeps the range per user and site under carNoticeKms:<userId>/102, as the
        // number without its km suffix.
        assertEquals("80", server.state().flag("carNoticeKms:" + UserSession.getInstance().getUserId() + "/102"));
    }
}
