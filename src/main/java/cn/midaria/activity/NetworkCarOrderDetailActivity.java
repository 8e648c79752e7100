/*
 * Shows one finished ride-hailing order decoded from the JSON-encoded OrderPage.OrderItem in the
 * "orderInfo" extra. It displays the order number, times, addresses, car class, distance with
 * duration, and the total paid. From here the user can open the evaluation screen, offered only
 * when evaluateType is 0, or a web page with the fare breakdown.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.R;
import cn.midaria.callback.ApiUrls;
import cn.midaria.model.OrderPage;
import cn.midaria.util.DateUtils;
import cn.midaria.util.JsonUtils;

public class NetworkCarOrderDetailActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.evaluate_order_btn)
    Button evaluateBtn;
    @BindView(R.id.backbtn)
    ImageView backBtn;
    @BindView(R.id.order_number)
    TextView orderNumber;
    @BindView(R.id.began_time)
    TextView beganTime;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.began_address)
    TextView beganAddress;
    @BindView(R.id.end_address)
    TextView endAddress;
    @BindView(R.id.car_type)
    TextView carType;
    @BindView(R.id.distance_and_time)
    TextView distanceTime;
    @BindView(R.id.pay_money)
    TextView payMoney;
    @BindView(R.id.order_detail_btn)
    TextView detailBtn;

    private OrderPage.OrderItem orderInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initToolbar reads both the bound views and orderInfo, so it runs last, after the base
        // setup and the parse.
        orderInfo = (OrderPage.OrderItem) JsonUtils.fromJson(getIntent().getStringExtra("orderInfo"), OrderPage.OrderItem.class);
        initToolbar();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_network_car_order_detail;
    }

    private void initToolbar(){
        evaluateBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        detailBtn.setOnClickListener(this);

        orderNumber.setText(orderInfo.getOrderId());
        beganTime.setText(DateUtils.formatDateTime(orderInfo.getStartTime()));
        endTime.setText(DateUtils.formatDateTime(orderInfo.getEndTime()));
        beganAddress.setText(orderInfo.getBoardind());
        endAddress.setText(orderInfo.getArrival());
        // Car class codes: 1 is the fast class and 2 the comfort class, and every other value
        // falls through to business.
        if (orderInfo.getCarType() == 1) {
            carType.setText("快捷型");
        } else if (orderInfo.getCarType() == 2) {
            carType.setText("舒适型");
        } else {
            carType.setText("商务型");
        }
        // Only orders with evaluateType 0 show the evaluate button; every other value hides it.
        if (orderInfo.getEvaluateType()==0){
            evaluateBtn.setVisibility(View.VISIBLE);
        }else{
            evaluateBtn.setVisibility(View.GONE);
        }
        // The duration is end time minus start time, formatted by formatDuration; the distance is
        // shown as received, labelled in kilometres.
        distanceTime.setText("全程"+orderInfo.getDrivenDistance()+"公里,用时:"+ DateUtils.formatDuration(orderInfo.getEndTime()-orderInfo.getStartTime()));
        payMoney.setText(orderInfo.getTotalMoney()+"元");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that comes back under request code 1006 closes this screen as well.
        if (requestCode == 1006) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backbtn:
                this.finish();
                break;
            case R.id.evaluate_order_btn:
                Intent intent = new Intent(this, AssessOrderActivity.class);
                intent.putExtra("orderId", orderInfo.getOrderId());
                intent.putExtra("startFlog", 2);
                startActivity(intent);
                break;
            /**
             * 费用明细
             */
            case R.id.order_detail_btn:
                Intent it = new Intent(this, OrderPriceDetailWebActivity.class);
                // The fare page URL carries the order id as a query parameter: order "A1" gives
                // constDetailsUrl + "?orderId=A1". The city code travels as a separate extra.
                it.putExtra("url", ApiUrls.constDetailsUrl + "?orderId=" + orderInfo.getOrderId());
                it.putExtra("cityCode", orderInfo.getCityCode());
                startActivity(it);
                break;
        }

    }
}
