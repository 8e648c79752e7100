/*
 * Shows a full-screen, focusable popup about returning a car by phone. The constructor stores the
 * queue size, sizes the window and builds the view in initView. The queue line appears only when
 * more than three people are waiting. Part of the notice is drawn bold and colored through
 * ColoredClickableSpan. The exit and confirm buttons forward to the OnTelClickListener given
 * through setListener.
 */
package cn.midaria.widget;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.R;

/**
 * 电话还车pop<br/>
 */

public class TelReturnCarPopup extends PopupWindow {
    private String telNumber;
    private RelativeLayout contentView;
    private Activity activity;
    private int waitCount;//排队人数
    /**
     * Read by the button handlers when a button is tapped, so it can be set after construction as
     * long as that happens before the user taps.
     */
    public OnTelClickListener listener;

    public void setListener(OnTelClickListener listener) {
        this.listener = listener;
    }

    /**
     * 构造函数
     *
     */
    public TelReturnCarPopup(Activity context, String telNumber, int waitNuber) {
        super(context);
        this.activity = context;
        this.waitCount = waitNuber;
        this.telNumber = telNumber;
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Taps outside the window do not close it, and being focusable lets the popup take key
        // input.
        setOutsideTouchable(false);
        setFocusable(true);
        setBackgroundDrawable(null);
        initView();
    }

    private void initView() {
        contentView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.layout_tel_return_car_popwindow, null);
        TextView tvConfirmButton = (TextView) contentView.findViewById(R.id.tv_dialog_confirm_button);
        TextView tvExitButton = (TextView) contentView.findViewById(R.id.tv_dialog_exit_button);
        TextView tvTelWait = (TextView) contentView.findViewById(R.id.tv_tel_wait);
        TextView tvTelContent = (TextView) contentView.findViewById(R.id.tv_tel_content);
        // The threshold is strict: a count of 3 hides the line, while 4 shows it as
        // '当前有4人电话排队中...'.
        if (waitCount > 3) {
            tvTelWait.setVisibility(View.VISIBLE);
            tvTelWait.setText("当前有" + waitCount + "人电话排队中...");
        } else {
            tvTelWait.setVisibility(View.GONE);
        }
        String text1 = "电话还车在客服";
        String text2 = "开始审核时才终止计费";
        String text3 = "，为了避免您的损失，请及时联系客服审核；也可选择自助还车。";
        SpannableString spanStr = new SpannableString(text1 + text2 + text3);
        // The span runs from the end of text1 to the end of text2, which is indices 7 to 17 of the
        // joined string, so only the middle phrase is styled. EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge out of the span.
        spanStr.setSpan(new ColoredClickableSpan(text2), text1.length(), (text1 + text2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTelContent.setText(spanStr);
        tvExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens only inside this check, so with no listener set the button
                // leaves the popup open.
                if (listener != null) {
                    listener.onExit();
                    dismiss();
                }
            }
        });
        tvConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    listener.onConfirm();
                    dismiss();
                }
            }
        });
        setContentView(contentView);
    }

    /**
     * Styles the middle phrase with a color resource and fake bold. It clears the underline that
     * ClickableSpan draws by default.
     */
    private class ColoredClickableSpan extends ClickableSpan {
        private String text;

        public ColoredClickableSpan(String clickString) {
            text = clickString;
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setColor(activity.getResources().getColor(R.color.color_tel_wait_red));
            textPaint.setFakeBoldText(true);
            textPaint.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {

        }
    }

    /**
     * Callbacks for the two buttons. Each is called before the popup dismisses itself.
     */
    public interface OnTelClickListener {
        void onConfirm();

        void onExit();
    }
}
