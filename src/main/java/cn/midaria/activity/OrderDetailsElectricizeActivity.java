/*
 * Shows the detail of a paid charging order. The order id, status and a "paycharge" marker come
 * from intent extras. initData requests the order from the server by id, and a successful response
 * is kept in orderResult, passed to fillOrderDetail and used to enable the detail popup. When
 * paycharge is non-empty, both the toolbar navigation and the back key also open the order history
 * list with key "1".
 */
package cn.midaria.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.ChargeOrderDetail;
import cn.midaria.model.ChargeOrderResponse;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.NumberParser;
import cn.midaria.util.StringUtils;
import cn.midaria.widget.ElectricOrderDetailPopup;
import cn.midaria.widget.PreferenceItemView;

import java.util.HashMap;

public class OrderDetailsElectricizeActivity extends BaseActivity {
    @BindView(R.id.piv_cost_total_view)
    PreferenceItemView mPivCostTotal;
    @BindView(R.id.piv_pay_coupon_money_view)
    PreferenceItemView mPivCouponMoney;
    @BindView(R.id.piv_pay_saving_money_view)
    PreferenceItemView mPivSavingMoney;
    private TextView showDetailText, carNumText, carTypeText;
    private String orderId="", orderStatus="";
    private String payCharge="";
    private TextView payTotalText;
    private TextView daysAndTimeText, endDaysAndTimeText;
    private ChargeOrderResponse orderResult;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so that orderId is already set if the base class
        // runs initData during onCreate. Any missing extra stays an empty string.
        if(getIntent().hasExtra("id")){
            this.orderId = getIntent().getStringExtra("id");
        }
        if(getIntent().hasExtra("orderStatus")){
            this.orderStatus=getIntent().getStringExtra("orderStatus");
        }
        if(getIntent().hasExtra("paycharge")){
            this.payCharge=getIntent().getStringExtra("paycharge");
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void onNavigationClick(View v) {
        super.onNavigationClick(v);
        // After the base navigation handling, a visit carrying a paycharge value also opens the
        // history list with key "1".
        if (!TextUtils.isEmpty(this.payCharge)) {
            Intent it = new Intent(this, OrderTabHistoryListActivity.class);
            it.putExtra("key", "1");
            startActivity(it);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same redirect as the toolbar navigation, applied to the hardware back key.
        if (!TextUtils.isEmpty(this.payCharge)) {
            Intent it = new Intent(this, OrderTabHistoryListActivity.class);
            it.putExtra("key", "1");
            startActivity(it);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details_new_electricize_history;
    }



    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initViews() {
        super.initViews();

        carNumText = (TextView) findViewById(R.id.tvCarNum);
        payTotalText = (TextView) findViewById(R.id.tvPayTotal);
        daysAndTimeText = (TextView) findViewById(R.id.tvDaysAndTime);
        endDaysAndTimeText = (TextView) findViewById(R.id.tvEndDaysAndTime);
        carTypeText = (TextView) findViewById(R.id.tvCarType);
        // The car type line is always hidden on this screen.
        carTypeText.setVisibility(View.GONE);
        showDetailText = (TextView) findViewById(R.id.tvShowDetail);
        showDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the order has loaded do nothing, since the popup needs the loaded
                // charge order.
                if (orderResult == null) {
                    return;
                }
                ElectricOrderDetailPopup pop = new ElectricOrderDetailPopup(OrderDetailsElectricizeActivity.this, orderResult.getChargeOrder());
                pop.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
            }
        });

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.online_service:
                        // Opens customer service tagged with the "paidChargeOrderDetail" source;
                        // every menu item is reported as handled.
                        IntentHelper.startCustomerService(OrderDetailsElectricizeActivity.this,"paidChargeOrderDetail");
                        break;
                }
                return true;
            }
        });
    }



    @Override
    protected void initData() {
        super.initData();

        toolbar.setTitle("订单详情");
        loadOrderDetail(orderId);


    }

    /**
     * Amounts arrive as strings and each is parsed with parseDoubleOrZero. The total is cost plus
     * parking cost, and the payment is the total minus the savings and coupon amounts. For
     * example, cost "30", parking "5", savings "2" and coupon "3" give a total of 35 and a payment
     * of 30.
     */
    private void fillOrderDetail(ChargeOrderDetail item) {
        carNumText.setText(item.getTitle());
        Double total = NumberParser.parseDoubleOrZero(item.getCost()) +  NumberParser.parseDoubleOrZero(item.getParkingCost());
        double payMoney = total - NumberParser.parseDoubleOrZero(item.getMidariaMoney()) - NumberParser.parseDoubleOrZero(item.getCouponCost());
        mPivCostTotal.setTitle("合计 ¥" + StringUtils.formatDecimal(total.doubleValue()));
        // Coupon and saving amounts are shown as received (missing ones as 0), while the total and
        // payment go through formatDecimal.
        mPivCouponMoney.setDescription("-￥"+(TextUtils.isEmpty(item.getCouponCost()) ? "0" : item.getCouponCost()));
        mPivSavingMoney.setDescription("-￥"+(TextUtils.isEmpty(item.getMidariaMoney()) ? "0" : item.getMidariaMoney()));
        payTotalText.setText("实付 " + StringUtils.formatDecimal(payMoney) + "元");

        // An exception while setting the charge start and end times is printed and otherwise
        // ignored, so the amounts above stay displayed.
        try {
            this.daysAndTimeText.setText(item.getStartCharge());
            this.endDaysAndTimeText.setText(item.getLastCharge());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Sends the order id as the only parameter and shows a loading indicator, which each of the
     * three callbacks dismisses.
     */
    public void loadOrderDetail(String orderId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        showLoading();
        MyApplication.getComponents().getChargeOrderDetail(
                this,
                params,
                new ApiCallback() {
                    @Override
                    public void onFailure(String errorEvent, String message) {
                        dismissLoading();
                    }

                    @Override
                    public void showResponseMessage(BaseResponse data) {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        dismissLoading();
                        // Only a response whose message reports success is used; failures and
                        // message-only responses just end the loading state.
                        if (data.getMsg().isSuccess()) {
                            // The cast relies on ChargeOrderResponse.class being passed below as
                            // the response type.
                            orderResult = (ChargeOrderResponse)
                                    data;
                            ChargeOrderDetail item=  orderResult.getChargeOrder();
                            fillOrderDetail(item);
                        }
                    }
                },
                ChargeOrderResponse.class);
    }

}
