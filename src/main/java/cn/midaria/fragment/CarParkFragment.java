/*
 * Fetches the customer's current parking record and shows its site, space number, arrival time,
 * status and parking duration. fetchCurrentPark runs when the view is created and on
 * pull-to-refresh when a network is available. A response with a record goes to showParkInfo,
 * which fills the text views and hands the booking record to showRecord to draw the duration ring.
 * No record, or a failed request, shows the empty state.
 */
package cn.midaria.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.model.CurrentRecord;
import cn.midaria.model.ParkingBooking;
import cn.midaria.model.BaseResponse;
import cn.midaria.util.DateUtils;
import cn.midaria.util.NetworkUtil;
import cn.midaria.widget.GradeImageView;
import cn.midaria.widget.GradeImageViewTiming;
import cn.midaria.widget.PullRefreshView;
import cn.midaria.callback.ApiCallback;

import java.util.HashMap;

public class CarParkFragment extends BaseFragment {

    // views
    private PullRefreshView refreshView;

    private TextView parkNameText,  typeInfoText,  getTimeText,  getAddressText,  statusText;

    private GradeImageView blueCircleView;
    private GradeImageViewTiming timingCircleView;
    private FrameLayout carFrame;

    private ScrollView scrollView;
    private RelativeLayout noDataLayout;
    private ImageView carImage;
    private TextView timeText, daysText, hideInfoText;
    //state
    private String lastStatus;

    /**
     * 当前已走过的时间
     */
    private int elapsedSeconds = 1;
    /**
     * 总时间
     */
    private int totalSeconds = 1800;

    private Handler handler = new Handler();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_car_park;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setListeners();
        fetchCurrentPark();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bindViews(View mView) {
        refreshView = (PullRefreshView) mView.findViewById(R.id.refresh_root);
        timingCircleView = (GradeImageViewTiming) mView.findViewById(R.id.circleViewKeepTime);
        blueCircleView = (GradeImageView) mView.findViewById(R.id.circleViewBlue);
        carFrame = (FrameLayout) mView.findViewById(R.id.flCliView);
        carImage = (ImageView) mView.findViewById(R.id.imgCar);
        timeText = (TextView) mView.findViewById(R.id.tvTime);
        daysText = (TextView) mView.findViewById(R.id.tvDays);// 天
        hideInfoText = (TextView) mView.findViewById(R.id.tvHideInfo);

        parkNameText = (TextView) mView.findViewById(R.id.tvName);
        typeInfoText = (TextView) mView.findViewById(R.id.tvTypeInfo);
        getTimeText = (TextView) mView.findViewById(R.id.tvGetTime);
        getAddressText = (TextView) mView.findViewById(R.id.tvGetAddress);
        statusText = (TextView) mView.findViewById(R.id.tvStatus);
        scrollView = (ScrollView) mView.findViewById(R.id.scrolView);
        noDataLayout = (RelativeLayout) mView.findViewById(R.id.rlNoData);
        // INVISIBLE hides the address but keeps its space in the layout.
        getAddressText.setVisibility(View.INVISIBLE);
    }

    /**
     * Switches between the record content (scroll view and car frame) and the empty-state layout;
     * the two are always in opposite states.
     */
    private void showContent(Boolean flag) {
        if (flag) {
            scrollView.setVisibility(View.VISIBLE);
            carFrame.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            carFrame.setVisibility(View.GONE);
        }
    }

    /**
     * No loading indicator is used here; each callback stops the pull-to-refresh spinner.
     */
    private void fetchCurrentPark() {
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getCustomerId());
        MyApplication.getComponents().getCurrentParkRecord(getActivity(), params, new ApiCallback() {

            @Override
            public void onFailure(String errorEvent, String message) {
                // A failed request shows the empty state, while showResponseMessage keeps whatever
                // is already displayed.
                showContent(false);
                refreshView.stopRefreshing();
            }


            @Override
            public void showResponseMessage(BaseResponse data) {
                refreshView.stopRefreshing();
            }

            @Override
            public void onSuccess(BaseResponse data) {
                refreshView.stopRefreshing();
                // The cast relies on CurrentRecord.class being passed below as the response type.
                // Content is shown only when the response says it has a record.
                CurrentRecord mOrderCurrentParkBean = (CurrentRecord) data;
                if (mOrderCurrentParkBean != null && mOrderCurrentParkBean.hasRecord()) {
                    showContent(true);
                    showParkInfo(mOrderCurrentParkBean.getBooking());
                } else {
                    showContent(false);
                }

            }
        }, CurrentRecord.class);

    }

    /**
     * A null booking leaves the views untouched. A missing space or record skips only its own
     * part, and the space number is shown with the suffix "车位".
     */
    public void showParkInfo(ParkingBooking mBean) {
        if (mBean != null) {
            ParkingBooking.ParkingSpace mSpaceEntity = mBean.getSpace();
            ParkingBooking.BookingRecord mRecordEntity = mBean.getRecord();
            if (mSpaceEntity != null) {
                parkNameText.setText(mSpaceEntity.getSiteName());
                typeInfoText.setText(mSpaceEntity.getSpaceNO() + "车位");
            }

            if (mRecordEntity != null) {
                getTimeText.setText("时间：" + DateUtils.formatTimestamp(mRecordEntity.getReachTime()));
                statusText.setText(mRecordEntity.getStatus());
                showRecord(mRecordEntity);
            }
        }
    }


    private void showRecord(ParkingBooking.BookingRecord mBean) {
        // Stops any pending tick and switches to the duration ring labelled "停车时长" with the day
        // counter shown.
        handler.removeCallbacks(timerTask);
        blueCircleView.setVisibility(View.GONE);
        timingCircleView.setVisibility(View.VISIBLE);
        this.hideInfoText.setText("停车时长");
        daysText.setVisibility(View.VISIBLE);

        // Both times reach secondsBetween in the one format "yyyy-MM-dd HH:mm:ss".
        // The duration runs from arrival to leave time, or to now while the car has not left.
        String orderStartTime = DateUtils.formatTimestamp(mBean.getReachTime());
        String myCurrentTime = TextUtils.isEmpty(mBean.getLeaveTime()) ? DateUtils.getCurrentTime()
                : DateUtils.formatTimestamp(mBean.getLeaveTime());
        if (!TextUtils.isEmpty(orderStartTime)) {
            long mySecond = DateUtils.secondsBetween(orderStartTime, myCurrentTime);

            int days = 0;
            int hour = 0;
            int minute = 0;
            int intSeconds = (int) mySecond;

            try {
                // Splits the seconds over 86400-second days. For 3700 seconds, days is 0 so the
                // day field is cleared, hour is 1 and minute is 1; formatHourMinute renders these,
                // and the ring gets 3700 of 86400.
                days = intSeconds / (60 * 60 * 24);
                hour = (int) mySecond % (60 * 60 * 24) / 3600;
                minute = (int) mySecond % (60 * 60 * 24) % 3600 / 60;
            } catch (Exception e) {
            }

            // The day count appears only once a full day has passed.
            if (days > 0) {
                daysText.setText("+" + days);
            } else {
                daysText.setText("");
            }
            timeText.setText(DateUtils.formatHourMinute(hour, minute));
            timingCircleView.setTimingProgress(60 * 60 * 24, (mySecond % (60 * 60 * 24)));


        }
    }


    // 每秒刷新倒计时
    Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            blueCircleView.setProgress(totalSeconds, elapsedSeconds);
            int lastTime = totalSeconds - elapsedSeconds;
            timeText.setText(DateUtils.formatSeconds(lastTime));
            if (elapsedSeconds < totalSeconds) {
                handler.postDelayed(this, 1000);
            } else {
                handler.removeCallbacks(timerTask);
            }
            elapsedSeconds++;
        }
    };

    /**
     * Pull-to-refresh refetches only when a network is available and otherwise stops the spinner
     * at once. The first fetch in onViewCreated runs without this check.
     */
    public void setListeners() {
        refreshView.setRefreshListener(new PullRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh(PullRefreshView view) {
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    fetchCurrentPark();
                } else {
                    refreshView.stopRefreshing();
                }
            }
        });
    }


}
