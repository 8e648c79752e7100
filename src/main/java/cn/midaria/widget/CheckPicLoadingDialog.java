/*
 * Shows a modal loading dialog with an animated image and an optional message, built by the nested
 * Builder. Builder.create() inflates the layout and fills in the message only when one was given.
 * It then hands the image's AnimationDrawable to the new dialog. show() starts that animation once
 * the window is up, and dismiss() stops it. A cancel listener set on the dialog is also kept here
 * so that onClick can report a click to it as a cancel.
 */
package cn.midaria.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.R;

public class CheckPicLoadingDialog extends Dialog implements View.OnClickListener {
    private DialogInterface.OnCancelListener cancelListener;
    /**
     * Each dialog holds its own drawable, set by the create() that built it. show() and dismiss()
     * only work on a dialog built through create().
     */
    private AnimationDrawable animation;

    public CheckPicLoadingDialog(Context context) {
        super(context, R.style.dialog_router);
    }

    public CheckPicLoadingDialog(Context context, int theme) {
        super(context, R.style.dialog_router);
    }

    @Override
    public void show() {
        super.show();
        animation.start();
    }

    @Override
    public void dismiss() {
        // The window is dismissed only while it is showing, but the animation is stopped on every
        // call, so repeated calls still just halt the frames.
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
        // The super call keeps the standard cancel() path notifying the listener; the stored copy
        // is what onClick calls directly.
        super.setOnCancelListener(listener);
        cancelListener = listener;
    }

    public static class Builder {

        private Context context;
        private ImageView loadingImage;
        private String message;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * create() shows the message given here; the one-argument constructor leaves it null.
         */
        public Builder(Context context,String showMsg) {
            this.context = context;
            this.message=showMsg;
        }

        public CheckPicLoadingDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final CheckPicLoadingDialog dialog = new CheckPicLoadingDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.dialog_loading_check_pic, null);

            dialog.addContentView(layout,
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            // These params only fit if the panel's parent in the layout is a RelativeLayout;
            // wrap-content lets the panel shrink to its image and text.
            layout.findViewById(R.id.ll_dialog).setLayoutParams(
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT));
            loadingImage = (ImageView) layout.findViewById(R.id.iv_loading);
            loadingImage.setImageResource(R.drawable.loading_check_pic);
            TextView text=(TextView)layout.findViewById(R.id.tv_message);
            // A null or empty message leaves whatever text the layout file defines.
            if (!TextUtils.isEmpty(message)){
                text.setText(message);
            }
            // The cast needs loading_check_pic to be an animation-list drawable; any other
            // drawable type throws ClassCastException here.
            dialog.animation = (AnimationDrawable) loadingImage.getDrawable();

            dialog.getWindow().setGravity(Gravity.CENTER);

            dialog.setContentView(layout);
            return dialog;
        }
    }
}
