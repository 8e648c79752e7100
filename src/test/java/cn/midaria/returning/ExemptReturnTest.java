/*
 * Covers the exempt-check return on the StandInServer, with both tests starting from a Trip that
 * has been picked up. The terms dialog refuses agreement until its WebView has been scrolled;
 * after that it saves the exempt record and finishes. The return screen asks for confirmation,
 * sends the car-control command and finishes with RESULT_OK, leaving the order returned.
 */
package cn.midaria.returning;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.ExemptCheckDealDialogActivity;
import cn.midaria.activity.ExemptCheckReturnCarActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Exempt-check return: the terms are agreed once, then the car is shut and returned without photos. */
@RunWith(RobolectricTestRunner.class)
public class ExemptReturnTest {

    @Test
    public void termsAreReadToTheEndThenAgreed() {
        StandInServer server = StandIn.server();
        new Trip(server).pickedUp();
        ExemptCheckDealDialogActivity a = Robolectric.buildActivity(ExemptCheckDealDialogActivity.class).setup().get();
        // The agree button is shown at once, but a tap before any scroll only shows the
        // read-the-terms toast and sends no saveExemptRecord request.
        StandIn.assertShown(a.findViewById(R.id.agree_merchants_tongyi), "同意");
        a.findViewById(R.id.agree_merchants_tongyi).performClick();
        assertEquals("请仔细阅读完条款!", ShadowToast.getTextOfLatestToast());
        assertFalse(server.received().contains("/order-api/api/exempt/saveExemptRecord.htm"));

        WebView terms = a.findViewById(R.id.agree_merchants_webView);
        // Scrolling the terms by one pixel is enough for the next tap to be accepted; the screen
        // then saves the record and finishes.
        terms.scrollTo(0, 1);
        a.findViewById(R.id.agree_merchants_tongyi).performClick();
        StandIn.await(a::isFinishing);
        assertTrue(server.received().contains("/order-api/api/exempt/saveExemptRecord.htm"));
    }

    @Test
    public void closingTheCarReturnsTheOrder() {
        StandInServer server = StandIn.server();
        Trip trip = new Trip(server).pickedUp();
        // The return screen takes the order id, the car's device number and the order's
        // car-control URL from the Intent.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ExemptCheckReturnCarActivity.class);
        it.putExtra("orderId", trip.orderId);
        it.putExtra("orderDeviceNo", "DEV2001");
        it.putExtra("orderHttpServerUrl", server.state().order(trip.orderId).get("httpServerURL").getAsString());
        ExemptCheckReturnCarActivity a = Robolectric.buildActivity(ExemptCheckReturnCarActivity.class, it).setup().get();
        a.findViewById(R.id.tvReturnCarButton).performClick();
        // The return button opens a confirmation dialog, and the carControl request and the
        // returned status are checked only after its confirm button is pressed.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.dialog_confirm).performClick();
        StandIn.await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("已还车", trip.status());
        assertTrue(server.received().contains("/order-api/api/control/carControl.htm"));
    }
}
