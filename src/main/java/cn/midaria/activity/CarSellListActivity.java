/*
 * Shows a searchable car sale list with a city label and entry points to other screens. initViews
 * sets up the status bar and window insets. initData then wires the search box, the list and its
 * adapter, and the city label, and it shows the empty panel while sellList has no items. Clicks on
 * five views, attached by the view binder, either open MyCarSellInfoActivity or start
 * CityChooserActivity for a result. onActivityResult writes the chosen city into both tv_city and
 * currentCity, and currentCity is sent back to the chooser on the next pick.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.CityChooser.CityChooserActivity;
import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.adapter.CarSellAdapter;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.model.CarListResult;
import cn.midaria.model.CityListResult;
import cn.midaria.util.RomUtils;
import cn.midaria.util.StatusBarUtils;
import cn.midaria.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class CarSellListActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * Ties the city chooser's result to the branch in onActivityResult.
     */
    private static final int REQUEST_CITY_CODE = 1000;
    private static final String DEFAULT_CITY = "芜湖市";
    @BindView(R.id.ll_city)
    LinearLayout ll_city;
    @BindView(R.id.ll_my_info)
    LinearLayout ll_my_info;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.et_earch_sell)
    EditText et_earch_sell;
    @BindView(R.id.lv_sell_list)
    XListView lv_sell_list;
    @BindView(R.id.rl_no_data)
    RelativeLayout rl_no_data;
    @BindView(R.id.tv_empty_tips)
    TextView tv_empty_tips;
    @BindView(R.id.iv_empty_icon)
    ImageView iv_empty_icon;
    @BindView(R.id.tv_appointment)
    TextView tv_appointment;
    @BindView(R.id.iv_point)
    ImageView iv_point;
    /**
     * Starts as DEFAULT_CITY, but initData overwrites it with the application's selected city,
     * which may be empty.
     */
    private String currentCity = DEFAULT_CITY;
    private CommonAdapter sellAdapter;
    /**
     * Backing list given to the adapter; its size decides in initData whether the empty panel is
     * shown.
     */
    private List<CarListResult.CarItem> sellList = new ArrayList<>();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The view binder attaches debounced listeners for these five ids, and those listeners call
     * this method.
     */
    @OnClick({R.id.tv_appointment,R.id.ll_my_info,R.id.ll_city,R.id.tv_city,R.id.iv_point})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_appointment:
            case R.id.ll_my_info://预约、个人中心
                Intent it = new Intent(this,MyCarSellInfoActivity.class);
                startActivity(it);
                break;
            case R.id.ll_city://城市选择
            case R.id.tv_city:
            case R.id.iv_point:
                // All three city views open the chooser and pass currentCity under
                // "currentLocationCity"; the result returns with REQUEST_CITY_CODE.
                Intent itt = new Intent(this,CityChooserActivity.class);
                itt.putExtra("currentLocationCity", currentCity);
                startActivityForResult(itt, REQUEST_CITY_CODE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
    }

    @Override
    protected void initViews() {
        // Makes the status bar translucent first, then turns off fitsSystemWindows on the layout
        // root, so the root gets no padding for the system bars.
        initToolbar();
        setFitsSystemWindow(false);
    }

    @Override
    protected void initData() {
        toolbar.setTitle("示例车市");
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        et_earch_sell.addTextChangedListener(this);
        lv_sell_list.setOnItemClickListener(this);
        sellAdapter = new CarSellAdapter(getBaseContext(), sellList);
        lv_sell_list.setAdapter(sellAdapter);
        currentCity = MyApplication.getInstance().getSelectedCity();
        // currentCity keeps the stored value as it is; only the label falls back, so an empty
        // stored city shows DEFAULT_CITY while currentCity stays empty.
        tv_city.setText(TextUtils.isEmpty(currentCity)? DEFAULT_CITY: currentCity);
        // With sellList still empty here, isShow is true: the list is hidden and rl_no_data is
        // shown.
        updateEmptyView(sellList.size() <= 0? true : false);
    }

    /**
     * Shows exactly one of the list and the empty panel, and uses GONE so the hidden one takes no
     * layout space.
     */
    private void updateEmptyView(boolean isShow) {
        lv_sell_list.setVisibility(isShow ? View.GONE : View.VISIBLE);
        rl_no_data.setVisibility(isShow ? View.VISIBLE: View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_sell_list;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    // Status bar setup depending on the device ROM
    protected void initToolbar() {
        StatusBarUtils.setTranslucent(this);
        int romType = RomUtils.getRomType();
        StatusBarUtils.setStatusBarMode(this, romType);
    }

    private View contentView3;

    protected void setFitsSystemWindow(boolean fitSystemWindow) {
        // Caches the first child of the window's content frame, which is the inflated layout root;
        // the layout must already be set so that this child exists.
        if (contentView3 == null) contentView3 = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        contentView3.setFitsSystemWindows(fitSystemWindow);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful return from the city chooser; a cancel leaves both the label
        // and currentCity unchanged.
        if(requestCode == REQUEST_CITY_CODE && resultCode == RESULT_OK){
            if(data != null){
                CityListResult.CityCode city = (CityListResult.CityCode) data.getSerializableExtra("city");
                // A missing "city" extra or an unbound tv_city skips both assignments, so the
                // label and currentCity stay in step.
                if(city != null && tv_city != null){
                    tv_city.setText(city.getCity());
                    currentCity = city.getCity();
                }
            }
        }
    }

}
