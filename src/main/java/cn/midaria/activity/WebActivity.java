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
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.midaria.ActivityDownloadListener;
import cn.midaria.R;
import cn.midaria.download.image.ImageActionDialog;
import cn.midaria.util.FileChooserClient;
import cn.midaria.util.JsBridge;
import cn.midaria.util.ToastUtils;

import com.c.a.h;

import java.lang.ref.WeakReference;

/**
 * 简单的web显示toobar
 */
public class WebActivity extends BaseActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    /**
     * 支付结果消息
     */
    public static final int MSG_PAY_RESULT = 110;

    private String url = "";
    private String title;
    protected WebView webView;
    private JsBridge jsInterface;
    /**
     * True when the intent carried a non-empty title. When false, the toolbar takes each page's
     * own title as it arrives.
     */
    private boolean hasTitle = true;
    private ProgressBar progressBar;
    private ImageView closeButton;
    private com.c.a.d fileChooser;

    /**
     * A static nested handler that holds the activity only through a weak reference, so messages
     * still queued do not keep a finished activity reachable.
     */
    private PayResultHandler handler = new PayResultHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything initData reads is set here before super.onCreate is called; a missing title
        // leaves hasTitle false.
        url = getIntent().getStringExtra(EXTRA_URL);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        hasTitle = !TextUtils.isEmpty(title);
        jsInterface = new JsBridge(this, handler);
        fileChooser = new FileChooserClient(this);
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

        closeButton = (ImageView) findViewById(R.id.iv_close);
        // The close button finishes the activity at once, skipping the page history that the back
        // press walks through; onPageFinished shows it only once there is history to go back
        // through.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Registering the activity as the listener sends long presses on the WebView to
        // onCreateContextMenu below.
        webView.setOnCreateContextMenuListener(this);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void initData() {
        if (hasTitle) {
            toolbar.setTitle(title);
        }
        webView.setDownloadListener(new ActivityDownloadListener(this));
        // Pages loaded here reach JsBridge under the global name jsObject.
        webView.addJavascriptInterface(jsInterface, "jsObject");
        webView.setWebViewClient(new WebActivityClient(this));
        webView.setWebChromeClient(new ProgressChromeClient(fileChooser));
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);



        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);//设置显示缩放按钮
        // With built-in zoom on and the on-screen controls hidden, pinch zoom works without zoom
        // buttons; the hiding call needs API level 11.
        if (Build.VERSION.SDK_INT >= 11) {
            webSettings.setDisplayZoomControls(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, an HTTPS page here cannot load HTTP subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setSupportZoom(true);
        // Together with overview mode, the wide viewport makes a page start zoomed out to fit the
        // screen width.
        webSettings.setUseWideViewPort(true);//扩大比例的缩放
        webSettings.setLoadWithOverviewMode(true);//自适应屏幕

        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // The URL is loaded last, once every setting and client is in place, so the first page
        // already uses them.
        webView.loadUrl(url);
    }

    @TargetApi(11)
    @Override
    protected void onResume() {
        super.onResume();
        // pauseTimers applies to every WebView in the process, so resumeTimers here is needed to
        // restart timers and JavaScript after any pause.
        webView.onResume();
        webView.resumeTimers();
    }

    @TargetApi(11)
    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        fileChooser.a();

        // Queued pay results are removed so the handler cannot load a URL into the WebView
        // destroyed below.
        handler.removeMessages(MSG_PAY_RESULT);
        jsInterface = null;
        // The view is removed from its parent before destroy is called, and only when it still has
        // a parent; after that the field is null.
        if (webView != null && webView.getParent() != null) {
            webView.clearCache(true);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setVisibility(View.GONE);
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to fileChooser with its request code, result code
        // and data.
        fileChooser.a(requestCode, resultCode, data);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v instanceof WebView) {
            WebView webview = (WebView) v;
            // Only a long press on an image with a known address does anything: it opens
            // ImageActionDialog with that address and the WebView's user agent. Other hit types
            // add nothing to the menu.
            WebView.HitTestResult result = webview.getHitTestResult();
            if (result != null) {
                int type = result.getType();
                String extra = result.getExtra();
                if (extra != null) {
                    switch (type) {
                        case WebView.HitTestResult.IMAGE_TYPE://图片
                            ImageActionDialog.show(this, extra, webview.getSettings().getUserAgentString(),null,null,null);
                            break;
                    }
                }
            }
        }
    }

    @Override
    protected boolean shouldFinishOnNavigation() {
        // Returns false; onNavigationClick below sends the toolbar's navigation button through
        // onBackPressed, so it steps back through the page history first.
        return false;
    }

    @Override
    public void onNavigationClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Goes back one page while the WebView has history; only when none is left does the base
        // back handling run, followed by finish.
        if (webView.canGoBack())
            webView.goBack();
        else {
            super.onBackPressed();
            finish();
        }
    }

    private static final class PayResultHandler extends Handler {

        private WeakReference<WebActivity> activityRef;

        public PayResultHandler(WebActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PAY_RESULT://处理支付结果消息
                {
                    WebActivity activity = activityRef.get();

                    // The bundle carries payCode, succeedUrl and errorUrl from the sender of the
                    // message.
                    Bundle bundle = msg.getData();
                    String payCode = bundle.getString("payCode");
                    String succeedUrl = bundle.getString("succeedUrl");
                    String errorUrl = bundle.getString("errorUrl");

                    // Only payCode "9000" loads succeedUrl with the success toast; any other value
                    // shows the failure toast and loads errorUrl.
                    if (payCode.equals("9000")) {
                        activity.webView.loadUrl(succeedUrl);
                        ToastUtils.show(activity, "支付成功");
                    } else {
                        //错误处理;
                        ToastUtils.show(activity, "支付失败");
                        activity.webView.loadUrl(errorUrl);
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    class WebActivityClient extends WebViewClient {

        private Context context;

        public WebActivityClient(Context ctx) {
            this.context = ctx;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);

            // Once a finished page has back history, the close button is shown and nothing here
            // hides it again, so the user can leave without stepping back through every page.
            if (webView != null && webView.canGoBack()) {
                closeButton.setVisibility(View.VISIBLE);
            }

            if (!hasTitle)
                toolbar.setTitle(view.getTitle());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if(url.startsWith("wtai://wp/mc;") || url.startsWith("tel:")){
                Uri uri;
                if (url.startsWith("wtai://wp/mc;"))
                    uri = Uri.parse("tel:" + url.substring("wtai://wp/mc;".length()));
                else
                    uri = Uri.parse(url);
                Intent dialIntent = new Intent(Intent.ACTION_VIEW,
                        uri);
                try {
                    context.startActivity(dialIntent);
                } catch (ActivityNotFoundException e) {
                    // 没有可处理拨号的应用
                }
                return true;
            }

            //处理 midaria://back/
            final Uri parsedUri = Uri.parse(url);
            boolean consumed = false;
            if (parsedUri != null) {
                String host = parsedUri.getHost();
                String scheme = parsedUri.getScheme();
                if ("midaria".equals(scheme)) {
                    if ("back".equals(host)) {
                        finish();
                        consumed = true;
                    }
                }
            }
            return consumed;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // From Marshmallow on, the base request-based callback passes main-frame errors on to
            // this older method, so the version check keeps the progress bar from being handled
            // twice; below Marshmallow only this method is called.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                hideProgress(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                super.onReceivedError(view, request, error);
                // From Marshmallow on, this callback fires for errors on any resource, not just
                // the main page, and each one hides the progress bar.
                hideProgress(view, error.getErrorCode(), error.getDescription().toString(),
                        request.getUrl().toString());
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            // hideProgress uses none of its arguments, so 0 and an empty description are passed
            // along with the failing URL.
            hideProgress(view, 0, "", request.getUrl().toString());
        }

        /**
         * Only hides the progress bar; the error details are accepted but not used.
         */
        private void hideProgress(WebView view, int errorCode, String description, String failingUrl) {
            progressBar.setVisibility(View.GONE);
        }
    }

    class ProgressChromeClient extends h {
        public ProgressChromeClient(com.c.a.d ctrl) {
            super(ctrl);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Shows the bar if it is hidden and sets its value, then hides it at exactly 100. A
            // page at 60 shows a bar at 60, and at 100 the bar is gone.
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
            // Applies the same rule as onPageFinished, but as soon as a title arrives instead of
            // waiting for the page to finish.
            if (!hasTitle)
                toolbar.setTitle(view.getTitle());
        }
    }
}
