/*
 * Walks the park tab from the app's home screen using ChargeTabTest's helpers. It clicks a lot
 * marker, reads the info window showing two free spaces, and opens the lot's space list. It
 * confirms space B1-001 and requires the countdown popup, a bookForLock request and the order tabs
 * with key "2". After the lock, the same marker must report one free space, and the order tabs'
 * CarParkFragment must show the lot's name. Both screens therefore reflect the server state the
 * lock changed.
 */
package cn.midaria.charge;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.Appoint4ParkListActivity;
import cn.midaria.activity.OrderListTabActivity;
import cn.midaria.fragment.CarParkFragment;
import cn.midaria.main.HomeActivity;
import cn.midaria.main.HomeParkFragmet;
import cn.midaria.model.SiteList2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's home: the park tab's lots as markers with the info window, then locking a space. */
@RunWith(RobolectricTestRunner.class)
public class ParkTabTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
    }

    @Test
    public void lotsAsMarkersTheInfoWindowThenLockASpace() {
        // ChargeTabTest.chargeTab is reused with the park tab's title. The fragment tag looked up
        // next is that same title.
        HomeActivity home = ChargeTabTest.chargeTab("停车", SiteList2.SiteItem.class);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("停车") instanceof HomeParkFragmet);
        BaiduMap map = ChargeTabTest.map(home);
        map.performMarkerClick(ChargeTabTest.marker(map, SiteList2.SiteItem.class));
        // The info window is shown after the marker click is handled, so its presence is polled
        // before its view is read.
        StandIn.await(() -> map.getInfoWindow() != null);
        View window = map.getInfoWindow().getView();
        assertEquals("人民广场停车场", ((TextView) window.findViewById(R.id.tvAddress)).getText().toString());
        assertEquals("2 可停车", ((TextView) window.findViewById(R.id.tvCanRentCar)).getText().toString());
        // The make-appointment button must start Appoint4ParkListActivity from the home activity
        // itself.
        window.findViewById(R.id.BtMakeAppoint).performClick();
        Intent lots = shadowOf(home).getNextStartedActivity();
        assertEquals(Appoint4ParkListActivity.class.getName(), lots.getComponent().getClassName());

        Appoint4ParkListActivity list = Robolectric.buildActivity(Appoint4ParkListActivity.class, lots).setup().get();
        ListView spaces = list.findViewById(R.id.lv_park_list);
        // At least one real row beyond the header and footer views must exist before the rows are
        // scanned.
        StandIn.await(() -> spaces.getAdapter() != null
                && spaces.getAdapter().getCount() > spaces.getHeaderViewsCount() + spaces.getFooterViewsCount());
        View row = null;
        // Rows are inflated straight from the adapter and searched for the one labelled B1-001.
        // Views without car_park_id, such as headers, are skipped. If nothing matches, row stays
        // null and the click below fails with a NullPointerException.
        for (int i = 0; i < spaces.getAdapter().getCount() && row == null; i++) {
            View r = spaces.getAdapter().getView(i, null, spaces);
            if (r.findViewById(R.id.car_park_id) != null
                    && "B1-001".equals(((TextView) r.findViewById(R.id.car_park_id)).getText().toString())) {
                row = r;
            }
        }
        row.findViewById(R.id.tv_Select_button).performClick();
        // Selecting a space opens a confirmation dialog, and its confirm button triggers the lock.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_confirm).performClick();
        // The popup is found through the application's shadow, which records the latest popup
        // shown anywhere in the app.
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow timer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("请在计时结束前将车停入B1-001车位",
                ((TextView) timer.getContentView().findViewById(R.id.tv_park_car_id)).getText().toString());
        assertTrue(server.received().contains("/order-api/api/park/bookForLock.htm"));
        // The popup's succeed button must open OrderListTabActivity from the list screen with the
        // extra key set to "2".
        timer.getContentView().findViewById(R.id.tv_park_car_succeed).performClick();
        Intent orders = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderListTabActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("2", orders.getStringExtra("key"));
        // the locked space no longer counts as free
        map.performMarkerClick(ChargeTabTest.marker(map, SiteList2.SiteItem.class));
        StandIn.await(() -> map.getInfoWindow() != null && "1 可停车".equals(
                ((TextView) map.getInfoWindow().getView().findViewById(R.id.tvCanRentCar)).getText().toString()));

        // the current parking in the order tabs
        OrderListTabActivity tabs = Robolectric.buildActivity(OrderListTabActivity.class, orders).setup().get();
        // The tab activity's fragments are searched for the first CarParkFragment that has a view.
        // The condition stays false until such a fragment shows the lot's name.
        StandIn.await(() -> {
            for (android.support.v4.app.Fragment f : tabs.getSupportFragmentManager().getFragments()) {
                if (f instanceof CarParkFragment && f.getView() != null) {
                    return "人民广场停车场".equals(((TextView) f.getView().findViewById(R.id.tvName)).getText().toString());
                }
            }
            return false;
        });
    }
}
