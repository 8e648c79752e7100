/*
 * Drives the cost estimate screen with a chosen location fix and checks when the estimate is asked
 * for. open sets the application's location, starts the screen with price, site and merchant
 * extras and drains the starts recorded on creation; tapRow clicks a row of lv_cost_estimate and
 * returns the screen it started for a result; pickReturnSite answers that start with 徐家汇站. In
 * these tests row 1 opens the waypoint search, row 2 the return site list and row 3 the return
 * time picker. Whether the estimate request was sent is read from the server's received paths.
 */
package cn.midaria.rental;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;
import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.AddrsSuggestionWithMapActivity;
import cn.midaria.activity.PointListActivity;
import cn.midaria.activity.RentCostEstimatingActivity;
import cn.midaria.adapter.CostEstimateAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cost estimate (RentCostEstimatingActivity): a waypoint, the return site, route lengths, the estimate and its breakdown. */
@RunWith(RobolectricTestRunner.class)
public class CostEstimateTest {

    /**
     * The row must be shown before it is clicked; if the click starts nothing, reading .intent
     * fails.
     */
    private static Intent tapRow(RentCostEstimatingActivity a, int row) {
        ListView rows = a.findViewById(R.id.lv_cost_estimate);
        StandIn.assertShown(rows.getChildAt(row), null);
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** Opens the estimate for 人民广场站 as the booking screen's "费用预估" starts it, with the user's location fix. */
    private static ActivityController<RentCostEstimatingActivity> open(LatLng fix) {
        // The fix is set before the screen is built; null stands for a user not located yet, as
        // estimateWithoutALocationFix uses it.
        MyApplication.getInstance().setLocation(fix);
        Intent it = new Intent(RuntimeEnvironment.getApplication(), RentCostEstimatingActivity.class);
        it.putExtra("priceId", "301");
        it.putExtra("siteName", "人民广场站");
        it.putExtra("siteLat", 31.2317);
        it.putExtra("siteLng", 121.4726);
        it.putExtra("merchantId", "1");
        // The controller is returned so a test can drive the screen's lifecycle, as
        // closedWhilePlanningAsksForNoEstimate does.
        ActivityController<RentCostEstimatingActivity> screen = Robolectric.buildActivity(RentCostEstimatingActivity.class, it).setup();
        while (shadowOf(screen.get()).getNextStartedActivityForResult() != null) ;
        return screen;
    }

    private static void pickReturnSite(RentCostEstimatingActivity a, Intent returnSite) {
        // Answers the return-site screen with RESULT_OK and the site's name and coordinates, which
        // start the route planning.
        shadowOf(a).receiveResult(returnSite, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("siteName", "徐家汇站").putExtra("siteLat", 31.1955).putExtra("siteLng", 121.4376));
    }

    @Test
    public void waypointAndReturnSiteGiveTheEstimate() {
        StandInServer server = StandIn.server();
        StandIn.signIn(server);
        RentCostEstimatingActivity a = open(new LatLng(31.2290, 121.4750)).get(); // the user's fix, as the home map located it

        Intent waypoint = tapRow(a, 1);
        assertEquals(AddrsSuggestionWithMapActivity.class.getName(), waypoint.getComponent().getClassName());
        shadowOf(a).receiveResult(waypoint, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("key_addrs_name", "静安寺").putExtra("key_city", "上海市")
                .putExtra("key_latitude", 31.2235).putExtra("key_longitude", 121.4453));
        // A waypoint alone is not enough: no estimate is asked for until a return site is picked.
        assertFalse(server.received().contains("/order-api/api/UserOrder/getNewVerCostEstimate.htm")); // no return site yet

        Intent returnSite = tapRow(a, 2);
        assertEquals(PointListActivity.class.getName(), returnSite.getComponent().getClassName());
        // The return-site row sets PointListActivity's static mode to 4 before starting it.
        assertEquals(4, PointListActivity.mode);
        pickReturnSite(a, returnSite);

        TextView total = a.findViewById(R.id.tv_cost_total);
        // The total is filled once the estimate replies, written as "¥ " followed by the amount.
        StandIn.await(() -> total.getText().toString().startsWith("¥ "));
        assertTrue(server.received().contains("/order-api/api/UserOrder/getNewVerCostEstimate.htm"));
        CostEstimateAdapter rows = (CostEstimateAdapter) ((ListView) a.findViewById(R.id.lv_cost_estimate)).getAdapter();
        assertFalse("the return time is filled from the route", rows.getItem(3).getName().isEmpty());
        ListView breakdown = a.findViewById(R.id.lv_cost_list);
        assertTrue(breakdown.getAdapter().getCount() > 0);
        // Each breakdown value is parsed after removing "元"; their sum must equal the total with
        // its first two characters ("¥ ") cut off, within 0.01. For example values "12.50元" and
        // "3.00元" sum to 15.5 and must match "¥ 15.50".
        double sum = 0;
        for (int i = 0; i < breakdown.getAdapter().getCount(); i++) {
            TextView value = breakdown.getAdapter().getView(i, null, breakdown).findViewById(R.id.tv_value);
            sum += Double.parseDouble(value.getText().toString().replace("元", "").trim());
        }
        assertEquals(Double.parseDouble(total.getText().toString().substring(2)), sum, 0.01);
    }

    /** The return time goes in whole hours: the picker's first hour, kept, is the first whole hour from now. */
    @Test
    public void aKeptReturnTimeIsAWholeHour() {
        StandInServer server = StandIn.server();
        StandIn.signIn(server);
        RentCostEstimatingActivity a = open(new LatLng(31.2290, 121.4750)).get();
        ListView rows = a.findViewById(R.id.lv_cost_estimate);
        // Clicking row 3 opens the time picker as a dialog.
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 3);
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The OK button is reached by position inside the dialog's content (first child, its third
        // child, that one's second child), so the assertion below checks it reads "确定" before it
        // is clicked.
        View ok = ((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(2)).getChildAt(1);
        StandIn.assertShown(ok, "确定");
        ok.performClick();
        StandIn.awaitReplies();
        // The kept time is stored as row 3's name and must end in ":00".
        assertTrue(((CostEstimateAdapter) rows.getAdapter()).getItem(3).getName().endsWith(":00"));
    }

    /** With no location fix there is no walk to the site: the estimate still comes from the driving route and the loading closes. */
    @Test
    public void estimateWithoutALocationFix() {
        StandInServer server = StandIn.server();
        StandIn.signIn(server);
        RentCostEstimatingActivity a = open(null).get(); // the home map has not located the user yet

        // With no fix, picking the return site is still enough to plan the driving route and ask
        // for the estimate.
        pickReturnSite(a, tapRow(a, 2));
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.awaitReplies();

        assertTrue(server.received().contains("/order-api/api/UserOrder/getNewVerCostEstimate.htm"));
        assertTrue(((TextView) a.findViewById(R.id.tv_cost_total)).getText().toString().startsWith("¥ "));
        // The latest dialog is the loading one, which must have closed after the estimate came
        // back.
        assertFalse("the loading is closed", ShadowDialog.getLatestDialog().isShowing());
    }

    /** A screen closed while its route is still being planned asks for no estimate afterwards. */
    @Test
    public void closedWhilePlanningAsksForNoEstimate() {
        StandInServer server = StandIn.server();
        StandIn.signIn(server);
        ActivityController<RentCostEstimatingActivity> screen = open(new LatLng(31.2290, 121.4750));

        pickReturnSite(screen.get(), tapRow(screen.get(), 2));
        // The screen is destroyed before the looper runs, so the route result arrives only after
        // the screen is gone.
        screen.pause().stop().destroy(); // the user leaves before the route comes back
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.awaitReplies();

        // No estimate request reaches the server once the screen has been destroyed.
        assertFalse(server.received().contains("/order-api/api/UserOrder/getNewVerCostEstimate.htm"));
    }
}
