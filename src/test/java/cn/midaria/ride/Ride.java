package cn.midaria.ride;

import com.google.gson.JsonObject;

import backend.StandInServer;
import cn.midaria.UserSession;
import cn.midaria.model.UserInfo2;

/** Signs the seed account in for a test, as the sign-in screen would leave it. */
final class Ride {
    static final String PHONE = "13800000000";

    private Ride() {
    }

    static String signIn(StandInServer server) {
        String token = server.state().issueToken(PHONE);
        JsonObject u = new JsonObject();
        u.addProperty("id", server.state().account(PHONE).customerId);
        u.addProperty("phone", PHONE);
        u.addProperty("account", PHONE);
        u.addProperty("userToken", token);
        u.addProperty("type", 1);
        UserSession.getInstance().saveUser(new com.google.gson.Gson().fromJson(u, UserInfo2.class));
        return token;
    }
}
