package cn.midaria.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

//JOIN:WebActivity// import cn.midaria.activity.WebActivity;
import cn.midaria.model.ServiceConfig;
import cn.midaria.model.response.ActivityBanner;

import java.util.List;

/**
 * Starts the app's screens from the places that share a way in.
 */
public class IntentHelper {

    /** Whether this app's process is the one the user sees. */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /** A launch link (the data Uri the splash passes on): a web address opens as a web page. */
    public static void handleSchemeIntent(Activity activity, Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return;
        }
        if ("http".equals(data.getScheme()) || "https".equals(data.getScheme())) {
            //JOIN:WebActivity// Intent it = new Intent(activity, WebActivity.class);
            //JOIN:WebActivity// it.putExtra("url", data.toString());
            //JOIN:WebActivity// activity.startActivity(it);
        }
    }

    /** The web page of a navigation item (the web tab), titled with its service name. */
    public static void startWebPageContent(Activity activity, ServiceConfig item) {
        if (item == null) {
            return;
        }
        //JOIN:WebActivity// Intent it = new Intent(activity, WebActivity.class);
        //JOIN:WebActivity// it.putExtra("url", item.getContent());
        //JOIN:WebActivity// it.putExtra("title", item.getService());
        //JOIN:WebActivity// activity.startActivity(it);
    }

    /** The page an advertisement leads to. */
    public static void startWebPageInfo(Context context, ActivityBanner banner) {
        //JOIN:WebActivity// Intent it = new Intent(context, WebActivity.class);
        //JOIN:WebActivity// it.putExtra("url", banner.getActivityAddress());
        //JOIN:WebActivity// context.startActivity(it);
    }
}
