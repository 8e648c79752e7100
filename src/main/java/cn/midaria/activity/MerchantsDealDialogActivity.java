/*
 * Shows a merchant agreement page in a web view and records the user's consent. onCreate reads the
 * contract number and merchant id from the intent extras, then initToolbar configures the web
 * view, loads the page for that merchant and wires the agree button. Scrolling near the bottom,
 * reported through onScrollChanged, sets the agreed flag. onClick submits only once that flag is
 * set or the loaded page fits in the view. A successful submit returns result code 102 to the
 * caller and closes the screen.
 */
package cn.midaria.activity;

import android.content.Intent;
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

import com.nostra13.universalimageloader.utils.L;

import java.util.HashMap;

public class MerchantsDealDialogActivity extends BaseActivity implements
        View.OnClickListener, MyWebView.OnScrollChangedListener {
    private MyWebView webView;
    /**
     * Becomes true once the user scrolls within 10 px of the bottom and is never reset, so
     * scrolling back up does not undo it.
     */
    private boolean agreed = false;
    private Bundle extras;
    private String contractNo;
    private String merchantId;
    private Button agreeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contractNo is later sent to the server as the contract number, while merchantId selects
        // the page to load.
        extras = getIntent().getExtras();
        if (extras != null) {
            contractNo = extras.getString("contractNO");
            merchantId = extras.getString("merchantId");
            L.d("contractNO", contractNo);
            L.d("merchantId", merchantId);
        }
        initToolbar();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchants_detal_dialog;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    private void initToolbar() {
        webView = (MyWebView) findViewById(R.id.agree_merchants_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setLoadWithOverviewMode(true);

        // setDisplayZoomControls exists only from API 11 and setMixedContentMode only from API 21,
        // hence the version checks; on 21 and up, HTTP content inside an HTTPS page is blocked.
        if (Build.VERSION.SDK_INT >= 11) {
            webView.getSettings().setDisplayZoomControls(false);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The merchant id is appended as the only query parameter of the agreement page URL.
        webView.loadUrl(ApiUrls.merchantsDealUrl + "?merchantId=" + merchantId);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The toolbar title follows the loaded page's title.
                toolbar.setTitle(view.getTitle());
            }

        });

        webView.setOnCustomScroolChangeListener(this);
        // 加载进度处理
        webView.setWebChromeClient(new WebChromeClient() {
            // The agree button is made visible only when loading reaches 100 percent.
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    agreeButton.setVisibility(View.VISIBLE);
                }
            }

        });


        // 同意
        agreeButton = (Button) findViewById(R.id.agree_merchants_tongyi);
        agreeButton.setOnClickListener(this);

        // The button stays clickable but looks disabled until the user scrolls to the bottom.
        // Until then a click only shows a toast, unless the loaded page fits the view.
        agreeButton.setBackgroundResource(R.drawable.bg_common_btn_disable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agree_merchants_tongyi:
                // A loaded page that fits the view cannot scroll, so it is read to the end as shown.
                if (agreed || (webView.getProgress() == 100 && webView.getContentHeight() * webView.getScale() <= webView.getHeight())) {
                    submitAgreement();
                } else {
                    showToast(MerchantsDealDialogActivity.this, "请仔细阅读完条款!");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //后退时不结束
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Compares the rendered content height (content height times scale) with the bottom edge
        // of the visible area (view height plus scrollY). Example: content of 2000 at scale 1.5 is
        // 3000 px; an 800 px view scrolled to 2195 reaches 2995, a gap of 5, which is under the 10
        // px tolerance, so the agreement counts as read.
        float webViewContentHeight = webView.getContentHeight()
                * webView.getScale();
        float webViewCurrentHeight = (webView.getHeight() + webView.getScrollY());

        System.out.println("webViewContentHeight=" + webViewContentHeight);
        System.out.println("webViewCurrentHeight=" + webViewCurrentHeight);
        System.out.println(webViewContentHeight - webViewCurrentHeight);
        if (Math.abs(webViewContentHeight - webViewCurrentHeight) < 10) {
            System.out.println("WebView滑动到了底端");
            agreeButton.setBackgroundResource(R.drawable.bg_common_btn_normal);
            agreed = true;
        }
    }

    /**
     * Sends the user id and contract number. On success the caller gets result code 102 with
     * goMainActivity set to 33, and this screen closes. Failures and server messages are ignored,
     * leaving the user on the page to try again.
     */
    private void submitAgreement() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("contractNO", contractNo);
        MyApplication.getComponents().agreeMerchantContract(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                Intent intent = new Intent();
                intent.putExtra("goMainActivity", 33);
                setResult(102, intent);
                MerchantsDealDialogActivity.this.finish();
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
