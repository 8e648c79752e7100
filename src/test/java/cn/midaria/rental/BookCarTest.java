/*
 * Drives the site's car list and the booking screen under Robolectric and checks both the screens
 * and the StandInServer's state. setUp signs in to the server before any screen is built. carList
 * opens the list for site 101 and waits for rows; tap clicks the row with a given plate and
 * returns whatever the click started. booking builds the booking screen from that intent, waits
 * for its price and drains the starts it made on its own, so later reads see only what the test
 * caused. order then clicks the order button and confirms the caution dialog, and started or
 * latestDialogMessage read what followed.
 */
package cn.midaria.rental;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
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
import cn.midaria.UserSession;
import cn.midaria.activity.Appoint4CarListActivity;
import cn.midaria.activity.FaceRecognitionActivity;
import cn.midaria.activity.MakeAnAppointmentCarActivity;
import cn.midaria.activity.MerchantsDealDialogActivity;
import cn.midaria.activity.NewCarRentalOrderActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The site's car list (Appoint4CarListActivity) and booking a car (MakeAnAppointmentCarActivity). */
@RunWith(RobolectricTestRunner.class)
public class BookCarTest {
    /**
     * Replaced in every setUp; tests change its accounts and flags before acting and read its
     * current order afterwards.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        // Signing in must come before any screen is built, because the booking flow reads the
        // session (feedback, face lock) once screens exist.
        StandIn.signIn(server);
        StandIn.forgetLastClick();
    }

    /** As the site card's "立即预约" (MarkerFactory.startCarAppoint) starts it. */
    private Appoint4CarListActivity carList() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Appoint4CarListActivity.class);
        // siteId 101 is carried into the booking intent, as
        // carListPagesSearchesAndRefusesACarInUse asserts.
        it.putExtra("siteId", 101);
        it.putExtra("siteName", "人民广场站");
        it.putExtra("siteLat", 31.2304);
        it.putExtra("siteLng", 121.4737);
        // setup() runs create, start and resume; the cars arrive later, so the wait below polls
        // until at least one data row exists.
        Appoint4CarListActivity list = Robolectric.buildActivity(Appoint4CarListActivity.class, it).setup().get();
        StandIn.await(() -> rows(list) > 0);
        return list;
    }

    private static ListView listView(Activity a) {
        return a.findViewById(R.id.lv_vehicle_list);
    }

    private static int rows(Activity a) {
        ListView l = listView(a);
        // Counts data rows only, leaving out header and footer views: an adapter of 5 items with
        // one header and one footer gives 3. With no adapter yet the count is 0, so await can poll
        // before the list is filled.
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** Taps the row of the car with this plate; returns the screen it started, or null. */
    private static Intent tap(Activity a, String plate) {
        ListView l = listView(a);
        // Starts at the header count and stops before the footers, so every item cast to CarInfo
        // is a data row.
        for (int i = l.getHeaderViewsCount(); i < l.getAdapter().getCount() - l.getFooterViewsCount(); i++) {
            cn.midaria.model.CarInfo car = (cn.midaria.model.CarInfo) l.getAdapter().getItem(i);
            if (plate.equals(car.getCarNumber())) {
                // Clicks with a freshly built row view and the position as id; if the click starts
                // nothing, getNextStartedActivity returns null, which is how a refused car shows.
                l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
                return shadowOf(a).getNextStartedActivity();
            }
        }
        // A plate with no row fails here, so a null return from tap always means the row was
        // clicked but nothing started.
        throw new AssertionError("no row " + plate);
    }

    private MakeAnAppointmentCarActivity booking(Intent it) {
        MakeAnAppointmentCarActivity b = Robolectric.buildActivity(MakeAnAppointmentCarActivity.class, it).setup().get();
        // A non-empty price title marks the car's data as loaded; the drains that follow run after
        // the starts this load triggers.
        TextView price = b.findViewById(R.id.tv_price_title);
        StandIn.await(() -> price.getText().length() > 0);
        while (shadowOf(b).getNextStartedActivityForResult() != null) ; // the starts recorded so far (this screen's own)
        while (shadowOf(b).getNextStartedActivity() != null) ;
        return b;
    }

    /** "预约租车" and the caution dialog's confirm. */
    private static void order(Activity b) {
        StandIn.forgetLastClick();
        b.findViewById(R.id.tv_place_an_order).performClick();
        // The caution dialog must be showing right after the click; confirming it is what sends
        // the booking on.
        Dialog caution = ShadowDialog.getLatestDialog();
        assertTrue(caution.isShowing());
        caution.findViewById(R.id.dialog_confirm).performClick();
    }

    /** The next screen of that class this one started (starts for a result are recorded here too). */
    private static Intent started(Activity a, Class<?> c) {
        // Consumes the queue of started intents, dropping those of other classes, so a later call
        // cannot find an intent an earlier call skipped; null once the queue is empty.
        for (Intent it = shadowOf(a).getNextStartedActivity(); it != null; it = shadowOf(a).getNextStartedActivity()) {
            if (c.getName().equals(it.getComponent().getClassName())) return it;
        }
        return null;
    }

    private static String latestDialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives an empty string when no dialog is showing, so awaits that compare the message keep
        // polling instead of failing on null.
        return d != null && d.isShowing() ? ((TextView) d.findViewById(R.id.dialog_content)).getText().toString() : "";
    }

    @Test
    public void carListPagesSearchesAndRefusesACarInUse() {
        Appoint4CarListActivity list = carList();
        // The site lists three cars; 沪A34567 is in use, so its tap starts nothing and only a toast
        // explains it.
        assertEquals(3, rows(list));
        assertNull(tap(list, "沪A34567"));
        assertEquals("该车辆已租", ShadowToast.getTextOfLatestToast().toString());
        // Asking for the next page only brings the end-of-list toast, and the row count stays at
        // three.
        list.onLoadMore();
        StandIn.await(() -> "已经到底了.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(3, rows(list));

        ((EditText) list.findViewById(R.id.etSearch)).setText("A23");
        // Typing "A23" filters the list down to the single matching car before it is tapped.
        StandIn.await(() -> rows(list) == 1);
        Intent book = tap(list, "沪A23456");
        assertEquals(MakeAnAppointmentCarActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("2002", book.getStringExtra("carId"));
        assertEquals(101, book.getIntExtra("siteId", 0));
    }

    @Test
    public void bookingSignsTheContractOnceAndPlacesTheOrder() {
        MakeAnAppointmentCarActivity b = booking(tap(carList(), "沪A12345"));
        assertEquals("沪A12345", ((TextView) b.findViewById(R.id.tv_plate_rent)).getText().toString());
        assertEquals("预约租车", ((TextView) b.findViewById(R.id.tv_place_an_order)).getText().toString());
        // The order must wait until the session holds the account's feedback setting, or the flow
        // would run without it.
        StandIn.await(() -> UserSession.getInstance().isFeedBackOpen()); // pick-up photos before the door opens, as the account has it
        order(b);
        // The contract screen is started for a result after the server answers, so its start is
        // awaited rather than read at once.
        StandIn.await(() -> shadowOf(b).peekNextStartedActivityForResult() != null);
        // first booking with this merchant: its contract is read and agreed
        android.content.Intent contractIntent = shadowOf(b).getNextStartedActivityForResult().intent;
        assertEquals(MerchantsDealDialogActivity.class.getName(), contractIntent.getComponent().getClassName());
        // The contract screen is built from the captured intent and driven as a separate activity.
        MerchantsDealDialogActivity contract = Robolectric.buildActivity(MerchantsDealDialogActivity.class, contractIntent).setup().get();
        contract.onScrollChanged(0, 0, 0, 0); // read to the end
        StandIn.assertShown(contract.findViewById(R.id.agree_merchants_tongyi), "同意");
        contract.findViewById(R.id.agree_merchants_tongyi).performClick();
        StandIn.await(contract::isFinishing);
        // Agreeing finishes the contract screen with result 102, which is handed back to the
        // booking screen on the next line so the booking goes on.
        assertEquals(102, shadowOf(contract).getResultCode());
        shadowOf(b).receiveResult(contractIntent, 102, shadowOf(contract).getResultIntent());

        // The order exists on the server only after the contract result has been received.
        StandIn.await(() -> server.state().currentOrder() != null);
        StandIn.await(() -> "预约成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNotNull(started(b, NewCarRentalOrderActivity.class));
        // The order is for car 2001, the one whose row (沪A12345) was tapped.
        assertEquals("2001", server.state().currentOrder().get("carId").getAsString());

        // a second booking: the contract is signed; the current order is refused (10010) with "查看"
        MakeAnAppointmentCarActivity again = booking(tap(carList(), "沪A23456"));
        // This second order is refused because the first is still current; confirming the dialog
        // opens that current order.
        order(again);
        StandIn.await(() -> latestDialogMessage().equals("您有未完成的订单"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertNotNull(started(again, NewCarRentalOrderActivity.class));
    }

    @Test
    public void missingRealNameOrDepositIsSaidWithItsWayOut() {
        // The account is changed on the server before the order, so the booking screen sees it
        // only through the order request's reply.
        server.state().account(RentalTestSupport.PHONE).userStatus = "未认证";
        MakeAnAppointmentCarActivity b = booking(tap(carList(), "沪A12345"));
        order(b);
        StandIn.await(() -> latestDialogMessage().equals("请先完成实名认证"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // Confirming the real-name message starts some screen; only its existence is checked.
        assertNotNull(shadowOf(b).getNextStartedActivity());

        // The same booking screen orders again after the account passes real-name but has user
        // type "0", which now yields the deposit message.
        server.state().account(RentalTestSupport.PHONE).userStatus = "已通过";
        server.state().account(RentalTestSupport.PHONE).userType = "0";
        order(b);
        StandIn.await(() -> latestDialogMessage().equals("请先缴纳押金"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertNotNull(started(b, cn.midaria.activity.MarginActivity.class));
        // Neither refusal leaves an order on the server.
        assertNull(server.state().currentOrder());
    }

    @Test
    public void faceLockAsksForTheFaceBeforeTheOrder() {
        // The face flag is keyed by "locks:" plus the signed-in user id, set before the booking
        // screen is built so the session can pick it up.
        server.state().setFlag("locks:" + UserSession.getInstance().getUserId(), "face");
        MakeAnAppointmentCarActivity b = booking(tap(carList(), "沪A12345"));
        StandIn.await(() -> UserSession.getInstance().isFaceLockOn());
        order(b);
        StandIn.await(() -> shadowOf(b).peekNextStartedActivityForResult() != null);
        Intent contract = shadowOf(b).getNextStartedActivityForResult().intent; // the contract screen agreed
        // The contract result is given directly with result 102 and a goMainActivity extra instead
        // of driving the contract screen.
        shadowOf(b).receiveResult(contract, 102, new Intent().putExtra("goMainActivity", 33));
        Intent face = shadowOf(b).getNextStartedActivityForResult().intent;
        assertEquals(FaceRecognitionActivity.class.getName(), face.getComponent().getClassName());
        // After the contract the face screen is started, and no order exists until it returns
        // RESULT_OK.
        assertNull(server.state().currentOrder());
        shadowOf(b).receiveResult(face, Activity.RESULT_OK, new Intent());
        StandIn.await(() -> server.state().currentOrder() != null);
    }

    @Test
    public void carImagesAndTheOtherPackagesOpenFromTheBooking() {
        MakeAnAppointmentCarActivity b = booking(tap(carList(), "沪A12345"));
        // The default package title is read before anything is changed.
        assertEquals("分时计费", ((TextView) b.findViewById(R.id.tv_price_title)).getText().toString());
        // The image click is retried, forgetting the last click each time, until the click records
        // a start, because the gallery opens only after the images load.
        StandIn.await(() -> { // the gallery opens once the car's images have come
            StandIn.forgetLastClick();
            b.findViewById(R.id.iv_car_rent).performClick();
            return shadowOf(b).peekNextStartedActivity() != null;
        });
        assertEquals(cn.midaria.activity.CarImagesActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());

        StandIn.forgetLastClick();
        StandIn.assertShown(b.findViewById(R.id.tv_cost_forecast), "费用预估");
        StandIn.assertShown(b.findViewById(R.id.tv_changer_price_type), "更换套餐");
        b.findViewById(R.id.tv_changer_price_type).performClick();
        Intent packages = shadowOf(b).getNextStartedActivityForResult().intent;
        assertEquals(cn.midaria.activity.PackagePriceActivity.class.getName(), packages.getComponent().getClassName());
        // The package screen receives the offered packages as a list extra; the test needs at
        // least two so it can pick the second.
        java.util.List<?> offered = (java.util.List<?>) packages.getSerializableExtra("carPackagePriceList");
        assertTrue(offered.size() > 1);
        cn.midaria.model.PriceItem2 other = (cn.midaria.model.PriceItem2) offered.get(1);
        // Returning the second package as selectBean replaces the price title with that package's
        // name.
        shadowOf(b).receiveResult(packages, Activity.RESULT_OK, new Intent().putExtra("selectBean", other));
        assertEquals(other.getPriceTypeName(), ((TextView) b.findViewById(R.id.tv_price_title)).getText().toString());
    }
}
