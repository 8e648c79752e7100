package cn.midaria.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.view.Gravity;
import android.view.KeyEvent;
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
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * A caller's own setCancelable after create() drops the builder's back-key listener, so the
     * back key follows that setting.
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        setOnKeyListener(null);
    }

    /**
     * Collects settings and builds a new dialog on each create() call. Defaults are outside touch
     * enabled, a left-aligned message, no title and no buttons.
     */
    public static class CommonDialogBuilder {

        /**
         * create() treats only 0 as left; every other gravity value centers the message.
         */
        public static int GRAVITY_LEFT = 0;
        public static int GRAVITY_CENTER = 1;
        private Context context;
        private String title;
        private int titleIcon;
        private CharSequence message;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        private boolean canceledOnTouchOutside;
        private View customView;
        private int gravity = GRAVITY_LEFT;
        //字体颜色
        private int positiveTextColor; //color integer
        /**
         * 0 means unset for both button colors, so a color of exactly 0 (fully transparent) is
         * never applied and the layout's own color stays.
         */
        private int negativeTextColor; //color integer

        public CommonDialogBuilder(Context context) {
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
        public CommonDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Set the message to display using the given string.
         *
         * @param message
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public CommonDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the message to display using the given resource id.
         *
         * @param message
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public CommonDialogBuilder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * set the Message Text Gravity
         *
         * @param gravity
         * @return
         */
        public CommonDialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public CommonDialogBuilder setTitleIcon(int titleIcon) {
            this.titleIcon = titleIcon;
            return this;
        }

        /**
         * Set the title using the given string.
         *
         * @param title
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public CommonDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CommonDialogBuilder setCanceledOnTouchOutside(boolean status) {
            canceledOnTouchOutside = status;
            return this;
        }

        /**
         * a custom view instead content
         *
         * @param v
         * @return
         */
        public CommonDialogBuilder setCustomView(View v) {
            // Used only when no message is set; a message always takes precedence.
            this.customView = v;
            return this;
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog is pressed.
         *
         * @param positiveButtonText The text to display in the positive button
         * @param listener           The {@link DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public CommonDialogBuilder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog is pressed.
         *
         * @param positiveButtonText The text to display in the positive button
         * @param listener           The {@link DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public CommonDialogBuilder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * set positive button text color
         *
         * @param color color value
         */
        public CommonDialogBuilder setPositiveTextColor(@ColorInt int color) {
            positiveTextColor = color;
            return this;
        }

        /**
         * Set a listener to be invoked when the negative button of the dialog is pressed.
         *
         * @param negativeButtonText The text to display in the negative button
         * @param listener           The {@link DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public CommonDialogBuilder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the negative button of the dialog is pressed.
         *
         * @param negativeButtonText The text to display in the negative button
         * @param listener           The {@link DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public CommonDialogBuilder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        public CommonDialogBuilder setNegativeTextColor(@ColorInt int color) {
            negativeTextColor = color;
            return this;
        }


        /**
         * Builds a fresh dialog from the current settings. The caller still has to show it.
         */
        public CommonDialog create() {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CommonDialog dialog = new CommonDialog(context, R.style.Dialog);
            // Inflated without a parent, so the root's own layout width and height attributes are
            // not applied; the width is set below.
            View layout = inflater.inflate(R.layout.alert_dialog_new, null);

            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            View llTitle = layout.findViewById(R.id.llTitle);
            int dCount = 0;
            TextView posView = (TextView) layout.findViewById(R.id.dialog_confirm);
            // A null text hides the button; an empty string still shows it.
            if (positiveText != null) {
                posView.setText(positiveText);
                if (positiveTextColor != 0) {
                    posView.setTextColor(positiveTextColor);
                }
                // The listener receives the dialog and BUTTON_POSITIVE, but the dialog is not
                // dismissed here, so the listener must close it. With text but no listener,
                // tapping the button does nothing.
                if (positiveListener != null) {
                    posView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                dCount++;
                posView.setVisibility(View.GONE);
            }
            TextView negaView = (TextView) layout.findViewById(R.id.dialog_cancel);
            if (negativeText != null) {
                negaView.setText(negativeText);
                if (negativeTextColor != 0) {
                    negaView.setTextColor(negativeTextColor);
                }
                // Same rule as the positive button: the listener gets BUTTON_NEGATIVE and is
                // responsible for dismissing.
                if (negativeListener != null) {
                    negaView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                dCount++;
                negaView.setVisibility(View.GONE);
            }


            // With both a message and a custom view set, only the message is used and the custom
            // view is never added.
            if (message != null) {
                //set the content text and gravity
                TextView tvContent = (TextView) layout.findViewById(R.id.dialog_content);
                tvContent.setGravity(gravity == 0 ? Gravity.LEFT : Gravity.CENTER);
                tvContent.setText(message);
            } else if (customView != null) {
                View tView = layout.findViewById(R.id.custom_content_layout);
                // The custom view becomes a child of this container, so it must have no parent
                // when create() runs. Otherwise addView throws, including on a second create()
                // with the same view.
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


            // measure the visible display frame of the window
            Window window = dialog.getWindow();
            Rect rect = new Rect();
            View decorView = window.getDecorView();
            decorView.getWindowVisibleDisplayFrame(rect);
            // This is 80% of the visible frame width, truncated. For example, 1080 px gives 864
            // px. It is a minimum, so wider content can still grow the dialog.
            int dialogW = (int) (rect.width() * 0.8F);

            // dialog size
            layout.setMinimumWidth(dialogW);
            // center the dialog on screen
            window.setGravity(Gravity.CENTER);

            dialog.setContentView(layout);
            // Set last. Cancelable only when outside touch is on, and the key listener consumes
            // the back key, so it never cancels the dialog. Otherwise closing is left to the
            // button listeners or the caller.
            dialog.setCancelable(canceledOnTouchOutside);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            return dialog;
        }
    }
}
