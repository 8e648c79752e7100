/*
 * Shows a full-screen popup that loads the page at ApiUrls.closedWashUrl in a WebView and offers
 * exit and confirm buttons. Exit always dismisses. Confirm calls the registered listener and then
 * dismisses, but does nothing while no listener is set. The nested WebViewClient turns tel: and
 * wtai call links into a view intent started from the held Activity, so the page can dial out.
 */
package cn.midaria.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.callback.ApiUrls;

public class CarWashDialogPopup extends PopupWindow {
    /**
     * Kept as an Activity rather than a plain Context, because the link handler starts activities
     * from it.
     */
    private Activity activity;
    private RelativeLayout rootView;
    /**
     * Can be called any time before a confirm click, since the click handler reads the field when
     * the click happens.
     */
    public void setListener(OnCarWashClickListener onCarWashClickListener){
        this.listener=onCarWashClickListener;
    }
    public  OnCarWashClickListener listener;
    public CarWashDialogPopup(Activity context) {
        super(context);
        this.activity = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setFocusable(true);
        setBackgroundDrawable(null);
        initView();
    }

    private void initView() {
        rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_accredit_hide_dialog_car_wash, null);
        WebView webInfo = (WebView) rootView.findViewById(R.id.web_hide_dialog);
        webInfo.setWebViewClient(new TelLinkWebViewClient());
        // The page starts loading during construction, before the popup is shown.
        webInfo.loadUrl(ApiUrls.closedWashUrl);
        TextView  tvConfirmButton =(TextView)rootView.findViewById(R.id.tv_dialog_confirm_button);
        TextView tvExitButton=(TextView)rootView.findViewById(R.id.tv_dialog_exit_button);
        tvExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    dismiss();
            }
        });
        tvConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener, a confirm click leaves the popup open.
                if(listener!=null){
                    // The callback runs while the popup is still showing; dismiss follows only
                    // after it returns.
                    listener.onConfirm();
                    dismiss();
                }
            }
        });
        setContentView(rootView);
    }
    public interface OnCarWashClickListener{
        void onConfirm();
    }
    private class TelLinkWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url.startsWith("wtai://wp/mc;") || url.startsWith("tel:")) {
                Uri uri = url.startsWith("wtai://wp/mc;") ? Uri.parse("tel:" + url.substring("wtai://wp/mc;".length())) : Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 没有可处理拨号的应用
                }
                return true;
            } else {
                return false;
            }
        }
    }
}
