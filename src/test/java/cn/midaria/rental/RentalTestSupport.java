package cn.midaria.rental;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import backend.StandInServer;
import cn.midaria.MyApplication;
import cn.midaria.StandIn;
import cn.midaria.UserSession;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.UserInfo2;

import org.robolectric.RuntimeEnvironment;

/** Signs the seed user in and books a car through the app's ApiClient, as the booking screen does. */
final class RentalTestSupport {
    static final String PHONE = "13800000000";

    private RentalTestSupport() {
    }

    static StandInServer signedIn() {
        StandInServer server = StandIn.server();
        UserInfo2 user = new UserInfo2();
        user.setId(server.state().account(PHONE).customerId);
        user.setPhone(PHONE);
        user.setUserToken(server.state().issueToken(PHONE));
        user.setType(1);
        UserSession.getInstance().saveUser(user);
        return server;
    }

    /** Books car carId with price 301 at its site; returns the reply. */
    static BaseResponse book(String carId) {
        HashMap<String, String> p = new HashMap<>();
        p.put("customerId", UserSession.getInstance().getUserId());
        p.put("phone", PHONE);
        p.put("user_token", UserSession.getInstance().getUserToken());
        p.put("carId", carId);
        p.put("priceTypeId", "301");
        p.put("schemingGetSiteId", "101");
        p.put("schemingReturnSiteId", "101");
        p.put("insurance", "1");
        p.put("payType", "1");
        final AtomicReference<BaseResponse> reply = new AtomicReference<>();
        MyApplication.getComponents().submitRentOrder(RuntimeEnvironment.getApplication(), p, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                reply.set(data);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                reply.set(data);
            }
        }, BaseResponse.class);
        StandIn.await(() -> reply.get() != null);
        return reply.get();
    }
}
