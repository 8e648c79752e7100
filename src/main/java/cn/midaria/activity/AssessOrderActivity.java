/*
 * Lets the user rate an order's driver on three five-step scales (service, attitude, car
 * condition) and send the scores with an optional comment. onCreate reads the order id, driver id
 * and a start flag from the intent, registers this activity as click handler for every icon and
 * both buttons, then requests the driver's details to fill the header. That response triggers a
 * second detail request for the car type and age line. Each icon click reaches setStarRating,
 * which stores the score in serviceScore, attitudeScore or carScore and repaints that row;
 * submitEvaluation posts the three scores, the comment and both ids, and closes the screen once
 * the server reports success.
 */
package cn.midaria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.response.DepositResult;
import cn.midaria.util.DateUtils;
import cn.midaria.util.ImageLoader2;
import cn.midaria.widget.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

public class AssessOrderActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.break_btn)       TextView breakBtn;     // 跳过
    @BindView(R.id.name)            TextView driverName;  // 司机名字
    @BindView(R.id.head)            RoundedImageView driverHead;  // 司机头像
    @BindView(R.id.carimg)          ImageView carImg;  // 车图片
    @BindView(R.id.carnumber)       TextView carNumber;  // 车牌
    @BindView(R.id.carname)         TextView carName;  // 车名
    @BindView(R.id.carcolor)        TextView carColor;  // 车型和车龄

    @BindView(R.id.service_icon_1)  ImageView serviceIcon1;  // 服务星级
    @BindView(R.id.service_icon_2)  ImageView serviceIcon2;
    @BindView(R.id.service_icon_3)  ImageView serviceIcon3;
    @BindView(R.id.service_icon_4)  ImageView serviceIcon4;
    @BindView(R.id.service_icon_5)  ImageView serviceIcon5;
    @BindView(R.id.attitude_icon_1) ImageView attitudeIcon1; // 满意度
    @BindView(R.id.attitude_icon_2) ImageView attitudeIcon2;
    @BindView(R.id.attitude_icon_3) ImageView attitudeIcon3;
    @BindView(R.id.attitude_icon_4) ImageView attitudeIcon4;
    @BindView(R.id.attitude_icon_5) ImageView attitudeIcon5;
    @BindView(R.id.car_icon_1)      ImageView carIcon1;  // 车况
    @BindView(R.id.car_icon_2)      ImageView carIcon2;
    @BindView(R.id.car_icon_3)      ImageView carIcon3;
    @BindView(R.id.car_icon_4)      ImageView carIcon4;
    @BindView(R.id.car_icon_5)      ImageView carIcon5;

    @BindView(R.id.evaluate_txt)    EditText evaluateTxt;  // 评价内容
    @BindView(R.id.sum_assess_stars_status) TextView driverServiceStatus;
    @BindView(R.id.attitude_status) TextView attitudeStatus;
    @BindView(R.id.car_info_status) TextView car_info_status;

    @BindView(R.id.evaluate_order_btn) TextView addEvaluate;

    /**
     * All three scores start at 5, so submitting without touching any icon sends 5 for each scale.
     */
    private int serviceScore = 5;
    private int attitudeScore = 5;
    private int carScore = 5;
    private String orderId,  driverId;
    /**
     * Read from the "startFlog" extra with default 0; only the value 2 changes what the screen
     * returns to its caller.
     */
    private int startFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids are read before any request because loadDriverInfo and submitEvaluation put them
        // straight into request parameters; a missing extra leaves null in those maps.
        orderId = getIntent().getStringExtra("orderId");
        startFlag = getIntent().getIntExtra("startFlog",0);
        driverId = getIntent().getStringExtra("driverId");
        // Uses the bound view fields, so they must already be non-null when super.onCreate
        // returns.
        initToolbar();
        loadDriverInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assess_order;
    }

    /**
     * Only registers listeners: the fifteen rating icons plus the submit and skip buttons all
     * route to onClick.
     */
    private void initToolbar(){
        addEvaluate.setOnClickListener(this);
        attitudeIcon1.setOnClickListener(this);
        attitudeIcon2.setOnClickListener(this);
        attitudeIcon3.setOnClickListener(this);
        attitudeIcon4.setOnClickListener(this);
        attitudeIcon5.setOnClickListener(this);
        serviceIcon1.setOnClickListener(this);
        serviceIcon2.setOnClickListener(this);
        serviceIcon3.setOnClickListener(this);
        serviceIcon4.setOnClickListener(this);
        serviceIcon5.setOnClickListener(this);
        carIcon1.setOnClickListener(this);
        carIcon2.setOnClickListener(this);
        carIcon3.setOnClickListener(this);
        carIcon4.setOnClickListener(this);
        carIcon5.setOnClickListener(this);
        breakBtn.setOnClickListener(this);
    }

    /**
     * 评分星级
     * @param pos （1 服务，2 满意度，3 车况)
     * @param score 分数
     */
    private void setStarRating(int pos, int score) {
        // pos selects the row; a value outside 1 to 3 stores nothing and repaints nothing.
        if (pos == 1) {
            serviceScore = score;
            // The whole row is reset to gray first, then the first score icons are lit; for score
            // 3, icons 1 to 3 are lit and 4 and 5 stay gray. A score outside 1 to 5 is still
            // stored but leaves the row gray and the status text unchanged.
            serviceIcon1.setImageResource(R.drawable.icon_evaluation_stargray_default);
            serviceIcon2.setImageResource(R.drawable.icon_evaluation_stargray_default);
            serviceIcon3.setImageResource(R.drawable.icon_evaluation_stargray_default);
            serviceIcon4.setImageResource(R.drawable.icon_evaluation_stargray_default);
            serviceIcon5.setImageResource(R.drawable.icon_evaluation_stargray_default);
            // Only the service row controls the comment box: a score of 1 or 2 shows it, 3 to 5
            // hides it. Hiding does not clear the typed text.
            if (score <= 2) {
                evaluateTxt.setVisibility(View.VISIBLE);
            } else {
                evaluateTxt.setVisibility(View.GONE);
            }
            if (score == 1) {
                // The same score-to-text mapping (1 so bad up to 5) is used by all three rows.
                driverServiceStatus.setText(R.string.evaluate_so_bad);
                serviceIcon1.setImageResource(R.drawable.icon_evaluation_star_default);
            } else if (score == 2) {
                driverServiceStatus.setText(R.string.evaluate_soso);
                serviceIcon1.setImageResource(R.drawable.icon_evaluation_star_default);
                serviceIcon2.setImageResource(R.drawable.icon_evaluation_star_default);
            } else if (score == 3) {
                driverServiceStatus.setText(R.string.evaluate_good);
                serviceIcon1.setImageResource(R.drawable.icon_evaluation_star_default);
                serviceIcon2.setImageResource(R.drawable.icon_evaluation_star_default);
                serviceIcon3.setImageResource(R.drawable.icon_evaluation_star_default);
            } else if (score == 4) {
                driverServiceStatus.setText(R.string.evaluate_very_good);
                serviceIcon1.setImageResource(R.drawable.icon_evaluation_star_default);
                serviceIcon2.setImageResource(R.drawable.icon_evaluation_star_default);
                serviceIcon3.setImageResource(R.drawable.icon_evaluation_star_default);
                serviceIcon4.setImageResource(R.drawable.icon_evaluation_star_default);
            } else if (score == 5) {
                driverServiceStatus.setText(R.string.evaluate_not_bad);
                serviceIcon1.setImageResource(R.drawable.icon_evaluation_star_default);
                serviceIcon2.setImageResource(R.drawable.icon_evaluation_star_default);
                serviceIcon3.setImageResource(R.drawable.icon_evaluation_star_default);
                serviceIcon4.setImageResource(R.drawable.icon_evaluation_star_default);
                serviceIcon5.setImageResource(R.drawable.icon_evaluation_star_default);
            }
        } else if (pos == 2) {
            attitudeScore = score;
            // The attitude row uses the satisfaction drawables instead of stars.
            attitudeIcon1.setImageResource(R.drawable.icon_evaluation_satisfactiongray_default);
            attitudeIcon2.setImageResource(R.drawable.icon_evaluation_satisfactiongray_default);
            attitudeIcon3.setImageResource(R.drawable.icon_evaluation_satisfactiongray_default);
            attitudeIcon4.setImageResource(R.drawable.icon_evaluation_satisfactiongray_default);
            attitudeIcon5.setImageResource(R.drawable.icon_evaluation_satisfactiongray_default);
            if (score == 1) {
                attitudeStatus.setText(R.string.evaluate_so_bad);
                attitudeIcon1.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
            } else if (score == 2) {
                attitudeStatus.setText(R.string.evaluate_soso);
                attitudeIcon1.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
                attitudeIcon2.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
            } else if (score == 3) {
                attitudeStatus.setText(R.string.evaluate_good);
                attitudeIcon1.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
                attitudeIcon2.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
                attitudeIcon3.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
            } else if (score == 4) {
                attitudeStatus.setText(R.string.evaluate_very_good);
                attitudeIcon1.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
                attitudeIcon2.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
                attitudeIcon3.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
                attitudeIcon4.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
            } else if (score == 5) {
                attitudeStatus.setText(R.string.evaluate_not_bad);
                attitudeIcon1.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
                attitudeIcon2.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
                attitudeIcon3.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
                attitudeIcon4.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
                attitudeIcon5.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
            }
        } else if (pos == 3) {
            carScore = score;
            // The car row reuses the attitude row's satisfaction drawables.
            carIcon1.setImageResource(R.drawable.icon_evaluation_satisfactiongray_default);
            carIcon2.setImageResource(R.drawable.icon_evaluation_satisfactiongray_default);
            carIcon3.setImageResource(R.drawable.icon_evaluation_satisfactiongray_default);
            carIcon4.setImageResource(R.drawable.icon_evaluation_satisfactiongray_default);
            carIcon5.setImageResource(R.drawable.icon_evaluation_satisfactiongray_default);
            if (score == 1) {
                car_info_status.setText(R.string.evaluate_so_bad);
                carIcon1.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
            } else if (score == 2) {
                car_info_status.setText(R.string.evaluate_soso);
                carIcon1.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
                carIcon2.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
            } else if (score == 3) {
                car_info_status.setText(R.string.evaluate_good);
                carIcon1.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
                carIcon2.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
                carIcon3.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
            } else if (score == 4) {
                car_info_status.setText(R.string.evaluate_very_good);
                carIcon1.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
                carIcon2.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
                carIcon3.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
                carIcon4.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
            } else if (score == 5) {
                car_info_status.setText(R.string.evaluate_not_bad);
                carIcon1.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
                carIcon2.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
                carIcon3.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
                carIcon4.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
                carIcon5.setImageResource(R.drawable.icon_evaluation_satisfaction_default);
            }
        }
    }

    /**
     * 加载司机信息
     */
    private void loadDriverInfo(){
        // The detail request is keyed only by driverId.
        Map<String, String> params = new HashMap<>();
        params.put("driverId",driverId);
        MyApplication.getComponents().getDriverDetail(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                // An unsuccessful response is ignored and the header stays as laid out. The cast
                // assumes this call always answers with a DepositResult.
                if (data.getMsg().isSuccess()) {
                    DepositResult detailResponse = (DepositResult) data;
                    driverName.setText(detailResponse.getData().getDriver().getName());
                    ImageLoader2.loadImage(detailResponse.getData().getCar().getImageUrl(), carImg, 0, 0);
                    carNumber.setText(detailResponse.getData().getCar().getPlateNumber());
                    // Shown as name then color in parentheses, for example a car named X in white
                    // reads "X (white)".
                    carName.setText(detailResponse.getData().getCar().getCarName() + " (" + detailResponse.getData().getCar().getColor() + ")");
                    // The car type arrives as a string; a non-numeric value makes parseInt throw
                    // NumberFormatException inside this callback. The age line is only requested
                    // after this first response succeeds.
                    showCarTypeAndAge(driverId,Integer.parseInt(detailResponse.getData().getCar().getCarType()));
                }
            }
        });
    }

    /**
     * 展示车龄和车型
     * @param driverId 司机id
     * @param carType 车型
     */
    private void showCarTypeAndAge(String driverId,int carType) {
        Map<String, String> params = new HashMap<>();
        params.put("driverId",driverId);
        // Repeats the same detail request to read the registration time; the car type comes from
        // the first response.
        MyApplication.getComponents().getDriverDetail(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                if (data.getMsg().isSuccess()) {
                    DepositResult detailResponse = (DepositResult) data;
                    // Whole years between the car's registration time and now, as computed by
                    // DateUtils.
                    int carAge = DateUtils.yearsBetween(detailResponse.getData().getCar().getRegistrationTime(), System.currentTimeMillis());
                    // A result of 0 or less is shown as 1, so a car registered a few months ago
                    // reads as one year old.
                    carAge = carAge <= 0 ? 1 : carAge;
                    // Only types 1, 2 and 3 have a label; any other type leaves this line as laid
                    // out.
                    if (carType == 1) {
                        carColor.setText("快捷型 车龄" + carAge + "年");
                    } else if (carType == 2) {
                        carColor.setText("舒适型 车龄" + carAge + "年");
                    } else  if (carType == 3) {
                        carColor.setText("商务型 车龄" + carAge + "年");
                    }
                }
            }
        });
    }

    /**
     * 提交评价
     */
    private void submitEvaluation() {
        // Scores are sent as decimal strings under the server's field names.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("totalService", String.valueOf(serviceScore));
        params.put("attitudeService", String.valueOf(attitudeScore));
        params.put("carCondition", String.valueOf(carScore));
        // The comment is read even when the box is hidden, so text typed at a low service score is
        // still sent after the score is raised.
        params.put("userComment", evaluateTxt.getText().toString());
        // The driver id is sent under the accountId key.
        params.put("accountId", driverId);
        MyApplication.getComponents().evaluateOrder(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                if (data.getMsg().isSuccess()) {
                    // Result code 1006 is set only when the start flag is 2; otherwise the screen
                    // closes with no result set. On failure the screen stays open.
                    if(startFlag == 2) {
                        setResult(1006);
                    }
                    finish();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The skip button falls through to the submit path, so skipping sends the current
            // scores and comment exactly as the submit button does.
            case R.id.break_btn:
            case R.id.evaluate_order_btn:
                submitEvaluation();
                break;
            // The first argument picks the row and the second is the score, equal to the icon's
            // position in that row.
            case R.id.service_icon_1:
                setStarRating(1, 1);
                break;
            case R.id.service_icon_2:
                setStarRating(1, 2);
                break;
            case R.id.service_icon_3:
                setStarRating(1, 3);
                break;
            case R.id.service_icon_4:
                setStarRating(1, 4);
                break;
            case R.id.service_icon_5:
                setStarRating(1, 5);
                break;
            case R.id.attitude_icon_1:
                setStarRating(2, 1);
                break;
            case R.id.attitude_icon_2:
                setStarRating(2, 2);
                break;
            case R.id.attitude_icon_3:
                setStarRating(2, 3);
                break;
            case R.id.attitude_icon_4:
                setStarRating(2, 4);
                break;
            case R.id.attitude_icon_5:
                setStarRating(2, 5);
                break;
            case R.id.car_icon_1:
                setStarRating(3, 1);
                break;
            case R.id.car_icon_2:
                setStarRating(3, 2);
                break;
            case R.id.car_icon_3:
                setStarRating(3, 3);
                break;
            case R.id.car_icon_4:
                setStarRating(3, 4);
                break;
            case R.id.car_icon_5:
                setStarRating(3, 5);
                break;
        }
    }
}
