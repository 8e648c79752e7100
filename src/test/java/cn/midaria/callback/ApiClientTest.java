package cn.midaria.callback;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

import backend.StandInServer;
import cn.midaria.MyApplication;
import cn.midaria.StandIn;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.response.UserResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The request path's offline branch (no screen test reaches it): the callback's failure, nothing sent. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Test
    public void offlineCallGetsOnFailureAndSendsNothing() {
        StandInServer server = StandIn.server();
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        final String[] failure = new String[1];
        Map<String, String> params = new HashMap<>();
        params.put("phone", "13800000000");
        MyApplication.getComponents().signIn(context, params, new ApiCallback<BaseResponse>() {
            @Override
            public <T extends BaseResponse> void onSuccess(T response) {
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                failure[0] = message;
            }
        }, UserResult.class);

        assertEquals("", failure[0]);
        assertTrue(server.received().isEmpty());
    }
}
