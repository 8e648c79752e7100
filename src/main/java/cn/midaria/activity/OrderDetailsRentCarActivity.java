/*
 * Shows the details of a finished rental order and opens cost, driving and share screens from it.
 * onCreate stores the plate number, order id, car id and return flag from the Intent, and
 * initViews finds the views and wires the click and menu listeners. initData calls loadOrder; on
 * success it stores carInfo and orderDetail and passes the bill to showOrderInfo. Leaving through
 * the toolbar or the back key also opens the order history list when the return flag was given.
 */
package cn.midaria.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.Announcement;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.NoticeResponse;
import cn.midaria.model.OrderBill;
import cn.midaria.model.UseTimeResponse;
import cn.midaria.UserSession;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.OrderDetailPopup;
import cn.midaria.widget.PreferenceItemView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderDetailsRentCarActivity extends BaseActivity {


    private TextView carNumView;
    private TextView carTypeView;
    private TextView getCarSiteView;
    private TextView getCarTimeView;
    private TextView returnCarSiteView;
    private TextView returnCarTimeView;
    private LinearLayout mainLayout;
    private OrderBill orderDetail;

    private List<String> items = new ArrayList<>();

    /**
     * These default to empty strings, so a missing extra yields "" rather than null. An empty
     * payRedPageFlag means no history screen opens on leaving.
     */
    private String plateNumber = "";
    private String carId = "";
    private String orderId = "";
    private String payRedPageFlag = "";
    /**
     * Holds the whole response of the last successful loadOrder and stays null until then. The
     * cost popup receives it as it is.
     */
    private UseTimeResponse carInfo;
    private TextView payTotalView;

    /**
     * These four fields are package-private because the generated binder assigns them directly.
     * initViews calls methods on mPivCostTotal and mTvDrivingDetail, so binding must have happened
     * before it runs.
     */
    @BindView(R.id.piv_cost_total_view)
    PreferenceItemView mPivCostTotal;

    @BindView(R.id.piv_pay_coupon_money_view)
    PreferenceItemView mPivCouponMoney;

    @BindView(R.id.piv_pay_saving_money_view)
    PreferenceItemView mPivSavingMoney;

    @BindView(R.id.tv_driving_detail)
    TextView mTvDrivingDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().hasExtra("plateNumber")) {
            plateNumber = getIntent().getStringExtra("plateNumber");

        }
        if (getIntent().hasExtra("orderId")) {
            orderId = getIntent().getStringExtra("orderId");

        }
        if (getIntent().hasExtra("carId")) {
            carId = getIntent().getStringExtra("carId");

        }
        if (getIntent().hasExtra("payredpageflag")) {
            payRedPageFlag = getIntent().getStringExtra("payredpageflag");
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_order_details_rent_history;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void onNavigationClick(View v) {
        super.onNavigationClick(v);
        // The screen finishes in either case. When payRedPageFlag is non-empty, it also opens
        // OrderTabHistoryListActivity with key "0".
        finish();
        if (!TextUtils.isEmpty(payRedPageFlag)) {
            Intent it = new Intent(OrderDetailsRentCarActivity.this, OrderTabHistoryListActivity.class);
            it.putExtra("key", "0");
            startActivity(it);
        }
    }

    @Override
    public void onBackPressed() {
        // This follows the same rule as onNavigationClick: the base back handling runs, and a
        // non-empty payRedPageFlag also opens the history list with key "0".
        super.onBackPressed();

        if (!TextUtils.isEmpty(payRedPageFlag)) {
            Intent it = new Intent(OrderDetailsRentCarActivity.this, OrderTabHistoryListActivity.class);
            it.putExtra("key", "0");
            startActivity(it);
        }

    }

    @Override
    @TargetApi(16)
    protected void initViews() {
        super.initViews();
        carNumView = (TextView) findViewById(R.id.tvCarNum);
        carTypeView = (TextView) findViewById(R.id.tvCarType);
        getCarSiteView = (TextView) findViewById(R.id.tv_get_car_site);
        getCarTimeView = (TextView) findViewById(R.id.tv_get_car_time);
        returnCarSiteView = (TextView) findViewById(R.id.tv_return_car_site);
        returnCarTimeView = (TextView) findViewById(R.id.tv_return_car_time);

        payTotalView = (TextView) findViewById(R.id.tvPayTotal);

        mainLayout = (LinearLayout) findViewById(R.id.main);

        // Tapping the total shows the cost breakdown popup centred over the main layout. Before
        // loadOrder succeeds, the carInfo passed to it is still null.
        mPivCostTotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderDetailPopup pop = new OrderDetailPopup(OrderDetailsRentCarActivity.this, carInfo);
                pop.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);

            }
        });


        // Only the online service item starts an action, but every item click returns true as
        // handled.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.online_service:
                        IntentHelper.startCustomerService(OrderDetailsRentCarActivity.this, "paidRentCarOrderDetail");
                        break;
                }
                return true;
            }
        });

        // Opens the driving details for this order, passing the orderId read in onCreate.
        mTvDrivingDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(OrderDetailsRentCarActivity.this, DrivingDetailActivity.class);
                it.putExtra("key_order_id", orderId);
                startActivity(it);
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        toolbar.setTitle("订单详情");
        loadOrder(orderId);

    }

    /**
     * The parameter shadows the field of the same name, and initData passes that field in. The
     * request carries the user id from UserSession, the order id and redShareFlag "2".
     */
    public void loadOrder(String orderId) {
        HashMap<String, String> params = new HashMap<>();

        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("orderId", orderId);
        params.put("redShareFlag", "2");

        // Each of the three callbacks dismisses the loading indicator, but only a successful
        // message fills the screen.
        showLoading();
        MyApplication.getComponents()
                .getRentOrderDetail(this, params, new ApiCallback() {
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
                            // The cast holds because UseTimeResponse.class is passed as the
                            // response type below.
                            carInfo = (UseTimeResponse) data;
                            orderDetail = carInfo.getData();

                            showOrderInfo(orderDetail);
                        }
                    }
                }, UseTimeResponse.class);
    }

    /**
     * Builds a popup holding a single share image. Tapping the image closes the popup and requests
     * the share content through fetchShareInfo.
     */
    private void showSharePopup() {

        LinearLayout contentView = new LinearLayout(this);
        ImageView img = new ImageView(this);
        img.setImageResource(R.drawable.pic_share);
        contentView.addView(img);

        final PopupWindow huiPopWind = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that the focusable popup can be closed by a touch
        // outside it or by the back key.
        huiPopWind.setBackgroundDrawable(new BitmapDrawable());
        contentView.setFocusable(true);
        huiPopWind.setTouchable(true);
        contentView.setFocusableInTouchMode(true);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (huiPopWind != null) {
                    huiPopWind.dismiss();
                    fetchShareInfo(orderId);

                }
            }
        });
        // The popup is centred over mainLayout, so initViews must have found that view first.
        huiPopWind.showAtLocation(mainLayout, Gravity.CENTER, 0, 0);

    }


    /**
     * A null bill leaves the screen as it is. Money fields pass through parseMoney, so an empty,
     * "null" or unparsable value shows as zero. For example, a total cost of "35.5" becomes 35.5
     * before StringUtils.formatMoney.
     */
    private void showOrderInfo(OrderBill item) {
        if (item != null) {
            carNumView.setText(plateNumber);

            StringBuilder sbTotalCost = new StringBuilder();
            sbTotalCost.append("合计  ￥").append(StringUtils.formatMoney(parseMoney(item.getTotalCost())));
            mPivCostTotal.setTitle(sbTotalCost);

            // Coupon and saving amounts are shown as they are (missing ones as 0), unformatted.
            mPivCouponMoney.setDescription("-￥" + (TextUtils.isEmpty(item.getCouponBalance()) ? "0" : item.getCouponBalance()));

            mPivSavingMoney.setDescription("-￥" + (TextUtils.isEmpty(item.getMidariaMoney()) ? "0" : item.getMidariaMoney()));

            StringBuilder sbPayMoney = new StringBuilder();
            // The amount to pay goes into payTotalView with a 元 suffix, while the total goes into
            // the popup row's title after "合计  ￥".
            sbPayMoney.append(StringUtils.formatMoney(parseMoney(item.getPayMoney()))).append("元");
            payTotalView.setText(sbPayMoney.toString());

            getCarSiteView.setText(item.getRelityGetSiteName());

            getCarTimeView.setText(item.getRealityGetTime());

            returnCarSiteView.setText(item.getRelityReturnSiteName());

            returnCarTimeView.setText(item.getRealityReturnTime());

            // The car type view is made visible only once a bill arrives. Its text joins the
            // manufacturer and type names with no separator.
            carTypeView.setVisibility(View.VISIBLE);
            carTypeView.setText(item.getManufacturerName() + item.getTypeName());
        }
    }

    //转换费用 字符串转成浮点
    private Double parseMoney(String value) {
        // Returns 0.0 for an empty string, the literal text "null", or anything Double.parseDouble
        // rejects; otherwise it returns the parsed value. For example, "12.50" gives 12.5 and
        // "abc" gives 0.0.
        Double d;
        if (TextUtils.isEmpty(value)) {
            d = 0D;
        } else if (value.equals("null")) {
            d = 0D;
        } else {
            try {
                d = Double.parseDouble(value);
            } catch (Exception e) {
                d = 0D;
            }
        }
        return d;
    }

    private Double roundToTwoDecimals(Double mDouble) {
        // new BigDecimal(double) keeps the exact binary value before rounding half-up to two
        // places, so 1.005, stored as slightly less than that, rounds to 1.0. A null argument
        // fails on unboxing.
        return new BigDecimal(mDouble).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 获取分享内容
     */
    private void fetchShareInfo(String orderId) {
        // This request shows no loading indicator, and a failure passes without any message.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);


        MyApplication.getComponents().getOrderShareInfo(OrderDetailsRentCarActivity.this, params, new ApiCallback() {

            @Override
            public void onFailure(String errorEvent, String message) {

            }

            @Override
            public void showResponseMessage(BaseResponse data) {

                // A message response from the server is shown to the user as a toast.
                ToastUtils.show(OrderDetailsRentCarActivity.this, data.getMsg().getMessage());
            }

            @Override
            public void onSuccess(BaseResponse data) {
                // The cast relies on NoticeResponse.class being passed as the response type below.
                NoticeResponse mRedPacketBean = (NoticeResponse) data;
                if (mRedPacketBean != null) {
                    Announcement mRedPacketInfo = mRedPacketBean.getData();

                    // The share screen gets the announcement's content, icon, title and link, with
                    // the same link used for both urlSina and urlWX, plus this order's id.
                    Intent it = new Intent(OrderDetailsRentCarActivity.this, ShareDialogNormalActivity.class);
                    it.putExtra("content", mRedPacketInfo.getContent());
                    it.putExtra("imgUrl", mRedPacketInfo.getIcon());
                    it.putExtra("title", mRedPacketInfo.getTitle());
                    it.putExtra("urlSina", mRedPacketInfo.getLink());
                    it.putExtra("urlWX", mRedPacketInfo.getLink());
                    it.putExtra("AnimationTag", "0");
                    it.putExtra("orderId", orderId);
                    startActivity(it);
                }

            }
        }, NoticeResponse.class);
    }

}
