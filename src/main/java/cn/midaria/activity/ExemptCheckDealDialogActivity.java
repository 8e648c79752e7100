/*
 * Shows a terms page in a WebView and lets the user accept it only after reading to the end.
 * Scroll callbacks from the WebView set reachedBottom and give the agree button its normal
 * background once the visible bottom is within 10 pixels of the content end. A tap on the button
 * then posts the agreement for the current user, or shows a toast asking the user to finish
 * reading. A successful post closes the activity, and any other outcome leaves it open.
 */
package cn.midaria.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.callback.ApiCallback;
import cn.midaria.callback.ApiUrls;
import cn.midaria.model.BaseResponse;
import cn.midaria.widget.MyWebView;

public class ExemptCheckDealDialogActivity extends BaseActivity implements View.OnClickListener, MyWebView.OnScrollChangedListener {

    private MyWebView webView;
    private Button agreeButton;

    /**
     * Once set to true it is never reset, so scrolling back up keeps acceptance allowed.
     */
    private boolean reachedBottom = false; // 是否滑到了底部

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view lookups in initWebView need the layout inflated, so this call must stay after
        // super.onCreate.
        initWebView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchants_detal_dialog;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (MyWebView) findViewById(R.id.agree_merchants_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setLoadWithOverviewMode(true); // 适应手机屏幕
        if (Build.VERSION.SDK_INT >= 11) {
            webView.getSettings().setDisplayZoomControls(false); // 隐藏放大缩小的按钮
        }
        if (Build.VERSION.SDK_INT >= 21) { // 不允许http与https混合使用。
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 适应手机屏幕
        // Loading starts before the clients are attached. Their callbacks are delivered on the
        // main thread only after this method returns, so none of them are missed.
        webView.loadUrl(ApiUrls.msxyUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished page replaces the toolbar title with that page's own title.
                toolbar.setTitle(view.getTitle());
            }

        });
        webView.setOnCustomScroolChangeListener(this);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The button is shown only once loading completes. Nothing here hides it again, so
                // later progress values below 100 leave it visible.
                if (newProgress == 100) {
                    agreeButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // The progress listener set above uses this field before the assignment in the source, but
        // that listener runs on a later main-thread turn, so the field is set by then.
        agreeButton = (Button) findViewById(R.id.agree_merchants_tongyi);
        agreeButton.setOnClickListener(this);
        // The disabled look is only visual, so the button stays clickable and shows the "read the
        // terms" toast until the bottom is reached (or the loaded page fits the view).
        agreeButton.setBackgroundResource(R.drawable.bg_common_btn_disable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.agree_merchants_tongyi:{
                // A loaded page that fits the view cannot scroll, so it is read to the end as shown.
                if (reachedBottom || (webView.getProgress() == 100 && webView.getContentHeight() * webView.getScale() <= webView.getHeight())) {
                    // Example: contentHeight 800 at scale 1.0 in a 1000-pixel-high view gives 800
                    // <= 1000, so the agreement is posted without any scrolling.
                    submitAgreement();
                } else {
                    showToast(ExemptCheckDealDialogActivity.this, "请仔细阅读完条款!");
                }
            }
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first BACK press (repeat count 0) skips the superclass, so the base back
        // handling does not run for it. Held-key repeats and other keys still go to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Converts content height from page units to screen pixels with getScale, then compares it
     * with the bottom edge of the visible area. Example: contentHeight 2000 at scale 1.5 gives
     * 3000, and a 1200-pixel view scrolled to 1795 reaches 2995. The gap of 5 is under 10, so the
     * bottom counts as reached.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        float webViewContentHeight =webView.getContentHeight() * webView.getScale();
        float webViewCurrentHeight = webView.getHeight() + webView.getScrollY();
        System.out.println("webViewContentHeight="+webViewContentHeight);
        System.out.println("webViewCurrentHeight="+webViewCurrentHeight);
        System.out.println(webViewContentHeight - webViewCurrentHeight);
        if (Math.abs(webViewContentHeight - webViewCurrentHeight) < 10) {
            System.out.println("WebView滑动到了底端");
            agreeButton.setBackgroundResource(R.drawable.bg_common_btn_normal);
            reachedBottom = true;
        }
    }

    /**
     * Only success closes the activity. The failure and server-message callbacks are empty, so the
     * user sees no response and can tap again.
     */
    private void submitAgreement() {
        MyApplication.getComponents().postAgreement(this,
                UserSession.getInstance().getUserId(),
                new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                ExemptCheckDealDialogActivity.this.finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }

            @Override
            public void showResponseMessage(BaseResponse data) {

            }
        }, BaseResponse.class);
    }

}
