/*
 * Shows a full-screen popup with four choices: cancel, baidu, gaode and inlay. Each click forwards
 * to the matching OnSelectTypeListener method and then dismisses. While no listener is registered,
 * every click does nothing and the popup stays open, including cancel. The layout is inflated and
 * attached in the constructor, so setListener only needs to be called before the user clicks.
 */
package cn.midaria.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.R;

public class NavigationTypePopup extends PopupWindow {
    private Context context;
    private RelativeLayout rootView;
    /**
     * The buttons are found once in initView and only receive click listeners.
     */
    private TextView cancelButton, baiduButton, gaodeButton,inlayButton;
    public OnSelectTypeListener listener;

    public void setListener(OnSelectTypeListener onSelectTypeListener) {
        this.listener = onSelectTypeListener;
    }

    public NavigationTypePopup(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setFocusable(true);
        setBackgroundDrawable(null);
        initView();
    }

    private void initView() {
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_navigation_select_type, null);
        cancelButton = (TextView) rootView.findViewById(R.id.tv_cencal);
        baiduButton = (TextView) rootView.findViewById(R.id.tv_select_bd);
        gaodeButton = (TextView) rootView.findViewById(R.id.tv_select_gd);
        inlayButton=(TextView)rootView.findViewById(R.id.tv_select_inlay);
        // The content is attached before the listeners are set; both happen inside the
        // constructor, so the order has no visible effect.
        setContentView(rootView);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so it can be replaced between clicks.
                if (listener != null) {
                    listener.onCancel();
                    dismiss();
                }

            }
        });
        baiduButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBaiduSelected();
                    dismiss();
                }
            }
        });
        gaodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onGaodeSelected();
                    dismiss();
                }
            }
        });
        inlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onInlaySelected();
                    dismiss();
                }
            }
        });

    }

    /**
     * Exactly one callback fires per click. The popup is still showing while the callback runs and
     * is dismissed right after it returns.
     */
    public interface OnSelectTypeListener {
        void onCancel();
        void onBaiduSelected();
        void onGaodeSelected();
        void onInlaySelected();
    }
}
