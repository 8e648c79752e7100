// Stand-in for RongCloud's RongContext: the SDK's Context, here wrapping the running application
// (ActivityThread.currentApplication(), which Robolectric sets); its base is null if none runs.
package io.rong.imkit;

import android.app.ActivityThread;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private RongContext(android.content.Context base) {
        super(base);
    }

    public static synchronized RongContext getInstance() {
        if (instance == null || instance.getBaseContext() == null) {
            instance = new RongContext(ActivityThread.currentApplication());
        }
        return instance;
    }
}
