package cn.midaria.volley.interfaces;

import android.content.Context;

/**
 * Holds the application context for the JSON request path of the network layer.
 */
public class VolleyRequestUtil {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
