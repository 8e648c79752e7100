/*
 * Shows a confirmation screen after a payment. It reads a "data" bundle from the launching intent,
 * shows the amount and order number, and wires two buttons: one opens the order-details screen
 * chosen by the bundle's "type", the other opens the usage-evaluation screen. initViews fills the
 * bound views, and initData then attaches and shows a popup in the bound container, which
 * onDestroy releases. Both the back key and toolbar navigation end by opening HomeActivity.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.R;
import cn.midaria.main.AdvertisementPopup;
import cn.midaria.main.HomeActivity;

public class PayRentCarSuccActivity extends BaseActivity {

    @BindView(R.id.tv_pay_succ_price)
    TextView tvPrice;
    @BindView(R.id.tv_pay_succ_code)
    TextView tvCode;
    @BindView(R.id.tv_pay_succ_order)
    TextView tvOrder;
    @BindView(R.id.tv_pay_succ_main)
    TextView tvMain;
    /**
     * Only "electric" and "rent" lead anywhere from the order button.
     */
    private String type;
    /**
     * Kept as a field so the click handlers read their values at click time.
     */
    private Bundle extras;

    //订单完成引导建议框
    @BindView(R.id.billboard_parentview)
    ViewGroup mBillboardParentView;

    /**
     * Created with the activity, attached and shown in initToolbar, and destroyed in onDestroy.
     */
    private AdvertisementPopup billboard = new AdvertisementPopup();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The launching intent must carry a "data" bundle; without one, extras is null and the
        // next line throws.
        extras = getIntent().getBundleExtra("data");
        tvPrice.setText("支付金额：" + extras.getString("key_pay_price") + "元");
        tvCode.setText("订单编号：" + extras.getString("orderId"));
        type = extras.getString("type");
        tvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other non-null type makes this click do nothing; a missing type throws
                // NullPointerException on equals.
                if (type.equals("electric")) {
                    String orderStatus = extras.getString("orderStatus");
                    String orderId = extras.getString("orderId");
                    Intent intent = new Intent(PayRentCarSuccActivity.this, OrderDetailsElectricizeActivity.class);
                    intent.putExtra("orderStatus", orderStatus);
                    // The electric details screen takes the order id under "id", while the rent
                    // screen below takes it under "orderId".
                    intent.putExtra("id", orderId);
                    startActivity(intent);
                } else if (type.equals("rent")) {
                    String plateNumber = extras.getString("plateNumber");
                    String orderId = extras.getString("orderId");
                    String carId = extras.getString("carId");
                    Intent intent = new Intent(PayRentCarSuccActivity.this, OrderDetailsRentCarActivity.class);
                    intent.putExtra("plateNumber", plateNumber);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("carId", carId);
                    startActivity(intent);
                }
            }
        });
        tvMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderId = extras.getString("orderId");
                // If the bundle has no plateNumber, getString returns null and that null is what
                // the evaluation screen receives.
                String plateNumber = extras.getString("plateNumber");
                Intent intent = new Intent(PayRentCarSuccActivity.this, UseTheCarEvaluateActivity.class);
                intent.putExtra("key_order_id", orderId);
                intent.putExtra("key_plate_num", plateNumber);
                intent.putExtra("from_activity_info", "1");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        initToolbar();
    }

    /**
     * Sets up only the popup: it attaches it to the bound container, then shows it. It runs from
     * initData, after the views are bound.
     */
    private void initToolbar() {
        //订单完成引导建议框
        billboard.attach(this, mBillboardParentView);
        billboard.show(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_rent_car_succ;
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first, then opens HomeActivity.
        super.onBackPressed();
        goHome();
    }

    @Override
    public void onNavigationClick(View v) {
        finish();
        goHome();
    }

    @Override
    protected boolean shouldFinishOnNavigation() {
        // Returning false leaves finishing to onNavigationClick above, which also goes home.
        return false;
    }

    //回到HomeActivity
    private void goHome() {
        Intent it = new Intent(PayRentCarSuccActivity.this, HomeActivity.class);
        // With CLEAR_TOP, if a HomeActivity is already in the task, the activities above it are
        // closed and it is brought forward instead of a new copy being stacked.
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
    }

    @Override
    protected void onDestroy() {
        // The popup is destroyed before the superclass teardown, while the activity is still
        // valid.
        billboard.destroy();
        super.onDestroy();
    }
}
