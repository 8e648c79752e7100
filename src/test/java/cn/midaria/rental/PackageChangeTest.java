/*
 * Drives OrderPackagePriceActivity against the server's current order to check switching the
 * order's price package. setUp signs in and books car 2001 so that a current order exists. open()
 * copies that order's carId, orderId, priceTypeName and merchantId into the launching intent,
 * waits for the package list to fill, and forces a layout so the RecyclerView has child views.
 * row() and checked() then find a package row by its visible text and read its selection mark.
 * Each test sets the server's "clock" flag before open() and ends by checking whether the order's
 * priceTypeId changed.
 */
package cn.midaria.rental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;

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
import cn.midaria.activity.OrderPackagePriceActivity;

/** Changing the package of the current order (OrderPackagePriceActivity, req 806). */
@RunWith(RobolectricTestRunner.class)
public class PackageChangeTest {
    /**
     * Server handle from RentalTestSupport.signedIn(); the tests set its flags and read its
     * current order through state().
     */
    private StandInServer server;
    /**
     * The package RecyclerView, assigned by open(). row() and checked() need open() to have run
     * first.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        server = RentalTestSupport.signedIn();
        RentalTestSupport.book("2001");
    }

    private OrderPackagePriceActivity open() {
        JsonObject o = server.state().currentOrder();
        Intent it = new Intent(RuntimeEnvironment.getApplication(), OrderPackagePriceActivity.class);
        it.putExtra("carId", o.get("carId").getAsString());
        it.putExtra("orderId", o.get("orderId").getAsString());
        it.putExtra("selectTypePrice", o.get("priceTypeName").getAsString());
        it.putExtra("merchantId", o.get("merchantId").getAsString());
        OrderPackagePriceActivity a = Robolectric.buildActivity(OrderPackagePriceActivity.class, it).setup().get();
        list = a.findViewById(R.id.recycler_car_price);
        // Waits for the adapter to report rows, because before then there are no children to lay
        // out.
        StandIn.await(() -> list.getAdapter().getItemCount() > 0);
        // RecyclerView creates child views only during layout. Measuring and laying it out at 1080
        // by 1920 lets getChildAt return the rows that fit in that size.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return a;
    }

    /** The row of the package named name (the day package, type 2, is not offered here). */
    private int row(String name) {
        // Searches attached child views, not adapter positions, and returns a child index. A row
        // that was not laid out is not found, and the loop ends in the AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textsOf(list.getChildAt(i)).contains(name)) return i;
        }
        throw new AssertionError("no row " + name);
    }

    /** The row's mark shows it chosen. */
    private boolean checked(String name) {
        // Lays out again so the children reflect any adapter change made since the last layout
        // before the mark is read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        android.view.View mark = list.getChildAt(row(name)).findViewById(R.id.img_selece);
        // Compares the resource id the mark's background was created from, read through
        // Robolectric's shadow, because a Drawable cannot be compared to a resource directly.
        return shadowOf(mark.getBackground()).getCreatedFromResId() == R.drawable.icon_select_selected_default;
    }

    /**
     * Flattens a view tree into one string. A TextView gives its text, a ViewGroup gives each
     * child's text followed by '|', and any other view gives an empty string. As a result,
     * contains() on the result matches text anywhere in the subtree.
     */
    private static String textsOf(android.view.View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(textsOf(g.getChildAt(i))).append('|');
        }
        return sb.toString();
    }

    @Test
    public void nightPackageChosenInItsHoursReplacesTheOrdersPackage() {
        server.state().setFlag("clock", "23:00");
        OrderPackagePriceActivity a = open();
        // At 23:00 the list holds exactly two packages.
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(row("夜间套餐")).findViewById(R.id.item_price_main).performClick();
        StandIn.await(() -> checked("夜间套餐"));
        a.findViewById(R.id.img_confirm).performClick();
        // Waits for the activity to finish; only then are the result code and the server's order
        // checked.
        StandIn.await(a::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("303", server.state().currentOrder().get("priceTypeId").getAsString());
    }

    @Test
    public void nightPackageOutsideItsHoursShowsTheHoursAndKeepsThePackage() {
        server.state().setFlag("clock", "12:00");
        OrderPackagePriceActivity a = open();
        list.getChildAt(row("夜间套餐")).findViewById(R.id.item_price_main).performClick();
        // Waits for a dialog that contains the hours text, so an earlier or still-empty dialog is
        // not read.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null
                && textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("开放时间为"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(textsOf(d.getWindow().getDecorView()).contains("当前无法使用该套餐，开放时间为：\n22:00-08:00"));
        // Confirming after the refusal leaves the activity open, and the order keeps priceTypeId
        // 301.
        a.findViewById(R.id.img_confirm).performClick();
        assertFalse(a.isFinishing());
        assertEquals("301", server.state().currentOrder().get("priceTypeId").getAsString());
    }
}
