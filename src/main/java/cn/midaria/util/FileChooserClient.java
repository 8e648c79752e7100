/*
 * Connects a web page's file chooser to an activity result. The two-argument a cancels any waiting
 * callback, starts the chooser intent and keeps the new callback in pending. The activity later
 * hands its result to the three-argument a, which delivers the parsed Uris once and clears
 * pending. The no-argument a answers a waiting callback with null.
 */
package cn.midaria.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.c.a.d;

/**
 * A web page's file input: opens the system chooser from the activity and gives the picked files
 * back to the page (the activity passes its onActivityResult on).
 */
public class FileChooserClient extends d {
    private static final int REQUEST_CODE_CHOOSE_FILE = 0x4643;
    private final Activity activity;
    private ValueCallback<Uri[]> pending;

    public FileChooserClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        a();
        // pending is stored only after the chooser has started; if no activity can handle the
        // intent, the page gets false and no callback is kept.
        try {
            activity.startActivityForResult(params.createIntent(), REQUEST_CODE_CHOOSE_FILE);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        pending = callback;
        return true;
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or ones that arrive when nothing is pending, are
        // ignored.
        if (requestCode != REQUEST_CODE_CHOOSE_FILE || pending == null) {
            return;
        }
        pending.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        pending = null;
    }

    @Override
    public void a() {
        if (pending != null) {
            pending.onReceiveValue(null);
            pending = null;
        }
    }
}
