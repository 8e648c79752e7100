/*
 * Lists the cars available at one rental site, pages them in as the user pulls, and filters them
 * by plate number as the user types. Site details arrive as intent extras and are forwarded, along
 * with the chosen car, to MakeAnAppointmentCarActivity when an entry that is not in use is tapped.
 * loadCars fetches page currentPage and either replaces the list (refresh) or appends to it (load
 * more) in carList, which backs the adapter. searchCarsByNumber replaces the list with matches and
 * disables load more. Both paths share currentPage, which is rolled back when a load-more request
 * fails.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.adapter.VehicleCardAdapter;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.CarInfo;
import cn.midaria.model.response.ItemPage;
import cn.midaria.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * desc: 预约车辆列表
 */
public class Appoint4CarListActivity extends BaseActivity implements XListView.OnXListViewListener {

    private EditText searchEdit;
    private XListView listView;
    private VehicleCardAdapter adapter;
    /**
     * Backing list handed to the adapter through resetItems; refresh and search clear it, and load
     * more appends to it.
     */
    private List<CarInfo> carList = new ArrayList<>();
    private ItemPage carListResponse;

    private View emptyView;

    /**
     * 1-based page number sent with each list request. It is incremented before a load-more
     * request and decremented again if that request fails.
     */
    private int currentPage = 1;
    /**
     * Not sent to the server; it is only compared with the size of a returned page to decide
     * whether another page may exist.
     */
    private int pageSize = 7;

    private double siteLat;

    private String siteName;

    private double siteLng;

    /**
     * Set to -1 when the extra is missing, which initData treats as a site with no cars and skips
     * loading.
     */
    private int siteId;

    private String redOrderSource;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Extras are read before super.onCreate so the site fields are already set for any
        // initialisation the base class runs from there.
        Intent it = getIntent();
        if (it != null) {
            siteId = it.getIntExtra("siteId", -1);
            siteName = it.getStringExtra("siteName");
            siteLat = it.getDoubleExtra("siteLat", 0.0);
            siteLng = it.getDoubleExtra("siteLng", 0.0);
            redOrderSource = it.getStringExtra("redOrderSource");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vehicle_list;
    }

    @Override
    public void onNavigationClick(View v) {
        super.onNavigationClick(v);
        finish();
    }

    @Override
    protected void initViews() {
        super.initViews();
        emptyView = findViewById(R.id.empty_view);
        searchEdit = (EditText) findViewById(R.id.etSearch);
        listView = (XListView) findViewById(R.id.lv_vehicle_list);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        searchEdit.addTextChangedListener(new SearchTextWatcher());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarInfo bean = (CarInfo) parent.getItemAtPosition(position);
                // A status of "使用" marks the car as rented, so it cannot be booked and only a
                // toast is shown.
                if ("使用".equals(bean.getStatus())) {
                    showToast(Appoint4CarListActivity.this, "该车辆已租");
                } else {
                    String merchantId = bean.getMerchantId();
                    String carId = bean.getId();
                    String carNumber = bean.getCarNumber();
                    String mLittleImage = bean.getLittleImgs();
                    String manufacturerName = bean.getManufacturerName();
                    String littleImgs = bean.getLittleImgs();
                    String carTypeName = bean.getCarTypeName();
                    // A car counts as having a device when its device number is non-empty.
                    Boolean hasDevice = TextUtils.isEmpty(bean.getDeviceNO()) ? false : true;
                    Intent intent = new Intent(Appoint4CarListActivity.this,
                            MakeAnAppointmentCarActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("manufacturerName", manufacturerName);
                    bundle.putString("carTypeName", carTypeName);
                    bundle.putString("carNumber", carNumber);
                    bundle.putString("carId", carId);
                    bundle.putString("merchantId", merchantId);
                    bundle.putString("mLittleImage", mLittleImage);
                    bundle.putString("schemingGetSiteId", "");
                    bundle.putString("littleImgs", littleImgs);
                    bundle.putInt("siteId", siteId);
                    bundle.putString("siteName", siteName);
                    bundle.putBoolean("hasDevice", hasDevice);
                    bundle.putDouble("siteLat", siteLat);
                    bundle.putDouble("siteLng", siteLng);
                    bundle.putString("couponValue", bean.getCouponValue());
                    bundle.putString("redOrderSource", redOrderSource);
                    // The whole CarInfo is passed alongside the separate fields, so CarInfo must
                    // stay Serializable.
                    bundle.putSerializable("bean", bean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initData() {
        super.initData();
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        adapter = new VehicleCardAdapter(carList, this, R.layout.point_list_details_item);
        listView.setAdapter(adapter);
        // A missing site id shows a toast and leaves the list empty without any request.
        if (siteId == -1) {
            showToast(this, "当前租赁点没有可租车辆!");
        } else {
            toolbar.setTitle(siteName);
            currentPage = 1;
            loadCars(true);
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the search box drops any plate filter before page 1 is reloaded.
        if (searchEdit != null) {
            searchEdit.setText("");
        }
        currentPage = 1;
        loadCars(true);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; onLoadFailed undoes this if the request fails, so a
        // retry asks for the same page.
        currentPage++;
        loadCars(false);
    }

    /**
     * 加载可租车辆列表
     */
    private void loadCars(final boolean isRefresh) {

        HashMap<String, String> params = new HashMap<>();
        // The site id is sent as "id", and no page size is sent.
        params.put("id", String.valueOf(siteId));
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("user_token", UserSession.getInstance().getUserToken());
        params.put("currentPage", String.valueOf(currentPage));

        showLoading();
        MyApplication.getComponents().getSiteCars(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                carListResponse = (ItemPage) data;
                List<CarInfo> tempList = carListResponse.getItems();

                if (tempList != null && tempList.size() > 0) {
                    // A refresh discards the old entries and resets currentPage to 1 before the
                    // new page is added; load more keeps them and appends.
                    if (isRefresh) {
                        currentPage = 1;
                        adapter.clear();
                        carList.clear();
                        listView.stopRefresh();
                    } else {
                        listView.stopLoadMore();
                    }

                    carList.addAll(tempList);

                    adapter.resetItems(carList);
                    adapter.notifyDataSetChanged();

                    // A short page means the end was reached. With pageSize 7, a page of 4 cars
                    // turns load more off, while a full page of 7 keeps it on.
                    if(tempList.size() < pageSize){
                        listView.setPullLoadEnable(false);
                        listView.setPullRefreshEnable(true);
                    }else{
                        listView.setPullLoadEnable(true);
                        listView.setPullRefreshEnable(true);
                    }
                } else {
                    // An empty refresh means the site has no cars left; an empty load-more means
                    // the previous page was the last.
                    if (isRefresh) {
                        adapter.clear();
                        currentPage = 1;
                        listView.stopRefresh();
                        showToast(Appoint4CarListActivity.this, "该租赁点车辆已被租完");
                    } else {
                        listView.stopLoadMore();
                        showToast(Appoint4CarListActivity.this, "已经到底了.");
                    }
                    listView.setPullLoadEnable(false);
                    listView.setPullRefreshEnable(true);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                onLoadFailed(isRefresh);
                showNetworkError(Appoint4CarListActivity.this);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                onLoadFailed(isRefresh);
                showToast(Appoint4CarListActivity.this, data.getMsg().getMessage());
            }
        }, ItemPage.class);
    }

    /**
     * Only load more advanced currentPage, so only that branch rolls it back; for example, a
     * failed request for page 3 leaves currentPage at 2.
     */
    private void onLoadFailed(boolean isRefresh) {
        if (isRefresh) {
            listView.stopRefresh();
        } else {
            currentPage--;
            listView.stopLoadMore();
        }
    }

    /***
     * 根据车牌号加载车辆信息
     *
     * @param number
     */
    private void searchCarsByNumber(final String number) {

        // A search replaces the whole list and disables load more, since the search request
        // carries no page number.
        currentPage = 1;
        adapter.clear();
        carList.clear();
        listView.setPullLoadEnable(false);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(siteId));
        params.put("customerid", UserSession.getInstance().getUserId());
        params.put("usertoken", UserSession.getInstance().getUserToken());
        params.put("carNumber", number);

        // Unlike loadCars, no loading indicator is shown for a search.
        MyApplication.getComponents().searchSiteCars(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                // Drops the reply if the box text has changed since the request, so a slow reply
                // for "A1" cannot overwrite the results for "A12".
                if (!number.equals(searchEdit.getText().toString())) {
                    return;
                }
                carListResponse = (ItemPage) data;
                List<CarInfo> tempList = carListResponse.getItems();

                if (tempList != null && tempList.size() > 0) {
                    carList.clear();
                    carList.addAll(tempList);
                    adapter.resetItems(carList);
                    adapter.notifyDataSetChanged();
                } else {
                    // The empty view is set only when the search finds nothing.
                    listView.setEmptyView(emptyView);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showNetworkError(Appoint4CarListActivity.this);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {

                showToast(Appoint4CarListActivity.this, data.getMsg().getMessage());
            }
        }, ItemPage.class);
    }

    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every change that leaves text starts a new search, while clearing the box reloads
            // page 1 of the unfiltered list.
            if (s.toString().length() > 0) {
                searchCarsByNumber(s.toString());
            } else {
                currentPage = 1;
                loadCars(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
