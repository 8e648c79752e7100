/*
 * Shows a car's photos and a text of matters to check, then lets the user confirm. Car id, plate,
 * order id, matters and a show-only flag come from intent extras read in onViewReady, and initData
 * uses them to fill the text and request the car's images into a pager with a circle indicator.
 * When the flag is set, the confirm button only returns RESULT_OK. Otherwise it opens
 * PickCarFeedbackActivity, and a RESULT_OK from that screen is passed back. Each server request
 * shows a loading indicator that each of its callbacks dismisses.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.adapter.PhotoPagerAdapter;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.FeedbackFlag;
import cn.midaria.model.ImageInfo;
import cn.midaria.model.ImageListResponse;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.viewpagerindicator.CirclePageIndicator;

import java.util.HashMap;
import java.util.List;

public class RemindCheckCarActivity extends BaseActivity{

    /**
     * Keys callers use to put the intent extras read in onViewReady; use the constants, since the
     * plate key's string differs from its constant name.
     */
    public static final String KEY_CAR_ID = "key_car_id";
    public static final String KEY_CAR_PLATE_NUMBER = "key_car_plater_number";
    public static final String KEY_ORDER_ID = "key_order_id";
    public static final String KEY_MATTERS = "key_matters";
    /**
     * Request code for CarFeedbackActivity, started in openCarFeedback; onActivityResult finishes
     * on its OK or cancel.
     */
    private static final int REQUEST_CAR_FEEDBACK = 1002;

    @BindView(R.id.vp_car_pics)
    ViewPager vpPics;
    @BindView(R.id.indicator)
    CirclePageIndicator indicator;
    @BindView(R.id.tv_matters)
    TextView tvMatters;
    @BindView(R.id.btn_been_sure)
    Button btnBeenSure;
    @BindView(R.id.imgTitleIcon)
    ImageView imgTitleIcon;


    private PhotoPagerAdapter picsAdapter;
    private String carId;
    private String plateNumber;
    private String orderId;
    private String matters;
    /**
     * When true the screen is confirm-only: initData changes the button text and hides the title
     * icon, and a click returns RESULT_OK.
     */
    private boolean showView = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_remind_check_car;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContentView().setBackgroundDrawable(getResources().getDrawable(R.color.color_gray_bg));
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        carId = getIntent().getStringExtra(KEY_CAR_ID);
        plateNumber = getIntent().getStringExtra(KEY_CAR_PLATE_NUMBER);
        orderId = getIntent().getStringExtra(KEY_ORDER_ID);
        matters = getIntent().getStringExtra(KEY_MATTERS);
        // This extra has no constant, so callers must use the literal "isShowView"; an absent
        // extra gives false.
        showView = getIntent().getBooleanExtra("isShowView", false);
    }

    @Override
    protected void initData() {
        super.initData();
        tvMatters.setText(matters);
        loadCarPics();
        // Only the show-only case changes the default button text and the title icon.
        if (showView) {
            btnBeenSure.setText("已确认");
            imgTitleIcon.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_been_sure)
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_been_sure:
                // Show-only mode just reports success to the caller and closes.
                if (showView) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The retake-pics flag is set for PickCarFeedbackActivity, and its result
                    // comes back under request code 1001.
                    Intent it = new Intent(this, PickCarFeedbackActivity.class);
                    it.putExtra("orderId", orderId);
                    it.putExtra("key_retake_pics", true);
                    startActivityForResult(it, 1001);
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // From CarFeedbackActivity, both OK and cancel close this screen without setting a result;
        // other codes leave it open.
        if (requestCode == REQUEST_CAR_FEEDBACK) {
            switch (resultCode) {
                case RESULT_OK:
                case RESULT_CANCELED:
                    finish();
                    break;
            }
        }
        // From PickCarFeedbackActivity, only OK is passed upward and closes; a cancel keeps this
        // screen showing.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
        }
    }

    /**
     * Asks the server, with the session user id and order id, whether pick-car feedback is
     * allowed. If it is, openCarFeedback runs; otherwise the server's message is toasted.
     */
    private void initToolbar() {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("orderId", orderId);

        MyApplication.getComponents().checkPickCarFeedback(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                // The cast holds because FeedbackFlag.class is passed below as the response type.
                FeedbackFlag bean = (FeedbackFlag) data;
                if (bean.getCanFeedback()) {
                    openCarFeedback();
                } else {
                    ToastUtils.show(RemindCheckCarActivity.this, bean.getMsg().getText());
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                ToastUtils.show(RemindCheckCarActivity.this, message);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                ToastUtils.show(RemindCheckCarActivity.this, data.getMsg().getText());
            }
        }, FeedbackFlag.class);
    }


    private void submitCarCheck() {
        // With an empty car or order id it returns before showing the loading indicator, so
        // nothing needs dismissing.
        if (StringUtils.isEmpty(carId) || StringUtils.isEmpty(orderId)) return;

        showLoading();
        HashMap<String, String> param = new HashMap<>();

        param.put("carId", carId);
        param.put("orderId", orderId);
        // Fixed judgement and scores with an empty comment and empty image lists, so the check is
        // sent without any user input.
        param.put("judgement", "0");
        param.put("appearance", "5");
        param.put("health", "5");
        param.put("performance", "5");
        param.put("userComment", "");
        param.put("imageList", "");
        param.put("fastImageList", "");
        MyApplication.getComponents().saveFeedback(this, param, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                // Success reports RESULT_OK to the caller and closes this screen.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();

                showNetworkError(RemindCheckCarActivity.this);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                ToastUtils.show(RemindCheckCarActivity.this, data.getMsg().getText());
            }
        }, BaseResponse.class);
    }

    private void openCarFeedback() {
        // All three values are needed; if any is empty nothing opens and no message is shown.
        if (StringUtils.isEmpty(plateNumber) || StringUtils.isEmpty(carId) || StringUtils.isEmpty(orderId))
            return;
        Intent it = new Intent(this, CarFeedbackActivity.class);
        it.putExtra("key_plate_num", plateNumber);
        it.putExtra("key_car_id", carId);
        it.putExtra("key_order_id", orderId);
        startActivityForResult(it, REQUEST_CAR_FEEDBACK);
    }

    private void loadCarPics() {

        HashMap<String, String> params = new HashMap<>();
        // carId comes straight from the intent and is not checked for empty here, unlike the other
        // requests.
        params.put("carId", carId);
        showLoading();
        MyApplication.getComponents().getCarImages(this, params, new ApiCallback() {

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                showNetworkError(RemindCheckCarActivity.this);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                showToast(RemindCheckCarActivity.this, data.getMsg().getText());
            }

            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                // The cast holds because ImageListResponse.class is passed as the response type.
                ImageListResponse bean = (ImageListResponse) data;
                List<ImageInfo> list = bean.getList();
                // Both branches build a new adapter, so an empty list still replaces the pager
                // contents and rebinds the indicator.
                if (list.size() > 0) {
                    picsAdapter = new PhotoPagerAdapter(RemindCheckCarActivity.this, list);
                    vpPics.setAdapter(picsAdapter);
                    picsAdapter.notifyDataSetChanged();
                    indicator.setViewPager(vpPics);
                } else {
                    picsAdapter = new PhotoPagerAdapter(RemindCheckCarActivity.this, list);
                    vpPics.setAdapter(picsAdapter);
                    picsAdapter.notifyDataSetChanged();
                    indicator.setViewPager(vpPics);
                }
            }
        }, ImageListResponse.class);
    }

}
