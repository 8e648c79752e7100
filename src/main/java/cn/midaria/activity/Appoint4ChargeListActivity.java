/*
 * Lists the charging stakes of one site page by page and opens the booking details for the tapped
 * stake. initData and pull-to-refresh load page 1, and load-more asks for the page after the last
 * one received. Each reply replaces the adapter's items when the server reports page 1 and appends
 * them otherwise. Load-more stays enabled only while the server's total page count exceeds the
 * current page. The running instance is kept in a static field so the details screen can close
 * this list after a successful booking.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.adapter.VehicleStatusAdapter;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.ChargeListBean;
import cn.midaria.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:预约充电界面
 */
public class Appoint4ChargeListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        XListView.XListViewListener {
    /**
     * Set in onCreate. onDestroy clears it only if it still points to this activity, so destroying
     * an older instance does not clear a newer one.
     */
    public static Appoint4ChargeListActivity instance;
    private XListView chargeListView;
    private TextView emptyView;
    private VehicleStatusAdapter chargePointAdapter;
    private List<ChargeListBean.ChargeItemBean> chargeItems = new ArrayList<>();
    /**
     * Last page number confirmed by a server reply, not the page that was requested.
     */
    private int currentPage = 1;
    private String siteId;
    private String siteName;
    private double siteLat;
    private double siteLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent it = getIntent();
        if (it != null) {
            siteId = it.getStringExtra("id");
            siteName = it.getStringExtra("siteName");
            siteLat = it.getDoubleExtra("siteLat", 0);
            siteLng = it.getDoubleExtra("siteLng", 0);
        }
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_electric_pile_list;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initViews() {
        super.initViews();
        chargeListView = (XListView) findViewById(R.id.lv_charge_list);
        emptyView = (TextView) findViewById(R.id.empty_view);
        // These settings are replaced in initData, and after each reply load-more follows the page
        // counts.
        chargeListView.setPullLoadEnable(false);
        chargeListView.setPullRefreshEnable(true);
    }

    @Override
    protected void initData() {
        super.initData();
        toolbar.setTitle(siteName);
        chargePointAdapter = new VehicleStatusAdapter(chargeItems, this, R.layout.point_list_details_item);
        chargeListView.setAdapter(chargePointAdapter);
        chargeListView.setPullLoadEnable(true);
        chargeListView.setPullRefreshEnable(true);
        chargeListView.setOnItemClickListener(this);
        chargeListView.setXListViewListener(this);
        currentPage = 1;
        loadChargePoints(currentPage);
    }

    @Override
    public void onRefresh() {
        // Refresh starts again from page 1, and the page 1 reply replaces all items.
        currentPage = 1;
        loadChargePoints(currentPage);
    }

    @Override
    public void onLoadMore() {
        // Leaves currentPage alone; it advances only when the reply arrives, so a failed load-more
        // can be retried for the same page.
        loadChargePoints(currentPage + 1);
    }

    private void loadChargePoints(int currentPage) {
        HashMap<String, String> params = new HashMap<>();
        // String.valueOf turns a missing id into the text null rather than a null value.
        params.put("site_code", String.valueOf(siteId));
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("user_token", UserSession.getInstance().getUserToken());
        params.put("currentPage", String.valueOf(currentPage));
        showLoading();
        MyApplication.getComponents().getChargeCodeList(Appoint4ChargeListActivity.this, params, new ApiCallback() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        dismissLoading();
                        ChargeListBean chargeBean = (ChargeListBean) data;
                        if (chargeBean != null) {
                            List<ChargeListBean.ChargeItemBean> list = chargeBean.getList();
                            // The reply's own page number decides whether items are replaced or
                            // appended. For example, a reply for page 3 appends and then sets
                            // currentPage to 3.
                            if (chargeBean.getCurrentPage() == 1) {
                                chargePointAdapter.resetItems(list);
                                if (list == null || list.isEmpty()) {
                                    // An empty or null first page clears the list and shows a
                                    // toast saying the site has no stakes to rent.
                                    showToast(Appoint4ChargeListActivity.this, "该租赁点没有可租充电桩");
                                }
                            } else {
                                chargePointAdapter.addNewItems(list);
                            }
                            Appoint4ChargeListActivity.this.currentPage = chargeBean.getCurrentPage();
                            // For example, totalPage 3 with currentPage 2 keeps load-more on, and
                            // currentPage 3 turns it off.
                            chargeListView.setPullLoadEnable(chargeBean.getTotalPage() > chargeBean.getCurrentPage());
                            chargeListView.stopRefresh();
                            chargeListView.stopLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        dismissLoading();
                        // The refresh and load-more indicators are stopped on every reply path, so
                        // a failure does not leave them spinning.
                        chargeListView.stopRefresh();
                        chargeListView.stopLoadMore();
                        showNetworkError(Appoint4ChargeListActivity.this);
                    }

                    @Override
                    public void showResponseMessage(BaseResponse data) {
                        dismissLoading();
                        chargeListView.stopRefresh();
                        chargeListView.stopLoadMore();
                        showToast(Appoint4ChargeListActivity.this, data.getMsg().getMessage());
                    }
                }
                , ChargeListBean.class);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through parent.getItemAtPosition rather than from chargeItems, so the
        // list view's own adapter resolves the position.
        ChargeListBean.ChargeItemBean itemBean = (ChargeListBean.ChargeItemBean) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, Appoint4ChargeDetailsActivity.class);
        intent.putExtra("deviceNo", itemBean.getDeviceNo());
        intent.putExtra("factoryNo", itemBean.getFactoryNo());
        // The site id goes out as chargeId, which the details screen sends as site_code when
        // booking.
        intent.putExtra("chargeId", siteId);
        intent.putExtra("siteLat", siteLat);
        intent.putExtra("siteLng", siteLng);
        startActivity(intent);
    }
}
