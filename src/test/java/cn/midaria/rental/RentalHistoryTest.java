/*
 * Builds a paid rental order with RentalTestSupport by booking car 2001, returning it with 30 and
 * paying it. It then opens OrderTabHistoryListActivity with key "0" and checks the first list row
 * and the OrderDetailsRentCarActivity that the row starts. The row is built through the adapter's
 * getView rather than read from the laid-out ListView. The detail activity is built from the
 * intent that the row's click started.
 */
package cn.midaria.rental;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.OrderDetailsRentCarActivity;
import cn.midaria.activity.OrderTabHistoryListActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The order history's rental tab (CarRentalOrderHistoryFragment) lists the paid order; tapping it opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class RentalHistoryTest {

    @Test
    public void paidOrderIsListedAndOpensItsDetail() {
        StandInServer server = StandIn.server();
        StandIn.signIn(server);
        RentalTestSupport.book("2001");
        String id = RentalTestSupport.returned(server, 30);
        // paid() returns the total as a string, which the detail later shows with 元 appended.
        String total = RentalTestSupport.paid(server, id);
        JsonObject o = server.state().order(id);

        // as MeActivity's "订单历史" starts it
        Intent it = new Intent(RuntimeEnvironment.getApplication(), OrderTabHistoryListActivity.class);
        it.putExtra("key", "0");
        Activity history = Robolectric.buildActivity(OrderTabHistoryListActivity.class, it).setup().get();
        ListView list = history.findViewById(R.id.listViewOrder);
        // Header views come first in the adapter, so index headers is the first order row.
        int headers = list.getHeaderViewsCount();
        // Waits until the adapter holds more than its header and footer views, meaning at least
        // one order row.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > headers + list.getFooterViewsCount());
        View row = list.getAdapter().getView(headers, null, list);
        assertEquals(o.get("carNumber").getAsString(), ((TextView) row.findViewById(R.id.tvCarNum)).getText().toString());
        assertEquals("已付", ((TextView) row.findViewById(R.id.tvPayStatus)).getText().toString());
        row.findViewById(R.id.rlItemView).performClick();

        Intent detail = shadowOf(history).getNextStartedActivity();
        assertEquals(OrderDetailsRentCarActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("orderId"));
        Activity d = Robolectric.buildActivity(OrderDetailsRentCarActivity.class, detail).setup().get();
        TextView pay = d.findViewById(R.id.tvPayTotal);
        StandIn.await(() -> pay.getText().length() > 0);
        // The detail shows the total that paid() returned, followed by 元.
        assertEquals(total + "元", pay.getText().toString());
        StandIn.assertShown(d.findViewById(R.id.piv_pay_coupon_money_view).findViewById(R.id.tv_pref_title), "优惠券");
        StandIn.assertShown(d.findViewById(R.id.piv_pay_saving_money_view).findViewById(R.id.tv_pref_title), "余额抵扣");
        assertEquals("人民广场站", ((TextView) d.findViewById(R.id.tv_get_car_site)).getText().toString());
        // The car was picked up and returned at the same site, 人民广场站.
        assertEquals("人民广场站", ((TextView) d.findViewById(R.id.tv_return_car_site)).getText().toString());
        assertEquals(o.get("carNumber").getAsString(), ((TextView) d.findViewById(R.id.tvCarNum)).getText().toString());
    }
}
