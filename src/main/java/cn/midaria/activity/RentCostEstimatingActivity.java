/*
 * Estimates the cost of a rental. The launching intent supplies a price id, a merchant id and a
 * site. In the list, the second-to-last row holds a picked point and the last row holds a time,
 * and changing either starts a new estimate. initToolbar gathers the rows that have a name and
 * coordinates into route nodes. While no walking duration is known, it plans a walk from the
 * current location to the site; otherwise it plans a drive through the nodes. The driving result
 * yields kilometres and minutes for estimateRentCost, whose success fills the total, the cost
 * rows, the discount lines and an optional description.
 */
package cn.midaria.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.adapter.CostEstimateAdapter;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.FeeResponse;
import cn.midaria.model.LocationInfo;
import cn.midaria.util.DateUtils;
import cn.midaria.util.EventTracker;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.map.RoutePlanner;
import cn.midaria.widget.timepicker.TimePickerDialog;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.ArrayList;
import java.util.List;

public class RentCostEstimatingActivity extends BaseActivity {
    /**
     * Bound by id through the matching ViewBinder, which also nulls these fields on unbind, so
     * they are usable only while bound.
     */
    @BindView(R.id.lv_cost_estimate)
    ListView                               listView;
    @BindView(R.id.tv_estimate)
    TextView                               tvEstimate;
    @BindView(R.id.tv_cost_total)
    TextView                               tvCostTotal;
    @BindView(R.id.layout_estimate_result)
    LinearLayout                           layoutResult;
    @BindView(R.id.ic_estimate_help)
    View                                   ivHelp;
    @BindView(R.id.tv_description)
    TextView                               tvDescription;
    @BindView(R.id.tv_cost_discountDes)
    TextView                               tvDiscountDes;
    @BindView(R.id.lv_cost_list)
    ListView                               lvCostList;
    /**
     * Built by initTimePicker during initViews; a click on the last list row shows it.
     */
    private TimePickerDialog               timePicker;
    /**
     * Price page URL from the last successful estimate; it is null until then and is passed as is
     * to the help screen.
     */
    private String                         helpUrl;
    /**
     * Set to the adapter row at clickedPosition on every OK result. Because it is the same object
     * as the row, its setters edit the list directly.
     */
    private LocationInfo                   selectedSite;
    /**
     * Set only by an address-search result. Once non-null, later address searches are pre-filled.
     */
    private LocationInfo                   editedSite;

    /**
     * Both come from the launching intent and are sent unchanged with every estimate request.
     */
    String                                 priceId;
    String                                 merchantId;
    String                                 siteName;
    double                                 siteLng;
    double                                 siteLat;
    int                                    selectedIndex = 0;
    /**
     * False until the picker returns a time; it decides how the driving result derives the
     * minutes.
     */
    private boolean                        timeChosen;
    /**
     * Rebuilt from the list rows in initToolbar before each route search.
     */
    ArrayList<PlanNode>                    routeNodes    = new ArrayList<>();

    CostListAdapter costAdapter;

    /**
     * Receives the results of the walking and driving searches started by searchDirectRoute and
     * searchMultiRoute; the transit, mass transit, indoor and biking callbacks do nothing.
     */
    private OnGetRoutePlanResultListener   routeListener = new OnGetRoutePlanResultListener() {

                                                             @Override
                                                             public void onGetWalkingRouteResult(
                                                                                                 WalkingRouteResult walkingRouteResult) {
                                                                 // Only the first route line is used. A null result
                                                                 // keeps the earlier walk figures, which start at 0.
                                                                 if (walkingRouteResult.getRouteLines() != null) {
                                                                     walkDistance = walkingRouteResult.getRouteLines()
                                                                                                      .get(0)
                                                                                                      .getDistance();
                                                                     walkDuration = walkingRouteResult.getRouteLines()
                                                                                                      .get(0)
                                                                                                      .getDuration();
                                                                     Log.d("算路", "onGetWalkingRouteResult: 步行🚫" + walkDuration + "秒");
                                                                 }

                                                                 // Driving is planned only after the walking result,
                                                                 // because the no-time-chosen branch adds
                                                                 // walkDuration to the displayed return time. With
                                                                 // no walking route the walk stays 0.
                                                                 searchMultiRoute();

                                                             }

                                                             @Override
                                                             public void onGetTransitRouteResult(
                                                                                                 TransitRouteResult transitRouteResult) {

                                                             }

                                                             @Override
                                                             public void onGetMassTransitRouteResult(
                                                                                                     MassTransitRouteResult massTransitRouteResult) {

                                                             }

                                                             @Override
                                                             public void onGetIndoorRouteResult(
                                                                                                IndoorRouteResult indoorRouteResult) {

                                                             }

                                                             @Override
                                                             public void onGetDrivingRouteResult(
                                                                                                 DrivingRouteResult drivingRouteResult) {
                                                                 // With no driving route, the loading indicator is
                                                                 // closed, a toast is shown, and no estimate request
                                                                 // is made.
                                                                 if (drivingRouteResult.getRouteLines() == null) {
                                                                     dismissLoading();
                                                                     ToastUtils.show("算路失败");
                                                                     return;
                                                                 }

                                                                 int distance = drivingRouteResult.getRouteLines()
                                                                                                  .get(0)
                                                                                                  .getDistance();
                                                                 int duration = drivingRouteResult.getRouteLines()
                                                                                                  .get(0)
                                                                                                  .getDuration();
                                                                 Log.d("算路", "onGetDrivingRouteResult: " + duration);

                                                                 // Converts metres to kilometres as a double before
                                                                 // formatting; for example, 12345 m gives 12.345.
                                                                 String dis = StringUtils.formatDouble((double) distance / 1000);
                                                                 // The last row holds the time as its name. When
                                                                 // timeChosen is set this is the picked time;
                                                                 // otherwise it is overwritten below.
                                                                 String time = siteAdapter.getItem(
                                                                                                   siteAdapter.getCount()
                                                                                                           - 1).getName();
                                                                 long mins;
                                                                 // With a picked time, the minutes run from now to
                                                                 // that time, truncated by integer division. For
                                                                 // example, 90.5 minutes ahead is 5,430,000 ms, which
                                                                 // gives 90; a time already past gives a negative
                                                                 // count.
                                                                 if (timeChosen) {
                                                                     long startTime = System.currentTimeMillis();
                                                                     long endTime = DateUtils.parseTime(time);
                                                                     mins = (endTime - startTime) / 1000 / 60;
                                                                 } else {
                                                                     // Without a picked time, the minutes are the driving
                                                                     // time alone, so 3599 s gives 59. The walk counts
                                                                     // only in the displayed time.
                                                                     mins = duration / 60;
                                                                     // The displayed time is now plus the walk and drive
                                                                     // seconds in milliseconds. For example, a 600 s walk
                                                                     // and an 1800 s drive give now + 2,400,000 ms; a
                                                                     // walk over 5000 m adds nothing.
                                                                     long startTime = System.currentTimeMillis();
                                                                     // 步行超过5公里时不计步行时长
                                                                     time = DateUtils.formatTime(((walkDistance > 5000 ? 0 : walkDuration)
                                                                                                          + duration)
                                                                                                          * 1000
                                                                                                          + startTime);
                                                                     // Writing the computed time into the last row makes
                                                                     // the list show it. timeChosen stays false, so the
                                                                     // next estimate computes the time again.
                                                                     RentCostEstimatingActivity.this.siteAdapter.getItem(
                                                                                                                         RentCostEstimatingActivity.this.siteAdapter.getCount()
                                                                                                                                 - 1).setName(
                                                                                                                                              time);
                                                                     RentCostEstimatingActivity.this.siteAdapter.notifyDataSetChanged();
                                                                 }

                                                                 // Distance and minutes are sent as strings. Each of
                                                                 // the three callbacks closes the loading indicator
                                                                 // opened in initToolbar.
                                                                 MyApplication.getApiClient().estimateRentCost(RentCostEstimatingActivity.this, priceId,
                                                                              dis, mins + "", merchantId,
                                                                              new ApiCallback() {
                                                                                  @Override
                                                                                  public void onSuccess(
                                                                                                        BaseResponse data) {
                                                                                      dismissLoading();

                                                                                      // The cast assumes the success data is a FeeResponse
                                                                                      // and throws otherwise.
                                                                                      FeeResponse response = (FeeResponse) data;
                                                                                      FeeResponse.FeeDetail detail = response.getData();
                                                                                      // Kept for the help icon's web screen.
                                                                                      helpUrl = detail.getPriceUrl();
                                                                                      tvCostTotal.setText("¥ "
                                                                                                                  + detail.getTotalCost());
                                                                                      showCostDetails(detail);
                                                                                      // 优惠活动
                                                                                      ArrayList<String> strList = detail.getDiscountDesList();
                                                                                      // Discount lines are joined with newlines and no
                                                                                      // trailing one, so a, b gives a, newline, b. A null
                                                                                      // or empty list clears the text, so old discounts do
                                                                                      // not remain.
                                                                                      if (strList != null
                                                                                              && strList.size() > 0) {
                                                                                          StringBuilder sbDiscountDesList = new StringBuilder();
                                                                                          for (int i = 0; i < strList.size(); i++) {
                                                                                              sbDiscountDesList.append(strList.get(i));
                                                                                              if (i + 1 == strList.size()) {
                                                                                                  break;
                                                                                              }
                                                                                              sbDiscountDesList.append("\n");
                                                                                          }
                                                                                          tvDiscountDes.setText(sbDiscountDesList);
                                                                                      } else {
                                                                                          tvDiscountDes.setText("");
                                                                                      }

                                                                                      // A getCalType of 2 shows the description parsed as
                                                                                      // HTML; any other value hides it.
                                                                                      if (detail.getCalType() == 2) {
                                                                                          tvDescription.setVisibility(View.VISIBLE);
                                                                                          tvDescription.setText(Html.fromHtml(detail.getDescribe()));
                                                                                      } else {
                                                                                          tvDescription.setVisibility(View.GONE);
                                                                                      }
                                                                                  }

                                                                                  @Override
                                                                                  public void showResponseMessage(
                                                                                                                  BaseResponse data) {
                                                                                      // Server messages and failures also close the
                                                                                      // loading indicator after the default handling.
                                                                                      super.showResponseMessage(data);
                                                                                      dismissLoading();
                                                                                  }

                                                                                  @Override
                                                                                  public void onFailure(
                                                                                                        String errorEvent,
                                                                                                        String message) {
                                                                                      super.onFailure(errorEvent, message);
                                                                                      dismissLoading();
                                                                                  }
                                                                              });
                                                             }

                                                             @Override
                                                             public void onGetBikingRouteResult(
                                                                                                BikingRouteResult bikingRouteResult) {

                                                             }
                                                         };
    CostEstimateAdapter                    siteAdapter;

    private int                            walkDuration;

    private int                            walkDistance;
    private int                            routeIndex;
    /**
     * The latest route search; the one before it is destroyed when a new one starts, and this one
     * when the screen is destroyed.
     */
    private RoutePlanSearch                routeSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // Releases the latest route search; earlier ones were already destroyed when they were
        // replaced.
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rent_cost_estimating;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Coordinates default to 0.0, and a site at 0.0 is later left out of the route nodes.
        priceId = getIntent().getStringExtra("priceId");
        merchantId = getIntent().getStringExtra("merchantId");
        siteName = getIntent().getStringExtra("siteName");
        siteLat = getIntent().getDoubleExtra("siteLat", 0.0);
        siteLng = getIntent().getDoubleExtra("siteLng", 0.0);

        // The launch site is handed to the adapter; the click handler does nothing for row 0.
        LocationInfo startSite = new LocationInfo(siteName, siteLat, siteLng);
        siteAdapter = new CostEstimateAdapter(this, startSite);

        listView.setAdapter(siteAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are matched from the end. The second-to-last row opens the point list with
                // request 1, the last row opens the time picker, and any other row except 0 opens
                // address search with request 0. The checks run in that order, so in a two-row
                // list row 0 counts as second-to-last.
                if (position == siteAdapter.getCount() - 2) {
                    // Tells onActivityResult which row to update.
                    clickedPosition = position;
                    PointListActivity.mode = 4;
                    startActivityForResult(new Intent(RentCostEstimatingActivity.this, PointListActivity.class), 1);
                } else if (position == siteAdapter.getCount() - 1) {
                    // The picker opens at the current time.
                    timePicker.show(DateUtils.getCurrentTime());
                } else if (position != 0) {
                    clickedPosition = position;

                    Intent intent = new Intent(RentCostEstimatingActivity.this, AddrsSuggestionWithMapActivity.class);

                    // Once an address search has returned, the new search is pre-filled from
                    // selectedSite, the row from the latest OK result of either request.
                    if (editedSite != null) {
                        intent.putExtra("key_addrs_name", selectedSite.getName());
                        intent.putExtra("key_city", selectedSite.getCity());
                        intent.putExtra("key_latitude", selectedSite.getLat());
                        intent.putExtra("key_longitude", selectedSite.getLng());
                    }
                    startActivityForResult(intent, 0);
                }
            }
        });
        tvEstimate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is tracked before the screen closes.
                EventTracker.onEvent(RentCostEstimatingActivity.this, "evt_usecar_now");
                finish();
            }
        });

        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RentCostEstimatingActivity.this, WebActivity.class);
                intent.putExtra("title", getString(R.string.title_cost_estimate_info));
                // helpUrl is null if no estimate has succeeded yet.
                intent.putExtra("url", helpUrl);
                startActivity(intent);
            }
        });

        initTimePicker();

        // Starts empty and is filled by showCostDetails.
        costAdapter = new CostListAdapter(this);
        lvCostList.setAdapter(costAdapter);
        // toolbar comes from BaseActivity. Every menu click is reported as handled, and only the
        // customer-service item does anything.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.online_service:
                        //咨询客服
                        IntentHelper.startCustomerService(RentCostEstimatingActivity.this, "costEstimate");
                        break;
                }
                return true;
            }
        });

    }
    
    /**
     * Starts a new estimate, but returns at once while the second-to-last row has no name, so
     * nothing runs before a point is picked. Rows lacking a name, or with a 0 latitude or
     * longitude, are left out of the nodes. The walking search runs while walkDuration is 0, that
     * is until a walking route with a nonzero duration has come back; after that, calls go
     * straight to driving.
     */
    public void initToolbar() {

        if (TextUtils.isEmpty(siteAdapter.getItem(siteAdapter.getCount() - 2)
                                         .getName())) {
            return;
        }

        // Closed by the driving callback on failure or by the estimate callbacks.
        showLoading();

        //查询距离/时长
        routeNodes.clear();
        for (int i = 0; i < siteAdapter.getCount(); i++) {
            LocationInfo item = siteAdapter.getItem(i);
            if (TextUtils.isEmpty(item.getName()) || item.getLat() == 0d || item.getLng() == 0d) {
                continue;
            }
            routeNodes.add(PlanNode.withLocation(new LatLng(item.getLat(), item.getLng())));
        }
        if (walkDuration == 0) {
            searchDirectRoute();
        } else {
            searchMultiRoute();
        }

    }

    /**
     * Plans a drive through routeNodes. The previous search is destroyed first, so only one search
     * object is kept alive.
     */
    public void searchMultiRoute() {
        // 路线多规划驾车
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        routeSearch = RoutePlanner.planDriving(routeNodes, routeListener);
    }

    /**
     * 发起路径规划搜索
     */
    public void searchDirectRoute() {
        // 设置起终点信息
        PlanNode startNode = PlanNode.withLocation(MyApplication.getInstance()
                                                                .getLocation());
        // The walk ends at the launch site, not at the picked point; its result leads on to the
        // driving search.
        PlanNode endNode = PlanNode.withLocation(new LatLng(siteLat, siteLng));
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        routeSearch = RoutePlanner.planWalking(startNode, endNode, routeListener);

    }

    /**
     * The row tapped last before leaving for a picker screen.
     */
    int clickedPosition;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results change anything, and selectedSite is the adapter row itself.
        if (resultCode == RESULT_OK) {
            selectedSite = siteAdapter.getItem(clickedPosition);
            switch (requestCode) {
                // Address search replaces the name, city and coordinates, and editedSite records
                // that an address has been picked.
                case 0:
                    selectedSite.setName(data.getStringExtra("key_addrs_name"));
                    selectedSite.setCity(data.getStringExtra("key_city"));
                    selectedSite.setLat(data.getDoubleExtra("key_latitude", 0));
                    selectedSite.setLng(data.getDoubleExtra("key_longitude", 0));
                    editedSite = selectedSite;
                    // The estimate starts before the list refreshes; the row is already updated,
                    // so the order does not matter.
                    initToolbar();
                    siteAdapter.notifyDataSetChanged();

                    break;
                // Point list sets the name and coordinates only; the row keeps its previous city.
                case 1:
                    // 地图选的点，data返回地点名称
                    selectedSite.setName(data.getStringExtra("siteName"));
                    selectedSite.setLat(data.getDoubleExtra("siteLat", 0));
                    selectedSite.setLng(data.getDoubleExtra("siteLng", 0));
                    siteAdapter.notifyDataSetChanged();

                    initToolbar();
                    break;
            }
        }
    }

    /**
     * Selecting a time stores the shown time in the last row and sets timeChosen. Later driving
     * results then derive the minutes from this time instead of computing it.
     */
    private void initTimePicker() {

        timePicker = new TimePickerDialog(this, new TimePickerDialog.TimePickerCallback() {
            @Override
            public void onTimeSelected(String showTime, String t2, String t3) {
                siteAdapter.getItem(siteAdapter.getCount() - 1).setName(showTime);
                siteAdapter.notifyDataSetChanged();
                timeChosen = true;

                initToolbar();
            }
        }, "2010-01-01 00:00:00", "2019-02-01 00:00:00");

        timePicker.setHourOnly(true);
        timePicker.setShowMinute(false);
    }

  

    /**
     * Hides the row when the value parses to 0; otherwise it fills key and value, with the yuan
     * suffix on the value.
     */
    @SuppressWarnings("unused")
    private void setRowText(String key, String value, TextView tvKey, TextView tvValue, RelativeLayout layout) {
        if (StringUtils.toDouble(value) == 0) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            tvKey.setText(key);
            tvValue.setText(value + "元");
        }
    }

    /**
     * Builds the cost rows. If km cost plus time cost is below the starting price, only a
     * minimum-charge row is shown: starting price 30 with km cost 12 and time cost 10 gives 22 <
     * 30. Otherwise a mileage row is shown, its km truncated by the int cast (12.8 gives 12), and
     * then a duration row. The city discount follows, then the merchant discount when it has a
     * name; rows whose value is 0 are dropped.
     */
    private void showCostDetails(FeeResponse.FeeDetail detail) {
        List<CostItem> costLists = new ArrayList<>();
        double mStartingPrice = StringUtils.toDouble(detail.getStartingPrice());
        double kmTimeCost = StringUtils.toDouble(detail.getKmsCost()) + StringUtils.toDouble(detail.getTimeCost());
        if (kmTimeCost < mStartingPrice) {
            addCostItem(costLists, "最低消费", detail.getStartingPrice());
        } else {
            // 里程数
            addCostItem(costLists, "里程 (" + (int) Double.parseDouble(detail.getKm()) + "公里)", detail.getKmsCost());
            // 总时长
            addCostItem(costLists, "时长 (" + detail.getDuration() + "分钟)", detail.getTimeCost());
        }
        // 城市优惠
        addCostItem(costLists, detail.getCityDiscountDes(), detail.getCityDiscountCost());
        // 商户/第三方优惠
        if (!TextUtils.isEmpty(detail.getMerDiscontName())) {
            addCostItem(costLists, detail.getMerDiscontName(), detail.getMerDiscontDesc());
        }

        // The result area is shown even when no row remains. The adapter is reset only with a
        // non-empty list, so an all-zero result leaves the previous rows.
        layoutResult.setVisibility(View.VISIBLE);
        if (!costLists.isEmpty()) {
            costAdapter.resetItems(costLists);
        }
    }

    /**
     * Drops items whose value is numerically 0 and appends the yuan unit to the rest, so 12.5
     * becomes 12.5元.
     */
    private void addCostItem(List<CostItem> lists, String title, String value) {
        if (StringUtils.toDouble(value) != 0) {
            lists.add(new CostItem(title, value + "元"));
        }
    }

    /**
     * Shows each CostItem as a title and value row of item_cost_list. It starts with no data and
     * is refilled through resetItems.
     */
    private static class CostListAdapter extends CommonAdapter<CostItem> {

        public CostListAdapter(Context context) {
            this(context, null);
        }

        public CostListAdapter(Context context, List<CostItem> data) {
            super(data, context, R.layout.item_cost_list);
        }

        @Override
        protected void convert(ViewHolder viewHolder, CostItem bean) {
            TextView tvTitle = (TextView) viewHolder.findView(R.id.tv_title);
            TextView tvValue = (TextView) viewHolder.findView(R.id.tv_value);
            tvTitle.setText(bean.title);
            tvValue.setText(bean.value);
        }

    }

    /**
     * One cost row; CostListAdapter displays only its title and value.
     */
    private static class CostItem {

        CharSequence title;
        CharSequence value;
        int          level;
        Object       tag;

        public CostItem(CharSequence title, CharSequence value) {
            this.title = title;
            this.value = value;
        }
    }
}
