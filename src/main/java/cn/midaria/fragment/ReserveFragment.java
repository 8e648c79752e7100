/*
 * Loads the deposit-list web page and turns a choice made in that page into a launch of the
 * payment activity. JsBridge is exposed to the page as jsObject and is given ReserveHandler. The
 * handler reacts to MSG_RESERVE_SET by reading a set id and fee from the message data and calling
 * startTopUpPayment. ReserveWebViewClient shows the page only after a load with no error and sends
 * phone links to a dialer. onActivityResult handles the payment outcome: failures are posted to
 * the server, and successes send a recharge report and show a dialog that leads to the wallet.
 */
package cn.midaria.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.activity.MidariaPayMarginAndReserveActivity;
import cn.midaria.callback.ApiCallback;
import cn.midaria.callback.ApiUrls;
import cn.midaria.model.BaseResponse;
import cn.midaria.util.StringUtils;
import cn.midaria.util.EventTracker;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.JsBridge;
import cn.midaria.widget.CommonDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ReserveFragment extends BaseFragment {
    private WebView webView;
    private JsBridge jsBridge;
    /**
     * Created along with the fragment so it can be passed to JsBridge in onViewCreated. It holds
     * the fragment only through a weak reference, so queued messages alone do not keep the
     * fragment from being collected.
     */
    private ReserveHandler handler = new ReserveHandler(this);
    public static final int MSG_RESERVE_SET = 1;
    /**
     * Amount parsed from the page's fee string; outside production it is replaced by 0.01.
     */
    double payPrice;

    public ReserveFragment() {
    }


    public static ReserveFragment newInstance() {
        ReserveFragment fragment = new ReserveFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_reserve;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.webv_desc);
        jsBridge = new JsBridge(getActivity(), handler);
        initWebView();
    }

    private void initWebView() {
        // Transparent background (color 0), so nothing opaque shows before the page is made
        // visible.
        webView.setBackgroundColor(0);
        // Makes jsBridge callable from page scripts as jsObject. This needs JavaScript, which is
        // enabled below before loadUrl.
        webView.addJavascriptInterface(jsBridge, "jsObject");
        webView.setWebViewClient(new ReserveWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = webView.getSettings();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, lets the page load some http resources even when the page itself
            // is served over https.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches every load from the network, so the list reflects current server
        // data.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(ApiUrls.depositListUrl);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onResume() {
        super.onResume();
        // pauseTimers stops JavaScript timers for every WebView in the process, so resumeTimers is
        // needed here for page timers to run again after onPause.
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onPause() {
        super.onPause();
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        jsBridge = null;
        // Pending messages are removed before the handler reference is cleared, so no queued
        // top-up can start after destruction.
        handler.removeMessages(MSG_RESERVE_SET);
        handler = null;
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

    private static final class ReserveHandler extends Handler {
        private WeakReference<ReserveFragment> fragmentRef;

        public ReserveHandler(ReserveFragment frg) {
            fragmentRef = new WeakReference<ReserveFragment>(frg);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_RESERVE_SET:
                    // Reaches the fragment through the weak reference for both the tracking event
                    // and the payment call.
                    EventTracker.onEvent(fragmentRef.get().getActivity(), "evt_remianing_topup");
                    Bundle b = msg.getData();
                    // Set id and fee come from the message's data bundle. The fee arrives as a
                    // string and is parsed in startTopUpPayment.
                    String setId = b.getString("reserve_set_id");
                    String fee = b.getString("reserve_set_fee");
                    fragmentRef.get().startTopUpPayment(setId, fee);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A fee string that is not a number, for example "abc", makes Double.valueOf throw, and the
     * method returns without opening the payment screen. A string such as "12.5" becomes 12.5 and
     * is then formatted by StringUtils.formatPrice.
     */
    private void startTopUpPayment(String reserveSetId, String fee) {
        try {
            payPrice = Double.valueOf(fee);
        } catch (NumberFormatException e) {
            return;
        }
        if (!ApiUrls.isProduction) {
            payPrice = 0.01;
        }
        Intent mIntent = new Intent(getActivity(), MidariaPayMarginAndReserveActivity.class);
        mIntent.putExtra("midaria_pay_price", StringUtils.formatPrice(payPrice));
        // Here the title is a fixed literal, whereas MarginFragment2 reads its title from
        // resources.
        mIntent.putExtra("midaria_title_value", "储值金充值");
        mIntent.putExtra("midaria_pay_storage_id", reserveSetId);
        mIntent.putExtra("is_from_activity", 10002);
        startActivity(mIntent);
    }

    class ReserveWebViewClient extends WebViewClient {
        /**
         * Set by either onReceivedError overload and cleared on every onPageStarted, so a later
         * successful load can show the page again.
         */
        private boolean hasError = false;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            hasError = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            /**
             * 页面加载完成后再显示
             */
            if (!hasError) {
                // The WebView becomes visible only after a load with no error; onReceivedError
                // hides it.
                view.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean res = false;
            if (url.startsWith("wtai://wp/mc;") || url.startsWith("tel:")) {
                Uri uri = null;
                if (url.startsWith("wtai://wp/mc;")) {
                    uri = Uri.parse("tel:" + url.substring("wtai://wp/mc;".length()));
                } else {
                    uri = Uri.parse(url);
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    // If no app can handle the intent, the ActivityNotFoundException is ignored.
                    // The URL still counts as handled, so the WebView does not try to load it.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 没有可处理拨号的应用
                }
                res = true;
            }
            return res;
        }


        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The two onReceivedError overloads are gated on opposite sides of Marshmallow. On any
            // device only one of them hides the view and sets hasError.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                super.onReceivedError(view, request, error);
                view.setVisibility(View.GONE);
                /**
                 * 加载出错，隐藏页面
                 */
                hasError = true;
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.setVisibility(View.GONE);
                /**
                 * 加载出错，隐藏页面
                 */
                hasError = true;
            }
        }
    }

    /**
     * 提交程序支付结果给服务器
     */
    private void submitPayResult(String outTradeId, String payCode, String payCodeMsg, String channelPaying) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("outTradeNo", outTradeId);
        param.put("code", payCode);
        param.put("codeDesc", payCodeMsg);
        param.put("chargeType", channelPaying);
        // type is a fixed value sent with every report from this fragment. All the result
        // callbacks are empty, so the server's reply is ignored.
        param.put("type", "4");
        MyApplication.getComponents().postPayResult(getActivity(), param, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
            }
        }, BaseResponse.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1005 with RESULT_OK and non-null data is handled. Other results,
        // including a cancelled activity, do nothing here.
        if (requestCode == 1005 && resultCode == Activity.RESULT_OK && data != null) {
            boolean isSuccessful = data.getBooleanExtra("key_result_pay_status", false);
            // A failed payment sends the trade number, code, description and channel to the server
            // through submitPayResult.
            if (!isSuccessful) {
                String outTradeNo = data.getStringExtra("key_result_out_trade_no");
                String code = data.getStringExtra("key_result_pay_code");
                String codeDesc = data.getStringExtra("key_result_pay_desc");
                String channelPaying = data.getStringExtra("key_result_pay_type");
                submitPayResult(outTradeNo, code, codeDesc, channelPaying);
            } else {
                Map<String, String> map = new HashMap<String, String>();
                if (data.hasExtra("key_pay_price")) {
                    // The recharge report is sent only when the result includes key_pay_price; the
                    // success dialog is shown either way.
                    map.put("money", data.getStringExtra("key_pay_price"));
                    MyApplication.getComponents().reportRecharge(getContext(), map);
                }
                CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getContext());
                builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_CENTER);
                builder.setMessage(R.string.reserve_pay_success);
                builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        IntentHelper.startWallet(getContext());
                    }
                });
                Dialog mDialog = builder.create();
                // The dialog cannot be cancelled, so the only way out is the positive button,
                // which also opens the wallet.
                mDialog.setCancelable(false);
                mDialog.show();
            }
        }
    }
}
