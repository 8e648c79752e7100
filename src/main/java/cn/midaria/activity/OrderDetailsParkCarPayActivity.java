/*
 * Shows the payment screen for a parking order. initViews finds the car number, time and amount
 * views and the coupon and saving check boxes, and initData titles the toolbar and blanks every
 * text view. clearViews uses the views found in initViews, so it only works once initViews has
 * run.
 */
package cn.midaria.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.midaria.R;

public class OrderDetailsParkCarPayActivity extends BaseActivity {

    private TextView rentCarTimeView;
    private TextView moneyView;
    private TextView totalMoneyView;
    private TextView couponMoneyView;
    private CheckBox couponCheckBox;
    private TextView savingMoneyView;
    private TextView payTotalView;

    private CheckBox savingCheckBox;
    private TextView carNumView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details_park_car_pay;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void onNavigationClick(View v) {
        super.onNavigationClick(v);
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();
        carNumView = (TextView) findViewById(R.id.tvCarNum);
        rentCarTimeView = (TextView) findViewById(R.id.tvRentCarTime);
        moneyView = (TextView) findViewById(R.id.tvMoney);
        totalMoneyView = (TextView) findViewById(R.id.tvTotalMoney);
        couponMoneyView = (TextView) findViewById(R.id.tvPayCouponMoney);
        couponCheckBox = (CheckBox) findViewById(R.id.rbCheckCoupon);
        savingMoneyView = (TextView) findViewById(R.id.tvPaySavingMoney);
        savingCheckBox = (CheckBox) findViewById(R.id.rbCheckSaving);
        payTotalView = (TextView) findViewById(R.id.tvPayTotal);


    }

    @Override
    protected void initData() {
        super.initData();
        toolbar.setTitle("订单详情");
        // Clearing happens here rather than in initViews, after the views have been looked up.
        clearViews();

    }



    /**
     * The two check boxes are left as they are; only the text views are blanked.
     */
    private void clearViews() {
        carNumView.setText("");
        rentCarTimeView.setText("");
        moneyView.setText("");
        totalMoneyView.setText("");
        couponMoneyView.setText("");
        savingMoneyView.setText("");
        payTotalView.setText("");

    }
}
