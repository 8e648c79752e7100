/*
 * Lets a user rate a finished car rental and sends the result to the server. The intent supplies
 * the plate number, order id and a source flag; initData uses that flag to pick one of two button
 * layouts and wires up the listeners. Both submit buttons run submitEvaluation, which gathers a
 * radio choice, four star ratings and a comment, checks the comment with validateComment and
 * passes the values to postEvaluation. After a successful post, the source flag decides between
 * going home and returning a result.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.callback.ApiCallback;
import cn.midaria.main.HomeActivity;
import cn.midaria.model.BaseResponse;
import cn.midaria.util.EmojiUtils;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;

import java.util.HashMap;

public class UseTheCarEvaluateActivity extends BaseActivity {
    public static final String EXTRA_PLATE_NUM = "key_plate_num";
    public static final String EXTRA_ORDER_ID = "key_order_id";
    /**
     * Declared here, but neither onCreate nor initData reads it.
     */
    public static final String EXTRA_CAR_ID = "key_car_id";

    @BindView(R.id.rg_final_evaluation)
    RadioGroup mRgFinalEvaluation;
    @BindView(R.id.rb_evaluation_car_appearance)
    RatingBar mRbEvaluationCarAppearance;
    @BindView(R.id.rb_evaluation_health_in_car)
    RatingBar mRbEvaluationHealthInCar;
    @BindView(R.id.rb_evaluation_car_performance)
    RatingBar mRbEvaluationCarPerformance;
    @BindView(R.id.etv_user_feel)
    EditText mEtvUserFeel;
    @BindView(R.id.tv_left_text_count)
    TextView mTvLeftTextCount;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;
    @BindView(R.id.rb_evaluation_serve_in_car)
    RatingBar rbEvaluationServeInCar;

    private String plateNum;
    private String orderId;
    /**
     * Used only by the countdown label; nothing in this activity cuts off longer input.
     */
    private static final int MAX_COMMENT_LENGTH = 200;


    /**
     * 评价活动的来源(是出行结束之后一次性评完，还是在历史订单中执行的评价)
     */
    private String fromActivityInfo = "";
    public static final String EXTRA_FROM_ACTIVITY_INFO = "from_activity_info";

    /**
     * 账单结束之后跳转
     */
    @BindView(R.id.bt_go_to_home)
    Button btGoToHome;
    /**
     * 从历史订单跳转
     */
    @BindView(R.id.bt_submit_info)
    Button btSubmitInfo;
    @BindView(R.id.ll_evaluate_pay)
    LinearLayout llEvaluatePay;
    @BindView(R.id.ll_evaluate_history)
    LinearLayout llEvaluateHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so initData can already use them.
        plateNum = getIntent().getStringExtra(EXTRA_PLATE_NUM);
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        // The intent's value replaces the empty-string default here, so that default never reaches
        // initData or onSuccess.
        fromActivityInfo = getIntent().getStringExtra(EXTRA_FROM_ACTIVITY_INFO);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_car_evaluate;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initData() {
        super.initData();
        if (!TextUtils.isEmpty(plateNum)) {
            toolbar.setTitle(plateNum);
        }

        //根据标志位控制UI显示 fromActivityInfo 1是全部行程结束之后跳转 2是历史订单跳转
        if (fromActivityInfo.equals("1")) {
            // Any flag other than "1" shows the history layout.
            llEvaluateHistory.setVisibility(View.GONE);
            llEvaluatePay.setVisibility(View.VISIBLE);
        } else {
            llEvaluatePay.setVisibility(View.GONE);
            llEvaluateHistory.setVisibility(View.VISIBLE);
        }


        // Replaces the plate-number title set above, so the toolbar always ends up with this fixed
        // text.
        toolbar.setTitle("用车评价");
        mEtvUserFeel.addTextChangedListener(commentWatcher);
        // Starts the counter at the full allowance of 200 before the user has typed anything.
        mTvLeftTextCount.setText(getString(R.string.prompt_left_text_count,
                MAX_COMMENT_LENGTH));
        mRbEvaluationCarAppearance.setOnRatingBarChangeListener(ratingListener);
        mRbEvaluationCarPerformance.setOnRatingBarChangeListener(ratingListener);
        mRbEvaluationHealthInCar.setOnRatingBarChangeListener(ratingListener);
        rbEvaluationServeInCar.setOnRatingBarChangeListener(ratingListener);
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEvaluation();
            }
        });

        //提交按钮
        btSubmitInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitEvaluation();
            }
        });

        //返回首页
        btGoToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(UseTheCarEvaluateActivity.this, HomeActivity.class);
                // CLEAR_TOP brings an existing home screen to the front and removes the activities
                // stacked above it, including this one.
                it.setFlags(it.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
            }
        });

    }

    private void submitEvaluation() {
        // If no radio button is checked, no case matches and the value stays "0", the same code as
        // "good".
        String judgement = "0";
        switch (mRgFinalEvaluation.getCheckedRadioButtonId()) {
            case R.id.rb_evaluation_good:
                judgement = "0";
                break;
            case R.id.rb_evaluation_normal:
                judgement = "1";
                break;
            case R.id.rb_evaluation_bad:
                judgement = "2";
                break;
        }
        //车外观
        int appearance = (int) mRbEvaluationCarAppearance.getRating();
        //车内部健康度
        int healthInCar = (int) mRbEvaluationHealthInCar.getRating();
        //车给力度
        int performance = (int) mRbEvaluationCarPerformance.getRating();

        //车内部服务情况
        int serveInfo = (int) rbEvaluationServeInCar.getRating();
        // The star ratings above are cast to int, so the fraction is dropped; a rating of 3.5 is
        // sent as 3.
        String userFeel = mEtvUserFeel.getText().toString();
        // Only the comment is checked: the judgement and the four ratings are passed in but never
        // tested.
        if (validateComment(judgement, appearance, healthInCar, performance, serveInfo, userFeel)) {
            postEvaluation(judgement, "" + appearance, "" + healthInCar, "" + performance, "" + serveInfo, userFeel);
        }
    }

    private boolean validateComment(String judgement, int appearance, int healthInCar, int
            performance, int serveInfo, String userComment) {
        boolean isValid = true;
        // A comment containing an emoji shows a toast and blocks the submit; any other text,
        // including an empty one, passes.
        if (EmojiUtils.containsEmoji(userComment)){
            ToastUtils.show(UseTheCarEvaluateActivity.this, "暂不支持表情，请删除后重试");
            return false;
        }
        return isValid;
    }

    private void postEvaluation(String judgement, String appearance, String healthInCar,
            String performance, String serveInfo, String userComment) {
        showLoading();
        HashMap<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        param.put("judgement", judgement);
        // A null or empty comment is sent as an empty string.
        param.put("userComment", StringUtils.isEmpty((CharSequence) userComment)?"":userComment);
        param.put("appearance", appearance);
        param.put("health", healthInCar);
        param.put("performance", performance);
        param.put("service", serveInfo);
        // The callbacks are told apart this way: showResponseMessage shows the failure toast,
        // onFailure shows the network-error view, and onSuccess thanks the user. Each of them
        // dismisses the loading indicator first.
        MyApplication.getComponents().saveFeedback(this, param, new ApiCallback() {
            @Override
            public void showResponseMessage(BaseResponse data) {

                dismissLoading();
                ToastUtils.showToast(UseTheCarEvaluateActivity.this, R.string.submit_feedback_fail);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                showNetworkError(UseTheCarEvaluateActivity.this);
            }

            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                ToastUtils.showToast(UseTheCarEvaluateActivity.this, "评价成功，感谢您的参与");
                // A flag of "1" opens home with CLEAR_TOP. A flag of "2" returns RESULT_OK to the
                // caller and finishes. Any other value leaves the user on this screen.
                if (fromActivityInfo.equals("1")) {
                    Intent it = new Intent(UseTheCarEvaluateActivity.this, HomeActivity.class);
                    it.setFlags(it.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it);
                } else if (fromActivityInfo.equals("2")) {
                    UseTheCarEvaluateActivity.this.setResult(RESULT_OK);
                    finish();
                }

            }
        }, BaseResponse.class);
    }

    private TextWatcher commentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the remaining allowance, for example 200 minus 30 typed characters gives 170.
            mTvLeftTextCount.setText(getString(R.string.prompt_left_text_count,
                    MAX_COMMENT_LENGTH - s.toString().length()));
        }
    };
    RatingBar.OnRatingBarChangeListener ratingListener = new RatingBar
            .OnRatingBarChangeListener() {
        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            // Only changes made by the user are corrected, so a star rating the user drags below 1
            // is raised back to 1.
            if (fromUser) {
                if (rating < 1) {
                    ratingBar.setRating(1);
                }
            }
        }
    };
}
