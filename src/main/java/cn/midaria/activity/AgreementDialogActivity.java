/*
 * Shows the usage terms in a web view and accepts agreement only once the user has scrolled to the
 * bottom, or once the loaded page fits the view. onScrollChanged sets the agreed flag, and onClick
 * reads it together with the page's loaded size. The launch extras choose the outcome. With
 * extras, the contract number is sent to the server and the activity finishes with result code 102
 * on success; without extras, it returns RESULT_OK carrying key_is_agreed set to true. Leaving
 * through the toolbar returns RESULT_CANCELED only in the no-extras case.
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

/**
 * Desc:用户条款
 */
public class AgreementDialogActivity extends BaseActivity implements View.OnClickListener,MyWebView.OnScrollChangedListener{

    private MyWebView webView;
    private Button agreeButton;
    /**
     * Null when the activity was started without extras; otherwise sent to the server as
     * contractNO.
     */
    private String contractNo;
    /**
     * Becomes true once the scroll position reaches the page end and is never reset, so scrolling
     * back up afterwards keeps the button usable.
     */
    private boolean agreed = false;

    /**
     * Kept so onClick and onNavigationClick can tell the contract flow (extras present) from the
     * plain agreement flow (no extras).
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getExtras();
        if(bundle != null){
            contractNo = bundle.getString("contractNO");
            L.d("contractNO", contractNo);
        }
        initToolbar();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agree_dialog;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    private void initToolbar(){
        // Besides the web view settings, this loads the terms page and wires the button.
        // agreeButton is looked up at the end but used by the chrome client below, which works
        // because progress is reported only after this method has returned.
        webView = (MyWebView) findViewById(R.id.agree_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.getSettings().setDisplayZoomControls(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Blocks plain-http resources inside an https page on API 21 and later.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.loadUrl(ApiUrls.useTermsUrl);

        // Registers this activity for the custom scroll callback that drives onScrollChanged.
        webView.setOnCustomScroolChangeListener(this);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Uses the page's own title as the toolbar title once loading finishes.
                toolbar.setTitle(view.getTitle());
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(newProgress == 100){
                    agreeButton.setVisibility(View.VISIBLE);
                }
            }
        });

        agreeButton = (Button) findViewById(R.id.agree_tongyi);
        agreeButton.setOnClickListener(this);
        // This only changes the look. Taps still reach onClick, which checks agreed (or that the
        // loaded page fits the view).
        agreeButton.setBackgroundResource(R.drawable.bg_common_btn_disable);

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.agree_tongyi:
                // A loaded page that fits the view cannot scroll, so it is read to the end as shown.
                if(agreed || (webView.getProgress() == 100 && webView.getContentHeight() * webView.getScale() <= webView.getHeight())){
                    // Extras present means a contract number was supplied, so the agreement goes
                    // to the server instead of being returned to the caller.
                    if(bundle != null){
                        submitContract();
                    }else{
                        Intent data = new Intent();
                        data.putExtra("key_is_agreed", true);
                        setResult(RESULT_OK, data);
                        finish();
                    }

                }else{
                    showToast(AgreementDialogActivity.this, "请仔细阅读完条款!");
                }
                break;
        }
    }

    @Override
    public void onNavigationClick(View v) {
        super.onNavigationClick(v);
        if(bundle != null){

            finish();
        }else{
            Intent data = new Intent();
            setResult(RESULT_CANCELED, data);
            finish();
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super for the first back press, so the default back
        // handling does not start from it; repeated key events still go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

        float webViewContentHeight;
        float webViewCurrentHeight;

        // Compares the scaled content height with the bottom edge of the visible area. For
        // example, content 2000 at scale 1.5 gives 3000, and a 1200-pixel view scrolled to 1795
        // reaches 2995, a gap of 5, which counts as the end.
        webViewContentHeight = (float) (webView.getContentHeight() * webView.getScale());
        webViewCurrentHeight = (float) (webView.getHeight() + webView.getScrollY());

        System.out.println("webViewContentHeight="+webViewContentHeight);
        System.out.println("webViewCurrentHeight="+webViewCurrentHeight);
        System.out.println(webViewContentHeight-webViewCurrentHeight);

        //误差为10，判断滚动到底端
        if (  Math.abs (webViewContentHeight-webViewCurrentHeight) < 10){
            System.out.println("WebView滑动到了底端");
            agreeButton.setBackgroundResource(R.drawable.bg_common_btn_normal);
            agreed = true;
        }
    }

    private void submitContract(){
        HashMap<String, String> params = new HashMap<String, String>();
        // The request carries the signed-in user's id and the contract number from the launch
        // extras.
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("contractNO", contractNo);
        MyApplication.getComponents().agreeContract(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                // Finishes with result code 102 only after the server confirms the agreement.
                AgreementDialogActivity.this.setResult(102);
                AgreementDialogActivity.this.finish();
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
