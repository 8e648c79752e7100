// Stand-in for the Baidu SDK class com.baidu.navisdk.comapi.routeguide.BNRouteGuider: guidance voice
// mode, only stored.
package com.baidu.navisdk.comapi.routeguide;

public final class BNRouteGuider {
    private static final BNRouteGuider INSTANCE = new BNRouteGuider();
    private int voiceMode;

    private BNRouteGuider() {
    }

    public static BNRouteGuider getInstance() {
        return INSTANCE;
    }

    public void setVoiceMode(int mode) {
        voiceMode = mode;
    }

    public int getVoiceMode() {
        return voiceMode;
    }
}
