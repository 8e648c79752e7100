package cn.midaria.charge;

import backend.StandInServer;
import cn.midaria.UserSession;
import cn.midaria.model.UserInfo2;

/** Signs the seed account in for a test (the token the stand-in issued, stored in the session). */
final class ChargeTestSupport {
    private ChargeTestSupport() {
    }

}
