/*
 * Shows a full-screen popup that points a Cling hint at an anchor view and loads
 * ApiUrls.pwdRuleUrl into a WebView. initView inflates and attaches the layout, then posts work to
 * the content view. Once that work runs, it reads the status bar height and calls positionCling.
 * positionCling finds the anchor's centre in window coordinates, minus the status bar, then shows
 * the Cling there and places an arrow image above it. The acknowledge button dismisses, and tel
 * and wtai links are dialled through the held Activity.
 */
package cn.midaria.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Size;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.callback.ApiUrls;
import cn.midaria.util.DensityUtil;
import cn.midaria.util.ScreenUtil;

public class PwdLockClingPopup extends PopupWindow {

    private Activity activity;
    private View clingView;
    /**
     * Stays 0 until the posted runnable runs, so any positioning done before then is not shifted
     * up by the status bar.
     */
    private int statusBarOffset;
    View anchorView;
    /**
     * Written by positionCling and read again in showCling to place the arrow.
     */
    private int[] anchorLocation;

    public PwdLockClingPopup(Activity context, View anchor) {
        super(context);
        activity = context;
        anchorView = anchor;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);
        initView();
    }

    private void initView() {
        clingView = LayoutInflater.from(activity).inflate(R.layout.layout_pwd_lock_info_cling, null);
        setContentView(clingView);
        // View.post runs the block only once the content view is attached, so positioning happens
        // after the popup is shown and its views have sizes.
        clingView.post(new Runnable() {
            @Override
            public void run() {
                statusBarOffset = ScreenUtil.getStatusBarHeight(activity);
                positionCling();
            }
        });
    }


    /**
     * Recomputes the anchor centre on each call. Each call also re-registers the button listener
     * and reloads the web page through showCling.
     */
    public void positionCling() {
        anchorLocation = new int[2];
        computeLocation(anchorView, anchorLocation);
        showCling(R.id.cling_pwd_lock, anchorLocation, false, 0);
    }
    private boolean canDismiss() {
        return true;
    }

    /**
     * 显示Cling提示
     *
     * @param clingId      cling提示的ID
     * @param centerPoint  显示提示框中心位置
     * @return 返回所显示提示的Cling对象
     */
    private Cling showCling(int clingId, int[] centerPoint, boolean hasDetail, int cancelTarget) {
        // A missing Cling is tolerated, but the button, arrow and WebView are looked up without a
        // null check.
        Cling cling = (Cling) clingView.findViewById(clingId);
        if (cling != null) {
            cling.setFocusPosition(centerPoint);
            cling.setVisibility(View.VISIBLE);
        }
        TextView tvIkonw = (TextView) clingView.findViewById(R.id.tv_pwd_lock_iknow);
        tvIkonw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View onClick) {
                dismiss();
            }
        });
        ImageView iv = (ImageView) clingView.findViewById(R.id.iv_arrow_pwd_lock);

        // The arrow sits 10 px left of the anchor centre, with its bottom edge 40 dp above it. For
        // example, a centre of (300, 800), with 40 dp = 120 px and a 30 px arrow, gives x 290 and
        // y 650.
        ViewCompat.setX(iv, anchorLocation[0]-10);
        ViewCompat.setY(iv, anchorLocation[1] - DensityUtil.dp2px(activity, 40.0F) - iv.getHeight());
        WebView webInfo = (WebView) clingView.findViewById(R.id.web_pwd_lock_info);
        webInfo.setWebViewClient(new TelLinkWebViewClient());
        webInfo.loadUrl(ApiUrls.pwdRuleUrl);
        return cling;
    }

    /**
     * 隐藏Cling提示
     *
     * @param cling    要隐藏的Cling
     */
    private void hideCling(Cling cling, String source, int duration) {
        if (cling != null) {
            cling.setVisibility(View.GONE);
            cling.cleanup();
        }
    }

    /**
     * The removal is posted to the parent's queue, so it happens after the current callback
     * finishes rather than during it.
     */
    private void removeCling(int id) {
        final View cling = clingView.findViewById(id);
        if (cling != null) {
            final ViewGroup parent = (ViewGroup) cling.getParent();
            parent.post(new Runnable() {
                @Override
                public void run() {
                    parent.removeView(cling);
                }
            });
        }
    }

    /**
     * 计算中心点
     *
     * @param anchor   锚点
     * @param location 所在位置
     */
    private void computeLocation(View anchor, @Size(2) int[] location) {
        // getLocationInWindow gives the top-left corner, and adding half the size gives the
        // centre. For example, an anchor at (100, 500) sized 200 by 80 gives (200, 540), and a 75
        // px status bar brings that to (200, 465).
        anchor.getLocationInWindow(location);
        location[0] += anchor.getWidth() / 2;
        location[1] += anchor.getHeight() / 2;
        location[1] -= statusBarOffset;
    }

    class TelLinkWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Same dial handling as the car wash popup: wtai links become tel: URIs, handled links
            // return true even when no app can dial, and other URLs load normally.
            if (url.startsWith("wtai://wp/mc;") || url.startsWith("tel:")) {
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
