/*
 * Shows a full-screen popup that names a parking space and counts down from the seconds passed to
 * the constructor, redrawing the time once a second. The countdown is a Runnable that reposts
 * itself on a Handler bound to the constructing thread's Looper, so the popup has to be built on a
 * thread that has one, normally the main thread. Counting starts when the object is constructed,
 * not when it is shown. The success button notifies an optional listener and dismisses, and
 * dismiss removes the pending tick so the countdown stops.
 */
package cn.midaria.widget;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.util.DateUtils;

public class ParkCarTimerPopup extends PopupWindow {

    private Context context;

    private RelativeLayout contentView;
    private TextView timeView;
    private TextView carIdView;

    private OnParkCarOkClickListener listener;
    private String parkCarId;

    /**
     * Starts at 1 because the first tick already runs one second after construction.
     */
    private int elapsedSeconds = 1;

    /**
     * Always replaced by the constructor argument.
     */
    private int totalSeconds = 30 * 60;

    private Handler handler = new Handler();

    public ParkCarTimerPopup(Context context, String parkCarId,int mTimeTotle) {
        super(context);
        this.parkCarId = parkCarId;
        this.totalSeconds = mTimeTotle;
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(null);
        initView();
    }

    private void initView() {
        contentView = (RelativeLayout) LayoutInflater.from(context).
                inflate(R.layout.layout_park_car_time_view, null);
        TextView tvParkCarSucceed = (TextView) contentView.findViewById(R.id.tv_park_car_succeed);
        timeView = (TextView) contentView.findViewById(R.id.tv_park_car_time);
        carIdView = (TextView) contentView.findViewById(R.id.tv_park_car_id);
        carIdView.setText("请在计时结束前将车停入" + parkCarId + "车位");
        timeView.setText("--:--");
        tvParkCarSucceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onParkCarOk();
                }
                dismiss();
            }
        });
        setContentView(contentView);
        // Removing first keeps at most one tick pending.
        handler.removeCallbacks(tickRunnable);
        handler.postDelayed(tickRunnable, 1000);
    }

    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // With a total of 3 the ticks show 2, 1 and 0, and the third stops because elapsed 3
            // is not below 3; a total of 1 or less shows 0 or a negative value once and stops.
            int timeRemaing = (totalSeconds - elapsedSeconds);
            timeView.setText(DateUtils.formatSeconds(timeRemaing));
            if (elapsedSeconds < totalSeconds) {
                //执行下一条任务
                handler.postDelayed(this, 1000);
            } else {
                handler.removeCallbacks(tickRunnable);
            }
            //更新过去的时间
            elapsedSeconds++;
        }
    };

    public void setOnParkCarOkClickListener(OnParkCarOkClickListener mOnParkCarOkClickListener) {
        listener = mOnParkCarOkClickListener;
    }

    public interface OnParkCarOkClickListener {
        void onParkCarOk();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        //取消定时任务
        handler.removeCallbacks(tickRunnable);
    }
}
