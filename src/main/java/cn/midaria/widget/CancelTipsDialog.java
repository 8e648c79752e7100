/*
 * Shows a centred confirmation dialog whose confirm button stays disabled for about three seconds
 * after each show while its label counts down. show() resets the countdown and starts a Timer. The
 * Timer's background task posts a tick message each second to a main-looper Handler built in
 * setupContent. The handler decrements countdown and relabels the button; at zero it enables the
 * button and cancels the timer. Either button cancels the timer, dismisses the dialog and then
 * reports the choice through the CancelTipsListener.
 */
package cn.midaria.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.util.DensityUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * function:取消提示框，确认按钮倒计时结束后才可点击
 */
public class CancelTipsDialog extends Dialog implements View.OnClickListener{
    /**
     * Optional; when null, a button click only dismisses the dialog.
     */
    private CancelTipsListener listener;
    private TextView okButton,cancelButton;
    private TextView titleView;
    private TextView contentView;
    /**
     * Each is a String shown as-is, an Integer string resource id, or null to keep the layout's
     * own text trimmed; any other type leaves the view untouched.
     */
    private Object title, message;

    private ImageView iconView;
    /**
     * Replaced by a new Timer on every show(). It is cancelled by a click, by the countdown
     * reaching zero, or on detach.
     */
    private Timer timer = null;
    private TimerTask tickTask;
    /**
     * Built on the main looper because timer ticks run on the Timer's own thread and the views
     * must only be changed on the UI thread.
     */
    private Handler handler;

    private static final int WHAT_TICK = 1;
    /**
     * Seconds left before confirm is enabled. Both show() and the zero branch of the handler set
     * it back to 3.
     */
    private int countdown = 3;



    /**
     * @param context
     * @param title   title text or resource
     * @param message message text or resource
     */
    public CancelTipsDialog(@NonNull Context context, Object title, Object message) {
        super(context, R.style.Dialog);
        this.title = title;
        this.message = message;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.layout_order_cancle_tips, null);
        setContentView(view);
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Fixed 353×256 dp window, converted to pixels for the current screen density.
        lp.height = DensityUtil.dpToPx(getContext(), 256.0F);
        lp.width = DensityUtil.dpToPx(getContext(), 353.0F);//设置宽度
        win.setAttributes(lp);

        // findViews must run before setupContent, which writes to the views it looks up.
        findViews(view);
        setupContent();

        // Outside touches are ignored but the back key still cancels. That path calls neither
        // listener method, and the timer is then stopped in onDetachedFromWindow.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    private void setupContent() {
        // The disabled state and the (3) suffix match countdown's starting value; show() repeats
        // this on later displays.
        okButton.setText("\u786e\u8ba4\u53d6\u6d88(3)");
        okButton.setEnabled(false);

        if (title != null) {
            if (title instanceof String) {
                titleView.setText((String) title);
            } else if (title instanceof Integer) {
                // An Integer is resolved as a string resource id.
                titleView.setText(getContext().getString((int) title));
            }
        } else {
            titleView.setText(titleView.getText().toString().trim());

        }
        if (message != null) {
            if (message instanceof String) {
                contentView.setText((String) message);
            } else if (message instanceof Integer) {
                contentView.setText(getContext().getString((int) message));
            }
        } else {
            contentView.setText(contentView.getText().toString().trim());
        }

        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case WHAT_TICK:
                        // Trace from 3: the first tick shows (2), the second (1), and the third
                        // reaches 0, so confirm unlocks about three seconds after show().
                        countdown--;
                        if(countdown==0){
                            okButton.setEnabled(true);
                            okButton.setText("\u786e\u8ba4\u53d6\u6d88");
                            // Stops further ticks and restores 3 so the next show() starts a full
                            // countdown.
                            timer.cancel();
                            countdown = 3;
                        }else {
                            okButton.setEnabled(false);
                            okButton.setText("\u786e\u8ba4\u53d6\u6d88("+countdown+")");

                        }
                        break;
                }
            }
        };

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);


    }

    private void findViews(View view) {
        okButton = (TextView) view.findViewById(R.id.tv_ok);
        cancelButton = (TextView) view.findViewById(R.id.tv_cancle);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        iconView = (ImageView) view.findViewById(R.id.iv_icon);
    }

    //定时器，每一秒发送一个消息到主线程，更新倒计时
    private void startTimer() {
        timer = new Timer(true);
        tickTask = new TimerTask(){
            @Override
            public void run() {
                handler.sendEmptyMessage(WHAT_TICK);
            }
        };
        // The first tick comes after one second, then one each second. The initial delay also
        // means the first tick arrives after super.show() has run onCreate and created the
        // handler.
        timer.schedule(tickTask, 1 * 1000, 1 * 1000);
    }

    @Override
    public void onClick(View v) {
        // Cancelled before dismissing so no tick reaches the handler after the user has chosen.
        if(timer!=null){
            timer.cancel();
        }
        switch (v.getId()){
            case R.id.tv_ok:
                // The dialog closes before the listener callback runs.
                dismiss();
                if(listener!=null){
                    listener.onConfirm();
                }
                break;
            case R.id.tv_cancle:
                dismiss();
                if(listener!=null){
                    listener.onCancel();
                }
                break;
        }
    }
    @Override
    public void show() {
        // On the first show the views do not exist yet, because onCreate runs inside super.show(),
        // so setupContent sets the initial label. On later shows this block resets it.
        countdown = 3;
        if (okButton != null) {
            okButton.setEnabled(false);
            okButton.setText("\u786e\u8ba4\u53d6\u6d88(3)");
        }
        // A fresh timer is started before the window appears.
        startTimer();
        super.show();
    }

    @Override
    public void onDetachedFromWindow() {
        if(timer!=null){
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }

     public void setListener(CancelTipsListener l) {
         listener = l;
    }

    public interface CancelTipsListener {
        void onConfirm();
        void onCancel();
    }
}
