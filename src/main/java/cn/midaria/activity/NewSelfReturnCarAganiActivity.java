/*
 * Collects photos for an order across six ViewPager tabs: five required shots and an optional set,
 * then submits them and may wait out a review countdown. On first entry setupViewPager seeds empty
 * lists, and the commit button walks the tabs in order. In retake mode loadPics fetches earlier
 * results, populatePics copies them into the static lists and opens the first failed shot.
 * buildPicJson turns those shared lists into the JSON that submitRetakePics or submitPics sends.
 * With a countdown length supplied, a successful submit sends two device commands in sequence and
 * starts a one-second Handler timer whose end time is cached per order; at zero handlePicStatus
 * decides what follows.
 */
package cn.midaria.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.adapter.FragmentTabAdapter;
import cn.midaria.callback.ApiCallback;
import cn.midaria.callback.ApiUrls;
import cn.midaria.fragment.SelfReturnCarFramger;
import cn.midaria.fragment.SelfReturnCarOtherFramger;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.CurrentCode;
import cn.midaria.model.DeviceCommandResponse;
import cn.midaria.model.UploadImage;
import cn.midaria.model.response.PhotoReviewResult;
import cn.midaria.util.DateUtils;
import cn.midaria.util.Logger;
import cn.midaria.util.OrderCache;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.imagecropper.ImageCropper;
import cn.midaria.widget.CommonDialog;
import cn.midaria.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSelfReturnCarAganiActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    CustomViewPager myViewPager;
    @BindView(R.id.tv_returncar_pic1)
    TextView tvReturnCarPic1;
    @BindView(R.id.tv_returncar_pic2)
    TextView tvReturnCarPic2;
    @BindView(R.id.tv_returncar_pic3)
    TextView tvReturnCarPic3;
    @BindView(R.id.tv_returncar_pic4)
    TextView tvReturnCarPic4;
    @BindView(R.id.tv_returncar_pic5)
    TextView tvReturnCarPic5;
    @BindView(R.id.tv_returncar_pic6)
    TextView tvReturnCarPic6;
    @BindView(R.id.tv_return_car_commit_button)
    TextView tvCommitButton;
    @BindView(R.id.tv_time)
    TextView tvTimeView;
    @BindView(R.id.rl_count_down_view)
    RelativeLayout rlCountDownView;

    /**
     * Index of the page the pager last reported through onPageSelected; the commit button uses it
     * to choose which shot to check and which page comes next.
     */
    private int currentPosition = 0;
    /**
     * Overwritten from the intent in onViewReady, becoming false when the extra is missing, so the
     * initial true survives only without an intent. It selects between the step-by-step first pass
     * and the retake flow in setupViewPager, the commit button, onClick and buildPicJson.
     */
    private boolean isRetakeMode = true;
    private String orderId = "";
    private String deviceNo = "";
    private String serverUrl = "";
    private String carNumber = "";
    /**
     * Set only when the intent supplies a positive countdown length; it gates the timer, the cache
     * restore in initData and the device commands after a successful submit.
     */
    private boolean hasCountDown = false;

    /**
     * Timer state for countDownTask: the label shows totalSeconds minus elapsedSeconds, and the
     * task stops once elapsedSeconds reaches totalSeconds. totalSeconds is replaced either by
     * countDownMinutes * 60 or by the seconds left until the cached end time.
     */
    private int elapsedSeconds = 1;
    private int totalSeconds = 300;
    // 存放图片
    private static List<UploadImage> mainPicBeans = new ArrayList<>();
    /**
     * Like mainPicBeans these lists are static, so fragments reach them through initToolbar
     * and getExtraPicBeans. Main holds the five required shots, extra up to five optional ones,
     * and picStatusList six tab statuses. All three are cleared in onDestroy.
     */
    private static List<UploadImage> extraPicBeans = new ArrayList<>();
    private static List<CurrentCode> picStatusList = new ArrayList<>();
    private FragmentTabAdapter pagerAdapter;
    /**
     * Created by the field initializer on the thread that builds the activity, so countDownTask
     * runs on that thread's looper and can update views.
     */
    private Handler countDownHandler = new Handler();
    /**
     * Intent extra keys read in onViewReady; handlePicStatus reuses the same keys when it
     * relaunches photo capture.
     */
    public static final String KEY_ORDER_ID = "orderId";
    public static final String KEY_RETAKE_PICS = "key_retake_pics";
    public static final String KEY_TIME_COUNT_DOWN = "key_time_count_down";
    public static final String KEY_DEVICE_NO = "key_device_no";
    public static final String KEY_HTTP_SERVER_URL = "key_http_server_url";
    public static final String KEY_CAR_NUMBER = "key_car_number";
    /**
     * Countdown length in minutes from the intent; zero means no countdown at all.
     */
    private int countDownMinutes = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_self_return_car;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        // getStringExtra returns null for an absent key, so orderId, deviceNo, serverUrl and
        // carNumber can be null after this despite their empty defaults. initData, setupViewPager
        // and buildPageArgs read these fields, so they must be set before those run.
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra(KEY_ORDER_ID);
            isRetakeMode = intent.getBooleanExtra(KEY_RETAKE_PICS, false);
            countDownMinutes = intent.getIntExtra(KEY_TIME_COUNT_DOWN, 0);
            deviceNo = intent.getStringExtra(KEY_DEVICE_NO);
            serverUrl = intent.getStringExtra(KEY_HTTP_SERVER_URL);
            carNumber = intent.getStringExtra(KEY_CAR_NUMBER);
        }
        if (countDownMinutes > 0) {
            hasCountDown = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * fromCountDown separates the initial retake load from the reload when the timer reaches zero;
     * only the reload, and only with a countdown, goes on to handlePicStatus. A response with
     * fewer than five items changes nothing, so the lists and pager stay as they were.
     */
    private void loadPics(final boolean fromCountDown) {
        showLoading();
        MyApplication.getComponents().getReturnCarPics(this, orderId, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                // The response is cast to PhotoReviewResult, so the API component must deliver
                // that type for this call.
                PhotoReviewResult response = (PhotoReviewResult) data;
                List<PhotoReviewResult.PhotoReviewItem> pics = response.getPics();
                if (pics.size() >= 5) {
                    populatePics(pics);
                    if (hasCountDown && fromCountDown) {
                        handlePicStatus(pics);
                    }
                }
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                super.showResponseMessage(data);
                // The loading indicator is dismissed on every callback path, so it cannot stay on
                // screen after a message or a failure.
                dismissLoading();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                super.onFailure(errorEvent, message);
                dismissLoading();
            }
        });
    }

    /**
     * Rebuilds all three static lists from scratch, so a reload after the countdown replaces
     * earlier data instead of appending to it. Items 0 to 4 fill the required shots and their tab
     * statuses, and items 5 to 9 fill the optional slots in order. Items past index 9 are ignored,
     * and status slot 5 is not taken from the response. For example, seven items give five
     * required shots plus optional slots 0 and 1.
     */
    private void populatePics(List<PhotoReviewResult.PhotoReviewItem> pics) {
        mainPicBeans.clear();
        extraPicBeans.clear();
        picStatusList.clear();
        for (int idx = 0; idx < 5; idx++) {
            mainPicBeans.add(new UploadImage());
            extraPicBeans.add(new UploadImage());
        }
        for(int idx = 0; idx < 6; idx++) {
            picStatusList.add(new CurrentCode());
        }
        for (int i = 0; i < pics.size(); i++) {
            switch (i) {
                case 0:
                    fillPicBean(mainPicBeans.get(i), pics.get(i));
                    picStatusList.get(i).setCurrentCode(pics.get(i).getStatus());
                    break;
                case 1:
                    fillPicBean(mainPicBeans.get(i), pics.get(i));
                    picStatusList.get(i).setCurrentCode(pics.get(i).getStatus());
                    break;
                case 2:
                    fillPicBean(mainPicBeans.get(i), pics.get(i));
                    picStatusList.get(i).setCurrentCode(pics.get(i).getStatus());
                    break;
                case 3:
                    picStatusList.get(i).setCurrentCode(pics.get(i).getStatus());
                    fillPicBean(mainPicBeans.get(i), pics.get(i));
                    break;
                case 4:
                    picStatusList.get(i).setCurrentCode(pics.get(i).getStatus());
                    fillPicBean(mainPicBeans.get(i), pics.get(i));
                    break;
                case 5:
                    fillPicBean(extraPicBeans.get(0), pics.get(i));
                    break;
                case 6:
                    fillPicBean(extraPicBeans.get(1), pics.get(i));
                    break;
                case 7:
                    fillPicBean(extraPicBeans.get(2), pics.get(i));
                    break;
                case 8:
                    fillPicBean(extraPicBeans.get(3), pics.get(i));
                    break;
                case 9:
                    fillPicBean(extraPicBeans.get(4), pics.get(i));
                    break;
            }
        }
        // Draws every tab from its status with none highlighted, because -1 matches no
        // clicked-state branch; the adapter does not exist yet at this point.
        refreshTabIcons(-1);
        // Unlike the first pass in setupViewPager, these tabs are built with the retake flag set
        // to true.
        pagerAdapter = new FragmentTabAdapter(this, getSupportFragmentManager());
        pagerAdapter.addTab("主驾侧后", "self1", SelfReturnCarFramger.class,
                buildPageArgs("主驾侧后", 0, true, true));
        pagerAdapter.addTab("副驾侧后", "self2", SelfReturnCarFramger.class,
                buildPageArgs("副驾侧后", 1, true, true));
        pagerAdapter.addTab("车内前排", "self3", SelfReturnCarFramger.class,
                buildPageArgs("车内前排", 2, true, true));
        pagerAdapter.addTab("副驾侧前", "self4", SelfReturnCarFramger.class,
                buildPageArgs("副驾侧前", 3, true, true));
        pagerAdapter.addTab("主驾侧前", "self5", SelfReturnCarFramger.class,
                buildPageArgs("主驾侧前", 4, true, true));
        pagerAdapter.addTab("选拍", "self6", SelfReturnCarOtherFramger.class,
                buildPageArgs("选拍", 5, true, true));
        myViewPager.setAdapter(pagerAdapter);
        // Opens on the first shot with status "1" and highlights its tab; with none failed it
        // opens on the first tab.
        if(getFirstFailedIndex() != -1) {
            myViewPager.setCurrentItem(getFirstFailedIndex());
            refreshTabIcons(getFirstFailedIndex());
        } else {
            myViewPager.setCurrentItem(0);
            refreshTabIcons(0);
        }
        // With exactly one failed shot the button label changes immediately, matching what
        // onPageSelected does later.
        if(getFailedIndexes().size() == 1){
            tvCommitButton.setText("重新提交");
        }
    }

    // tab
    private void refreshTabIcons(int chechPicIndex) {
        // Works in two passes. First, each of the six tabs gets its normal icon and text colour
        // from its status: "1" gives the fail icon, "3" the success icon, and anything else its
        // numbered default. Then only the tab at chechPicIndex is redrawn with the clicked
        // variant. Any index outside 0 to 5, such as the -1 from populatePics, skips the second
        // pass. The loop follows picStatusList's size, so an empty list draws nothing.
        String picCode = "";
        Drawable top = null;
        int colorId = -1;
        for (int i = 0; i < picStatusList.size(); i++) {
            picCode = picStatusList.get(i).getCurrentCode();
            switch (i) {
                case 0:
                    if (picCode.equals("1")) {
                        top = getResources().getDrawable(R.drawable.icon_returncar_fail);// 查看失败
                        colorId = R.color.color_text_rtcar_croci;
                    } else if (picCode.equals("3")) {
                        top = getResources().getDrawable(R.drawable.icon_returncar_success);
                        colorId = R.color.color_text_rtcar_blue;
                    } else {
                        top = getResources().getDrawable(R.drawable.icon_returncar_default01_blue);// 默认
                        colorId = R.color.color_text_rtcar_blue;
                    }
                    if (colorId != -1) {
                        applyTabStyle(tvReturnCarPic1, top, colorId);
                    }
                    break;
                case 1:
                    if (picCode.equals("1")) {
                        top = getResources().getDrawable(R.drawable.icon_returncar_fail);// 查看失败
                        colorId = R.color.color_text_rtcar_croci;
                    } else if (picCode.equals("3")) {
                        top = getResources().getDrawable(R.drawable.icon_returncar_success);
                        colorId = R.color.color_text_rtcar_blue;
                    } else {
                        top = getResources().getDrawable(R.drawable.icon_returncar_default02_blue);// 默认
                        colorId = R.color.color_text_rtcar_blue;
                    }
                    if (colorId != -1) {
                        applyTabStyle(tvReturnCarPic2, top, colorId);
                    }
                    break;
                case 2:
                    if (picCode.equals("1")) {
                        top = getResources().getDrawable(R.drawable.icon_returncar_fail);// 查看失败
                        colorId = R.color.color_text_rtcar_croci;
                    } else if (picCode.equals("3")) {
                        top = getResources().getDrawable(R.drawable.icon_returncar_success);
                        colorId = R.color.color_text_rtcar_blue;
                    } else {
                        top = getResources().getDrawable(R.drawable.icon_returncar_default03_blue);// 默认
                        colorId = R.color.color_text_rtcar_blue;
                    }
                    if (colorId != -1) {
                        applyTabStyle(tvReturnCarPic3, top, colorId);
                    }
                    break;
                case 3:
                    if (picCode.equals("1")) {
                        top = getResources().getDrawable(R.drawable.icon_returncar_fail);// 查看失败
                        colorId = R.color.color_text_rtcar_croci;
                    } else if (picCode.equals("3")) {
                        top = getResources().getDrawable(R.drawable.icon_returncar_success);
                        colorId = R.color.color_text_rtcar_blue;
                    } else {
                        top = getResources().getDrawable(R.drawable.icon_returncar_default04_blue);// 默认
                        colorId = R.color.color_text_rtcar_blue;
                    }
                    if (colorId != -1) {
                        applyTabStyle(tvReturnCarPic4, top, colorId);
                    }
                    break;
                case 4:
                    if (picCode.equals("1")) {
                        top = getResources().getDrawable(R.drawable.icon_returncar_fail);// 查看失败
                        colorId = R.color.color_text_rtcar_croci;
                    } else if (picCode.equals("3")) {
                        top = getResources().getDrawable(R.drawable.icon_returncar_success);
                        colorId = R.color.color_text_rtcar_blue;
                    } else {
                        top = getResources().getDrawable(R.drawable.icon_returncar_default05_blue);// 默认
                        colorId = R.color.color_text_rtcar_blue;
                    }
                    if (colorId != -1) {
                        applyTabStyle(tvReturnCarPic5, top, colorId);
                    }
                    break;
                case 5:
                    if (picCode.equals("1")) {
                        top = getResources().getDrawable(R.drawable.icon_returncar_fail);// 查看失败
                        colorId = R.color.color_text_rtcar_croci;
                    } else if (picCode.equals("3")) {
                        top = getResources().getDrawable(R.drawable.icon_returncar_success);
                        colorId = R.color.color_text_rtcar_blue;
                    } else {
                        top = getResources().getDrawable(R.drawable.icon_returncar_default06_blue);// 默认
                        colorId = R.color.color_text_rtcar_blue;
                    }
                    if (colorId != -1) {
                        applyTabStyle(tvReturnCarPic6, top, colorId);
                    }
                    break;
            }
        }

        // The clicked-state pass runs only with more than three status entries; with three or
        // fewer no tab is highlighted.
        if (picStatusList == null || picStatusList.size() <= 3) {

        } else {
            // 处理点击是icon
            if (chechPicIndex == 0) {
                picCode = picStatusList.get(0).getCurrentCode();
                if (picCode.equals("1")) {
                    top = getResources().getDrawable(
                            R.drawable.icon_returncar_fail_click);// 查看失败
                    colorId = R.color.color_text_rtcar_croci;
                } else if (picCode.equals("3")) {
                    top = getResources().getDrawable(R.drawable.icon_returncar_success_click);
                    colorId = R.color.color_text_rtcar_blue;
                } else {
                    top = getResources().getDrawable(R.drawable.icon_returncar_default01_blue_click);// 默认
                    colorId = R.color.color_text_rtcar_blue;
                }
                if (colorId != -1) {
                    applyTabStyle(tvReturnCarPic1, top, colorId);
                }
            } else if (chechPicIndex == 1) {
                picCode = picStatusList.get(1).getCurrentCode();
                if (picCode.equals("1")) {
                    top = getResources().getDrawable(
                            R.drawable.icon_returncar_fail_click);// 查看失败
                    colorId = R.color.color_text_rtcar_croci;
                } else if (picCode.equals("3")) {
                    top = getResources().getDrawable(R.drawable.icon_returncar_success_click);
                    colorId = R.color.color_text_rtcar_blue;
                } else {
                    top = getResources().getDrawable(R.drawable.icon_returncar_default02_blue_click);// 默认
                    colorId = R.color.color_text_rtcar_blue;
                }
                if (colorId != -1) {
                    applyTabStyle(tvReturnCarPic2, top, colorId);
                }
            } else if (chechPicIndex == 2) {
                picCode = picStatusList.get(2).getCurrentCode();
                if (picCode.equals("1")) {
                    top = getResources().getDrawable(
                            R.drawable.icon_returncar_fail_click);// 查看失败
                    colorId = R.color.color_text_rtcar_croci;
                } else if (picCode.equals("3")) {
                    top = getResources().getDrawable(R.drawable.icon_returncar_success_click);
                    colorId = R.color.color_text_rtcar_blue;
                } else {
                    top = getResources().getDrawable(R.drawable.icon_returncar_default03_blue_click);// 默认
                    colorId = R.color.color_text_rtcar_blue;
                }
                if (colorId != -1) {
                    applyTabStyle(tvReturnCarPic3, top, colorId);
                }
            } else if (chechPicIndex == 3) {
                picCode = picStatusList.get(3).getCurrentCode();
                if (picCode.equals("1")) {
                    top = getResources().getDrawable(
                            R.drawable.icon_returncar_fail_click);// 查看失败
                    colorId = R.color.color_text_rtcar_croci;
                } else if (picCode.equals("3")) {
                    top = getResources().getDrawable(R.drawable.icon_returncar_success_click);
                    colorId = R.color.color_text_rtcar_blue;
                } else {
                    top = getResources().getDrawable(R.drawable.icon_returncar_default04_blue_click);// 默认
                    colorId = R.color.color_text_rtcar_blue;
                }
                if (colorId != -1) {
                    applyTabStyle(tvReturnCarPic4, top, colorId);
                }
            } else if (chechPicIndex == 4) {
                picCode = picStatusList.get(4).getCurrentCode();
                if (picCode.equals("1")) {
                    top = getResources().getDrawable(
                            R.drawable.icon_returncar_fail_click);// 查看失败
                    colorId = R.color.color_text_rtcar_croci;
                } else if (picCode.equals("3")) {
                    top = getResources().getDrawable(R.drawable.icon_returncar_success_click);
                    colorId = R.color.color_text_rtcar_blue;
                } else {
                    top = getResources().getDrawable(R.drawable.icon_returncar_default05_blue_click);// 默认
                    colorId = R.color.color_text_rtcar_blue;
                }
                if (colorId != -1) {
                    applyTabStyle(tvReturnCarPic5, top, colorId);
                }
            } else if (chechPicIndex == 5) {
                picCode = picStatusList.get(5).getCurrentCode();
                if (picCode.equals("1")) {
                    top = getResources().getDrawable(
                            R.drawable.icon_returncar_fail_click);// 查看失败
                    colorId = R.color.color_text_rtcar_croci;
                } else if (picCode.equals("3")) {
                    top = getResources().getDrawable(R.drawable.icon_returncar_success_click);
                    colorId = R.color.color_text_rtcar_blue;
                } else {
                    top = getResources().getDrawable(R.drawable.icon_returncar_default06_blue_click);// 默认
                    colorId = R.color.color_text_rtcar_blue;
                }
                if (colorId != -1) {
                    applyTabStyle(tvReturnCarPic6, top, colorId);
                }
            }
        }
    }

    /**
     * Bounds come from the drawable's minimum size because setCompoundDrawables draws with
     * whatever bounds the drawable already has, unlike the intrinsic-bounds variant. A null view
     * or drawable leaves the tab unchanged.
     */
    private void applyTabStyle(TextView tv, Drawable mDrawable, int mColorId) {
        if (tv == null || mDrawable == null) {
            return;
        }
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(),
                mDrawable.getMinimumHeight());
        tv.setTextColor(getResources().getColor(mColorId));
        tv.setCompoundDrawables(null, mDrawable, null, null);
    }

    /**
     * A status of "1" empties fileUrl, so the shot counts as missing for isPicSetIncomplete,
     * hasEmptyPic and buildPicJson. localFileUrl still keeps the server URL, and the reject reason
     * is taken from getDisplayRejectReason.
     */
    private void fillPicBean(UploadImage bean, PhotoReviewResult.PhotoReviewItem workBean) {
        bean.setStatus(workBean.getStatus());
        if(bean.getStatus().equals("1")){
            bean.setFileUrl("");
        }else{
            bean.setFileUrl(workBean.getFileUrl());
        }
        bean.setLocalFileUrl(workBean.getFileUrl());
        bean.setRejectReason(workBean.getDisplayRejectReason());
    }

    /**
     * Tab taps move the pager only outside retake mode and only when all five required shots have
     * a fileUrl. Otherwise they are ignored, so the user must follow the commit button's order.
     * switchPage jumps without animating.
     */
    @OnClick({
            R.id.tv_returncar_pic1, R.id.tv_returncar_pic2, R.id.tv_returncar_pic3,
            R.id.tv_returncar_pic4, R.id.tv_returncar_pic5, R.id.tv_returncar_pic6
    })
    public void onClick(View v) {
        if (isRetakeMode || isPicSetIncomplete()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_returncar_pic1:
                switchPage(myViewPager, 0);
                break;
            case R.id.tv_returncar_pic2:
                switchPage(myViewPager, 1);
                break;
            case R.id.tv_returncar_pic3:
                switchPage(myViewPager, 2);
                break;
            case R.id.tv_returncar_pic4:
                switchPage(myViewPager, 3);
                break;
            case R.id.tv_returncar_pic5:
                switchPage(myViewPager, 4);
                break;
            case R.id.tv_returncar_pic6:
                switchPage(myViewPager, 5);
                break;
        }
    }

    @Override
    protected void initData() {
        super.initData();
        setupViewPager();
        // Every menu item click is reported as handled, including ids other than the tutorial
        // entry.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_tutorial://操作指引
                        Intent intent = new Intent(NewSelfReturnCarAganiActivity.this, WebActivity.class);
                        intent.putExtra("url", ApiUrls.tutorialPictureUrl);
                        startActivity(intent);
                        break;
                }
                return true;
            }
        });
        // Retake mode has three cases. With no shot still marked "1" it submits through
        // submitPics. If the current page's required shot has no fileUrl, it asks for a retake.
        // Otherwise it jumps to the first failed shot. The size check keeps page 5, which has no
        // required slot, from reading past the five-entry list. In the first pass, page 5 submits,
        // and pages 0 to 4 need a localFileUrl before advancing one page.
        tvCommitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isRetakeMode){
                    if(getFirstFailedIndex() == -1){
                        submitPics();
                    }else if(!(mainPicBeans.size() <= currentPosition) && mainPicBeans.get(currentPosition).isFileUrlEmpty()){
                        ToastUtils.show(NewSelfReturnCarAganiActivity.this, "请按下列提示重新拍摄照片");
                    }else{
                        switchPage(myViewPager, getFirstFailedIndex());
                    }
                }else if (currentPosition == 5) {
                    submitRetakePics();
                } else if (TextUtils.isEmpty(mainPicBeans.get(currentPosition).getLocalFileUrl())) {
                    ToastUtils.show(NewSelfReturnCarAganiActivity.this, "请按示例图片拍摄照片");
                } else {
                    // Example: on page 2 with a photo, newIndex is 3, so the pager moves to page 3
                    // and the fourth tab gets its default icon. Page 5 never gets here because it
                    // submits above.
                    int newIndex = currentPosition + 1;
                    if (newIndex <= 5) {
                        // viewpager 和 icon高亮同用 position
                        switchPage(myViewPager, newIndex);
                        switch (newIndex) {
                            case 1:
                                setDefaultTabIcon(tvReturnCarPic2, newIndex);
                                break;
                            case 2:
                                setDefaultTabIcon(tvReturnCarPic3, newIndex);
                                break;
                            case 3:
                                setDefaultTabIcon(tvReturnCarPic4, newIndex);
                                break;
                            case 4:
                                setDefaultTabIcon(tvReturnCarPic5, newIndex);
                                break;
                            case 5:
                                setDefaultTabIcon(tvReturnCarPic6, newIndex);
                                break;
                        }
                    }
                }
            }
        });

        // 倒计时开始时间
        if (hasCountDown && OrderCache.contains(this, "countdown->" + orderId)) {
            // Resumes a countdown left running by an earlier screen; the cached value is the end
            // time written by startCountDown. If it has not expired, totalSeconds becomes what
            // DateUtils.secondsBetween reports between now and that end, and startCountDown(false)
            // resumes without rewriting the cache. If that difference is 120, the first tick shows
            // 119.
            String historyTime = (String) OrderCache.get(this, "countdown->" + orderId, DateUtils.getCurrentTime());
            if (!DateUtils.isExpired(historyTime)) {
                totalSeconds = (int) DateUtils.secondsBetween(DateUtils.getCurrentTime(), historyTime);
                startCountDown(false);
            }
        }
    }

    /**
     * In retake mode the adapter created here is replaced in populatePics once loadPics answers,
     * so the pager has no adapter until then. Otherwise it seeds five required slots, five
     * optional slots and six statuses, the sizes that isPicSetIncomplete and the commit button
     * rely on, and builds the six tabs in first-pass mode. The page listener is added in both
     * modes.
     */
    private void setupViewPager() {
        pagerAdapter = new FragmentTabAdapter(this, getSupportFragmentManager());
        if (isRetakeMode) {
            loadPics(false);
        } else {
            mainPicBeans.clear();
            extraPicBeans.clear();
            picStatusList.clear();
            for (int i = 0; i < 5; i++) {
                mainPicBeans.add(new UploadImage());
                extraPicBeans.add(new UploadImage());
            }
            for(int idx = 0; idx < 6; idx++) {
                picStatusList.add(new CurrentCode());
            }
            pagerAdapter.addTab("主驾侧后", "self1", SelfReturnCarFramger.class,
                    buildPageArgs("主驾侧后", 0, false, true));
            pagerAdapter.addTab("副驾侧后", "self2", SelfReturnCarFramger.class,
                    buildPageArgs("副驾侧后", 1, false, true));
            pagerAdapter.addTab("车内前排", "self3", SelfReturnCarFramger.class,
                    buildPageArgs("车内前排", 2, false, true));
            pagerAdapter.addTab("副驾侧前", "self4", SelfReturnCarFramger.class,
                    buildPageArgs("副驾侧前", 3, false, true));
            pagerAdapter.addTab("主驾侧前", "self5", SelfReturnCarFramger.class,
                    buildPageArgs("主驾侧前", 4, false, true));
            pagerAdapter.addTab("选拍", "self6", SelfReturnCarOtherFramger.class,
                    buildPageArgs("选拍", 5, false, true));
            myViewPager.setAdapter(pagerAdapter);
            myViewPager.setCurrentItem(0);
        }
        myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentPosition is the only link between the pager and the commit button, so it
                // is updated before the label and icons.
                currentPosition = position;
                if (isRetakeMode) {
                    if(getFailedIndexes().size() == 1){
                        tvCommitButton.setText("重新提交");
                    }else {
                        tvCommitButton.setText("下一项");
                    }
                } else if (position == 5) {
                    tvCommitButton.setText("提交");
                } else {
                    tvCommitButton.setText("下一项");
                }

                if (isRetakeMode) {
                    refreshTabIcons(position);
                } else if (!hasEmptyPic(mainPicBeans)) {
                    refreshTabIcons(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Packs the arguments each tab fragment receives; carNumber is read from the field at call
     * time, so it must already hold the intent value.
     */
    private Bundle buildPageArgs(String title, int index, boolean isForRetakePics, boolean isNewActivity) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("index", index);
        args.putBoolean("isFromPics", isForRetakePics);
        args.putBoolean("isNewActivityFrom", isForRetakePics);
        args.putString("carNumber", carNumber);
        return args;
    }

    /**
     * Passing false jumps straight to the page; onPageSelected still fires for a changed page and
     * updates currentPosition.
     */
    private void switchPage(ViewPager vp, int index) {
        vp.setCurrentItem(index, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only removed when a countdown was configured, because startCountDown is reached only
        // with hasCountDown set.
        if (hasCountDown && countDownHandler != null) {
            countDownHandler.removeCallbacks(countDownTask);
        }
        // Clearing the static lists also empties the lists that fragments received from
        // initToolbar and getExtraPicBeans.
        mainPicBeans.clear();
        extraPicBeans.clear();
        picStatusList.clear();
        ImageCropper.release();
    }

    /**
     * 设置tab默认图片
     */
    private void setDefaultTabIcon(TextView tv, int index) {
        // Sets the unselected default icon for tab indexes 1 to 5; index 0 or any other value
        // matches no case and leaves the view unchanged. The commit button only advances forward
        // from page 0, so the first tab is never passed here.
        Drawable top = null;
        switch (index) {
            case 1:
                top = getResources().getDrawable(R.drawable.icon_returncar_default02_blue);
                top.setBounds(0, 0, top.getMinimumWidth(),
                        top.getMinimumHeight());
                break;
            case 2:
                top = getResources().getDrawable(R.drawable.icon_returncar_default03_blue);
                top.setBounds(0, 0, top.getMinimumWidth(),
                        top.getMinimumHeight());
                break;
            case 3:
                top = getResources().getDrawable(R.drawable.icon_returncar_default04_blue);
                top.setBounds(0, 0, top.getMinimumWidth(),
                        top.getMinimumHeight());
                break;
            case 4:
                top = getResources().getDrawable(R.drawable.icon_returncar_default05_blue);
                top.setBounds(0, 0, top.getMinimumWidth(),
                        top.getMinimumHeight());
                break;
            case 5:
                top = getResources().getDrawable(R.drawable.icon_returncar_default06_blue);
                top.setBounds(0, 0, top.getMinimumWidth(),
                        top.getMinimumHeight());
                break;
        }
        if (top == null || tv == null) {
            return;
        }
        tv.setTextColor(getResources().getColor(R.color.color_text_rtcar_blue));
        tv.setCompoundDrawables(null, top, null, null);
    }

    /**
     * True as soon as one entry lacks a fileUrl; an empty list gives false.
     */
    private boolean hasEmptyPic(List<UploadImage> list) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.isEmpty(list.get(i).getFileUrl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hands out the static list itself, so whatever the caller changes in it is what buildPicJson
     * later submits.
     */
    public static List<UploadImage> initToolbar() {
        return mainPicBeans;
    }

    public static List<UploadImage> getExtraPicBeans() {
        return extraPicBeans;
    }

    /**
     * The size check comes first so the five get calls cannot run past a shorter list, for
     * instance after onDestroy cleared it.
     */
    private boolean isPicSetIncomplete() {
        return mainPicBeans.size() < 5 ||
                TextUtils.isEmpty(mainPicBeans.get(0).getFileUrl()) ||
                TextUtils.isEmpty(mainPicBeans.get(1).getFileUrl()) ||
                TextUtils.isEmpty(mainPicBeans.get(2).getFileUrl()) ||
                TextUtils.isEmpty(mainPicBeans.get(3).getFileUrl()) ||
                TextUtils.isEmpty(mainPicBeans.get(4).getFileUrl());
    }

    /**
     * Same test as getFirstFailedIndex, reduced to a boolean.
     */
    private boolean hasFailedPic() {
        for(int i = 0; i < mainPicBeans.size(); i++) {
            if(mainPicBeans.get(i).getStatus().equals("1")){
                return true;
            }
        }
        return false;
    }

    /**
     * Collects the indexes of required shots still marked "1"; statuses 3, 1, 3, 1, 3 give [1, 3].
     * Callers here only use the count.
     */
    private List<Integer> getFailedIndexes() {
        List<Integer> listUnCheckIndex = new ArrayList<>();
        for (int i = 0; i < mainPicBeans.size(); i++) {
            UploadImage bean = mainPicBeans.get(i);
            if (bean.getStatus().equals("1")) {
                listUnCheckIndex.add(i);
            }
        }
        return listUnCheckIndex;
    }

    /**
     * Returns -1 when no required shot is marked "1"; callers use that to choose between
     * submitting and jumping to a failed page.
     */
    private int getFirstFailedIndex() {
        for (int i = 0; i < mainPicBeans.size(); i++) {
            if (mainPicBeans.get(i).getStatus().equals("1")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reached from the last page of the first pass. An empty string from buildPicJson means fewer
     * than five required shots, so nothing is sent. The request carries the order, the picture
     * JSON, the current user id and the selected city. On success it either starts the device
     * commands and the countdown, or returns RESULT_OK to the caller and closes.
     */
    private void submitRetakePics() {
        HashMap<String, String> params = new HashMap<>();
        String fastImgeList = buildPicJson();
        if (TextUtils.isEmpty(fastImgeList)) {
            showToast(this, "请上传所有必拍照片");
        } else {
            Logger.error("-----所选照片:" + fastImgeList);
            showLoading();
            params.put("orderId", orderId);
            params.put("fastImageList", fastImgeList);
            params.put("customerId", UserSession.getInstance().getUserId());
            params.put("returnCity", MyApplication.getInstance().getSelectedCity());
            MyApplication.getComponents().submitSelfReturnCar(this, params, new ApiCallback() {
                @Override
                public void onSuccess(BaseResponse data) {
                    dismissLoading();
                    showToast(NewSelfReturnCarAganiActivity.this, data.getMsg().getMessage());
                    if (hasCountDown) {
                        sendStartDeviceCommand();
                        startCountDown(true);
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                // On failure only the loading indicator is dismissed, and no message is shown from
                // this callback.
                @Override
                public void onFailure(String errorEvent, String message) {
                    dismissLoading();
                }

                @Override
                public void showResponseMessage(BaseResponse data) {
                    dismissLoading();
                    showToast(NewSelfReturnCarAganiActivity.this, data.getMsg().getMessage());
                }
            }, BaseResponse.class);
        }
    }

    /**
     * Reached from the commit button in retake mode once no shot is marked "1". It sends the order
     * id with the picture JSON, and its success handling matches submitRetakePics.
     */
    private void submitPics() {
        String fastImgeList = buildPicJson();
        if (TextUtils.isEmpty(fastImgeList)) {
            showToast(this, "请上传所有必拍照片");
        } else {
            Logger.error("-----所选照片:" + fastImgeList);
            showLoading();
            MyApplication.getComponents().resubmitReturnCarPics(this, orderId, fastImgeList, new ApiCallback() {
                @Override
                public void onSuccess(BaseResponse data) {
                    dismissLoading();
                    showToast(NewSelfReturnCarAganiActivity.this, data.getMsg().getMessage());
                    if (hasCountDown) {
                        sendStartDeviceCommand();
                        startCountDown(true);
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    super.onFailure(errorEvent, message);
                    dismissLoading();
                }

                @Override
                public void showResponseMessage(BaseResponse data) {
                    dismissLoading();
                    showToast(NewSelfReturnCarAganiActivity.this, data.getMsg().getMessage());
                }
            });
        }
    }

    /**
     * Every required slot is written, even one with an empty fileUrl, while optional slots are
     * written only when filled. Retake mode uses the keys fileUrl and status, with status
     * defaulting to "0" when empty; the first pass uses fastdfsUrl alone. A null or empty required
     * list returns "".
     */
    private String buildPicJson() {
        String result = "";
        // fastImgeList
        if (null != mainPicBeans && !mainPicBeans.isEmpty()) {
            JSONObject jObj = null;
            JSONArray jArray = new JSONArray();
            int countRequired = 0;
            for (UploadImage data : mainPicBeans) {
                if (!TextUtils.isEmpty(data.getFileUrl())) {
                    countRequired++;
                }
                jObj = new JSONObject();
                try {
                    if (isRetakeMode) {
                        jObj.put("fileUrl", data.getFileUrl());
                        jObj.put("status", StringUtils.defaultIfEmpty(data.getStatus(), "0"));
                    } else {
                        jObj.put("fastdfsUrl", data.getFileUrl());
                    }
                    jArray.put(jObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Optional slots without a fileUrl are skipped, so the array length varies with how
            // many extras were taken.
            for (UploadImage bean : extraPicBeans) {
                jObj = new JSONObject();
                if (!TextUtils.isEmpty(bean.getFileUrl())) {
                    try {
                        if (isRetakeMode) {
                            jObj.put("fileUrl", bean.getFileUrl());
                            jObj.put("status", StringUtils.defaultIfEmpty(bean.getStatus(), "0"));
                        } else {
                            jObj.put("fastdfsUrl", bean.getFileUrl());
                        }
                        jArray.put(jObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Only the first pass enforces the count: with four of five required photos,
            // countRequired is 4 and the result is "", which both submit methods turn into a
            // toast. Retake mode always returns the array.
            if (!isRetakeMode && countRequired < 5) {
                result = "";
            } else {
                result = jArray.toString();
            }
        }
        return result;
    }

    /**
     * Acts on review results after the countdown. The first "0" or "2" shows the timeout dialog
     * and stops. The first "1" reopens NewSelfReturnCarActivity in retake mode and closes this
     * one. Other statuses are skipped, and finish() is called only when every item has one.
     */
    private void handlePicStatus(List<PhotoReviewResult.PhotoReviewItem> pics) {
        for (int i = 0; i < pics.size(); i++) {
            PhotoReviewResult.PhotoReviewItem bean = pics.get(i);
            String picStatus = bean.getStatus();
            if ("0".equals(picStatus) || "2".equals(picStatus)) {
                showReviewTimeoutDialog();
                break;
            } else if ("1".equals(picStatus)) {
                Intent itSelf = new Intent(this, NewSelfReturnCarActivity.class);
                itSelf.putExtra(KEY_ORDER_ID, orderId);
                itSelf.putExtra(KEY_RETAKE_PICS, true);
                itSelf.putExtra(KEY_TIME_COUNT_DOWN, countDownMinutes);
                itSelf.putExtra(KEY_DEVICE_NO, deviceNo);
                itSelf.putExtra(KEY_HTTP_SERVER_URL, serverUrl);
                startActivityForResult(itSelf, 801);
                // Closes this screen right after starting the new one, so it does not remain
                // underneath.
                finish();
                break;
            } else if (i == pics.size() - 1) {
                finish();
            }
        }
    }

    /**
     * The dialog is not cancelable, so the only way out is the positive button, which closes the
     * activity.
     */
    private void showReviewTimeoutDialog() {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_CENTER);
        builder.setMessage("很抱歉，未能在指定时间完成审核，" + "您可以继续等待或者先行离开，我们将尽快为您" + "审核。");
        builder.setPositiveButton(R.string.dialog_positive_button_text,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        dialog.dismiss();
                    }
                });
        Dialog mDialog = builder.create();
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Each tick shows totalSeconds minus elapsedSeconds and reschedules itself one second later
     * until elapsedSeconds reaches totalSeconds. With 5 minutes, totalSeconds is 300: the first
     * tick shows 299. The tick with elapsedSeconds at 300 shows 0 and calls loadPics(true) instead
     * of rescheduling.
     */
    Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            int remainingTime = totalSeconds - elapsedSeconds;
            tvTimeView.setText(DateUtils.formatSeconds(remainingTime));
            if (elapsedSeconds < totalSeconds) {
                countDownHandler.postDelayed(this, 1000);
            } else {
                countDownHandler.removeCallbacks(countDownTask);
                loadPics(true);
            }
            // Incremented after the comparison, so each check uses the value that was just
            // displayed.
            elapsedSeconds++;
        }
    };

    /**
     * With isFirst true it starts a new countdown from countDownMinutes and caches the end time
     * under the order's key, so initData on a later screen can resume it. With false it keeps the
     * current totalSeconds and elapsedSeconds. Removing pending callbacks before posting keeps a
     * single tick chain even when called twice.
     */
    private void startCountDown(boolean isFirst) {
        rlCountDownView.setVisibility(View.VISIBLE);
        if (isFirst) {
            elapsedSeconds = 1;
            totalSeconds = countDownMinutes * 60;
            String endTime = DateUtils.addMinutes(DateUtils.getCurrentTime(), countDownMinutes);
            OrderCache.put(this,
                    "countdown->" + orderId,
                    endTime);
        }
        countDownHandler.removeCallbacks(countDownTask);
        countDownHandler.postDelayed(countDownTask, 1000);
    }

    @Override
    public void onNavigationClick(View v) {
        // When isCountDownRunning returns true, it asks for confirmation in a non-cancelable
        // dialog whose negative button only closes the dialog; otherwise it finishes at once.
        if (isCountDownRunning()) {
            CommonDialog.CommonDialogBuilder builderCall = new CommonDialog.CommonDialogBuilder(this);
            builderCall.setMessage("中途退出将从新开始,您确认退出？");
            builderCall.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    dialog.dismiss();
                }
            });
            builderCall.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            Dialog mDialogCall = builderCall.create();
            mDialogCall.setCancelable(false);
            mDialogCall.show();
        } else {
            finish();
        }
    }

    private boolean isCountDownRunning() {
        // 倒计时存在并且时间到了
        if (OrderCache.contains(this,
                "countdown->" + orderId)) {
            String historyTime = (String) OrderCache.get(this,
                    "countdown->" + orderId, DateUtils.getCurrentTime());
            if (!DateUtils.isExpired(historyTime)) {
                int time = (int) DateUtils.secondsBetween(DateUtils.getCurrentTime(), historyTime);
                if (time > 0) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected boolean shouldFinishOnNavigation() {
        return false;
    }

    /**
     * 发送开启设备命令
     */
    private void sendStartDeviceCommand() {
        // Sends the first device command for this order to serverUrl. Whichever of the three
        // callbacks fires, sendFinalDeviceCommand follows, so the second command goes out only
        // after the first has been answered.
        HashMap<String, String> params = new HashMap<>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("DeviceNO", deviceNo);//设备编号
            jsonobject.put("Order", "4");
            jsonobject.put("CheckOut", "123456");//固定
            jsonobject.put("BookID", orderId);//订单编号
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The command JSON travels as a string under data, next to the current user id.
        params.put("data", jsonobject.toString());
        params.put("customerID", UserSession.getInstance().getUserId());
        MyApplication.getComponents().sendCarCommand(serverUrl, this, params, new ApiCallback() {
            @Override
            public void onFailure(String errorEvent, String message) {
                sendFinalDeviceCommand();
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                sendFinalDeviceCommand();
            }

            @Override
            public void onSuccess(BaseResponse data) {
                sendFinalDeviceCommand();
            }
        }, DeviceCommandResponse.class);
    }

    /**
     * 发送结束设备命令
     */
    private void sendFinalDeviceCommand() {
        // Uses the same payload shape as the first command with a different Order value. Failure
        // is silent. Otherwise the message is re-decoded for the toast by taking its characters as
        // ISO-8859-1 bytes and decoding them as UTF-8. Any exception there only prints a stack
        // trace.
        HashMap<String, String> params = new HashMap<>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("DeviceNO", deviceNo);//设备编号
            jsonobject.put("Order", "7");
            jsonobject.put("CheckOut", "123456");//固定
            jsonobject.put("BookID", orderId);//订单编号
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        params.put("data", jsonobject.toString());
        params.put("customerID", UserSession.getInstance().getUserId());
        MyApplication.getComponents().sendCarCommand(serverUrl, this, params, new ApiCallback() {
            @Override
            public void onFailure(String errorEvent, String message) {
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                try {
                    String info = new String(data.getMsg()
                            .getMessage().getBytes("ISO-8859-1"),
                            "utf-8");
                    ToastUtils.show(NewSelfReturnCarAganiActivity.this, info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(BaseResponse data) {
                try {
                    String info = new String(data.getMsg()
                            .getMessage().getBytes("ISO-8859-1"),
                            "utf-8");
                    ToastUtils.show(NewSelfReturnCarAganiActivity.this, info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, DeviceCommandResponse.class);
    }
}
