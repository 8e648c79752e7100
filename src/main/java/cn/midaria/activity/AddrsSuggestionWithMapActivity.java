/*
 * Lets the user pick a point by searching for places or by dragging a map, and returns that point
 * to the caller. initData sets up the geocoder, POI search and map, then makes an initial
 * selection: from the intent extras when they are complete, or else from a device location fix.
 * Typing runs a city POI search whose results fill the suggestion list. Tapping a suggestion
 * selects it and zooms the map to it. Lifting a finger off the map reverse-geocodes the screen
 * centre and replaces the selection without moving the map. selectedSuggestion is the shared
 * current choice, and the locating and reverseGeocoding flags gate the location button and
 * confirm.
 */
package cn.midaria.activity;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.util.DensityUtil;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ViewUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址搜索+地图页，拖动地图选择中心点，返回该点的城市、地址名称、经纬度
 * 传入参数：{@link #KEY_CITY}, {@link #KEY_ADDRS_NAME}, {@link #KEY_LATITUDE}, {@link #KEY_LONGITUDE}
 * 返回参数：{@link #KEY_CITY}, {@link #KEY_ADDRS_NAME}, {@link #KEY_LATITUDE}, {@link #KEY_LONGITUDE}
 */
public class AddrsSuggestionWithMapActivity extends BaseActivity implements BDLocationListener, BaiduMap.OnMapTouchListener, OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {
    /**
     * These extra keys are read from the launching intent and written again into the result
     * intent.
     */
    public static final String KEY_CITY = "key_city";
    public static final String KEY_ADDRS_NAME = "key_addrs_name";
    public static final String KEY_LATITUDE = "key_latitude";
    public static final String KEY_LONGITUDE = "key_longitude";
    
    @BindView(R.id.etv_addrs) EditText mEtvAddrs;
    @BindView(R.id.iv_addrs_location) ImageView mIvLocationBtn;
    @BindView(R.id.lv_suggestions) ListView mLvSuggestions;
    @BindView(R.id.mv_map) TextureMapView mMapView;
    @BindView(R.id.tv_map_bubbleText) TextView mTvBubble;
    @BindView(R.id.rl_point_info_layout) RelativeLayout mPointInfoLayout;
    
    BaiduMap baiduMap;
    LocationClient locationClient;
    /**
     * Pixel at the middle of the map view, set after the first layout. Drag release and confirm
     * convert it to map coordinates.
     */
    Point centerPoint;
    
    private SuggestionAdapter suggestionAdapter;
    private AnimationDrawable loadingDrawable;
    /**
     * Starts from getDefaultCity and is replaced by the city of a successful location fix. It is
     * used as the city for POI search and geocoding.
     */
    private String city; // 搜索城市
    /**
     * One option object is reused and overwritten on every text change instead of being rebuilt.
     */
    private PoiCitySearchOption searchOption = new PoiCitySearchOption();
    private PoiSearch poiSearch = null;
    GeoCoder geoCoder = null;
    /**
     * The current choice. Null means nothing is selected, and confirm then does nothing.
     */
    private Suggestion selectedSuggestion = null;
    Handler handler = new Handler();
    /**
     * Shows the suggestion list only while the adapter holds items, so clearing or emptying
     * results hides it.
     */
    DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (!suggestionAdapter.isEmpty()) {
                mLvSuggestions.setVisibility(View.VISIBLE);
            } else {
                mLvSuggestions.setVisibility(View.GONE);
            }
        }
    };
    
    private boolean locating = false; // 正在定位中
    /**
     * Set in reverseGeocode. While it is true, confirm is ignored, so the returned name cannot lag
     * behind the map centre.
     */
    private boolean reverseGeocoding = false; // 正在进行逆地址解析
    
    /**
     * Holds dp until initData replaces it with the pixel value from DensityUtil.dp2px. If that
     * returns 40, the loading drawable is bounded to 20 by 20.
     */
    private int iconSize = 20; //dp
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_addrs_suggestion_with_map;
    }
    
    @Override
    protected void initData() {
        super.initData();
        iconSize = DensityUtil.dp2px(this, iconSize);
        loadingDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.loading_drak);
        loadingDrawable.setBounds(0, 0, iconSize / 2, iconSize / 2);
        
        // Geocoder, POI search and map are set up before initToolbar, because the initial
        // selection moves the map through baiduMap.
        initGeoCoder();
        initPoiSearch();
        initMap();
        initToolbar();
        city = getDefaultCity();
        
        mEtvAddrs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Searches only when the text differs from the selected suggestion's name, so text
                // equal to the current choice does not open the list again.
                if (selectedSuggestion == null || !s.toString().equals(selectedSuggestion.name)) {
                    // Asks for the first page (pageNum 0) of at most 15 results. Results arrive in
                    // onGetPoiResult.
                    searchOption.city(StringUtils.trim(city)).keyword(StringUtils.trim(s.toString())).pageCapacity(15).pageNum(0);
                    // When the search request is not accepted, stale suggestions are cleared at
                    // once, since no result callback will replace them.
                    if (!poiSearch.searchInCity(searchOption)) {
                        suggestionAdapter.clear();
                    }
                }
            }
        });
        
        // Focus and keyboard are delayed by 200 ms rather than requested during setup.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtvAddrs.requestFocus();
                ViewUtils.showKeyboard(mEtvAddrs);
            }
        }, 200);
        suggestionAdapter = new SuggestionAdapter(this);
        suggestionAdapter.registerDataSetObserver(adapterObserver);
        mLvSuggestions.setAdapter(suggestionAdapter);
        mLvSuggestions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectSuggestion((Suggestion) parent.getAdapter().getItem(position));
            }
        });
        // Hides the keyboard when a finger lifts over the list. Returning false leaves scrolling
        // and item clicks to the list.
        mLvSuggestions.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ViewUtils.hideKeyboard(mEtvAddrs);
                }
                return false;
            }
        });
    }
    
    @Override
    protected void onResume() {
        // The map view follows the activity's lifecycle: resume, pause and destroy are forwarded
        // to it.
        mMapView.onResume();
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
        // Clearing the callback stops the animation drawable from keeping a reference to the
        // ImageView it was drawn in.
        loadingDrawable.setCallback(null);
        loadingDrawable = null;
        suggestionAdapter.unregisterDataSetObserver(adapterObserver);
        // The location client exists only if location was started, from initToolbar or the
        // location button.
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(this);
        }
        poiSearch.destroy();
        geoCoder.destroy();
    }
    
    /**
     * Chooses the initial selection. Extras missing or incomplete (an empty name or city, or a
     * zero coordinate) fall back to locating the device. For example, a latitude of 31.3 with a
     * longitude of 0 still triggers locating.
     */
    private void initToolbar() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            selectSuggestion(null);
            initLocationClient();
            startLocating();
        } else {
            String addrs = bundle.getString(KEY_ADDRS_NAME);
            String city = bundle.getString(KEY_CITY);
            double latitude = bundle.getDouble(KEY_LATITUDE);
            double longitude = bundle.getDouble(KEY_LONGITUDE);
            if (StringUtils.isEmpty(addrs) || StringUtils.isEmpty(city)
                    || latitude == 0 || longitude == 0) {
                selectSuggestion(null);
                initLocationClient();
                startLocating();
            } else {
                // The extras carry a single address string, so it fills both the name and the
                // address.
                selectSuggestion(new Suggestion(city, addrs, addrs, longitude, latitude));
            }
        }
    }
    
    private void initPoiSearch() {
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
    }
    
    private void initGeoCoder() {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }
    
    private void initMap() {
        baiduMap = mMapView.getMap();
        baiduMap.setOnMapTouchListener(this);
        UiSettings uiSettings = baiduMap.getUiSettings();
        // Tilt and rotation gestures are turned off, leaving pan and zoom to move the centre
        // point.
        uiSettings.setOverlookingGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        // Runs once the map view has a size and then removes itself. A 1080×1600 view gives the
        // centre (540, 800).
        mMapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = mMapView.getWidth();
                int height = mMapView.getHeight();
                centerPoint = new Point(width / 2, height / 2);
                ViewUtils.removeLayoutListener(mMapView, this);
            }
        });
    }
    
    private void initLocationClient() {
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        // Fixes are requested as bd09ll coordinates with a 5000 ms timeout, and address detail is
        // asked for so street and city are available.
        option.setCoorType("bd09ll");
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setTimeOut(5000);
        locationClient.setLocOption(option);
    }
    
    private void startLocating() {
        if (locationClient == null) {
            initLocationClient();
        }
        // A successful fix unregisters the listener, so it is registered again each time locating
        // starts.
        locationClient.registerLocationListener(this);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Starts the client on first use. Later calls request a new fix instead, and the
                // spinner is shown only when requestLocation returns 0.
                if (!locationClient.isStarted()) {
                    locationClient.start();
                    setLocating(true);
                } else {
                    if (locationClient.requestLocation() == 0) {
                        setLocating(true);
                    }
                }
            }
        });
    }
    
    /**
     * While locating, the button cannot be clicked and shows the animated loading drawable.
     * Afterwards it gets its normal icon back.
     */
    private void setLocating(boolean isLocation) {
        locating = isLocation;
        mIvLocationBtn.setClickable(!isLocation);
        if (isLocation) {
            mIvLocationBtn.setImageDrawable(loadingDrawable);
            loadingDrawable.start();
        } else {
            mIvLocationBtn.setImageResource(R.drawable.index_here);
            loadingDrawable.stop();
        }
    }
    
    /**
     * Animates to zoom level 18 centred on the point only when asked, and always hides the
     * suggestion list.
     */
    private void moveToLocation(LatLng latLng, boolean needZoom) {
        if (needZoom) {
            MapStatusUpdate zoomUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 18);
            baiduMap.animateMapStatus(zoomUpdate);
        }
        mLvSuggestions.setVisibility(View.GONE);
    }
    
    private void showAddress(String addrs) {
        // An empty address hides the whole info layout instead of showing an empty bubble.
        boolean visible = !StringUtils.isEmpty(addrs);
        mPointInfoLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        mTvBubble.setText(addrs);
    }
    
    private void selectSuggestion(Suggestion sugInfo) {
        selectSuggestion(sugInfo, true);
    }
    
    /**
     * A null suggestion clears the bubble and leaves the map where it is. A non-null one always
     * hides the list and zooms the map only if needZoomMap is true.
     */
    private void selectSuggestion(Suggestion sugInfo, boolean needZoomMap) {
        selectedSuggestion = sugInfo;
        String text = "";
        if (selectedSuggestion != null) {
            text = selectedSuggestion.name;
        }
        showAddress(StringUtils.isEmpty(text) ? "" : text);
        if (selectedSuggestion != null) {
            moveToLocation(new LatLng(selectedSuggestion.latitude, selectedSuggestion.longitude), needZoomMap);
        }
    }
    
    @OnClick({R.id.cancel, R.id.iv_addrs_location, R.id.btn_confirm_location})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.iv_addrs_location:
                if (!locating) {
                    startLocating();
                }
                break;
            case R.id.btn_confirm_location:
                // The city and name come from the selection, but the coordinates come from the
                // current screen centre, so they follow any pan that happened after the selection
                // was made.
                if (!reverseGeocoding && selectedSuggestion != null) {
                    LatLng latLng = baiduMap.getProjection().fromScreenLocation(centerPoint);
                    Intent data = new Intent();
                    data.putExtra(KEY_CITY, selectedSuggestion.city);
                    data.putExtra(KEY_ADDRS_NAME, selectedSuggestion.name);
                    data.putExtra(KEY_LONGITUDE, latLng.longitude);
                    data.putExtra(KEY_LATITUDE, latLng.latitude);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }
    
    private void geocodeAddress() {
        // Geocodes the typed text within the current city. The answer goes to onGetGeoCodeResult.
        geoCoder.geocode(new GeoCodeOption().city(city).address(mEtvAddrs.getText().toString()));
    }
    
    private void reverseGeocode(LatLng latLng) {
        // Cleared in onGetReverseGeoCodeResult whether or not the result has an error.
        reverseGeocoding = true;
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }
    
    //////////////////////////////////////
    // PoiSearch
    //////////////////////////////////////
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Results are applied only without an error and while the text box is non-empty, so a
        // reply that arrives after the box was cleared leaves the list empty.
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR && !StringUtils.isEmpty(mEtvAddrs.getText().toString())) {
            List<PoiInfo> poiInfos = poiResult.getAllPoi();
            List<Suggestion> suggestions = new ArrayList<Suggestion>();
            for (PoiInfo info : poiInfos) {
                // Only POITYPE.POINT entries become suggestions. Other result types are skipped.
                if (info.type == PoiInfo.POITYPE.POINT) {
                    suggestions.add(new Suggestion(info.city, info.name, info.address, info.location.longitude, info.location.latitude));
                }
            }
            // Replacing the items notifies adapterObserver, which shows or hides the list.
            suggestionAdapter.resetItems(suggestions);
        } else {
            suggestionAdapter.clear();
        }
    }
    
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
    
    }
    
    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
    
    }
    
    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
    
    }
    
    //////////////////////////////////////
    // GeoCoder
    //////////////////////////////////////
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        dismissLoading();
    }
    
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        reverseGeocoding = false;
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            reverseGeocoding = false;
            String city = reverseGeoCodeResult.getAddressDetail().city;
            String street = reverseGeoCodeResult.getAddressDetail().street;
            String streetNum = reverseGeoCodeResult.getAddressDetail().streetNumber;
            List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
            // Uses the first nearby POI's name, falling back to street plus street number joined
            // with no separator. For example, street "Main Rd" and number "12" give "Main Rd12".
            String name = poiList == null || poiList.size() == 0
                    ? street + streetNum
                    : poiList.get(0).name;
            String addrs = reverseGeoCodeResult.getAddress();
            double longitude = reverseGeoCodeResult.getLocation().longitude;
            double latitude = reverseGeoCodeResult.getLocation().latitude;
            // Passes false because this point came from the map's own centre, so the map is
            // already there.
            selectSuggestion(new Suggestion(city, name, addrs, longitude, latitude), false);
        }
    }
    
    //////////////////////////////////////
    // BDLocationListener
    //////////////////////////////////////
    @Override
    public void onReceiveLocation(final BDLocation bdLocation) {
        // The body updates views, so it is posted to the UI thread instead of running on the
        // callback's thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only GPS and network fixes change the selection. Any other location type leaves
                // it as it was.
                switch (bdLocation.getLocType()) {
                    case BDLocation.TypeGpsLocation:
                    case BDLocation.TypeNetWorkLocation:
                        String name = null;
                        List<Poi> poiList = bdLocation.getPoiList();
                        if (poiList == null || poiList.size() == 0) {
                            name = bdLocation.getStreet() + bdLocation.getStreetNumber();
                        } else {
                            name = poiList.get(0).getName();
                        }
                        selectSuggestion(new Suggestion(bdLocation.getCity(), name, bdLocation.getAddrStr(), bdLocation.getLongitude(), bdLocation.getLatitude()));
                        // Later POI searches and geocoding then use the located city instead of
                        // the default.
                        city = bdLocation.getCity();
                        // Stops further fixes from overriding the user's choice until
                        // startLocating registers the listener again.
                        locationClient.unRegisterLocationListener(AddrsSuggestionWithMapActivity.this);
                        break;
                    default:
                        break;
                }
                // Runs for every location type, so the spinner stops and the button is enabled
                // again even when the fix failed.
                setLocating(false);
            }
        });
    }
    
    //////////////////////////////////////
    // OnMapTouchListener
    //////////////////////////////////////
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    
    }
    
    @Override
    public void onTouch(MotionEvent motionEvent) {
        Projection projection = baiduMap.getProjection();
        // The projection can be null before the map is ready, and then touches are ignored.
        if (projection == null) {
            return;
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            // Reverse geocoding runs only when a touch ends or is cancelled, not on every move, so
            // each drag sends one request.
            case MotionEvent.ACTION_UP:
                reverseGeocode(projection.fromScreenLocation(centerPoint));
                break;
            default:
                break;
        }
    }
    
    /**
     * Value holder for one place. isValid requires a non-empty name and non-zero coordinates.
     */
    private class Suggestion {
        String city;
        String name;
        String address;
        double longitude;
        double latitude;
        
        public Suggestion(String city, String name, String addrs, double longitude, double latitude) {
            this.city = city;
            this.name = name;
            this.address = addrs;
            this.longitude = longitude;
            this.latitude = latitude;
        }
        
        public boolean isValid() {
            return !StringUtils.isEmpty(name) && longitude != 0 && latitude != 0;
        }
    }
    
    /**
     * Binds each suggestion's name and address into one list row.
     */
    private static class SuggestionAdapter extends CommonAdapter<Suggestion> {
        
        public SuggestionAdapter(Context context) {
            super(context, R.layout.layout_item_suggestion_addrs);
        }
        
        @Override
        protected void convert(ViewHolder viewHolder, Suggestion bean) {
            TextView tvName = (TextView) viewHolder.findView(R.id.tv_name);
            TextView tvAddrs = (TextView) viewHolder.findView(R.id.tv_addrs);
            tvName.setText(bean.name);
            tvAddrs.setText(bean.address);
        }
    }
    
    /**
     * Resolves the city in order: the KEY_CITY extra, then the application's current city, then a
     * fixed default. An extra that is present but empty, or missing, falls through to the next
     * source.
     */
    private String getDefaultCity() {
        String city = "芜湖";
        if (getIntent() != null && getIntent().getExtras() != null) {
            city = getIntent().getExtras().getString(KEY_CITY);
        }
        if (StringUtils.isEmpty(city)) {
            city = MyApplication.getInstance().getCurrentCity();
        }
        if (StringUtils.isEmpty(city)) {
            city = "芜湖";
        }
        return city;
    }
}
