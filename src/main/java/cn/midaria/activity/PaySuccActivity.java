/*
 * Shows a payment confirmation with the amount and order number from the intent's "data" bundle,
 * and offers two exits. One opens the order details chosen by "type" and then closes this screen;
 * the other jumps back to HomeActivity. The back key does nothing here.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.R;
import cn.midaria.main.HomeActivity;

public class PaySuccActivity extends BaseActivity {

    @BindView(R.id.tv_pay_succ_price)
    TextView tvPrice;
    @BindView(R.id.tv_pay_succ_code)
    TextView tvCode;
    @BindView(R.id.tv_pay_succ_order)
    TextView tvOrder;
    @BindView(R.id.tv_pay_succ_main)
    TextView tvMain;
    private String type;
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The launching intent must carry a "data" bundle, or the lines below throw on null
        // extras.
        extras = getIntent().getBundleExtra("data");
        tvPrice.setText("支付金额：" + extras.getString("key_pay_price") + "元");
        tvCode.setText("订单编号：" + extras.getString("orderId"));
        type = extras.getString("type");
        tvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing type throws NullPointerException here on click; an unknown type skips
                // both branches.
                if (type.equals("electric")) {
                    String orderStatus = extras.getString("orderStatus");
                    String orderId = extras.getString("orderId");
                    Intent intent = new Intent(PaySuccActivity.this, OrderDetailsElectricizeActivity.class);
                    intent.putExtra("orderStatus", orderStatus);
                    intent.putExtra("id", orderId);
                    startActivity(intent);
                } else if (type.equals("rent")) {
                    String plateNumber = extras.getString("plateNumber");
                    String orderId = extras.getString("orderId");
                    String carId = extras.getString("carId");
                    Intent intent = new Intent(PaySuccActivity.this, OrderDetailsRentCarActivity.class);
                    intent.putExtra("plateNumber", plateNumber);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("carId", carId);
                    startActivity(intent);
                }
                // Runs for every type, so with an unrecognised type the click just closes this
                // screen.
                finish();
            }
        });
        tvMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(PaySuccActivity.this, HomeActivity.class);
                // If a HomeActivity is already in the task, CLEAR_TOP closes this screen along
                // with everything else above it.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_succ;
    }

    /**
     * Empty override: the back key neither finishes nor navigates, which leaves the two buttons as
     * the exits shown here.
     */
    @Override
    public void onBackPressed() {
    }
}
