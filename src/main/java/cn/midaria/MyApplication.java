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

    /** 客服页打开期间为 true，关闭时复位。 */
    public static boolean flag = false;

    private String cityCode;
    private String currentCity;

    /** 当前城市的编码(开通服务的城市)，未知时为 null。 */
    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /** 定位得到的当前城市名，未知时为 null。 */
    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }
}
