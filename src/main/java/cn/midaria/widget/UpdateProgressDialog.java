/*
 * Builds a non-cancelable dialog that shows update progress as a bar and a percent label. Builder
 * collects a title, a message and an optional negative button. create() inflates the layout, sets
 * the title (falling back to '提示'), resets the bar and label to zero, wires or hides the cancel
 * view, and widens the layout to 80% of the visible frame. Builder keeps the bar and label it
 * found during create(), so progress is pushed through that same Builder with setProgress after
 * create().
 */
package cn.midaria.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.midaria.R;

public class UpdateProgressDialog extends Dialog {

    public UpdateProgressDialog(Context context) {
        super(context);
    }

    public UpdateProgressDialog(Context context, int theme) {
        super(context, theme);
    }


    protected UpdateProgressDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String negativeText;
        private OnClickListener negativeListener;
        /**
         * Null until create() assigns it from the inflated layout. Each create() call replaces it,
         * so setProgress targets the most recently built dialog.
         */
        private ProgressBar progressBar;
        private TextView percentText;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // getText returns a CharSequence, so the resource must be a plain, unstyled string for
            // this cast to succeed. The same rule applies to the title and button-text overloads.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCustomView(View v) {
            return this;
        }

        /**
         * Set the negative button
         */
        public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Must be called after create(), because create() assigns both views. The value is shown
         * as text unchanged, so 42 gives '42%', while the ProgressBar clamps it to its own range.
         */
        public void setProgress(int process){
            progressBar.setProgress(process);
            percentText.setText(process+"%");
        }

        /**
         * Create the custom Dialog
         */
        public UpdateProgressDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final UpdateProgressDialog dialog = new UpdateProgressDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.update_progress_dialog, null);
            dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            if (!TextUtils.isEmpty(title)) {
                ((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
            } else {
                ((TextView) layout.findViewById(R.id.dialog_title)).setText("提示");
            }
            percentText = ((TextView) layout.findViewById(R.id.percent));
            percentText.setText("0%");
            progressBar = ((ProgressBar) layout.findViewById(R.id.progressBar));
            progressBar.setProgress(0);
            // A null negativeText hides the cancel view. Text with no listener shows the view but
            // gives it no click handler.
            if (negativeText != null) {
                TextView cancelTv = ((TextView) layout.findViewById(R.id.dialog_cancel));
                cancelTv.setText(negativeText);
                if(negativeListener!= null) {
                    cancelTv.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The listener receives the dialog and BUTTON_NEGATIVE. Nothing here
                            // dismisses the dialog, so closing it is left to the listener.
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                (layout.findViewById(R.id.dialog_cancel)).setVisibility(View.GONE);
            }

            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            Rect displayRectangle = new Rect();
            //获取窗口尺寸
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            // The minimum width is 80% of the visible display frame's width; a 1080-pixel frame
            // gives 864. The frame is read from the dialog window's decor view before the dialog
            // is shown.
            layout.setMinimumWidth((int)(displayRectangle.width() * 0.80f));

            dialog.setContentView(layout);
            // With cancelable set to false, neither the back key nor outside taps close the
            // dialog, so it stays until the caller or the negative listener dismisses it.
            dialog.setCancelable(false);
            return dialog;
        }

    }
}
