/*
 * A confirm/cancel dialog whose title, message, button labels and icon are stored by chained
 * setters and pushed into the inflated layout once, when onCreate runs on first show. Empty or
 * null text hides the title or the matching button. A message under five characters is wrapped in
 * the wait-time strings with the value highlighted. Both buttons report to the optional
 * DialogListener with a flag saying which was pressed, and only cancel also dismisses the dialog.
 */
package cn.midaria.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.midaria.R;

/**
 * 自定义对话框
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept to read the wait-time strings and the highlight colour in bindViews.
     */
    private Context appContext;

    //确认和取消
    private TextView submitButton, cancelButton;

    //标题和信息和图标
    private TextView titleView, messageView;
    private ImageView iconView;

    //文字和图标
    private String messageText, titleText, submitText, cancelText;
    /**
     * When null, bindViews leaves the image the layout declares; it only replaces it when a
     * drawable was set.
     */
    private Drawable icon;

    //回调接口
    private DialogListener listener;

    public CommonDialog(@NonNull Context context) {
        super(context);
        appContext = context;
    }

    public CommonDialog(@NonNull Context context, DialogListener listener) {
        super(context);
        appContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Taps outside the dialog are ignored, so the buttons are the on-screen way to close it.
        setCanceledOnTouchOutside(false);
        // Views are bound after setContentView. The setters only change fields, so values set
        // after the dialog is first shown never reach the views.
        bindViews();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.ptxt);
        messageView = (TextView) findViewById(R.id.message);
        submitButton = (TextView) findViewById(R.id.submit);
        iconView = (ImageView) findViewById(R.id.img);

        submitButton.setOnClickListener(this);
        cancelButton = (TextView) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);

        // The title and both buttons follow one rule: non-empty text is shown, and empty or null
        // text hides the view with GONE so it takes no space.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(submitText)) {
            submitButton.setText(submitText);
            submitButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        // An empty or null message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(messageText)) {

            if (messageText.length() < 5) { //告知等待时间  单独的可以调整文字或其他
                String text = appContext.getResources().getString(R.string.began_wait_txt) + messageText
                        + appContext.getResources().getString(R.string.end_wait_txt);

                SpannableStringBuilder spannable = new SpannableStringBuilder(text);

                // The span offsets assume the begin string is three characters long. For message
                // "15", the colour and the 24dp size cover indices 3 to 5, which are the two
                // digits.
                spannable.setSpan(new ForegroundColorSpan(appContext.getResources().getColor(R.color.color_dialog_number_txt)),
                        3, messageText.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new AbsoluteSizeSpan(24, true), 3, messageText.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                messageView.setText(spannable);
            } else {
                messageView.setText(messageText);
            }

        }

        if (icon != null) {
            iconView.setImageDrawable(icon);
        }
    }

    /**
     * Each setter returns this for chaining, and it must run before show() to take effect.
     */
    public CommonDialog setMessage(String txt) {
        messageText = txt;
        return this;
    }

    public CommonDialog setTitleText(String txt) {
        titleText = txt;
        return this;
    }

    public CommonDialog setSubmitText(String txt) {
        submitText = txt;
        return this;
    }

    public CommonDialog setCancelText(String txt) {
        cancelText = txt;
        return this;
    }

    public CommonDialog setIcon(Drawable drawable) {
        icon = drawable;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Submit reports true but leaves closing to the listener. Cancel reports false and always
        // dismisses, even without a listener.
        switch (view.getId()) {
            case R.id.submit:
                if (listener != null) {
                    listener.onButtonClick(this, true);
                }
                break;
            case R.id.cancel:
                if (listener != null) {
                    listener.onButtonClick(this, false);
                }
                dismiss();
                break;
        }
    }

    public interface DialogListener {
        void onButtonClick(Dialog dialog, boolean isSubmit);
    }
}
