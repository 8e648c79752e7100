/*
 * Screen that shows the current city, fetches a city list from the server and lets the user pick
 * one from a grid; the pick goes back to the caller through setResult, with the city name under
 * "cityName". The current city comes from an intent extra read before the base onCreate runs,
 * because that method calls initData, which puts the city into the toolbar title and the header
 * text. Tapping the header only finishes the screen, without setting a result.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.adapter.CityNameAdapter;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.CityListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 切换城市
 */
@Deprecated
public class SwitchCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Key under which the caller passes the currently located city.
     */
    public static final String EXTRA_CURRENT_LOCATION_CITY = "currentLocationCity";

    private String currentCity;
    private TextView cityTextView;
    private GridView cityGrid;
    private CityNameAdapter cityAdapter;

    /**
     * Starts empty and is handed to the adapter; the server response later replaces the adapter's
     * items through resetItems.
     */
    private List<CityListResult.CityCode> cities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, because the base onCreate calls initData, which needs
        // currentCity.
        Intent intent = getIntent();
        if (intent != null) {
            currentCity = intent.getStringExtra(EXTRA_CURRENT_LOCATION_CITY);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_switch_city;
    }

    @Override
    protected void initViews() {
        super.initViews();
        cityTextView = (TextView) findViewById(R.id.tvCurrentCity);
        cityGrid = (GridView) findViewById(R.id.gvCities);
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initData() {
        super.initData();
        // The base class assigns toolbar before initData runs.
        toolbar.setTitle(currentCity);
        cityTextView.setText(currentCity);
        cityAdapter = new CityNameAdapter(cities, this, R.layout.item_switch_city);
        cityGrid.setAdapter(cityAdapter);
        cityGrid.setOnItemClickListener(this);
        cityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击当前城市按钮, 直接结束界面
                finish();
            }
        });
        // This private method is separate from the base class's private initToolbar; here it only
        // issues the city list request.
        initToolbar();

    }

    /** 请求城市列表并刷新适配器 */
    private void initToolbar() {
        // The request carries the signed-in user's id; on error or failure the grid stays empty.
        HashMap<String, String> params = new HashMap<>();

        params.put("customerId", UserSession.getInstance().getUserId());
        MyApplication.getComponents().getCityList(this, params, new ApiCallback() {

            @Override
            public void onSuccess(BaseResponse data) {
                CityListResult citiesBean = (CityListResult) data;
                List<CityListResult.CityCode> tempList = citiesBean.getList();
                // The guard keeps a response from touching the adapter if the adapter has not been
                // created.
                if (cityAdapter != null) {
                    cityAdapter.resetItems(tempList);
                }
            }

            @Override
            public void onError(String errorEvent, String message) {
            }

            @Override
            public void onFailure(BaseResponse data) {
            }

        }, CityListResult.class);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the adapter, so the position matches the list set by
        // resetItems. The launching intent is reused as the result data, with result code 1.
        CityListResult.CityCode city = (CityListResult.CityCode) parent.getItemAtPosition(position);
        Intent it = getIntent();
        it.putExtra("cityName", city.getCity());
        this.setResult(1, it); // 给第二个页面设置返回值
        finish();
    }
}
