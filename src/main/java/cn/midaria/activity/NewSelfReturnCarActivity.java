/*
 * Runs a six-tab photo flow for returning a car: five required shots and one optional page, taken
 * fresh or retaken after review. Pictures live in three static lists: the required beans, up to
 * five optional beans and one review code per tab. These lists are rebuilt before use and cleared
 * in onDestroy, and the tab icons, the commit button and buildPicJson all read them. Fresh mode
 * builds the pager locally and submits with submitReturnCar, while retake mode first loads the
 * order's pictures from the server and resubmits with uploadPics. When a countdown length is
 * passed in, a successful submit sends two device commands, stores an end time in OrderCache and
 * starts a one-second ticker whose expiry reloads the pictures and acts on their review status.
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
import cn.midaria.model.EmptyResponse2;
import cn.midaria.model.UploadImage;
import cn.midaria.model.response.PhotoReviewResult;
import cn.midaria.util.DateUtils;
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

/**
 * 自助还车拍照/重拍页面
 */
public class NewSelfReturnCarActivity extends BaseActivity {
    //必须拍摄的5张照片
    private static List<UploadImage> mainPicBeans = new ArrayList<UploadImage>();
    //选拍最多五张
    private static List<UploadImage> extraPicBeans = new ArrayList<UploadImage>();
    /**
     * Holds one review code per tab, six entries once set up. setupPics fills codes 0–4 from
     * server statuses, and refreshPicIcons reads every entry to choose each tab's icon.
     */
    private static List<CurrentCode> picCodeList = new ArrayList<>();

    /**
     * These fields are assigned and set back to null by the ViewBinder class, so they stay
     * package-private rather than private.
     */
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

    //当前展示的拍照页面
    private int currentIndex = 0;
    //是否是重拍照片模式
    private boolean retakeMode = true;
    /**
     * Created in setupViewPager. In retake mode its tabs are added only once the server pictures
     * arrive, so getCount() is 0 until then.
     */
    private FragmentTabAdapter pagerAdapter;
    /**
     * Overwritten from the intent. It is also part of the OrderCache key "countdown->" + orderId
     * that stores the countdown end time.
     */
    private String orderId = "";

    /**
     * The same keys are written into the intent that handleReviewStatus starts, so renaming one
     * affects both screens.
     */
    public static final String EXTRA_ORDER_ID = "orderId";
    public static final String EXTRA_RETAKE_PICS = "key_retake_pics";
    public static final String EXTRA_TIME_COUNT_DOWN = "key_time_count_down";
    public static final String EXTRA_DEVICE_NO = "key_device_no";
    public static final String EXTRA_HTTP_SERVER_URL = "key_http_server_url";
    public static final String EXTRA_CAR_NUMBER = "key_car_number";

    private String deviceNo = "";
    private String serverUrl = "";
    private String carNumber = "";
    //是否开启倒计时
    private boolean hasCountDown = false;
    //倒计时已过秒数
    private int elapsedSeconds = 1;
    //倒计时总秒数
    private int countDownSeconds = 300;
    /**
     * The ticker is posted and removed through this single instance; removeCallbacks only cancels
     * posts made to the same handler.
     */
    private Handler handler = new Handler();
    /**
     * The countdown length from the intent, in minutes. A value above 0 sets hasCountDown, and
     * startCountDown(true) converts it to seconds, e.g. 5 becomes 300.
     */
    private int countDownMinutes = 0;

    /**
     * retakeMode falls back to false when the extra is absent, replacing its field default of
     * true. A missing string extra leaves its field null rather than "".
     */
    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra(EXTRA_ORDER_ID);
            retakeMode = intent.getBooleanExtra(EXTRA_RETAKE_PICS, false);
            countDownMinutes = intent.getIntExtra(EXTRA_TIME_COUNT_DOWN, 0);
            deviceNo = intent.getStringExtra(EXTRA_DEVICE_NO);
            serverUrl = intent.getStringExtra(EXTRA_HTTP_SERVER_URL);
            carNumber = intent.getStringExtra(EXTRA_CAR_NUMBER);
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
     * Fetches the order's pictures and, when there are at least five, rebuilds the lists and tabs
     * through setupPics. fromCountDown is true only when called from the countdown ticker, and
     * review status is acted on only then, and only if a countdown was configured. With fewer than
     * five pictures nothing changes except that the loading view is hidden.
     */
    private void loadOrderPics(final boolean fromCountDown) {
        showLoading();
        MyApplication.getComponents().getReturnCarPics(this, orderId, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                PhotoReviewResult response = (PhotoReviewResult) data;
                List<PhotoReviewResult.PhotoReviewItem> pics = response.getPics();
                if (pics.size() >= 5) {
                    setupPics(pics);
                    //是否开启倒计时
                    if (hasCountDown && fromCountDown) {
                        //处理回调审核 状态
                        handleReviewStatus(pics);
                    }
                }
            }

            @Override
            public void showResponseMessage(BaseResponse response) {
                super.showResponseMessage(response);
                dismissLoading();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                dismissLoading();
            }
        });
    }

    /**
     * Rebuilds all three static lists from scratch, then maps the server items by position. Items
     * 0–4 fill the required beans and codes 0–4, items 5–9 fill optional beans 0–4, and anything
     * past index 9 is ignored; code 5 is never set from the server. Example: eight items fill all
     * five required beans and optional beans 0–2.
     */
    private void setupPics(List<PhotoReviewResult.PhotoReviewItem> pics) {
        mainPicBeans.clear();
        extraPicBeans.clear();
        picCodeList.clear();
        //默认空Bean
        for (int z = 0; z < 5; z++) {
            mainPicBeans.add(new UploadImage());
            extraPicBeans.add(new UploadImage());
        }

        for (int h = 0; h < 6; h++) {
            picCodeList.add(new CurrentCode());
        }

        for (int i = 0; i < pics.size(); i++) {
            switch (i) {
                case 0:
                    fillPicBean(mainPicBeans.get(i), pics.get(i));
                    picCodeList.get(i).setCurrentCode(pics.get(i).getStatus());

                    break;
                case 1:
                    fillPicBean(mainPicBeans.get(i), pics.get(i));
                    picCodeList.get(i).setCurrentCode(pics.get(i).getStatus());

                    break;
                case 2:
                    fillPicBean(mainPicBeans.get(i), pics.get(i));
                    picCodeList.get(i).setCurrentCode(pics.get(i).getStatus());

                    break;
                case 3:
                    picCodeList.get(i).setCurrentCode(pics.get(i).getStatus());
                    fillPicBean(mainPicBeans.get(i), pics.get(i));

                    break;
                case 4:
                    picCodeList.get(i).setCurrentCode(pics.get(i).getStatus());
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
                default:
                    break;
            }
        }
        refreshPicIcons(-1);
        // The six tabs are added only on the first load, so a later reload from the countdown
        // reuses the existing pages instead of appending six more.
        if (pagerAdapter.getCount() == 0) {
            pagerAdapter.addTab("主驾侧后", "self1", SelfReturnCarFramger.class, buildPageArgs("主驾侧后", 0, true));
            pagerAdapter.addTab("副驾侧前", "self2", SelfReturnCarFramger.class, buildPageArgs("副驾侧前", 1, true));
            pagerAdapter.addTab("主驾侧前", "self3", SelfReturnCarFramger.class, buildPageArgs("主驾侧前", 2, true));
            pagerAdapter.addTab("车内前排", "self4", SelfReturnCarFramger.class, buildPageArgs("车内前排", 3, true));
            pagerAdapter.addTab("副驾侧后", "self5", SelfReturnCarFramger.class, buildPageArgs("副驾侧后", 4, true));
            pagerAdapter.addTab("选拍", "self6", SelfReturnCarOtherFramger.class, buildPageArgs("选拍", 5, true));
            myViewPager.setAdapter(pagerAdapter);
        }

        // Opens on the first rejected required picture, or on tab 0 when none is rejected.
        // Example: statuses 3, 1, 3, 1, 2 open tab 1 and give it the highlighted icon.
        if (getFirstUncheckedIndex() != -1) {
            myViewPager.setCurrentItem(getFirstUncheckedIndex());
            refreshPicIcons(getFirstUncheckedIndex());
        } else {
            myViewPager.setCurrentItem(0);
            refreshPicIcons(0);
        }
        //设置按钮的的文本
        if (getUncheckedIndexes().size() == 1) {
            tvCommitButton.setText("重新提交");
        }
    }

    /**
     * picCode 图片审核后的状态，-1错误的页面 或者刚进入页面,  0图片不存在   1审核失败  2审核中  3审核通过
     */

    // checkPicIndex被点击的item
    private void refreshPicIcons(int chechPicIndex) {
        // Works in two passes. The loop gives every tab its normal icon for its code: "1" gets the
        // fail icon in the croci colour, "3" the success icon, and anything else the tab's own
        // numbered default. The block below then repaints only tab chechPicIndex with the matching
        // _click variant. Passing -1, or any value outside 0–5, leaves every tab unhighlighted,
        // and an empty picCodeList makes both passes do nothing.
        Drawable top;
        int colorId;
        for (int i = 0; i < picCodeList.size(); i++) {
            String picCode = picCodeList.get(i).getCurrentCode();
            switch (i) {
                case 0:
                    if (picCode.equals("1")) {
                        top = getResources().getDrawable(R.drawable.icon_returncar_fail);
                        colorId = R.color.color_text_rtcar_croci;
                    } else if (picCode.equals("3")) {
                        top = getResources().getDrawable(R.drawable.icon_returncar_success);
                        colorId = R.color.color_text_rtcar_blue;
                    } else {
                        top = getResources().getDrawable(R.drawable.icon_returncar_default01_blue);
                        colorId = R.color.color_text_rtcar_blue;
                    }
                    if (colorId != -1) {
                        setPicTextStyle(tvReturnCarPic1, top, colorId);
                    }
                    break;

                case 1:
                    if (picCode.equals("1")) {
                        top = getResources().getDrawable(R.drawable.icon_returncar_fail);
                        colorId = R.color.color_text_rtcar_croci;
                    } else if (picCode.equals("3")) {
                        top = getResources().getDrawable(R.drawable.icon_returncar_success);
                        colorId = R.color.color_text_rtcar_blue;
                    } else {
                        colorId = R.color.color_text_rtcar_blue;
                        top = getResources().getDrawable(R.drawable.icon_returncar_default02_blue);
                    }
                    if (colorId != -1) {
                        setPicTextStyle(tvReturnCarPic2, top, colorId);
                    }
                    break;
                case 2:
                    if (picCode.equals("1")) {
                        top = getResources().getDrawable(R.drawable.icon_returncar_fail);
                        colorId = R.color.color_text_rtcar_croci;
                    } else if (picCode.equals("3")) {
                        top = getResources().getDrawable(R.drawable.icon_returncar_success);
                        colorId = R.color.color_text_rtcar_blue;
                    } else {
                        colorId = R.color.color_text_rtcar_blue;
                        top = getResources().getDrawable(R.drawable.icon_returncar_default03_blue);
                    }
                    if (colorId != -1) {
                        setPicTextStyle(tvReturnCarPic3, top, colorId);
                    }
                    break;
                case 3:
                    if (picCode.equals("1")) {
                        top = getResources().getDrawable(R.drawable.icon_returncar_fail);
                        colorId = R.color.color_text_rtcar_croci;
                    } else if (picCode.equals("3")) {
                        top = getResources().getDrawable(R.drawable.icon_returncar_success);
                        colorId = R.color.color_text_rtcar_blue;
                    } else {
                        colorId = R.color.color_text_rtcar_blue;
                        top = getResources().getDrawable(R.drawable.icon_returncar_default04_blue);
                    }
                    if (colorId != -1) {
                        setPicTextStyle(tvReturnCarPic4, top, colorId);
                    }
                    break;
                case 4:
                    if (picCode.equals("1")) {
                        top = getResources().getDrawable(R.drawable.icon_returncar_fail);
                        colorId = R.color.color_text_rtcar_croci;
                    } else if (picCode.equals("3")) {
                        top = getResources().getDrawable(R.drawable.icon_returncar_success);
                        colorId = R.color.color_text_rtcar_blue;
                    } else {
                        top = getResources().getDrawable(R.drawable.icon_returncar_default05_blue);
                        colorId = R.color.color_text_rtcar_blue;
                    }
                    if (colorId != -1) {
                        setPicTextStyle(tvReturnCarPic5, top, colorId);
                    }
                    break;
                case 5:
                    if (picCode.equals("1")) {
                        top = getResources().getDrawable(R.drawable.icon_returncar_fail);
                        colorId = R.color.color_text_rtcar_croci;
                    } else if (picCode.equals("3")) {
                        top = getResources().getDrawable(R.drawable.icon_returncar_success);
                        colorId = R.color.color_text_rtcar_blue;
                    } else {
                        top = getResources().getDrawable(R.drawable.icon_returncar_default06_blue);
                        colorId = R.color.color_text_rtcar_blue;
                    }
                    if (colorId != -1) {
                        setPicTextStyle(tvReturnCarPic6, top, colorId);
                    }
                    break;
            }
        }

        // Needs at least four codes. After setup there are six, so this check only skips the
        // highlight while the lists are empty.
        if (picCodeList != null && picCodeList.size() > 3) {
            if (chechPicIndex == 0) {
                String picCode = picCodeList.get(0).getCurrentCode();
                if (picCode.equals("1")) {
                    top = getResources().getDrawable(R.drawable.icon_returncar_fail_click);
                    colorId = R.color.color_text_rtcar_croci;
                } else if (picCode.equals("3")) {
                    top = getResources().getDrawable(R.drawable.icon_returncar_success_click);
                    colorId = R.color.color_text_rtcar_blue;
                } else {
                    top = getResources().getDrawable(R.drawable.icon_returncar_default01_blue_click);
                    colorId = R.color.color_text_rtcar_blue;
                }

                if (colorId != -1) {
                    setPicTextStyle(tvReturnCarPic1, top, colorId);
                }
            } else if (chechPicIndex == 1) {

                String picCode = picCodeList.get(1).getCurrentCode();
                if (picCode.equals("1")) {
                    top = getResources().getDrawable(R.drawable.icon_returncar_fail_click);
                    colorId = R.color.color_text_rtcar_croci;
                } else if (picCode.equals("3")) {
                    top = getResources().getDrawable(R.drawable.icon_returncar_success_click);
                    colorId = R.color.color_text_rtcar_blue;
                } else {
                    colorId = R.color.color_text_rtcar_blue;
                    top = getResources().getDrawable(R.drawable.icon_returncar_default02_blue_click);
                }

                if (colorId != -1) {
                    setPicTextStyle(tvReturnCarPic2, top, colorId);
                }
            } else if (chechPicIndex == 2) {

                String picCode = picCodeList.get(2).getCurrentCode();
                if (picCode.equals("1")) {
                    top = getResources().getDrawable(R.drawable.icon_returncar_fail_click);
                    colorId = R.color.color_text_rtcar_croci;
                } else if (picCode.equals("3")) {
                    top = getResources().getDrawable(R.drawable.icon_returncar_success_click);
                    colorId = R.color.color_text_rtcar_blue;
                } else {
                    colorId = R.color.color_text_rtcar_blue;
                    top = getResources().getDrawable(R.drawable.icon_returncar_default03_blue_click);
                }

                if (colorId != -1) {
                    setPicTextStyle(tvReturnCarPic3, top, colorId);
                }

            } else if (chechPicIndex == 3) {

                String picCode = picCodeList.get(3).getCurrentCode();
                if (picCode.equals("1")) {
                    top = getResources().getDrawable(R.drawable.icon_returncar_fail_click);
                    colorId = R.color.color_text_rtcar_croci;
                } else if (picCode.equals("3")) {
                    top = getResources().getDrawable(R.drawable.icon_returncar_success_click);
                    colorId = R.color.color_text_rtcar_blue;
                } else {
                    colorId = R.color.color_text_rtcar_blue;
                    top = getResources().getDrawable(R.drawable.icon_returncar_default04_blue_click);
                }

                if (colorId != -1) {
                    setPicTextStyle(tvReturnCarPic4, top, colorId);
                }
            } else if (chechPicIndex == 4) {

                String picCode = picCodeList.get(4).getCurrentCode();
                if (picCode.equals("1")) {
                    top = getResources().getDrawable(R.drawable.icon_returncar_fail_click);
                    colorId = R.color.color_text_rtcar_croci;
                } else if (picCode.equals("3")) {
                    top = getResources().getDrawable(R.drawable.icon_returncar_success_click);
                    colorId = R.color.color_text_rtcar_blue;
                } else {
                    top = getResources().getDrawable(R.drawable.icon_returncar_default05_blue_click);
                    colorId = R.color.color_text_rtcar_blue;
                }
                if (colorId != -1) {
                    setPicTextStyle(tvReturnCarPic5, top, colorId);
                }


            } else if (chechPicIndex == 5) {

                String picCode = picCodeList.get(5).getCurrentCode();
                if (picCode.equals("1")) {
                    top = getResources().getDrawable(R.drawable.icon_returncar_fail_click);
                    colorId = R.color.color_text_rtcar_croci;
                } else if (picCode.equals("3")) {
                    top = getResources().getDrawable(R.drawable.icon_returncar_success_click);
                    colorId = R.color.color_text_rtcar_blue;
                } else {
                    top = getResources().getDrawable(R.drawable.icon_returncar_default06_blue_click);
                    colorId = R.color.color_text_rtcar_blue;
                }
                if (colorId != -1) {
                    setPicTextStyle(tvReturnCarPic6, top, colorId);
                }
            }
        }
    }

    /**
     * 设置字体样式
     */

    private void setPicTextStyle(TextView tv, Drawable mDrawable, int mColorId) {
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
        // size first. A null view or drawable leaves the tab unchanged.
        if (tv != null && mDrawable != null) {
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
            tv.setTextColor(getResources().getColor(mColorId));
            tv.setCompoundDrawables(null, mDrawable, null, null);
        }
    }

    /**
     * Copies one server item into a bean. A rejected picture ("1") gets an empty fileUrl, so
     * hasEmptyPic, isAnyPicMissing and the commit checks count it as not yet taken. localFileUrl
     * keeps the server URL in every case.
     */
    private void fillPicBean(UploadImage bean, PhotoReviewResult.PhotoReviewItem workBean) {
        bean.setStatus(workBean.getStatus());
        //"1":不通过     "3":通过    "2"审核中
        if (bean.getStatus().equals("1")) {
            bean.setFileUrl("");
        } else {
            bean.setFileUrl(workBean.getFileUrl());
        }
        bean.setLocalFileUrl(workBean.getFileUrl());
        //获取拒绝原因
        bean.setRejectReason(workBean.getDisplayRejectReason());

    }

    /**
     * In retake mode tab clicks never change the page. In fresh mode they do so only once all five
     * required pictures have a fileUrl; before that, the commit button is the only way to move
     * forward.
     */
    @OnClick({R.id.tv_returncar_pic1, R.id.tv_returncar_pic2, R.id.tv_returncar_pic3, R.id.tv_returncar_pic4,
            R.id.tv_returncar_pic5, R.id.tv_returncar_pic6})
    public void onClick(View view) {
        if (retakeMode || isAnyPicMissing()) {
            return;
        }
        switch (view.getId()) {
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
            default:
                break;
        }

    }

    /**
     * Builds the pager, wires the help menu and the commit button, and then resumes a countdown
     * already stored for this order.
     */
    @Override
    protected void initData() {
        super.initData();
        setupViewPager();
        //查看帮助
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_tutorial:
                        Intent intent = new Intent(NewSelfReturnCarActivity.this, WebActivity.class);
                        intent.putExtra("url", ApiUrls.tutorialPictureUrl);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        tvCommitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In retake mode, the button resubmits when nothing is rejected. Otherwise it
                // warns if the current page's required picture is still empty, or else jumps to
                // the first rejected picture. On page 5, currentIndex is past the end of the
                // required list, so the size check makes emptyPic false and the press jumps.
                if (retakeMode) {
                    if (getFirstUncheckedIndex() == -1) {
                        uploadPics();
                    } else {
                        //还车提示
                        boolean emptyPic = mainPicBeans.size() > currentIndex && mainPicBeans.get(currentIndex).isFileUrlEmpty();
                        if (emptyPic) {
                            ToastUtils.show(NewSelfReturnCarActivity.this, "请按下列提示重新拍摄照片");
                        } else {
                            switchPage(myViewPager, getFirstUncheckedIndex());
                        }

                    }

                } else {
                    // In fresh mode, page 5 submits. Earlier pages need a local picture before the
                    // button moves forward one page, and the newly reached tab then gets its plain
                    // blue icon. Example: on page 2 with a picture, a press shows page 3 and sets
                    // tvReturnCarPic4's default icon.
                    if (currentIndex == 5) {
                        submitReturnCar();
                    } else if (TextUtils.isEmpty(mainPicBeans.get(currentIndex).getLocalFileUrl())) {
                        ToastUtils.show(NewSelfReturnCarActivity.this, "请按示例图片拍摄照片");
                        return;
                    } else {
                        int newIndex = currentIndex + 1;
                        if (newIndex <= 5) {
                            switchPage(myViewPager, newIndex);
                            switch (newIndex) {
                                case 1:
                                    setPicTopIcon(tvReturnCarPic2, newIndex);
                                    break;
                                case 2:
                                    setPicTopIcon(tvReturnCarPic3, newIndex);
                                    break;
                                case 3:
                                    setPicTopIcon(tvReturnCarPic4, newIndex);
                                    break;
                                case 4:
                                    setPicTopIcon(tvReturnCarPic5, newIndex);
                                    break;
                                case 5:
                                    setPicTopIcon(tvReturnCarPic6, newIndex);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        });

        // A stored end time means a countdown was started earlier for this order. The remaining
        // seconds are recomputed from it and the ticker restarts with isFirst false, so the stored
        // time is kept and elapsedSeconds stays at its starting value of 1.
        if (hasCountDown && OrderCache.contains(this, "countdown->" + orderId)) {
            String historyTime = (String) OrderCache.get(this, "countdown->" + orderId, DateUtils.getCurrentTime());
            //有历史缓存数据
            if (!DateUtils.isBlank(historyTime)) {
                countDownSeconds = (int) DateUtils.secondsBetween(DateUtils.getCurrentTime(), historyTime);
                startCountDown(false);
            }
        }
    }

    /**
     * Retake mode leaves the pager empty until loadOrderPics returns. Fresh mode resets the lists
     * to empty beans and adds all six tabs at once, with isFromPics false. The page listener below
     * is added in both modes.
     */
    private void setupViewPager() {
        pagerAdapter = new FragmentTabAdapter(this, getSupportFragmentManager());
        if (retakeMode) {
            loadOrderPics(false);
        } else {
            mainPicBeans.clear();
            extraPicBeans.clear();
            picCodeList.clear();
            //默认空Bean
            for (int i = 0; i < 5; i++) {
                mainPicBeans.add(new UploadImage());
                extraPicBeans.add(new UploadImage());
            }
            for (int z = 0; z < 6; z++) {
                picCodeList.add(new CurrentCode());
            }

            //主驾侧后
            pagerAdapter.addTab("主驾侧后", "self1", SelfReturnCarFramger.class, buildPageArgs("主驾侧后", 0, false));
            //副驾侧前
            pagerAdapter.addTab("副驾侧前", "self2", SelfReturnCarFramger.class, buildPageArgs("副驾侧前", 1, false));
            //主驾侧前
            pagerAdapter.addTab("主驾侧前", "self3", SelfReturnCarFramger.class, buildPageArgs("主驾侧前", 2, false));
            //车内前排
            pagerAdapter.addTab("车内前排", "self4", SelfReturnCarFramger.class, buildPageArgs("车内前排", 3, false));
            //副驾侧后
            pagerAdapter.addTab("副驾侧后", "self5", SelfReturnCarFramger.class, buildPageArgs("副驾侧后", 4, false));
            //选拍
            pagerAdapter.addTab("选拍", "self6", SelfReturnCarOtherFramger.class, buildPageArgs("选拍", 5, false));
            myViewPager.setAdapter(pagerAdapter);
            myViewPager.setCurrentItem(0);
        }
        myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentIndex follows the visible page and is the value the commit button reads.
                // Retake labels depend on how many rejected pictures remain; fresh labels depend
                // only on whether the last page is showing.
                currentIndex = position;
                if (retakeMode) {
                    if (getUncheckedIndexes().size() == 1) {
                        tvCommitButton.setText("重新提交");
                    } else {
                        tvCommitButton.setText("下一项");
                    }
                } else {
                    if (position == 5) {
                        tvCommitButton.setText("提交");
                    } else {
                        tvCommitButton.setText("下一项");
                    }
                }

                if (retakeMode) {
                    refreshPicIcons(position);
                } else {
                    // In fresh mode, tab icons are redrawn here only after every required picture
                    // has a fileUrl. Until then, the icons set one step at a time by setPicTopIcon
                    // are left as they are.
                    if (!hasEmptyPic(mainPicBeans)) {
                        refreshPicIcons(position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_self_return_car;
    }

    /**
     * carNumber is the value taken from the intent and can be null if that extra was absent.
     */
    private Bundle buildPageArgs(String title, int index, boolean isForRetakePics) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("index", index);
        args.putBoolean("isFromPics", isForRetakePics);
        args.putString("carNumber", carNumber);
        return args;
    }

    private void switchPage(ViewPager vp, int index) {
        // The page changes without the scroll animation.
        vp.setCurrentItem(index, false);
    }

    @Override
    protected void onDestroy() {
        // The ticker is removed so it does not fire after the activity is gone. The static lists
        // are emptied because they outlive this instance.
        super.onDestroy();
        if (hasCountDown && (handler != null)) {
            handler.removeCallbacks(countDownTicker);
        }
        mainPicBeans.clear();
        extraPicBeans.clear();
        picCodeList.clear();
        ImageCropper.release();
    }

    /**
     * Gives the tab after page index its plain blue default icon and colour. Index 0, or any value
     * outside 1–5, leaves top null, so nothing changes.
     */
    private void setPicTopIcon(TextView tv, int index) {
        Drawable top = null;
        switch (index) {
            case 1:
                top = getResources().getDrawable(R.drawable.icon_returncar_default02_blue);
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                break;
            case 2:
                top = getResources().getDrawable(R.drawable.icon_returncar_default03_blue);
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                break;
            case 3:
                top = getResources().getDrawable(R.drawable.icon_returncar_default04_blue);
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                break;
            case 4:
                top = getResources().getDrawable(R.drawable.icon_returncar_default05_blue);
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                break;
            case 5:
                top = getResources().getDrawable(R.drawable.icon_returncar_default06_blue);
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                break;
            default:
                break;
        }
        if (top != null && tv != null) {
            tv.setTextColor(getResources().getColor(R.color.color_text_rtcar_blue));
            tv.setCompoundDrawables(null, top, null, null);
        }
    }

    /**
     * 是否有图片没有拍摄
     */
    private boolean hasEmptyPic(List<UploadImage> list) {
        // Returns true at the first bean without a fileUrl; an empty list gives false.
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.isEmpty(list.get(i).getFileUrl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 必拍照片列表
     */
    public static List<UploadImage> initToolbar() {
        // Returns the shared static list itself, so anyone holding it reads and changes the same
        // beans this activity submits.
        return mainPicBeans;
    }

    public static List<UploadImage> getExtraPicBeans() {
        // Returns the shared optional-picture list itself. buildPicJson includes only the beans in
        // it that have a fileUrl.
        return extraPicBeans;
    }

    /**
     * 是否有拍摄照片图示
     * True  有没拍摄
     * False  照片存在
     */
    private boolean isAnyPicMissing() {
        // Fewer than five beans, as when the lists are empty before setup, counts as missing.
        if (mainPicBeans.size() < 5)
            return true;

        if (TextUtils.isEmpty(mainPicBeans.get(0).getFileUrl()) ||
                TextUtils.isEmpty(mainPicBeans.get(1).getFileUrl()) ||
                TextUtils.isEmpty(mainPicBeans.get(2).getFileUrl()) ||
                TextUtils.isEmpty(mainPicBeans.get(3).getFileUrl()) ||
                TextUtils.isEmpty(mainPicBeans.get(4).getFileUrl())) {
            return true;
        }

        return false;
    }

    /**
     * 是否有重拍照片
     */
    private boolean hasRetakePic() {
        // True if any required bean has status "1". This is the same test as
        // getFirstUncheckedIndex() != -1.
        for (int i = 0; i < mainPicBeans.size(); i++) {
            if (mainPicBeans.get(i).getStatus().equals("1")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取需要重拍的index
     */
    private List<Integer> getUncheckedIndexes() {
        // Collects the positions of rejected required pictures in ascending order. Example:
        // statuses 3, 1, 3, 1, 2 give [1, 3].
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
     * 第一张需要重拍的照片
     */
    private int getFirstUncheckedIndex() {
        // Returns -1 when no required bean has status "1", including when the list is empty.
        for (int i = 0; i < mainPicBeans.size(); i++) {
            UploadImage bean = mainPicBeans.get(i);
            if (bean.getStatus().equals("1")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 提交还车
     */
    private void submitReturnCar() {
        // Submits in fresh mode. buildPicJson returns "" when fewer than five required pictures
        // have a fileUrl, which stops the request and shows a toast.
        HashMap<String, String> params = new HashMap<>();
        String fastImgeList = buildPicJson();
        if (TextUtils.isEmpty(fastImgeList)) {
            showToast(this, "请上传所有必拍照片");
        } else {
            showLoading();
            params.put("orderId", orderId);
            params.put("fastImageList", fastImgeList);
            params.put("customerId", UserSession.getInstance().getUserId());
            params.put("returnCity", MyApplication.getInstance().getSelectedCity());
            MyApplication.getComponents().submitSelfReturnCar(this, params, new ApiCallback() {
                @Override
                public void onSuccess(BaseResponse response) {
                    dismissLoading();
                    showToast(NewSelfReturnCarActivity.this, response.getMsg().getText());
                    // With a countdown, the device commands are sent and the timer starts with a
                    // new stored end time; without one, the activity returns RESULT_OK and closes.
                    if (hasCountDown) {
                        //通知设备 图片上传完毕(Order 4)
                        sendPicsUploadedOrder();

                        startCountDown(true);
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    super.onFailure(errorCode, errorMsg);
                    dismissLoading();
                }

                @Override
                public void showResponseMessage(BaseResponse response) {
                    dismissLoading();
                    showToast(NewSelfReturnCarActivity.this, response.getMsg().getText());
                }
            }, BaseResponse.class);
        }
    }

    /**
     * 上传照片
     **/
    private void uploadPics() {
        // Resubmits in retake mode. Here buildPicJson returns a non-empty array whenever the
        // required list has beans, so the empty check only stops the call before setup. Unlike
        // submitReturnCar, this starts the timer before the device commands are sent, and its
        // failure callback only hides the loading view.
        String fastImgeList = buildPicJson();
        if (TextUtils.isEmpty(fastImgeList)) {
            showToast(this, "请上传所有必拍照片");
        } else {
            showLoading();
            MyApplication.getComponents().resubmitReturnCarPics(this, orderId, fastImgeList, new ApiCallback() {
                @Override
                public void onSuccess(BaseResponse response) {
                    dismissLoading();
                    showToast(NewSelfReturnCarActivity.this, response.getMsg().getText());
                    if (hasCountDown) {
                        startCountDown(true);

                        sendPicsUploadedOrder();

                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    dismissLoading();
                }

                @Override
                public void showResponseMessage(BaseResponse response) {
                    dismissLoading();
                    showToast(NewSelfReturnCarActivity.this, response.getMsg().getText());
                }
            });
        }
    }

    //非重拍模式下必拍照片不足5张时返回空串
    private String buildPicJson() {
        // Builds a JSON array of picture entries. Every required bean is written, even with an
        // empty URL, while optional beans are written only when they have one. Retake entries
        // carry fileUrl and status (defaulting to "0"); fresh entries carry only fastdfsUrl.
        // Example: fresh mode with five required URLs and two optional ones gives seven entries.
        String result = "";
        if ((mainPicBeans == null) || mainPicBeans.isEmpty()) {
            return result;
        }
        JSONArray jArray = new JSONArray();
        int countRequired = 0;
        for (UploadImage data : mainPicBeans) {
            if (!TextUtils.isEmpty(data.getFileUrl())) {
                countRequired++;
            }
            JSONObject jObj = new JSONObject();
            try {
                if (retakeMode) {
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
        for (UploadImage bean : extraPicBeans) {
            JSONObject jObj = new JSONObject();
            if (!TextUtils.isEmpty(bean.getFileUrl())) {
                try {
                    if (retakeMode) {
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
        if (!retakeMode && countRequired < 5) {
            result = "";
        } else {
            result = jArray.toString();
        }
        return result;

    }

    /**
     * 处理审核结果
     */
    private void handleReviewStatus(List<PhotoReviewResult.PhotoReviewItem> pics) {
        // Items are checked in order, and the first item with status "0"/"2" or "1" decides what
        // happens. Approved items are skipped, and finish() is called only when every item is
        // approved. Example: statuses 3, 3, 1 start the retake screen.
        for (int i = 0; i < pics.size(); i++) {
            PhotoReviewResult.PhotoReviewItem bean = pics.get(i);
            String picStatus = bean.getStatus();
            if ("0".equals(picStatus) || "2".equals(picStatus)) {
                //没照片 或者  审核中  显示超时
                showReviewTimeoutDialog();
                break;
            } else if ("1".equals(picStatus)) {
                //跳转重拍
                Intent itSelf = new Intent(this, NewSelfReturnCarAganiActivity.class);
                // Every extra is passed on with the retake flag set to true, and this screen is
                // then closed.
                itSelf.putExtra(EXTRA_ORDER_ID, orderId);
                itSelf.putExtra(EXTRA_RETAKE_PICS, true);
                itSelf.putExtra(EXTRA_TIME_COUNT_DOWN, countDownMinutes);
                itSelf.putExtra(EXTRA_DEVICE_NO, deviceNo);
                itSelf.putExtra(EXTRA_HTTP_SERVER_URL, serverUrl);
                itSelf.putExtra(EXTRA_CAR_NUMBER, carNumber);
                startActivityForResult(itSelf, 801);
                finish();
                break;
            } else if (i == pics.size() - 1) {
                finish();
            }
        }
    }

    /**
     * 显示审核超时的Dialog
     */
    private void showReviewTimeoutDialog() {
        // The dialog cannot be cancelled, so its single button, which closes the activity, is the
        // only way to dismiss it.
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_CENTER);
        builder.setMessage("很抱歉，未能在指定时间完成审核，您可以继续等待或者先行离开，我们将尽快为您审核。");
        builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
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
     * With isFirst true (after a submit), the counters are reset from countDownMinutes, and the
     * current time plus that many minutes is stored under "countdown->" + orderId. With false, the
     * seconds computed in initData are used. Pending posts are removed first so that only one
     * ticker chain runs.
     */
    private void startCountDown(boolean isFirst) {
        rlCountDownView.setVisibility(View.VISIBLE);
        if (isFirst) {
            elapsedSeconds = 1;
            countDownSeconds = countDownMinutes * 60;
            String endTime = DateUtils.addMinutes(DateUtils.getCurrentTime(), countDownMinutes);
            OrderCache.put(NewSelfReturnCarActivity.this, "countdown->" + orderId, endTime);
        }
        handler.removeCallbacks(countDownTicker);
        handler.postDelayed(countDownTicker, 1000);
    }

    /**
     * Runs once a second. It shows countDownSeconds minus elapsedSeconds, reposts itself while
     * elapsedSeconds is below countDownSeconds, and on the last tick reloads the pictures with
     * fromCountDown true. Example: 300 seconds shows 299 on the first tick, and the 300th tick
     * shows 0 and triggers the reload. A restored total of 1 or less reloads on the first tick.
     */
    Runnable countDownTicker = new Runnable() {
        @Override
        public void run() {
            int remainingTime = countDownSeconds - elapsedSeconds;
            tvTimeView.setText(DateUtils.formatSeconds(remainingTime));
            if (elapsedSeconds < countDownSeconds) {
                handler.postDelayed(this, 1000);
            } else {
                handler.removeCallbacks(countDownTicker);
                loadOrderPics(true);
            }
            elapsedSeconds++;
        }
    };

    @Override
    public void onNavigationClick(View view) {
        // With no stored end time, or one already passed, a confirmation dialog appears before
        // leaving. While a countdown is still running, navigation closes at once. In the dialog,
        // the button labelled with the positive text is the one that finishes the activity.
        if (isCountDownFinished()) {
            CommonDialog.CommonDialogBuilder builderCall = new CommonDialog.CommonDialogBuilder(this);
            builderCall.setMessage("中途退出将从新开始,您确认退出？");
            builderCall.setPositiveButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builderCall.setNegativeButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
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

    /**
     * True when nothing is stored for this order, the stored value is blank, or the seconds to the
     * stored end time are 0 or less.
     */
    private boolean isCountDownFinished() {
        if (!OrderCache.contains(NewSelfReturnCarActivity.this, "countdown->" + orderId)) {
            return true;
        } else {
            String historyTime = (String) OrderCache.get(NewSelfReturnCarActivity.this, "countdown->" + orderId, DateUtils.getCurrentTime());
            //有历史缓存数据
            if (!DateUtils.isBlank(historyTime)) {
                int time = (int) DateUtils.secondsBetween(DateUtils.getCurrentTime(), historyTime);
                if (time > 0) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
    }

    @Override
    protected boolean shouldFinishOnNavigation() {
        return false;
    }

    /**
     * 通知设备 图片上传完毕(Order 4)，无论结果如何随后发送 Order 7
     */
    private void sendPicsUploadedOrder() {
        // Sends the device payload with "Order" 4 to serverUrl. The next command is started from
        // inside each of this request's callbacks, so it is sent only after this one has an
        // outcome.
        HashMap<String, String> params = new HashMap<>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("DeviceNO", deviceNo);
            jsonobject.put("Order", "4");
            jsonobject.put("CheckOut", "123456");
            jsonobject.put("BookID", orderId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        params.put("data", jsonobject.toString());
        params.put("customerID", UserSession.getInstance().getUserId());
        MyApplication.getComponents().sendCarCommand(serverUrl, this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                sendReturnCarCompleteOrder();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                sendReturnCarCompleteOrder();
            }

            @Override
            public void showResponseMessage(BaseResponse response) {
                sendReturnCarCompleteOrder();
            }
        }, EmptyResponse2.class);
    }

    /**
     * 发送还车完成指令(Order 7)
     */
    private void sendReturnCarCompleteOrder() {
        // Sends the same payload shape with "Order" 7. The reply text is shown after its
        // ISO-8859-1 bytes are re-read as UTF-8; an encoding error is only printed, and a failure
        // shows nothing.
        HashMap<String, String> params = new HashMap<>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("DeviceNO", deviceNo);
            jsonobject.put("Order", "7");
            jsonobject.put("CheckOut", "123456");
            jsonobject.put("BookID", orderId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        params.put("data", jsonobject.toString());
        params.put("customerID", UserSession.getInstance().getUserId());
        MyApplication.getComponents().sendCarCommand(serverUrl, this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                try {
                    String info = new String(response.getMsg().getText().getBytes("ISO-8859-1"), "utf-8");
                    ToastUtils.show(NewSelfReturnCarActivity.this, info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void showResponseMessage(BaseResponse response) {
                try {
                    String info = new String(response.getMsg().getText().getBytes("ISO-8859-1"), "utf-8");
                    ToastUtils.show(NewSelfReturnCarActivity.this, info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        }, EmptyResponse2.class);
    }

}
