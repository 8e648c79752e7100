/*
 * Lists lease, charge or park sites according to the static mode, filters them by site name as the
 * user types, and opens the matching appointment screen when a row is tapped. Lease sites come
 * from SharedMapState, while charge and park sites come from the KEY_POINT_BEAN extra. Each mode
 * has an unfiltered source list and a filtered list; the filtered list backs the adapter and is
 * refilled on every keystroke. In MODE_LEASE_RETURN a tapped site is returned to the caller as the
 * result instead.
 */
package cn.midaria.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.midaria.R;
import cn.midaria.adapter.ChargeStationAdapter;
import cn.midaria.adapter.ParkingListAdapter;
import cn.midaria.adapter.StationListAdapter;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.model.SiteList;
import cn.midaria.model.SiteList2;
import cn.midaria.model.SiteListResult;
import cn.midaria.util.MarkerHelper;
import cn.midaria.util.PermissionUtils;
import cn.midaria.util.map.ConditionChecker;
import cn.midaria.util.map.SharedMapState;
import cn.midaria.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class PointListActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String KEY_POINT_BEAN = "pointBean";
    public static final String KEY_LATLNG = "LATLNG";
    /**
     * Static, not read from the intent. The caller sets it before starting this activity, and it
     * stays set for later instances.
     */
    public static int mode;

    public static final int MODE_LEASE = 1;//租车
    public static final int MODE_CHARGE = 2;//充电
    public static final int MODE_PARK = 3;//停车
    public static final int MODE_LEASE_RETURN = 4;//租车还车

    private String title;
    private XListView listView;

    private SiteListResult chargeSite;
    private SiteList2 parkSite;
    private EditText searchEdit;
    private List<SiteList.SiteItem> leaseSites;
    private List<SiteListResult.SiteInfo> chargeList;//充电点列表
    private List<SiteList2.SiteItem> parkList;
    private View emptyView;

    /**
     * Backing lists for the adapters; they start as full copies of the source lists.
     */
    private List<SiteList.SiteItem> filteredLeases = new ArrayList<>();
    private List<SiteListResult.SiteInfo> filteredCharges = new ArrayList<>();
    private List<SiteList2.SiteItem> filteredParks = new ArrayList<>();

    private CommonAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {//这个Acitivity 是经过哪来跳转的决定了 传过来的数据
        Intent intent = getIntent();
        // title and the charge or park bean are assigned before super.onCreate; initData reads
        // them later. Lease modes take no extra here.
        if (mode == MODE_LEASE||mode==MODE_LEASE_RETURN) {
            title = "租赁点列表";
        } else if (mode == MODE_CHARGE) {
            title = "充电点列表";
            chargeSite = (SiteListResult) intent.getSerializableExtra(KEY_POINT_BEAN);
        } else if(mode ==MODE_PARK){
            title = "停车点列表";
            parkSite = (SiteList2) intent.getSerializableExtra(KEY_POINT_BEAN);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a shared flag on MarkerHelper each time this list comes back to the foreground.
        MarkerHelper.navigating = false;
    }

    /**
     * Passed to every adapter. It returns true only when both location permissions are held;
     * otherwise it starts a permission request and returns false for this call.
     */
    ConditionChecker permissionChecker = new ConditionChecker() {
        @Override
        public boolean isEnabled() {
            boolean granted = false;
            if (PermissionUtils.hasPermissions(PointListActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))
                granted = true;
            else requestAllPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

            return granted;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_point_list;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initViews() {
        super.initViews();
        emptyView = findViewById(R.id.empty_view);
        listView = (XListView) findViewById(R.id.lv_point_list);
        searchEdit = (EditText) findViewById(R.id.et_earch_car);
        // Both disabled because the whole list is already in memory.
        listView.setPullLoadEnable(false);//隐藏分页加载
        listView.setPullRefreshEnable(false);//禁用刷新操作
    }


    @Override
    protected void initData() {
        super.initData();

        toolbar.setTitle(title);
        // If mode matches none of the branches, adapter stays null and the filter methods skip
        // their adapter updates.
        if (mode == MODE_LEASE||mode==MODE_LEASE_RETURN) {
            leaseSites = SharedMapState.site.getList();

            filteredLeases.addAll(leaseSites);

            adapter = new StationListAdapter(SharedMapState.position, filteredLeases, this,
                    R.layout.point_list_item, permissionChecker);
        } else if(mode==MODE_CHARGE){
            chargeList = chargeSite.getSiteList();

            filteredCharges.addAll(chargeList);

            adapter = new ChargeStationAdapter(SharedMapState.position, filteredCharges, this,
                    R.layout.point_list_item, permissionChecker);
        }else if(mode==MODE_PARK){
            parkList = parkSite.getList();
            filteredParks.addAll(parkList);
            adapter = new ParkingListAdapter(SharedMapState.position,
                    filteredParks, this, R.layout.point_list_item, permissionChecker);
        }
        listView.setAdapter(adapter);
        // Listeners are attached only after the adapter is set, so filtering never runs before the
        // lists exist.
        searchEdit.addTextChangedListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole list is filtered again on every text change.
        filterList();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void filterList() {
        // Routes to the filter for the current mode; the cast in each filter depends on mode
        // matching the adapter's class.
        if (mode==MODE_LEASE||mode==MODE_LEASE_RETURN)
            filterLeases();
        else if(mode==MODE_CHARGE)filterCharges();
        else if(mode==MODE_PARK)filterParks();
    }

    private void filterLeases(){
        // An empty or null source list returns early and leaves the shown list as it is.
        if ((leaseSites == null) || (leaseSites.size() <= 0)) return;
        filteredLeases.clear();
        int count = leaseSites.size();
        for (int i = 0; i < count; i++) {//遍历list
            SiteList.SiteItem leaseBean = leaseSites.get(i);
            // The keyword is trimmed. An empty keyword matches every name, because contains("") is
            // true, so clearing the box restores the full list. Example: "东" keeps only names
            // containing that character.
            String keyword = searchEdit.getText().toString().trim();
            if (leaseBean.getSiteName().contains(keyword))//根据关键字过滤
                filteredLeases.add(leaseBean);
        }

        if (adapter != null) {
            // With no matches the adapter is cleared and emptyView is shown in the list's place.
            if ((filteredLeases == null) || (filteredLeases.size() <= 0)) {
                adapter.clear();
                listView.setEmptyView(emptyView);
            } else {
                // The keyword is passed on to the adapter after the rows are reset.
                adapter.resetItems(filteredLeases);
                ((StationListAdapter) adapter).setKeyWord(searchEdit
                        .getText().toString().trim());
            }
        }
    }
    private void filterCharges(){
        // Same flow as filterLeases, over the charge list.
        if ((chargeList == null) || (chargeList.size() <= 0)) return;

        filteredCharges.clear();
        int count = chargeList.size();
        for (int i = 0; i < count; i++) {
            SiteListResult.SiteInfo chargeBean = chargeList.get(i);
            String keyword = searchEdit.getText().toString().trim();
            if (chargeBean.getSiteName().contains(keyword))
                filteredCharges.add(chargeBean);
        }

        if (adapter != null) {
            if ((filteredCharges == null) || (filteredCharges.size() <= 0)) {
                adapter.clear();
                listView.setEmptyView(emptyView);
            } else {
                adapter.resetItems(filteredCharges);
                ((ChargeStationAdapter) adapter)
                        .setKeyWord(searchEdit.getText().toString().trim());
            }
        }
    }
    private void filterParks(){
        // Same flow again; unlike the other two filters, park items with a null name are skipped.
        if ((parkList == null) || (parkList.size() <= 0)) return;
        filteredParks.clear();
        int count = parkList.size();
        for (int i = 0; i < count; i++) {
            SiteList2.SiteItem parkBean = parkList.get(i);
            String keyword = searchEdit.getText().toString().trim();
            if ((parkBean.getSiteName() != null) && (parkBean.getSiteName().contains(keyword)))
                filteredParks.add(parkBean);
        }

        if (adapter != null) {
            if ((filteredParks == null) || (filteredParks.size() <= 0)) {
                adapter.clear();
                listView.setEmptyView(emptyView);
            } else {
                adapter.resetItems(filteredParks);
                ((ParkingListAdapter) adapter)
                        .setKeyWord(searchEdit.getText().toString().trim());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Each branch reads the item through the parent, so any header rows of the list are
        // accounted for in position.
        if (mode == MODE_LEASE) {
            SiteList.SiteItem leaseBean = (SiteList.SiteItem) parent.getItemAtPosition(position);
            Intent it = new Intent(PointListActivity.this,
                    Appoint4CarListActivity.class);
            it.putExtra("siteId", leaseBean.getSiteId());//门店id
            it.putExtra("siteName", leaseBean.getSiteName());//门店名字
            it.putExtra("siteLat", leaseBean.getLat());//门店纬度
            it.putExtra("siteLng", leaseBean.getLng());//门店经度
            startActivity(it);
        } else if (mode == MODE_CHARGE) {
            SiteListResult.SiteInfo cb = (SiteListResult.SiteInfo) parent.getItemAtPosition(position);
            Intent it = new Intent(PointListActivity.this,
                    Appoint4ChargeListActivity.class);
            // Charge and park screens get the key "id", while lease screens get "siteId".
            it.putExtra("id", cb.getId());
            it.putExtra("siteName", cb.getSiteName());
            it.putExtra("siteLat", cb.getLat());
            it.putExtra("siteLng", cb.getLng());
            startActivity(it);
        }else if(mode==MODE_PARK){
            SiteList2.SiteItem pb =(SiteList2.SiteItem) parent.getItemAtPosition(position);
            Intent it =new Intent(PointListActivity.this,Appoint4ParkListActivity.class);
            it.putExtra("id", pb.getId());
            it.putExtra("siteName", pb.getSiteName());
            it.putExtra("siteLat", pb.getLat());
            it.putExtra("siteLng", pb.getLng());
            startActivity(it);
        }
        else if (mode == MODE_LEASE_RETURN) {
            SiteList.SiteItem leaseBean = (SiteList.SiteItem) parent.getItemAtPosition(position);
            Intent it = new Intent(PointListActivity.this,
                    Appoint4CarListActivity.class);
            it.putExtra("siteId", leaseBean.getSiteId());//门店id
            it.putExtra("siteName", leaseBean.getSiteName());//门店名字
            it.putExtra("siteLat", leaseBean.getLat());//门店纬度
            it.putExtra("siteLng", leaseBean.getLng());//门店经度
            // In return mode the same lease extras go back as the result instead of starting a
            // screen.
            setResult(RESULT_OK,it);
            finish();
        }
    }
}
