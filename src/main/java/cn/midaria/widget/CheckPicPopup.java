/*
 * A full-screen popup with confirm and exit buttons. Exit always dismisses it. Confirm calls the
 * registered CheckPicConfirmListener and then dismisses, but does nothing while no listener is
 * set.
 */
package cn.midaria.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.R;

public class CheckPicPopup extends PopupWindow {
    private RelativeLayout contentView;
    private Activity activity;
    /**
     * Public and also settable through setListener. It is read at click time, so it can be set
     * after construction.
     */
    public CheckPicConfirmListener listener;

    public void setListener(CheckPicConfirmListener onCheckPicClickListener) {
        listener= onCheckPicClickListener;
    }

    public CheckPicPopup(Activity context) {
        super(context);
        this.activity = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setFocusable(true); //按键监听
        setBackgroundDrawable(null);
        // initView needs activity for inflating, so it runs after that field is set.
        initView();
    }

    private void initView() {
        contentView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_check_pic_hide_view, null);
        TextView tvConfirmButton = (TextView) contentView.findViewById(R.id.tv_confirm_button);
        TextView tvExitButton = (TextView) contentView.findViewById(R.id.tv_exit_button);
        tvExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss sits inside the null check, so without a listener the popup stays open.
                if(listener!=null){
                    listener.onConfirm();
                    dismiss();
                }
            }
        });
        setContentView(contentView);
    }

    public interface CheckPicConfirmListener{
        public void onConfirm();
    }
}
