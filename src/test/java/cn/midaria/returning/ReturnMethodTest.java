/*
 * Tests the order screen's return button, the popup of return methods, and the screen each method
 * leads to, each time from a picked-up order. openOrder waits until the order fragment holds its
 * order, then clears earlier launches. click clears the app's rapid-click memory before each tap.
 * returnPopup waits for a new popup that contains the self-return entry. openOrder, orderShown,
 * click and latestPopup are static and package-visible because the other tests here call them.
 */
package cn.midaria.returning;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import backend.StandInServer;
import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.ExemptCheckDealDialogActivity;
import cn.midaria.activity.ExemptCheckReturnCarActivity;
import cn.midaria.activity.NewCarRentalOrderActivity;
import cn.midaria.activity.NewSelfReturnCarActivity;
import cn.midaria.fragment.NewCarRentalOrderFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order screen's return button, the return-method popup and where each method leads. */
@RunWith(RobolectricTestRunner.class)
public class ReturnMethodTest {

    private StandInServer server;
    private Trip trip;

    @Before
    public void setUp() {
        server = StandIn.server();
        trip = new Trip(server).pickedUp(); // at 人民广场站, which offers the return popup, in a car that may be returned unchecked
    }

    static NewCarRentalOrderActivity openOrder(StandInServer server) {
        NewCarRentalOrderActivity a = Robolectric.buildActivity(NewCarRentalOrderActivity.class).setup().get();
        // orderShown is polled until the fragment holds an order.
        StandIn.await(() -> orderShown(a));
        // Lets work posted after loading run, such as starting the check reminder. Those launches
        // are then cleared, so callers see only what their own taps start.
        ShadowLooper.idleMainLooper();
        shadowOf(a).clearNextStartedActivities();
        return a;
    }

    /** The order screen has its order from the stand-in (its fragment's orderInfo is set). */
    static boolean orderShown(NewCarRentalOrderActivity a) {
        try {
            // Returns at the first NewCarRentalOrderFragment found. Its private orderInfo field
            // being non-null is the sign that the order has loaded, and false is returned while no
            // such fragment is attached.
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof NewCarRentalOrderFragment) {
                    Field order = NewCarRentalOrderFragment.class.getDeclaredField("orderInfo");
                    order.setAccessible(true);
                    return order.get(f) != null;
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            // A reflection failure, for example a renamed field, fails the test straight away
            // instead of reading as not loaded, which would leave the wait polling in vain.
            throw new AssertionError(e);
        }
    }

    private PopupWindow returnPopup(NewCarRentalOrderActivity a) {
        StandIn.forgetLastClick();
        // The previous popup is kept, so the wait needs a different one. The tv_self_type check
        // tells the return-method popup apart from any other popup.
        PopupWindow before = latestPopup();
        click(a.findViewById(R.id.tv_bt_repay_car));
        StandIn.await(() -> latestPopup() != before && latestPopup().getContentView().findViewById(R.id.tv_self_type) != null);
        return latestPopup();
    }

    /** A user's tap: the app's rapid-click guard counts taps a person makes seconds apart. */
    static void click(View v) {
        StandIn.forgetLastClick();
        // Without clearing first, taps made moments apart in a test would be taken as rapid
        // repeats and dropped.
        v.performClick();
    }

    static PopupWindow latestPopup() {
        // Robolectric keeps only the latest popup shown anywhere in the application, so callers
        // check its content to know which popup it is.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void selfReturnOpensThePhotoScreenWithTheOrdersDevice() {
        MyApplication.getInstance().setSelectedCity("北京市"); // home located the device in another city than the order's
        NewCarRentalOrderActivity a = openOrder(server);
        PopupWindow pop = returnPopup(a);
        // The unchecked-return entry is visible for this trip's car.
        assertEquals(View.VISIBLE, pop.getContentView().findViewById(R.id.tv_un_check_type).getVisibility());
        click(pop.getContentView().findViewById(R.id.tv_self_type));
        // Because the selected city differs from the order's, self return first shows a fee
        // dialog, and the return screen starts only after confirming it.
        Dialog fee = ShadowDialog.getLatestDialog(); // the cross-city fee is told first
        assertTrue(fee.isShowing());
        assertEquals("还车点位：人民广场站\n\n跨城服务费：50元", ((TextView) fee.findViewById(R.id.dialog_content)).getText().toString());
        click(fee.findViewById(R.id.dialog_confirm));
        // The start is posted after the confirm, so the test waits for it.
        StandIn.await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent it = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(NewSelfReturnCarActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(trip.orderId, it.getStringExtra("orderId"));
        // The device number comes from the order, the same DEV2001 that Trip.pickedUp opened the
        // car with.
        assertEquals("DEV2001", it.getStringExtra("key_device_no"));
    }

    @Test
    public void phoneReturnShowsTheCallCentreQueueAndLeadsToSelfReturnOrWaitsForTheService() {
        NewCarRentalOrderActivity a = openOrder(server);
        PopupWindow pop = returnPopup(a);
        click(pop.getContentView().findViewById(R.id.tv_tel_type));
        // The phone popup appears once the call-centre queue request has been answered; that
        // request is checked on the next line.
        StandIn.await(() -> latestPopup().getContentView().findViewById(R.id.tv_tel_wait) != null);
        assertTrue(server.received().contains("/smartcrm_new/index.php"));
        View tel = latestPopup().getContentView();
        // 2 waiting for returns: the queue line stays hidden (it shows above 3)
        assertEquals(View.GONE, tel.findViewById(R.id.tv_tel_wait).getVisibility());
        // Confirming the phone popup leads to the self-return screen as well.
        click(tel.findViewById(R.id.tv_dialog_confirm_button));
        Intent it = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(NewSelfReturnCarActivity.class.getName(), it.getComponent().getClassName());

        // or the service is called: the order waits for it, and the screen says so
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        // Each tap on the return button shows a new popup, so the chooser is fetched again instead
        // of reusing the first one.
        click(returnPopup(a).getContentView().findViewById(R.id.tv_tel_type));
        StandIn.await(() -> latestPopup().getContentView().findViewById(R.id.tv_tel_wait) != null);
        click(latestPopup().getContentView().findViewById(R.id.tv_dialog_exit_button));
        // Leaving the phone popup through its exit button makes the order screen show its
        // phone-return panel, while the order stays 已取车.
        StandIn.await(() -> a.findViewById(R.id.rl_tel_return_car).getVisibility() == View.VISIBLE);
        assertEquals("已取车", trip.status());
    }

    @Test
    public void exemptReturnAsksForTheAgreementFirstThenOpensTheExemptScreen() {
        NewCarRentalOrderActivity a = openOrder(server);
        View chooser = returnPopup(a).getContentView();
        click(chooser.findViewById(R.id.tv_see_more)); // 更多 opens the menu that holds it
        StandIn.assertShown(chooser.findViewById(R.id.tv_un_check_type), "免检还车");
        // With no agreement record saved, the first tap starts ExemptCheckDealDialogActivity with
        // startActivity, not for a result.
        click(chooser.findViewById(R.id.tv_un_check_type));
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(ExemptCheckDealDialogActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Clearing that launch lets the later wait see only the next one.
        shadowOf(a).clearNextStartedActivities();

        // Saves the exempt record for this customer straight on the server, so the next tap finds
        // the agreement in place.
        trip.post("https://api.carshare.example/order-api/api/exempt/saveExemptRecord.htm", "customerId", Trip.CUSTOMER);
        ShadowLooper.idleMainLooper();
        click(returnPopup(a).getContentView().findViewById(R.id.tv_un_check_type));
        // Now the same entry starts ExemptCheckReturnCarActivity for a result, carrying the order
        // id.
        StandIn.await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent it = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ExemptCheckReturnCarActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(trip.orderId, it.getStringExtra("orderId"));
    }
}
