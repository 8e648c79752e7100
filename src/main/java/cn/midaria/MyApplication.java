package cn.midaria;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import cn.midaria.callback.ApiClient;

/**
 * The application: holds the one ApiClient that every screen calls, and the app-wide state.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private static ApiClient apiClient;

    public static String versionName = "";

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        apiClient = new ApiClient(this);
    }

    public static ApiClient getComponents() {
        return apiClient;
    }

    public static ApiClient getApiClient() {
        return apiClient;
    }

    public static ApiClient getApi() {
        return apiClient;
    }

    /**
     * The server asked for a new sign-in: the session is cleared and every screen closed.
     */
    public static void exitApp(Context context) {
        UserSession.getInstance().clearUserInfo();
        ActivityStack.finishAll();
    }

    /** The city the user is in (set when the location is known), sent as returnCity; "" before. */
    private String selectedCity = "";

    public String getSelectedCity() {
        return selectedCity;
    }
}
