/*
 * Drives a ride from destination search to a placed order, in Robolectric against a test server
 * that each test creates and signs into. Robolectric does not launch started activities, so each
 * step takes the next started Intent from the shadow and builds the next activity from it by hand.
 * The first test seeds one recent destination, follows it through SearchAddressActivity,
 * ConfirmTakeCarActivity and CarOrderGoinActivity, then cancels through the dialog and reads the
 * order status on the server. The second builds the confirmation directly with fixed coordinates
 * and checks the driver position that the call passes on.
 */
package cn.midaria.ride;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import backend.RideHandlers;
import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.UserSession;
import cn.midaria.activity.CarOrderGoinActivity;
import cn.midaria.activity.ConfirmTakeCarActivity;
import cn.midaria.activity.SearchAddressActivity;
import cn.midaria.model.PlaceInfo;
import cn.midaria.prefs.PrefsStore;
import cn.midaria.util.JsonUtils;
import cn.midaria.widget.CommonDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The ride tab's destination search, the order confirmation, the call that opens the order in progress and its cancel. */
@RunWith(RobolectricTestRunner.class)
public class RideCallTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // A fresh server and sign-in before each test give UserSession the user id that the
        // recent-destinations key below is built from.
        server = StandIn.server();
        StandIn.signIn(server);
    }

    @Test
    public void aRecentDestinationOpensTheConfirmationAndTheCallWhichIsCancelledBeforeADriverTakesIt() {
        // NetworkCarFragment keeps the user's recent destinations under "endAddress" + user id.
        new PrefsStore(RuntimeEnvironment.getApplication()).put("endAddress" + UserSession.getInstance().getUserId(),
                JsonUtils.toJson(Collections.singletonList(new PlaceInfo("上海市", "人民广场", "上海市黄浦区人民大道", 121.475, 31.232))));
        // The fragment's destination label starts the search with type 2 in a served city.
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchAddressActivity.class)
                .putExtra("type", 2).putExtra("city", "上海市").putExtra("currentCity", "上海市")
                .putExtra("beganLon", 121.44).putExtra("beganLat", 31.19)
                .putExtra("boardind", "徐家汇").putExtra("boardindFull", "上海市徐汇区徐家汇")
                .putExtra("locationLon", 121.44).putExtra("locationLat", 31.19);
        // setup() runs create, start and resume, so the list has already been filled from the
        // stored destination when it is read.
        SearchAddressActivity s = Robolectric.buildActivity(SearchAddressActivity.class, search).setup().get();
        assertEquals("最近下车地点", ((TextView) s.findViewById(R.id.lately_address)).getText().toString());
        ListView lv = s.findViewById(R.id.lv_suggestions);
        // Exactly one row, which is the single PlaceInfo stored above.
        assertEquals(1, lv.getAdapter().getCount());
        // Position 0 is that destination. The search starts the confirmation with its name as
        // arrival and carries the pickup extras through unchanged, as the asserts below show.
        lv.performItemClick(null, 0, 0);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(ConfirmTakeCarActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("人民广场", next.getStringExtra("arrival"));
        assertEquals("徐家汇", next.getStringExtra("boardind"));

        ConfirmTakeCarActivity confirm = Robolectric.buildActivity(ConfirmTakeCarActivity.class, next).setup().get();
        // Idling the main looper runs the work posted during setup before the test starts polling
        // for the price.
        shadowOf(Looper.getMainLooper()).idle();
        // The route plan leads to the package list and the first package's price.
        StandIn.await(() -> {
            // The price view lives inside the ViewPager's package pages and can be null until the
            // route plan fills them, so the lookup is repeated on each poll.
            TextView price = confirm.findViewById(R.id.view_pager).findViewById(R.id.price);
            return price != null && price.getText().toString().startsWith("约");
        });
        // Done right before the click, as in the second test, so the remembered last click cannot
        // affect this one.
        StandIn.forgetLastClick();
        confirm.findViewById(R.id.confirm_take_car).performClick();
        // The order is placed over the network, so the next activity shows up only after the
        // reply. Peeking leaves the Intent queued for getNextStartedActivity.
        StandIn.await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent going = shadowOf(confirm).getNextStartedActivity();
        assertEquals(CarOrderGoinActivity.class.getName(), going.getComponent().getClassName());
        // The id the server gave the created order is passed on as orderId. The status check at
        // the end looks up this same id.
        assertEquals("R9003", going.getStringExtra("orderId"));
        CarOrderGoinActivity goin = Robolectric.buildActivity(CarOrderGoinActivity.class, going).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Checked open before the cancel, so the isFinishing wait below can only be met by the
        // cancel.
        assertEquals(false, goin.isFinishing());

        // No driver yet (status 10): the stand-in lets it be cancelled and the screen asks to confirm.
        goin.findViewById(R.id.cancle_order_btn_up).performClick();
        // The order is cancelled through the dialog's confirm button, so the test first waits for
        // a CommonDialog to be the latest dialog shown.
        StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        StandIn.await(goin::isFinishing);
        // 120 is the status the server holds after this cancel. RideCancelTest expects the same
        // value after its cancel.
        assertEquals(120, RideHandlers.rideOrderStatus("R9003"));
    }

    @Test
    public void theCallHandsTheNearestDriversPositionToTheOrderInProgress() {
        // Built by hand with fixed pickup and end coordinates, so this test skips the search. The
        // pickup lies close to the driver position checked below.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ConfirmTakeCarActivity.class)
                .putExtra("boardind", "人民广场").putExtra("boardindFull", "上海市黄浦区人民大道")
                .putExtra("beganLon", 121.4737).putExtra("beganLat", 31.2304)
                .putExtra("locationLon", 121.4737).putExtra("locationLat", 31.2304)
                .putExtra("arrival", "徐家汇").putExtra("arrivalFull", "上海市徐汇区徐家汇")
                .putExtra("endLon", 121.4376).putExtra("endLat", 31.1886);
        ConfirmTakeCarActivity confirm = Robolectric.buildActivity(ConfirmTakeCarActivity.class, it).setup().get();
        StandIn.await(() -> {
            TextView price = confirm.findViewById(R.id.view_pager).findViewById(R.id.price);
            return price != null && price.getText().toString().startsWith("约");
        });
        // Pending replies are allowed to land before the confirm click, and again at the end, so
        // none arrive after the test.
        StandIn.awaitReplies();
        StandIn.forgetLastClick();
        confirm.findViewById(R.id.confirm_take_car).performClick();
        StandIn.await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent going = shadowOf(confirm).getNextStartedActivity();
        // The driver's coordinates reach the order screen as double extras. 0 is only the default
        // for a missing extra, and 1e-6 allows for double rounding.
        assertEquals(31.2321, going.getDoubleExtra("driverLat", 0), 1e-6);
        assertEquals(121.4752, going.getDoubleExtra("driverLon", 0), 1e-6);
        StandIn.awaitReplies();
    }
}
