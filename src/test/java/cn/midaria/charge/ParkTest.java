/*
 * Locks parking spaces directly through the lockSpace call on MyApplication's components and
 * checks the outcomes. A successful lock returns a 900 countdown, and CarParkFragment then shows
 * it as the booked current parking. With no lock, CarParkFragment shows its no-data view. The
 * server refuses a space that is already taken, and refuses a second lock by the same customer.
 * The nested Result collects whichever callback fires, so the lock helper can poll until one of
 * its fields is set.
 */
package cn.midaria.charge;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import backend.StandInServer;
import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.callback.ApiCallback;
import cn.midaria.fragment.CarParkFragment;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.OrderCountDown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A locked space shows as the current parking in CarParkFragment; the lock's rules. */
@RunWith(RobolectricTestRunner.class)
public class ParkTest {

    private StandInServer server;

    /**
     * Records the outcome of one call: ok on success, message on failure or on a server message.
     * Both stay null until a callback arrives.
     */
    static class Result extends ApiCallback<BaseResponse> {
        BaseResponse ok;
        String message;

        @Override
        public <T extends BaseResponse> void onSuccess(T response) {
            ok = response;
        }

        @Override
        public void onFailure(String errorEvent, String message) {
            this.message = message;
        }

        @Override
        public void showResponseMessage(BaseResponse data) {
            // Server messages land in the same field as failures, so the tests compare only the
            // text, whichever path delivered it.
            message = data.getMsg().getMessage();
        }
    }

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
    }

    /**
     * The customer id comes from the session signed in during setUp, and site 701 is fixed for
     * every lock.
     */
    private Result lock(String spaceId) {
        HashMap<String, String> p = new HashMap<>();
        p.put("customerId", cn.midaria.UserSession.getInstance().getCustomerId());
        p.put("spaceId", spaceId);
        p.put("siteId", "701");
        Result r = new Result();
        // The OrderCountDown class argument sets the response type, which is why the test can cast
        // ok to OrderCountDown.
        MyApplication.getComponents().lockSpace(RuntimeEnvironment.getApplication(), p, r, OrderCountDown.class);
        StandIn.await(() -> r.ok != null || r.message != null);
        return r;
    }

    @Test
    public void lockedSpaceShowsAsCurrentParking() {
        Result r = lock("S1");
        assertEquals(900, ((OrderCountDown) r.ok).getCountDown());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CarParkFragment()).commitNow();
        TextView name = host.findViewById(R.id.tvName);
        StandIn.await(() -> "人民广场停车场".equals(name.getText().toString()));
        assertEquals("B1-001车位", ((TextView) host.findViewById(R.id.tvTypeInfo)).getText().toString());
        assertEquals("已预约", ((TextView) host.findViewById(R.id.tvStatus)).getText().toString());
        assertTrue(server.received().contains("/order-api/api/park/findCurrentRecord.htm"));
    }

    @Test
    public void noParkingShowsTheNoDataView() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CarParkFragment()).commitNow();
        View noData = host.findViewById(R.id.rlNoData);
        // The findCurrentRecord request must reach the server before the visibility of the no-data
        // view is accepted.
        StandIn.await(() -> server.received().contains("/order-api/api/park/findCurrentRecord.htm"));
        StandIn.await(() -> noData.getVisibility() == View.VISIBLE);
    }

    @Test
    public void takenOrSecondSpaceIsRefused() {
        // The order of these calls matters. S3 is refused as taken, then S1 is locked, then S2 is
        // refused because this customer already holds S1.
        assertEquals("该车位已被占用，请选择其他车位", lock("S3").message);
        assertNotNull(lock("S1").ok);
        assertEquals("您已有预约的车位", lock("S2").message);
    }
}
