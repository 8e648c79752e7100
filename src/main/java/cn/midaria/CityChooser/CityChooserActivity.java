/*
 * Shows a searchable city list grouped by first letter, with a letter index bar, and returns the
 * city the user taps. initData wires the search box, list, index bar and cancel button, then asks
 * the server for the cities. Each edit in the search box runs the adapter's filter, and when the
 * filter completes the list goes back to the top. Touching or drag-scrolling the list clears focus
 * from the search box and hides the keyboard. Tapping a city row puts that CityCode into the
 * launching intent as "city", sets RESULT_OK and finishes.
 */
package cn.midaria.CityChooser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.activity.BaseActivity;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.CityListResult;
import cn.midaria.widget.IndexBarView;
import cn.midaria.widget.PinnedSectionListView;

import java.util.HashMap;
import java.util.List;

/**
 * 城市选择
 */
public class CityChooserActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Intent extra key for the city name that is shown as the current location.
     */
    public static final String CURRENT_LOCATION_CITY_KEY = "currentLocationCity";
    private String currentCity;

    @BindView(R.id.tv_cur_city)
    TextView tvCurrentCity;
    @BindView(R.id.city_listview)
    PinnedSectionListView mCityListView;
    @BindView(R.id.etv_addrs)
    EditText mInputView;
    @BindView(R.id.index_bar_view)
    IndexBarView mIndexBar;

    @BindView(R.id.cancel)
    TextView mTvCancel;

    private CityListAdapter cityAdapter;

    //输入法控制器
    private InputMethodManager inputMethodManager;

    /**
     * Last list received from the server; findCityByName searches it, and it stays null until the
     * request succeeds.
     */
    private List<CityListResult.CityCode> cityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate runs, so anything the base class triggers
        // during creation already sees the current city and the input manager.
        Intent intent = this.getIntent();
        if (intent != null) {
            currentCity = intent.getStringExtra(CURRENT_LOCATION_CITY_KEY);
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_chooser;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * 索引条选择
     */
    private IndexBarView.OnIndexSelectedListener indexBarListener = new IndexBarView.OnIndexSelectedListener() {
        @Override
        public void onIndexSelected(int indexPos, String s) {
            // indexPos is passed straight to setSelection, so it must be a position in the
            // adapter's grouped list, section rows included.
            mCityListView.setSelection(indexPos);
        }
    };

    private TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit starts a new filter run; the results are published later, and
            // filterListener then scrolls to the top.
            cityAdapter.getFilter().filter(s, filterListener);
        }
    };

    @Override
    protected void initData() {
        super.initData();
        tvCurrentCity.setText(currentCity);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mInputView.addTextChangedListener(searchTextWatcher);
        cityAdapter = new CityListAdapter(this);

        mCityListView.setAdapter(cityAdapter);
        mCityListView.setShadowVisible(false);
        mCityListView.setOnItemClickListener(this);
        // Returning false lets the list still handle the touch, so scrolling and item clicks work
        // after focus is cleared.
        mCityListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    clearInputFocus();
                    hideKeyboard();
                }
                return false;
            }
        });

        mCityListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger-driven scroll hides the keyboard; fling or idle state changes
                // leave it as is.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    clearInputFocus();
                    hideKeyboard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The index bar gets both the first and the last visible position so it can follow
                // the visible range.
                int lastVisibleItem = view.getLastVisiblePosition();
                mIndexBar.onListScroll(view, firstVisibleItem, lastVisibleItem, visibleItemCount, totalItemCount);
            }
        });

        // The index bar and the list share one adapter, so the section positions it uses match the
        // list rows.
        mIndexBar.setAdapter(cityAdapter);
        mIndexBar.setOnIndexSelectedListener(indexBarListener);

        // Fetches the city list here because cityAdapter must already exist when onSuccess hands
        // the cities over.
        initToolbar();
    }


    private void initToolbar() {
        // The request sends the current user ID as customerId.
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());
        MyApplication.getComponents().getCityList(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                CityListResult citiesBean = (CityListResult) data;
                // The response is cast to CityListResult; failure and message callbacks do
                // nothing, so on failure the list stays empty.
                cityList = citiesBean.getList();

                // The null check covers a response arriving when no adapter has been made.
                if (cityAdapter != null) {
                    cityAdapter.updateCities(cityList);
                }
            }

            @Override
            public void showResponseMessage(BaseResponse data) {

            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        }, CityListResult.class);
    }

    /**
     * Returns the first city in cityList whose name contains cityName or is contained in it, or
     * null for empty input or an empty list.
     */
    private CityListResult.CityCode findCityByName(String cityName) {
        if (cityName == null || cityName.length() == 0)
            return null;
        if (cityList == null || cityList.isEmpty())
            return null;

        for (CityListResult.CityCode cityCode : cityList) {
            if (cityCode == null) continue;
            String candidateName = cityCode.getCity();
            if (candidateName == null || candidateName.length() == 0) continue;
            // The match works in both directions, so "北京市" finds an entry named "北京", and "北京"
            // finds "北京市"; list order decides between several matches.
            if (cityName.contains(candidateName) || candidateName.contains(cityName)) return cityCode;
        }
        return null;
    }

    /**
     * 结果回调
     */
    private final Filter.FilterListener filterListener = new Filter.FilterListener() {
        @Override
        public void onFilterComplete(int count) {
            // Runs once filter results are published, so the list starts from the first row of the
            // new result.
            mCityListView.setSelection(0);
        }
    };


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Section header rows are CityItems too, so the isCity check makes taps on headers do
        // nothing.
        CityItem item = (CityItem) parent.getItemAtPosition(position);
        if (item.isCity()) {
            CityListResult.CityCode city = item.city;
            // The result goes back in the same intent this activity was started with, with the
            // chosen CityCode under "city".
            Intent it = this.getIntent();
            it.putExtra("city", city);
            this.setResult(RESULT_OK, it);
            finish();
        }
    }

    /**
     * 清除已获得的焦点
     */
    private void clearInputFocus() {
        if (mInputView.isFocused()) {
            mInputView.clearFocus();
        }
    }

    /**
     * 隐藏虚拟键盘
     */
    private void hideKeyboard() {
        // The window token of the search box tells the input manager which window's keyboard to
        // hide.
        inputMethodManager.hideSoftInputFromWindow(mInputView.getWindowToken(), 0);
    }
}
