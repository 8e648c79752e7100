package cn.midaria;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.baidu.mapapi.model.LatLng;

import cn.midaria.activity.SignInActivity;
import cn.midaria.callback.ApiClient;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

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
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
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
     * The server asked for a new sign-in: the session is cleared, every screen closed and the
     * sign-in screen opened in a new task.
     */
    public static void exitApp(Context context) {
        UserSession.getInstance().clearUserInfo();
        ActivityStack.finishAll();
        Intent it = new Intent(context, SignInActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(it);
    }

    /** Written false when the home screen and customer service close; nothing reads it. */
    public static boolean flag;

    private String selectedCity;
    private String currentCity;
    private String cityCode;
    private LatLng location;

    /** The city the last location fix lies in. */
    public String getSelectedCity() {
        return selectedCity;
    }

    public void setSelectedCity(String selectedCity) {
        this.selectedCity = selectedCity;
    }

    /** The city the home screen shows (located or chosen). */
    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /** The last location fix (Baidu coordinates). */
    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }
}
