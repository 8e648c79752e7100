package com.c.a;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

/**
 * Stand-in for an obfuscated file-chooser library (names as imported): the controller that a web
 * page's file input is handed to. The app's FileChooserClient does the work.
 */
public abstract class d {

    /** Opens a chooser for a page's file input; false when none could be shown. */
    public abstract boolean a(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params);

    /** Hands the chooser's result to the waiting page. */
    public abstract void a(int requestCode, int resultCode, Intent data);

    /** Gives up a pending choice (the page is going away). */
    public abstract void a();
}
