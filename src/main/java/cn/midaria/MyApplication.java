package cn.midaria;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.baidu.mapapi.model.LatLng;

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

    private String currentCity;
    private String selectedCity;
    private LatLng location;

    /** The city the device is in (set by the home screen from its location fixes). */
    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String city) {
        currentCity = city;
    }

    /** The city the user chose to see (defaults to the current city). */
    public String getSelectedCity() {
        return selectedCity != null ? selectedCity : currentCity;
    }

    public void setSelectedCity(String city) {
        selectedCity = city;
    }

    /** The last location fix. */
    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng latLng) {
        location = latLng;
    }
}
