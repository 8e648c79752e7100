/*
 * Customer service hub. It shows FAQ chips loaded from the server, four feedback entries that open
 * web pages, phone help that fetches and dials a hotline, and online help that opens the customer
 * service screen. onCreate creates questionList and calls loadQuestions. Its success callback
 * replaces the list and calls initToolbar, which adds one clickable TextView per question to the
 * FlowLayout. Online help needs a city code: when MyApplication has none, syncCityCode matches the
 * current city against the server's city list, stores the code it finds, and then starts the
 * customer service screen on every outcome. MyApplication.flag is set to false both on navigation
 * exit and on destroy.
 */
package cn.midaria.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.callback.ApiCallback;
import cn.midaria.callback.ApiUrls;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.CityListResult;
import cn.midaria.model.CityListResult.CityCode;
import cn.midaria.model.FaqItem;
import cn.midaria.model.response.CoListResult;
import cn.midaria.model.response.ServicePhoneResponse;
import cn.midaria.util.EventTracker;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.StringUtils;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener {

    private Button phoneHelpButton, networkHelpButton;
    private LinearLayout ckfkLayout, wsfkLayout, dzfkLayout, tsjyLayout;
    /**
     * Held per instance; onCreate gives it a new list each time the screen is created.
     */
    private List<FaqItem> questionList = null;
    /**
     * Holds the question the chip-building loop is currently on. After the loop it is the last
     * question. Click handlers do not use it; they read the index from the clicked view's tag.
     */
    private FaqItem currentQuestion;
    private FlowLayout flowLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list must exist before loadQuestions, because its success callback clears and
        // refills this same list.
        questionList = new ArrayList<FaqItem>();
        loadQuestions();

    }


    @Override
    protected int getToolbarId() {
        return R.id.Etoolbar;
    }

    private void loadQuestions() {
        MyApplication.getComponents().fetchFaqList(this, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                CoListResult qlr = (CoListResult) data;
                questionList.clear();
                questionList.addAll(qlr.getData());
                // Each call to initToolbar appends one chip per question to flowLayout without
                // removing chips already there.
                initToolbar();
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_service;
    }


    @Override
    protected void initViews() {
        super.initViews();
        flowLayout = (FlowLayout) findViewById(R.id.flowlayout);
        phoneHelpButton = (Button) findViewById(R.id.btn_phone_help);
        networkHelpButton = (Button) findViewById(R.id.btn_network_help);

        ckfkLayout = (LinearLayout) findViewById(R.id.ckfk_layout);
        wsfkLayout = (LinearLayout) findViewById(R.id.wsfk_layout);
        dzfkLayout = (LinearLayout) findViewById(R.id.dzfk_layout);
        tsjyLayout = (LinearLayout) findViewById(R.id.tsjy_layout);

        ckfkLayout.setOnClickListener(this);
        wsfkLayout.setOnClickListener(this);
        dzfkLayout.setOnClickListener(this);
        tsjyLayout.setOnClickListener(this);

        networkHelpButton.setOnClickListener(this);
        phoneHelpButton.setOnClickListener(this);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(Context context, float dpValue) {
        // Example: at density 2.0, 30 dp gives 30 × 2.0 + 0.5 = 60.5, cast to 60 px. At density
        // 1.5, 15 dp gives 22.5 + 0.5 = 23 px. The added 0.5 rounds positive values to the nearest
        // pixel instead of truncating.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void openWebPage(String url) {
        Intent it = new Intent(this, WebActivity.class);
        it.putExtra("url", url);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
    }

    public void initToolbar() {
        //设置 item 的 外边距
        int ranHeight = dpToPx(this, 30);
        // One layout-params object is shared by every chip: wrap-content width, fixed 30 dp
        // height, and 15 dp left and bottom margins.
        FlowLayout.MarginLayoutParams lp = new FlowLayout.MarginLayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
                ranHeight);
        lp.setMargins(dpToPx(this, 15), dpToPx(this, 0), dpToPx(this, 0), dpToPx(this, 15));

        for (int i = 0; i < questionList.size(); i++) {
            currentQuestion = questionList.get(i);
            final TextView tv = new TextView(this);

            // Questions longer than 15 characters are cut to their first 14 plus "...". A
            // 20-character question shows 14 characters and the dots; one of exactly 15 is shown
            // in full.
            if(currentQuestion.getQuestion().length() > 15){
                tv.setText(currentQuestion.getQuestion().substring(0,14) + "...");
            }else{
                tv.setText(currentQuestion.getQuestion());
            }

            tv.setPadding(dpToPx(this, 15), dpToPx(this, 0), dpToPx(this, 15), dpToPx(this, 0));
            tv.setTextColor(Color.parseColor("#878788"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setBackgroundResource(R.drawable.shape_question_border);
            // The tag stores the chip's index in questionList, so a click can look up its own
            // question and link.
            tv.setTag(Integer.valueOf(i));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (int) tv.getTag();
                    Map map = new HashMap<String, String>();
                    map.put("evt_questionclick", questionList.get(index).getQuestion());
                    // The full question text, not the shortened label, is sent as the event detail
                    // under "evt_questionclick".
                    EventTracker.onEventWithDetail(CustomerServiceActivity.this, "evt_question_normal", map);

                    openWebPage(questionList.get(index).getLink());
                }
            });

            flowLayout.addView(tv, lp);
        }
    }

    private void syncCityCode(String cityName) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The city list is requested for the current session's user id.
        params.put("customerId", UserSession.getInstance().getUserId());
        MyApplication.getComponents().getCityList(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                CityListResult citiesBean = (CityListResult) data;
                final List<CityCode> tmpCities = citiesBean.getList();
                final CityCode city = findMatchingCity(cityName, tmpCities);
                // The code is stored only for a matched city with a non-empty code. Every path,
                // including server messages and failures, still opens the customer service screen.
                if (city != null) {
                    final String cityCode = city.getCode();
                    if (cityCode != null && cityCode.length() != 0) {
                        MyApplication.getInstance().setCityCode(cityCode);
                        IntentHelper.startCustomerService(CustomerServiceActivity.this, "mainPage");
                        return;
                    }
                }
                IntentHelper.startCustomerService(CustomerServiceActivity.this, "mainPage");
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                IntentHelper.startCustomerService(CustomerServiceActivity.this, "mainPage");
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                IntentHelper.startCustomerService(CustomerServiceActivity.this, "mainPage");
            }
        }, CityListResult.class);
    }

    /**
     * Returns the first city in list order whose name contains cityName, or is contained in it;
     * null items and empty names are skipped. Example: cityName "Hangzhou City" matches a
     * candidate "Hangzhou". A null or empty cityName, or a null or empty list, returns null at
     * once.
     */
    private CityCode findMatchingCity(String cityName, List<CityCode> cities) {
        if (cityName == null || cityName.length() == 0
                || cities == null || cities.isEmpty())
            return null;
        for (CityCode cityItem : cities) {
            if (cityItem == null)
                continue;
            final String cityCandidate = cityItem.getCity();
            if (cityCandidate == null || cityCandidate.length() == 0)
                continue;
            if (cityName.contains(cityCandidate) || cityCandidate.contains(cityName)) {
                return cityItem;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ckfk_layout://车况反馈
                openWebPage(ApiUrls.carFeedUrl);
                break;
            case R.id.wsfk_layout://卫生反馈
                openWebPage(ApiUrls.healthFeedUrl);
                break;
            case R.id.dzfk_layout://电子证照反馈
                openWebPage(ApiUrls.electricFeedUrl);
                break;
            case R.id.tsjy_layout://投诉建议
                openWebPage(ApiUrls.complaintUrl);
                break;
            case R.id.btn_phone_help://电话求助
                callPhoneHelp();
                break;
            case R.id.btn_network_help://在线求助
                // A cached non-empty city code skips the lookup and opens the screen directly.
                String cityCode = MyApplication.getInstance().getCityCode();
                if (cityCode == null || cityCode.length() == 0) {
                    // This case returns instead of opening the screen, because syncCityCode opens
                    // it once the city request finishes.
                    syncCityCode(MyApplication.getInstance().getCurrentCity());
                    return;
                }
                IntentHelper.startCustomerService(this, "mainPage");
                break;
        }
    }

    public void callPhoneHelp() {

        MyApplication.getComponents().getServicePhone(this, new ApiCallback() {


            @Override
            public void onSuccess(BaseResponse data) {
                ServicePhoneResponse response = (ServicePhoneResponse) data;
                String tel = response.getPhone();
                // An empty phone number from the server shows the same error toast as a failed
                // request.
                if (!StringUtils.isEmpty(tel)) {
                    IntentHelper.dialPhone(CustomerServiceActivity.this, tel);
                } else {
                    showToast(CustomerServiceActivity.this, getResources().getString(R.string.phone_get_error));
                }
            }


            @Override
            public void onFailure(String errorEvent, String message) {
                // Failure and server-message callbacks both hide the loading indicator and show
                // the phone error text.
                dismissLoading();
                showToast(CustomerServiceActivity.this, getResources().getString(R.string.phone_get_error));
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                showToast(CustomerServiceActivity.this, getResources().getString(R.string.phone_get_error));
            }
        });

    }


    @Override
    public void onNavigationClick(View v) {
        // The flag is set to false before finishing here, and onDestroy sets it to false again.
        MyApplication.flag = false;
        finish();
        super.onNavigationClick(v);
    }

    @Override
    protected void onDestroy() {
        MyApplication.flag = false;
        super.onDestroy();
    }

}
