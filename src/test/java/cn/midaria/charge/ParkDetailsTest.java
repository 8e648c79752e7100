/*
 * Checks the parking-space details screen against a StandIn server. One test covers the price
 * table rows, the deposit and hold-time lines, and booking. Booking must open
 * MerchantsDealDialogActivity with contract number HT1, and a signed result must then lead to a
 * checkOrderStatus request. The other test builds ParkCarTimerPopup directly and requires its
 * countdown text to change from one second to the next, then stop changing once the popup is
 * dismissed. Each test starts from the fresh server and signed-in session that setUp creates.
 */
package cn.midaria.charge;

import android.app.Activity;
import android.content.Intent;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.Appoint4ParkDetailsActivity;
import cn.midaria.activity.MerchantsDealDialogActivity;
import cn.midaria.widget.ParkCarTimerPopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A parking space's details (price table, deposit, hold time), booking it through the merchant contract; the lock countdown. */
@RunWith(RobolectricTestRunner.class)
public class ParkDetailsTest {

    /**
     * This server is recreated for each test in setUp. Its received() list is how the tests prove
     * which endpoints the screens called.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
    }

    /**
     * Opens the details screen for space S1 at site PK701 with merchant 1. The price rows and the
     * contract number asserted below come from what the server returns for these extras.
     */
    private Appoint4ParkDetailsActivity open() {
        Intent it = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Appoint4ParkDetailsActivity.class);
        it.putExtra("spaceId", "S1");
        it.putExtra("siteName", "人民广场停车场");
        it.putExtra("merchantId", "1");
        it.putExtra("site_code", "PK701");
        return Robolectric.buildActivity(Appoint4ParkDetailsActivity.class, it).setup().get();
    }

    @Test
    public void priceTableAndTermsThenBookingAsksForTheContract() {
        Appoint4ParkDetailsActivity activity = open();
        TableLayout table = activity.findViewById(R.id.tablelayout);
        // The table's first child is its header row. Data rows therefore start at index 1, and two
        // price rows make three children in all.
        int header = 1;
        StandIn.await(() -> table.getChildCount() == header + 2);
        TableRow small = (TableRow) table.getChildAt(header);
        assertEquals("小型车", ((TextView) small.findViewById(R.id.textView4)).getText().toString());
        assertEquals("免费", ((TextView) small.findViewById(R.id.textView8)).getText().toString());
        assertEquals("5.00元/小时", ((TextView) small.findViewById(R.id.textView9)).getText().toString());
        assertEquals("60.00元", ((TextView) small.findViewById(R.id.textView17)).getText().toString());
        assertEquals("1.停车需缴纳50元保证金：", ((TextView) activity.findViewById(R.id.tvMoney)).getText().toString());
        assertEquals("2.预约该停车位系统将为您自动保留15分钟：", ((TextView) activity.findViewById(R.id.tvTime)).getText().toString());

        // Booking must start an activity for result. peek leaves the intent queued, so
        // getNextStartedActivityForResult can then take it.
        activity.findViewById(R.id.btAppoint).performClick();
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent contract = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MerchantsDealDialogActivity.class.getName(), contract.getComponent().getClassName());
        assertEquals("HT1", contract.getStringExtra("contractNO"));

        // signed (result 102): the booking goes on to the space's status
        shadowOf(activity).receiveResult(contract, 102, null);
        StandIn.await(() -> server.received().contains("/order-api/api/park/checkOrderStatus.htm"));
    }

    @Test
    public void lockCountdownTicksEverySecond() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The popup is built for space B1-001 with 900 as its countdown argument, the same 900
        // that ParkTest's lock returns.
        ParkCarTimerPopup popup = new ParkCarTimerPopup(host, "B1-001", 900);
        TextView time = popup.getContentView().findViewById(R.id.tv_park_car_time);
        assertEquals("请在计时结束前将车停入B1-001车位",
                ((TextView) popup.getContentView().findViewById(R.id.tv_park_car_id)).getText().toString());
        // Idling the main looper one second at a time runs the popup's delayed ticks. Two readings
        // one second apart must differ.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        String first = time.getText().toString();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(!first.equals(time.getText().toString()));
        // After dismissal, two more seconds of looper time must leave the text unchanged. This
        // holds only if dismiss stops the pending ticks.
        popup.dismiss();
        String stopped = time.getText().toString();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(stopped, time.getText().toString());
    }
}
