package cn.midaria.rental;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import backend.StandInServer;
import cn.midaria.MyApplication;
import cn.midaria.charge.Answer;
import cn.midaria.StandIn;
import cn.midaria.UserSession;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.EmptyResponse2;
import cn.midaria.model.UserInfo2;

import org.robolectric.RuntimeEnvironment;

/** Signs the seed user in, books a car and returns it through the app's ApiClient, as the booking and order screens do. */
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

    /** Books car carId with price 301 from 人民广场站 back to it; returns the reply. */
    static BaseResponse book(String carId) {
        return book(carId, "101");
    }

    /** Books car carId with price 301 at site siteId (the car's, as the booking screen sends it), to return there; returns the reply. */
    static BaseResponse book(String carId, String siteId) {
        HashMap<String, String> p = new HashMap<>();
        p.put("customerId", UserSession.getInstance().getUserId());
        p.put("phone", PHONE);
        p.put("user_token", UserSession.getInstance().getUserToken());
        p.put("carId", carId);
        p.put("priceTypeId", "301");
        p.put("schemingGetSiteId", siteId);
        p.put("schemingReturnSiteId", siteId);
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

    /**
     * The booked order picked up (Order 8), driven for minutes of the stand-in's clock, shut (Order 7) and
     * returned (exempt return): the returned, unpaid order's id.
     */
    static String returned(StandInServer server, int minutes) {
        String id = server.state().currentOrder().get("orderId").getAsString();
        command(server, id, "8");
        server.state().passTime(minutes);
        command(server, id, "7");
        HashMap<String, String> p = new HashMap<>();
        p.put("customerId", UserSession.getInstance().getUserId());
        p.put("orderId", id);
        Answer a = new Answer();
        MyApplication.getComponents().submitReturnCar(RuntimeEnvironment.getApplication(), p, a, BaseResponse.class);
        a.await().reply();
        return id;
    }

    /** Pays the returned order's whole bill from the balance, as the pay screen does; the amount. */
    static String paid(StandInServer server, String orderId) {
        String total = server.state().order(orderId).getAsJsonObject("bill").get("totalCost").getAsString();
        HashMap<String, String> p = new HashMap<>();
        p.put("orderId", orderId);
        p.put("balance", total);
        p.put("couponIds", "0");
        p.put("couponCost", "0");
        Answer a = new Answer();
        MyApplication.getComponents().payRentOrderByBalance(RuntimeEnvironment.getApplication(), p, a, BaseResponse.class);
        a.await().reply();
        return total;
    }

    /** A car command (Order) of the order, as the order screen sends it. */
    static void command(StandInServer server, String orderId, String order) {
        HashMap<String, String> p = new HashMap<>();
        p.put("data", "{\"DeviceNO\":\"" + server.state().order(orderId).get("deviceNO").getAsString() + "\",\"Order\":\"" + order + "\",\"CheckOut\":\"123456\",\"BookID\":\"" + orderId + "\"}");
        p.put("customerID", UserSession.getInstance().getUserId());
        Answer a = new Answer();
        MyApplication.getComponents().sendCarCommand(server.state().order(orderId).get("httpServerURL").getAsString(),
                RuntimeEnvironment.getApplication(), p, a, EmptyResponse2.class);
        a.await().reply();
    }
}
