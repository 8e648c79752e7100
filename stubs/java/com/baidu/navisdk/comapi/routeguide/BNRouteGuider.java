// Stand-in for the Baidu SDK class com.baidu.navisdk.comapi.routeguide.BNRouteGuider: guidance voice
// mode, not kept (there is no voice guidance here).
package com.baidu.navisdk.comapi.routeguide;

public final class BNRouteGuider {
    private static final BNRouteGuider INSTANCE = new BNRouteGuider();

    private BNRouteGuider() {
    }

    public static BNRouteGuider getInstance() {
        return INSTANCE;
    }

    public void setVoiceMode(int mode) {
    }
}
