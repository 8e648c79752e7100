package cn.midaria.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.midaria.R;

/**
 * base common alert dialog
 */
public class CautionDialog extends Dialog {

    public CautionDialog(Context context) {
        super(context);
    }

    public CautionDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Works like CommonDialogBuilder, adding a detail line and a clickable footer line to the main
     * message area.
     */
    public static class CautionDialogBuilder {

        public static int GRAVITY_LEFT = 0;
        public static int GRAVITY_CENTER = 1;
        private Context context;
        private String title;
        private CharSequence message;
        /**
         * OnClickListener here is DialogInterface.OnClickListener, inherited through Dialog. The
         * BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL constants in create() come from the
         * same interface.
         */
        private OnClickListener positiveListener, negativeListener, footerClickListener;
        private boolean canceledOnTouchOutside;
        private View customView;
        private int gravity = GRAVITY_LEFT;
        private CharSequence detailMessage;
        private CharSequence footerMessage;
        private String positiveText;
        //字体颜色
        private int positiveTextColor; //color integer

        private String negativeText;
        private int negativeTextColor; //color integer

        private int titleIcon;

        /**
         * create() maps every non-zero gravity to centered, so this value also centers the text.
         */
        public static int GRAVITY_RIGHT = 2;

        public CautionDialogBuilder(Context context) {
            super();
            this.context = context;
            canceledOnTouchOutside = true;
        }

        /**
         * Set the message to display using the given string.
         *
         * @param message
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public CautionDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * set the detail message
         *
         * @param message
         * @return this Builder object to allow for chaining of calls to set methods
         */
        public CautionDialogBuilder setDetailMessage(CharSequence message) {
            this.detailMessage = message;
            return this;
        }

        /**
         * Footer text may carry clickable spans; create() turns on link handling for the footer
         * view.
         */
        public CautionDialogBuilder setFooterMessage(CharSequence message) {
            this.footerMessage = message;
            return this;
        }

        /**
         * Set the message to display using the given string.
         *
         * @param message
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public CautionDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * set the detail message
         *
         * @param message
         * @return this Builder object to allow for chaining of calls to set methods
         */
        public CautionDialogBuilder setDetailMessage(String message) {
            this.detailMessage = message;
            return this;
        }

        public CautionDialogBuilder setFooterMessage(String message) {
            this.footerMessage = message;
            return this;
        }

        /**
         * Set the message to display using the given resource id.
         *
         * @param message
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public CautionDialogBuilder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * set the detail message
         *
         * @param message
         * @return this Builder object to allow for chaining of calls to set methods
         */
        public CautionDialogBuilder setDetailMessage(int message) {
            String s = (String) context.getText(message);
            this.detailMessage = s;

            return this;
        }

        public CautionDialogBuilder setFooterMessage(int message) {
            String s = (String) context.getText(message);
            this.footerMessage = s;

            return this;
        }

        /**
         * set the Message Text Gravity
         *
         * @param gravity
         * @return
         */
        public CautionDialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public CautionDialogBuilder setTitleIcon(int titleIcon) {
            this.titleIcon = titleIcon;
            return this;
        }


        /**
         * Set the title using the given string.
         *
         * @param title
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public CautionDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CautionDialogBuilder setCanceledOnTouchOutside(boolean status) {
            canceledOnTouchOutside = status;
            return this;
        }

        /**
         * a custom view instead content
         *
         * @param v
         * @return
         */
        public CautionDialogBuilder setCustomView(View v) {
            this.customView = v;
            return this;
        }

        public CautionDialogBuilder setPositiveButton(int positiveButtonText, OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }


        /**
         * Set a listener to be invoked when the positive button of the dialog is pressed.
         *
         * @param positiveButtonText The text to display in the positive button
         * @param listener           The {@link OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public CautionDialogBuilder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Called with the dialog and BUTTON_NEUTRAL whenever the footer line is tapped.
         */
        public CautionDialogBuilder setFooterClickListener(OnClickListener listener) {
            this.footerClickListener = listener;
            return this;
        }

        /**
         * set positive button text color
         *
         * @param color color value
         */
        public CautionDialogBuilder setPositiveTextColor(@ColorInt int color) {
            positiveTextColor = color;
            return this;
        }

        /**
         * Set a listener to be invoked when the negative button of the dialog is pressed.
         *
         * @param negativeButtonText The text to display in the negative button
         * @param listener           The {@link OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public CautionDialogBuilder setNegativeButton(int negativeButtonText, OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the negative button of the dialog is pressed.
         *
         * @param negativeButtonText The text to display in the negative button
         * @param listener           The {@link OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public CautionDialogBuilder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        public CautionDialogBuilder setNegativeTextColor(@ColorInt int color) {
            negativeTextColor = color;
            return this;
        }

        /**
         * create the CautionDialog
         *
         * @return
         */
        public CautionDialog create() {
            // Builds a fresh dialog from the current settings. The caller still has to show it.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CautionDialog dialog = new CautionDialog(context, R.style.Dialog);
            // Inflated without a parent, so the root's own layout width and height attributes are
            // not applied; the width is set below.
            View layout = inflater.inflate(R.layout.alert_dialog_caution, null);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            View llTitle = layout.findViewById(R.id.llTitle);

            int dCount = 0;
            TextView posView = (TextView) layout.findViewById(R.id.dialog_confirm);
            // A null text hides the button and an empty string still shows it. The listener does
            // not dismiss the dialog, and with no listener a tap does nothing.
            if (positiveText != null) {
                posView.setText(positiveText);
                if (positiveTextColor != 0) {
                    posView.setTextColor(positiveTextColor);
                }
                if (positiveListener != null) {
                    posView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positiveListener.onClick(dialog, BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                dCount++;
                posView.setVisibility(View.GONE);
            }
            TextView negaView = (TextView) layout.findViewById(R.id.dialog_cancel);
            // Same rule as the positive button, with BUTTON_NEGATIVE passed to the listener.
            if (negativeText != null) {
                negaView.setText(negativeText);
                if (negativeTextColor != 0) {
                    negaView.setTextColor(negativeTextColor);
                }
                if (negativeListener != null) {
                    negaView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                dCount++;
                negaView.setVisibility(View.GONE);
            }

            TextView tvContent = (TextView) layout.findViewById(R.id.dialog_content);
            TextView tvContent1 = (TextView) layout.findViewById(R.id.dialog_content1);
            TextView tvContent2 = (TextView) layout.findViewById(R.id.dialog_content2);

            // All three text views share one alignment: 0 is left and anything else is centered.
            tvContent.setGravity(gravity == 0 ? Gravity.LEFT : Gravity.CENTER);
            tvContent1.setGravity(gravity == 0 ? Gravity.LEFT : Gravity.CENTER);
            tvContent2.setGravity(gravity == 0 ? Gravity.LEFT : Gravity.CENTER);
            // Null or empty detail and footer texts are shown as "" and their views are hidden. An
            // empty string therefore behaves the same as never calling the setter.
            tvContent1.setText(TextUtils.isEmpty(detailMessage) ? "" : detailMessage);
            tvContent2.setText(TextUtils.isEmpty(footerMessage) ? "" : footerMessage);
            tvContent1.setVisibility(TextUtils.isEmpty(detailMessage) ? View.GONE : View.VISIBLE);
            tvContent2.setVisibility(TextUtils.isEmpty(footerMessage) ? View.GONE : View.VISIBLE);
            // Needed for ClickableSpan or URLSpan parts of the footer to react to taps.
            tvContent2.setMovementMethod(LinkMovementMethod.getInstance());
            // The detail and footer lines are shown regardless of this branch. A null message
            // keeps whatever text the layout gives the main view.
            if (message != null) {
                //set the content text and gravity
                tvContent.setText(TextUtils.isEmpty(message) ? "" : message);
            } else if (customView != null) {
                View tView = layout.findViewById(R.id.custom_content_layout);
                // The custom view must have no parent when create() runs, or addView throws,
                // including on a second create() with the same view.
                tView.setVisibility(View.VISIBLE);
                ((ViewGroup) tView).addView(customView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // The title row is hidden only when there is neither an icon nor a title text.
            if (titleIcon == 0 && title == null) {
                llTitle.setVisibility(View.GONE);
            } else {
                llTitle.setVisibility(View.VISIBLE);
                if (titleIcon != 0) {
                    ImageView titleIconView = (ImageView) layout.findViewById(R.id.iv_title_icon);
                    titleIconView.setImageResource(titleIcon);
                }
                if (title != null) {
                    // set the dialog title
                    ((TextView) layout.findViewById(R.id.tvTitle)).setText(title);
                }
            }

            // Attached even when no footer listener is set; the null check makes a tap without a
            // listener do nothing.
            tvContent2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerClickListener != null) {
                        footerClickListener.onClick(dialog, BUTTON_NEUTRAL);
                    }
                }
            });

            // measure the visible display frame of the window
            Window window = dialog.getWindow();
            Rect rect = new Rect();
            View decorView = window.getDecorView();
            decorView.getWindowVisibleDisplayFrame(rect);
            // This is 80% of the visible frame width, truncated. For example, 720 px gives 576 px.
            // It is a minimum width, not a fixed one.
            int dialogW = (int) (rect.width() * 0.8F);

            // dialog size
            layout.setMinimumWidth(dialogW);
            // center the dialog on screen
            window.setGravity(Gravity.CENTER);
            dialog.setContentView(layout);
            // Set last, so the back key never cancels the dialog; only listeners or the caller
            // close it.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
