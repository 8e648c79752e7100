/*
 * Shows a modal loading dialog with an animated image and a fixed label, built by the nested
 * Builder. create() gives the image's AnimationDrawable to the dialog. show() starts it after the
 * window appears, and dismiss() stops it whether or not the window was still showing. A cancel
 * listener set on the dialog is also stored so that onClick can report a click to it as a cancel.
 */
package cn.midaria.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.R;

public class LoadingDialog extends Dialog implements View.OnClickListener {
    private DialogInterface.OnCancelListener cancelListener;
    /**
     * Each instance starts and stops the drawable set by the create() that built it. Calling
     * show() or dismiss() on an instance not built by create() finds it null.
     */
    private AnimationDrawable animation;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_router);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, R.style.dialog_router);
    }

    @Override
    public void show() {
        super.show();
        animation.start();
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
        animation.stop();
    }

    public void setMessage(CharSequence message) {

    }

    @Override
    public void onClick(View v) {
        if (cancelListener != null) {
            cancelListener.onCancel(this);
        }
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        // Passing the listener to super keeps cancel() working as usual; the field gives onClick
        // direct access to it.
        super.setOnCancelListener(listener);
        cancelListener = listener;
    }

    public static class Builder {

        private Context context;
        private ImageView loadingImage;

        public Builder(Context context) {
            this.context = context;
        }


        public LoadingDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            final LoadingDialog dialog = new LoadingDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_loading, null);

            dialog.addContentView(layout,
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            // Wrap-content RelativeLayout params assume the panel sits inside a RelativeLayout and
            // let it size to its contents.
            layout.findViewById(R.id.ll_dialog).setLayoutParams(
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT));
            loadingImage = (ImageView) layout.findViewById(R.id.iv_loading);
            loadingImage.setImageResource(R.drawable.loading);
            TextView text=(TextView)layout.findViewById(R.id.tv_message);
            // Every dialog built here gets this same fixed label string.
            text.setText("加载中...");
            // Throws ClassCastException unless the loading drawable is an animation-list.
            dialog.animation = (AnimationDrawable) loadingImage.getDrawable();

            // Centers the dialog window on the screen.
            dialog.getWindow().setGravity(Gravity.CENTER);

            dialog.setContentView(layout);
            return dialog;
        }
    }
}
