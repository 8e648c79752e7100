/*
 * Shows a full-screen popup whose body is a WebView loading a fixed page, with an exit button that
 * only dismisses and a confirm button that reports to a registered listener and then dismisses.
 * The page starts loading while the popup is being constructed, before it is shown. Phone-call
 * links tapped in the page become tel: URIs and are handed, through the Activity kept from the
 * constructor, to whatever activity handles ACTION_VIEW.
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

import cn.midaria.AppConstants;
import cn.midaria.R;

public class CarWashPopup extends PopupWindow {
    private Activity activity;

    private RelativeLayout contentView;
    public OnCarWashClickListener listener;

    public void setOnCarWashClickListener(OnCarWashClickListener onCarWashClickListener) {
        listener = onCarWashClickListener;
    }

    public CarWashPopup(Activity context) {
        super(context);
        activity = context;
        // MATCH_PARENT in both directions makes the content cover the whole window the popup is
        // shown over.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setFocusable(true);
        setBackgroundDrawable(null);
        initView();
    }

    private void initView() {
        contentView = (RelativeLayout) LayoutInflater.from(activity).
                inflate(R.layout.layout_accredit_car_wash, null);
        WebView webInfo = (WebView) contentView.findViewById(R.id.web_accredit_car_wash);
        webInfo.setWebViewClient(new DialerWebViewClient());
        webInfo.loadUrl(AppConstants.ApiUrls.openWashUrl);
        TextView tvConfirmButton = (TextView) contentView.findViewById(R.id.tv_confirm_button);
        TextView tvExitButton = (TextView) contentView.findViewById(R.id.tv_exit_button);
        tvExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a confirm tap does nothing and the popup stays open; the
                // field is read at tap time, so the listener may be registered after construction.
                if (listener != null) {
                    listener.onCarWashConfirm();
                    dismiss();
                }
            }
        });
        setContentView(contentView);
    }

    public interface OnCarWashClickListener {
        void onCarWashConfirm();
    }

    // hands phone-call links over to the dialer
    class DialerWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String linkUrl) {
            if (linkUrl.startsWith("wtai://wp/mc;") || linkUrl.startsWith("tel:")) {
                Uri uri;
                if (linkUrl.startsWith("wtai://wp/mc;")) {
                    uri = Uri.parse("tel:" + linkUrl.substring("wtai://wp/mc;".length()));
                } else
                    uri = Uri.parse(linkUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 没有可处理拨号的应用
                }
                // True keeps the WebView from loading a phone link even when no app could take it;
                // any other URL returns false and loads inside the WebView.
                return true;
            }
            return false;
        }

    }
}
