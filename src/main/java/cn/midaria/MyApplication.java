package cn.midaria;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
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
     * The server asked for a new sign-in: the session is cleared, every screen closed and the
     * sign-in screen opened in a new task.
     */
    public static void exitApp(Context context) {
        UserSession.getInstance().clearUserInfo();
        ActivityStack.finishAll();
        Intent it = new Intent().setClassName(context, "cn.midaria.activity.SignInActivity");
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(it);
    }
}
