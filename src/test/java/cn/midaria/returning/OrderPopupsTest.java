/*
 * Checks the popups on the picked-up order screen. The door-password tip appears on the first
 * visit and closes with its button. The car-wash authorisation popup sets preWash on the server's
 * order, and the withdrawal popup clears it. A second order screen must not show the tip again.
 * Popups are found through ReturnMethodTest.latestPopup, so each wait names the previous popup to
 * skip over it.
 */
package cn.midaria.returning;

import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.NewCarRentalOrderActivity;

import static cn.midaria.returning.ReturnMethodTest.click;
import static cn.midaria.returning.ReturnMethodTest.latestPopup;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The picked-up order screen's tips: the door-password cling once, and the car-wash authorisation both ways. */
@RunWith(RobolectricTestRunner.class)
public class OrderPopupsTest {

    /**
     * Waits until the newest popup differs from before and contains the given view, then returns
     * it; a null before accepts any popup that holds that view.
     */
    private static PopupWindow popupWith(int id, PopupWindow before) {
        StandIn.await(() -> latestPopup() != null && latestPopup() != before
                && latestPopup().getContentView().findViewById(id) != null);
        return latestPopup();
    }

    @Test
    public void passwordTipOnceThenWashIsAuthorisedAndWithdrawn() {
        StandInServer server = StandIn.server();
        Trip trip = new Trip(server).pickedUp();
        NewCarRentalOrderActivity a = ReturnMethodTest.openOrder(server);
        // The tip is looked for with no earlier popup to skip, since it is the first popup this
        // screen opens.
        PopupWindow tip = popupWith(R.id.tv_pwd_lock_iknow, null);
        assertTrue(tip.isShowing());
        StandIn.assertShown(tip.getContentView().findViewById(R.id.tv_pwd_lock_iknow), "我知道了");
        click(tip.getContentView().findViewById(R.id.tv_pwd_lock_iknow));
        assertFalse(tip.isShowing());

        click(a.findViewById(R.id.re_auto_wash_view));
        PopupWindow on = popupWith(R.id.web_accredit_car_wash, tip);
        click(on.getContentView().findViewById(R.id.tv_confirm_button));
        StandIn.await(() -> server.state().order(trip.orderId).get("preWash").getAsBoolean());

        StandIn.await(() -> server.received().size() > 0 && ReturnMethodTest.orderShown(a));
        PopupWindow[] off = new PopupWindow[1];
        // Each poll taps the wash row again until the newest popup holds the withdrawal view; the
        // popup is kept in a one-element array because the lambda cannot assign a local variable.
        StandIn.await(() -> {
            click(a.findViewById(R.id.re_auto_wash_view));
            View v = latestPopup().getContentView().findViewById(R.id.web_hide_dialog);
            off[0] = latestPopup();
            return v != null;
        });
        click(off[0].getContentView().findViewById(R.id.tv_dialog_confirm_button));
        StandIn.await(() -> !server.state().order(trip.orderId).get("preWash").getAsBoolean());
        StandIn.awaitReplies(); // the withdrawal's reply (a toast) lands in this test, not in the next one's start

        // the tip is not shown again for the next order screen
        NewCarRentalOrderActivity again = ReturnMethodTest.openOrder(server);
        assertNotNull(again);
        StandIn.awaitReplies();
        // Whatever popup the second screen showed last must not hold the password tip's button.
        assertTrue(latestPopup().getContentView().findViewById(R.id.tv_pwd_lock_iknow) == null);
    }
}
