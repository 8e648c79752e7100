/*
 * Shows a web page about moving the deposit and lets the user confirm or cancel the transfer.
 * initData sets up the WebView and loads ApiUrls.transferDepositUrl. The agree button opens a
 * confirmation dialog that the back key cannot dismiss, and confirming sends the transfer request.
 * On success this screen closes and the user lands on the margin record list, with the margin
 * screen beneath it. Cancelling opens the margin screen.
 */
package cn.midaria.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.callback.ApiCallback;
import cn.midaria.callback.ApiUrls;
import cn.midaria.model.BaseResponse;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.CommonDialog.CommonDialogBuilder;

import java.util.HashMap;
import java.util.Map;

public class MarginTransferActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transfer_margin;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        initToolbar();
    }

    private void initToolbar() {
        // A fully transparent background lets the layout behind show through until the page
        // paints.
        mWebView.setBackgroundColor(0x00000000);
        // TelLinkWebViewClient handles phone links, and every other URL loads in this WebView. A
        // default WebChromeClient receives the page's UI events.
        mWebView.setWebViewClient(new TelLinkWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Hides the on-screen zoom buttons; setDisplayZoomControls exists only from Honeycomb
            // onward, hence the version check.
            mWebView.getSettings().setDisplayZoomControls(false);
        }

        // From Lollipop onward, WebView blocks HTTP content on HTTPS pages by default. This
        // setting keeps it blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        mWebView.loadUrl(ApiUrls.transferDepositUrl);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause act on this view only, but resumeTimers and pauseTimers act on
        // every WebView in the process, so the two calls must stay paired across these lifecycle
        // methods.
        mWebView.onResume();
        mWebView.resumeTimers();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
        mWebView.pauseTimers();
    }

    @OnClick({R.id.btn_agree, R.id.btn_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_agree:

                CommonDialogBuilder builder = new CommonDialogBuilder(this);
                builder.setGravity(CommonDialogBuilder.GRAVITY_CENTER);
                builder.setMessage(R.string.ask_to_transfer);
                builder.setNegativeButton(R.string.dialog_negative_button_text,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.setPositiveButton(R.string.dialog_positive_button_text_1,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                transferMargin();
                            }
                        });
                Dialog mDialog = builder.create();
                mDialog.setCancelable(false);
                mDialog.show();

                break;

            case R.id.btn_cancel:
                // Cancel closes this screen and starts a new MarginActivity.
                finish();
                Intent it = new Intent(this, MarginActivity.class);
                startActivity(it);
                break;
        }
    }

    private void transferMargin() {
        showLoading();
        // The request is sent with an empty parameter map. The loading indicator shown here is
        // dismissed in each of the three callbacks.
        Map<String, String> params = new HashMap<String, String>();
        MyApplication.getComponents().transferDeposit(this, params,
                new ApiCallback() {

                    @Override
                    public void onSuccess(BaseResponse data) {
                        dismissLoading();

                        finish();
                        Intent recordIntent = new Intent(MarginTransferActivity.this, TransactionRecordActivity.class);
                        recordIntent.putExtra("key_record_type", "1");
                        // startActivities places marginIntent below recordIntent, so pressing back
                        // on the record list returns to the margin screen. Before Honeycomb only
                        // the record list opens. Record type "1" is the same value
                        // MarginActivity's menu uses.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            Intent marginIntent = new Intent(MarginTransferActivity.this, MarginActivity.class);
                            MarginTransferActivity.this.startActivities(new Intent[]{marginIntent, recordIntent});
                        } else {
                            startActivity(recordIntent);
                        }
                        ToastUtils.showToastRes(MarginTransferActivity.this, R.string.transfer_success);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        dismissLoading();
                        showNetworkError(MarginTransferActivity.this);
                    }

                    @Override
                    public void showResponseMessage(BaseResponse data) {
                        dismissLoading();
                        showToast(MarginTransferActivity.this, data.getMsg().getMessage());

                    }
                });
    }

    /**
     * Being static, the client holds no reference to the activity.
     */
    static class TelLinkWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("wtai://wp/mc;") || url.startsWith("tel:")) {
                Uri uri;
                if (url.startsWith("wtai://wp/mc;")) {
                    uri = Uri.parse("tel:" + url.substring("wtai://wp/mc;".length()));
                } else {
                    uri = Uri.parse(url);
                }
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 没有可处理拨号的应用
                }
                // Returning true stops the WebView from loading the link, even when no app could
                // take the intent. Returning false lets the WebView load every other URL itself.
                return true;
            }
            return false;
        }
    }
}
