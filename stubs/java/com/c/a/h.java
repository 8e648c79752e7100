package com.c.a;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Stand-in for an obfuscated file-chooser library (names as imported): a WebChromeClient that
 * hands a page's file inputs to its chooser controller.
 */
public class h extends WebChromeClient {
    private final d chooser;

    public h(d chooser) {
        this.chooser = chooser;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return chooser.a(filePathCallback, fileChooserParams);
    }
}
