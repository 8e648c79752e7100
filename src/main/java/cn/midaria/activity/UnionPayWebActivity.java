/*
 * Shows an HTML body passed in the starting intent inside a WebView and reacts to the pages it
 * leads to. onCreate reads the extras and builds the JS bridge; initViews finds the views;
 * initData sets up the WebView and loads the HTML. PageWebViewClient and ProgressChromeClient
 * share the activity's progress bar, toolbar and close button. When a request reaches the payment
 * front-receive path, the wallet screen opens and this activity finishes. Back walks the WebView
 * history before leaving.
 */
package cn.midaria.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.midaria.R;
import cn.midaria.ActivityDownloadListener;
import cn.midaria.util.JsBridge;

/**
 * Webview
 */
public class UnionPayWebActivity extends BaseActivity{

    public static final String EXTRA_TITLE = "title";
    /**
     * Holds page markup, not an address: initData passes its value to loadDataWithBaseURL as the
     * HTML data.
     */
    public static final String EXTRA_URL_BODY = "url_body";

    /** 网页内容 */
    private String url;
    /**
     * Exposed to page scripts as "jsObject"; the web client removes it again once a network URL
     * starts loading.
     */
    private JsBridge jsBridge;

    /** 网页View */
    private WebView webView;
    /** 网页加载进度 */
    private ProgressBar progressBar;
    /** 网页标题 */
    private String title;
    /** 是否有设定的标题 */
    private boolean hasTitle = true;

    private ImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so the fields are already set when the base
        // class's onCreate runs.
        url = getIntent().getStringExtra(EXTRA_URL_BODY);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        // A null or empty title extra leaves hasTitle false, and the toolbar then follows the
        // page's own title in onReceivedTitle.
        hasTitle = !TextUtils.isEmpty(title);

        jsBridge = new JsBridge(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initViews() {
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.webview_progress);
        closeButton = (ImageView)findViewById(R.id.iv_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button leaves at once, skipping the WebView history that onBackPressed
                // would walk.
                finish();
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initData() {
        if (hasTitle) {
            toolbar.setTitle(title);
        }

        // 禁止长按事件（复制对话框）
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView never opens its
                // text-selection menu.
                return true;
            }
        });

        // 下载监听
        webView.setDownloadListener(new ActivityDownloadListener(this));

        // 初始化JS注入
        webView.addJavascriptInterface(jsBridge, "jsObject");

        // 设置 WebViewClient
        webView.setWebViewClient(new PageWebViewClient(UnionPayWebActivity.this));
        // 设置 ProgressChromeClient
        webView.setWebChromeClient(new ProgressChromeClient());

        // CookieManager is a process-wide singleton, so accepting cookies here also affects every
        // other WebView in the app.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // 设置 WebSettings
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setBuiltInZoomControls(true);
        // setDisplayZoomControls exists only from API 11; pinch zoom stays on while the on-screen
        // buttons are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ws.setDisplayZoomControls(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, an HTTPS page is blocked from loading HTTP subresources.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        ws.setSupportZoom(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true); // 缩放至屏幕大小
        ws.setAllowFileAccess(true); // 设置可以访问文件
        ws.setDomStorageEnabled(true); // 设置支持DOM存储
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存模式
        ws.setAppCacheEnabled(true);// 设置缓存可用
        ws.setDatabaseEnabled(true);// 设置数据库可用

        // A null base URL means the inline page is not a network URL, so onPageStarted keeps
        // jsObject attached for it.
        webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onResume() {
        super.onResume();
        // The WebView resumes together with the activity; resumeTimers is global and restarts
        // timers for every WebView in the process.
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onPause() {
        super.onPause();
        webView.onPause();
        // pauseTimers is process-wide, so JavaScript timers in all WebViews stop while this
        // activity is paused.
        webView.pauseTimers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放js接口
        jsBridge = null;

        // Teardown runs only while the WebView is still attached. It is detached from its parent
        // before destroy, and the field is nulled so later calls see no WebView.
        if (webView != null) {
            if (webView.getParent() != null) {
                webView.clearCache(true);
                webView.clearHistory();
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.setVisibility(View.GONE);
                webView.stopLoading();
                webView.destroy();
                webView = null;
            }
        }
    }

    @Override
    protected boolean shouldFinishOnNavigation() {
        // Returning false stops the base class from finishing on navigation; onNavigationClick
        // sends the tap to onBackPressed instead.
        return false;
    }

    @Override
    public void onNavigationClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Each back press steps one page back in the WebView history; the activity leaves only
        // when no history remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * 带进度条的ChromeClient
     *
     */
    class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Any progress update shows the bar, and reaching 100 hides it again, so a new load
            // makes it reappear.
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The toolbar takes the page title only when no title extra was supplied.
            if (!hasTitle) {
                toolbar.setTitle(view.getTitle());
            }
        }
    }

    /**
     * 页面加载完成前，加载进度动画
     *
     */
    class PageWebViewClient extends WebViewClient {
        private Context context;

        public PageWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Only http and https pages lose the bridge, so the inline HTML loaded with a null
            // base keeps jsObject.
            if (URLUtil.isNetworkUrl(url)) {
                view.removeJavascriptInterface("jsObject");
            }
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            // The close button appears once the WebView has history, giving a way out without
            // stepping back page by page.
            if (webView.canGoBack()){
                closeButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // This is a substring match, so any URL containing the path triggers it, whatever its
            // host or query. The wallet screen opens with CLEAR_TOP and this activity finishes;
            // the request itself still goes to the default handling below.
            if (url.contains("payment/unionpay/frontRcvResponse.htm")){
                Intent intent = new Intent(UnionPayWebActivity.this,WalletActivity.class);
                intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                UnionPayWebActivity.this.finish();
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Plain links load inside this WebView with the bridge removed. Phone links are handed
            // to the system instead.
            if (!url.startsWith("wtai://wp/mc;") && !url.startsWith("tel:")){
                view.removeJavascriptInterface("jsObject");
                view.loadUrl(url);
            } else{
                Uri uri;

                if (url.startsWith("wtai://wp/mc;")){
                    uri = Uri.parse("tel:" + url.substring("wtai://wp/mc;".length()));
                }else{
                    uri = Uri.parse(url);
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 没有可处理拨号的应用
                }
            }
            // Returns true in both branches, because the link has already been loaded or handed
            // off above.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, with no prompt to the user.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // From API 23 the request-based overload below reports errors, so each overload acts
            // only on its own API range and the bar is hidden once per error.
            if (Build.VERSION.SDK_INT < 23) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                hideProgressBar(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                WebResourceError error) {
            if (Build.VERSION.SDK_INT >= 23) {
                super.onReceivedError(view, request, error);
                hideProgressBar(view, error.getErrorCode(), error.getDescription().toString(),request.getUrl().toString());
            }
        }

        @Override
        @TargetApi(21)
        public void onReceivedHttpError(
                WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // No error code or text is available here, so 0 and an empty string are passed;
            // hideProgressBar ignores both.
            hideProgressBar(view, 0, "", request.getUrl().toString());
        }

        private void hideProgressBar(WebView view, int errorCode, String description, String failingUrl) {
            // All arguments are unused; every error path just hides the bar.
            progressBar.setVisibility(View.GONE);
        }
    }
}
