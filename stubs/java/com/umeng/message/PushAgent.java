// Stand-in for Umeng push's PushAgent: no push service; onAppStart is a no-op and the device token
// (registration id) is a fixed local id string.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    /** The device token every caller gets. */
    public static final String LOCAL_REGISTRATION_ID = "local-umeng-device-token-0001";

    private static final PushAgent INSTANCE = new PushAgent();

    private PushAgent() {
    }

    /** The context may be null (BaseActivity passes DeviceConfig.context); it is not used. */
    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }

    public String getRegistrationId() {
        return LOCAL_REGISTRATION_ID;
    }
}
