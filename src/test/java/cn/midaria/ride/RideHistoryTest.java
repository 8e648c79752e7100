/*
 * Opens the order history on its 专车 page and checks the signed-in user's two seeded rides. It
 * checks their order in the list, the placing time shown in one row, and the fields that two
 * NetworkCarOrderDetailActivity screens show. R9002's status is set to 110 first, so both rides
 * are finished when the list loads. List positions start at 1 because XListView puts a header
 * before the rows, which is also why the awaited count subtracts headers and footers.
 */
package cn.midaria.ride;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.RideHandlers;
import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.NetworkCarOrderDetailActivity;
import cn.midaria.activity.OrderTabHistoryListActivity;
import cn.midaria.widget.xlistview.XListView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The 专车 page of the order history lists the user's rides; a finished one opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class RideHistoryTest {

    @Test
    public void theRidesListAndAFinishedOneShowsItsDetail() {
        StandInServer server = StandIn.server();
        StandIn.signIn(server);
        RideHandlers.setRideOrderStatus(server.state(), "R9002", 110); // its driver ends the ride under way
        // As MeActivity's 订单历史 row opens it (key "0"); the user turns to the 专车 page.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), OrderTabHistoryListActivity.class).putExtra("key", "0");
        OrderTabHistoryListActivity history = Robolectric.buildActivity(OrderTabHistoryListActivity.class, it).setup().get();
        ((ViewPager) history.findViewById(R.id.pager)).setCurrentItem(3);
        // Idling lets the page switch take effect before the list view is looked up and polled.
        shadowOf(Looper.getMainLooper()).idle();
        XListView list = history.findViewById(R.id.network_car_order_list);
        // The adapter count includes header and footer views, so this difference of 2 means two
        // ride rows.
        StandIn.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);

        // Newest first: R9002 (placed at its seed time), then R9001.
        View placed = list.getAdapter().getView(1, null, list);
        // The expected text is formatted with the default time zone, as the screen formats it, so
        // the check holds on any machine.
        assertEquals(new SimpleDateFormat("MM-dd HH:mm").format(new Date(1766023200000L)),
                ((TextView) placed.findViewById(R.id.order_time)).getText().toString());
        // Click positions count the header too, so position 2 opens the second ride, R9001.
        list.performItemClick(null, 2, 2);
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(NetworkCarOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        NetworkCarOrderDetailActivity detail = Robolectric.buildActivity(NetworkCarOrderDetailActivity.class, next).setup().get();
        assertEquals("R9001", ((TextView) detail.findViewById(R.id.order_number)).getText().toString());
        assertEquals("人民广场", ((TextView) detail.findViewById(R.id.began_address)).getText().toString());
        assertEquals("舒适型", ((TextView) detail.findViewById(R.id.car_type)).getText().toString());
        // R9001's fare and trip figures come from its seed data. RidePayTest shows the same 36.5
        // as its fare.
        assertEquals("36.5元", ((TextView) detail.findViewById(R.id.pay_money)).getText().toString());
        assertEquals("全程21.3公里,用时:42分钟", ((TextView) detail.findViewById(R.id.distance_and_time)).getText().toString());

        list.performItemClick(null, 1, 1);
        // The first click's Intent was already taken above, so this one is R9002's.
        NetworkCarOrderDetailActivity ended = Robolectric.buildActivity(NetworkCarOrderDetailActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        assertEquals("R9002", ((TextView) ended.findViewById(R.id.order_number)).getText().toString());
        // The begin and end times on the detail screen show the year as well, unlike the month-day
        // form in the list row.
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        assertEquals(minute.format(new Date(1766023500000L)), ((TextView) ended.findViewById(R.id.began_time)).getText().toString());
        assertEquals(minute.format(new Date(1766024580000L)), ((TextView) ended.findViewById(R.id.end_time)).getText().toString());
        assertEquals("快捷型", ((TextView) ended.findViewById(R.id.car_type)).getText().toString());
        assertEquals("全程6.2公里,用时:18分钟", ((TextView) ended.findViewById(R.id.distance_and_time)).getText().toString());
    }
}
