/*
 * Shows the details of one parking order. onCreate copies the order id, status, site code and
 * merchant id from the launching Intent into fields. initViews finds the text views, shows the
 * paid-status image and blanks every text. initData sets the title and calls loadOrderDetail,
 * which sends the order id, site code and merchant id to the parking order detail request and
 * shows a loading indicator until a callback arrives.
 */
package cn.midaria.activity;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.EmptyDataResponse;

import java.util.HashMap;

public class OrderDetailsParkCarActivity extends BaseActivity {

    private TextView rentCarTimeView;
    private TextView moneyView;
    private TextView totalMoneyView;
    private TextView couponView;
    private TextView savingsView;
    private TextView orderTotalView;
    private TextView statusView;
    private TextView daysView;
    private TextView timeView;

    private ImageView statusImageView;
    /**
     * Each of these stays null when its Intent extra is absent.
     */
    private String orderId, status, siteCode, merchantId;
    private TextView carNumView;
    private TextView endDaysView;
    private TextView endTimeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are copied before super.onCreate, so they are already set for anything that
        // call runs.
        if (getIntent().hasExtra("orderId")) {
            orderId = getIntent().getStringExtra("orderId");
        }
        if (getIntent().hasExtra("status")) {
            status = getIntent().getStringExtra("status");
        }
        if (getIntent().hasExtra("site_code")) {
            siteCode = getIntent().getStringExtra("site_code");
        }
        if (getIntent().hasExtra("merchantId")) {
            merchantId = getIntent().getStringExtra("merchantId");
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details_park_history;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void onNavigationClick(View v) {
        super.onNavigationClick(v);
        // After the base class handles the toolbar navigation click, finish closes this screen.
        finish();
    }

    @Override
    @TargetApi(16)
    protected void initViews() {
        super.initViews();
        carNumView = (TextView) findViewById(R.id.tvCarNum);
        rentCarTimeView = (TextView) findViewById(R.id.tvRentCarTime);
        moneyView = (TextView) findViewById(R.id.tvMoney);
        totalMoneyView = (TextView) findViewById(R.id.tvTotalMoney);
        couponView = (TextView) findViewById(R.id.tvCoupon);
        savingsView = (TextView) findViewById(R.id.tvSavings);
        orderTotalView = (TextView) findViewById(R.id.tvtOrderTotal);
        statusView = (TextView) findViewById(R.id.tvStatus);
        daysView = (TextView) findViewById(R.id.tvDays);
        timeView = (TextView) findViewById(R.id.tvTime);
        endDaysView = (TextView) findViewById(R.id.tvEndDays);
        endTimeView = (TextView) findViewById(R.id.tvEndTime);

        statusImageView = (ImageView) findViewById(R.id.img_order_status);
        // The status image always shows the paid-success drawable, whatever the status extra
        // holds.
        statusImageView.setBackground(getResources().getDrawable(R.drawable.pay_status_succeed));
        // Blanks every text view, so the screen shows no text until it is filled.
        clearViews();
    }

    @Override
    protected void initData() {
        super.initData();
        toolbar.setTitle("订单详情");
        loadOrderDetail();

    }

    private void clearViews() {
        carNumView.setText("");
        rentCarTimeView.setText("");
        moneyView.setText("");
        totalMoneyView.setText("");
        couponView.setText("");
        savingsView.setText("");
        orderTotalView.setText("");
        statusView.setText("");
        daysView.setText("");
        timeView.setText("");
        endDaysView.setText("");
        endTimeView.setText("");

    }

    /**
     * A missing extra goes into the map as a null value, which HashMap accepts. The response is
     * parsed as EmptyDataResponse.
     */
    public void loadOrderDetail() {
        HashMap<String, String> params = new HashMap<>();

        params.put("orderId", orderId);

        params.put("site_code", siteCode);
        params.put("merchantId", merchantId);

        // Each of the three callbacks below dismisses this loading indicator, whether the request
        // fails, returns a message or succeeds.
        showLoading();
        MyApplication.getComponents()
                .getParkOrderDetail(this, params, new ApiCallback() {
                    @Override
                    public void onFailure(String errorEvent, String message) {
                        dismissLoading();
                    }

                    @Override
                    public void showResponseMessage(final BaseResponse data) {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        dismissLoading();
                        if (data.getMsg().isSuccess()) {
                        }
                    }
                }, EmptyDataResponse.class);
    }

}
