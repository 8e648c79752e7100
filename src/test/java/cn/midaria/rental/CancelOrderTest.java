/*
 * Cancels the booked order through CancelOrderCauseActivity and checks the outcome on the server.
 * setUp signs in and books car 2001 through RentalTestSupport, so a current order exists; open
 * builds the screen with extras copied from that order, and submitWithReason picks the reason at
 * position 1, types a remark and submits. One test follows a successful cancel; the other covers a
 * missing reason, an order already picked up, and leaving by the toolbar's back button.
 */
package cn.midaria.rental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.CancelOrderCauseActivity;

/** Cancelling the booked order with a reason and a remark (CancelOrderCauseActivity, req 804). */
@RunWith(RobolectricTestRunner.class)
public class CancelOrderTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = RentalTestSupport.signedIn();
        // The booking must come first: open reads the current order and would fail on a missing
        // one.
        RentalTestSupport.book("2001");
    }

    private CancelOrderCauseActivity open() {
        JsonObject o = server.state().currentOrder();
        // as NewCarRentalOrderFragment starts it
        Intent it = new Intent(RuntimeEnvironment.getApplication(), CancelOrderCauseActivity.class);
        // Each extra is copied from the server's current order, so the screen cancels exactly that
        // order.
        it.putExtra("orderId", o.get("orderId").getAsString());
        it.putExtra("carTypeName", o.get("typeName").getAsString());
        it.putExtra("manufacturerName", o.get("manufacturerName").getAsString());
        it.putExtra("carNumber", o.get("carNumber").getAsString());
        it.putExtra("carId", o.get("carId").getAsString());
        return Robolectric.buildActivity(CancelOrderCauseActivity.class, it).setup().get();
    }

    private void submitWithReason(CancelOrderCauseActivity a) {
        GridView reasons = a.findViewById(R.id.gv_cacel_cause);
        reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
        // Idling the main looper lets the work posted by the reason click run before the remark is
        // typed and the form is submitted.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.et_view_user_feel)).setText("行程有变");
        ((Button) a.findViewById(R.id.btn_submit)).performClick();
    }

    @Test
    public void cancelWithReasonEndsTheOrder() {
        CancelOrderCauseActivity a = open();
        TextView count = a.findViewById(R.id.tv_count);
        // The cancel count loads after the screen opens, so the test waits for "已取消0次" before
        // checking the daily limit of 3 at the start.
        StandIn.await(() -> count.getText().toString().contains("已取消0次"));
        assertTrue(count.getText().toString().startsWith("您当日可取消3次"));

        submitWithReason(a);
        StandIn.await(a::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // A successful cancel clears the current order and leaves the customer's first order
        // marked as cancelled with its reason stored.
        assertNull(server.state().currentOrder());
        assertEquals("已取消", server.state().orders(server.state().seedAccount().customerId).get(0)
                .get("orderStatus").getAsString());
        assertTrue(server.state().orders(server.state().seedAccount().customerId).get(0)
                .get("cancelReasons").getAsString().startsWith("取消行程"));
    }

    @Test
    public void noReasonOrPickedUpOrderIsNotCancelledAndBackLeavesIt() {
        CancelOrderCauseActivity a = open();
        ((Button) a.findViewById(R.id.btn_submit)).performClick();
        // With no reason picked, the toast appears at once and nothing is sent.
        assertEquals("请至少选择一项原因", ShadowToast.getTextOfLatestToast());

        // The order is moved to picked up on the server after the screen opened, so only the
        // submit's reply can refuse it.
        RentalTestSupport.command(server, server.state().currentOrder().get("orderId").getAsString(), "8"); // picked up
        submitWithReason(a);
        StandIn.await(() -> "已取车的订单不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.state().currentOrder());
        // The refusal keeps the screen open and the order current; only the toolbar back finishes
        // it.
        assertTrue(!a.isFinishing());
        StandIn.assertShown(StandIn.inToolbar(a.findViewById(R.id.toolbar), TextView.class), "取消订单");
        ImageButton back = StandIn.inToolbar(a.findViewById(R.id.toolbar), ImageButton.class);
        StandIn.assertShown(back, null);
        back.performClick(); // the order is kept
        assertTrue(a.isFinishing());
    }
}
