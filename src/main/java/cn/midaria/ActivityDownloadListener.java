/*
 * Hands a web view's download to whatever app can view its URL; only the URL is used and the other
 * arguments are ignored.
 */
package cn.midaria;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A web page's download link: handed to the browser, which downloads it.
 */
public class ActivityDownloadListener implements DownloadListener {
    private final Activity activity;

    public ActivityDownloadListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        try {
            // When no app can open the URL, the exception is swallowed and nothing happens.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
