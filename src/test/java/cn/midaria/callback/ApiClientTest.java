package cn.midaria.callback;

import android.content.Context;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

import backend.StandInServer;
import cn.midaria.MyApplication;
import cn.midaria.StandIn;
import cn.midaria.UserSession;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.CityListResult;
import cn.midaria.model.response.UserResult;
import cn.midaria.util.PasswordEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private StandInServer server;
    private Context context;

    /** Records what the app's callback is told. */
    static class Recorder extends ApiCallback<BaseResponse> {
        BaseResponse success;
        BaseResponse failed;
        String failure;

        @Override
        public <T extends BaseResponse> void onSuccess(T response) {
            success = response;
        }

        @Override
        public void onFailure(String errorEvent, String message) {
            failure = message;
        }

        @Override
        public <T extends BaseResponse> void showResponseMessage(T data) {
            failed = data;
        }

        boolean done() {
            return success != null || failed != null || failure != null;
        }
    }

    @Before
    public void setUp() {
        server = StandIn.server();
        context = RuntimeEnvironment.getApplication();
    }

    private Map<String, String> login(String password) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", "13800000000");
        params.put("password", PasswordEncoder.encode(password));
        return params;
    }

    @Test
    public void signInReturnsTheTokenAndTheSessionKeepsIt() throws Exception {
        Recorder cb = new Recorder();
        MyApplication.getComponents().signIn(context, login("test1234"), cb, UserResult.class);
        StandIn.await(cb::done);

        UserResult result = (UserResult) cb.success;
        assertNotNull(result);
        String token = result.getData().getUserToken();
        assertEquals(server.state().account("13800000000").customerId,
                server.state().accountByToken(token).customerId);

        UserSession.getInstance().saveUser(result.getData());
        StandIn.dropSession();
        assertEquals(token, UserSession.getInstance().getUserToken());
        assertEquals("13800000000", UserSession.getInstance().getTelephone());
    }

    @Test
    public void wrongPasswordReachesShowResponseMessage() {
        Recorder cb = new Recorder();
        MyApplication.getComponents().signIn(context, login("wrong"), cb, UserResult.class);
        StandIn.await(cb::done);

        assertNull(cb.success);
        assertFalse(cb.failed.getMsg().isSuccess());
        assertFalse(cb.failed.getMsg().getMessage().isEmpty());
    }

    @Test
    public void offlineCallGetsOnFailureAndSendsNothing() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        Recorder cb = new Recorder();
        MyApplication.getComponents().signIn(context, login("test1234"), cb, UserResult.class);

        assertEquals("", cb.failure);
        assertTrue(server.received().isEmpty());
    }

    @Test
    public void cityListArrivesParsed() {
        Recorder cb = new Recorder();
        MyApplication.getComponents().getCityList(context, new HashMap<String, String>(), cb, CityListResult.class);
        StandIn.await(cb::done);

        CityListResult cities = (CityListResult) cb.success;
        assertFalse(cities.getList().isEmpty());
        assertFalse(cities.getList().get(0).getCode().isEmpty());
    }
}
