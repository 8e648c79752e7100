package cn.midaria.charge;

import backend.StandInServer;
import cn.midaria.UserSession;
import cn.midaria.model.UserInfo2;

/** Signs the seed account in for a test (the token the stand-in issued, stored in the session). */
final class ChargeTestSupport {
    private ChargeTestSupport() {
    }

    static void signIn(StandInServer server) {
        UserInfo2 user = new UserInfo2();
        user.setId(server.state().account("13800000000").customerId);
        user.setPhone("13800000000");
        user.setUserToken(server.state().issueToken("13800000000"));
        user.setType(1);
        UserSession.getInstance().saveUser(user);
    }
}
