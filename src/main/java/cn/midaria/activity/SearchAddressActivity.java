/*
 * Lets the user pick a place on a search screen and passes it on according to the "type" extra.
 * onCreate reads trip coordinates and names from the intent, fills the suggestion list with the
 * user's saved recent addresses, and sets up a Baidu POI search whose results replace that list as
 * the user types. For type 1, a reverse geocode of the current location also fills a nearby list.
 * Tapping a row either returns the place as the activity result (types 1 and 3) or opens
 * ConfirmTakeCarActivity with both ends of the trip (type 2).
 */
package cn.midaria.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.CityChooser.CityChooserActivity;
import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.model.CityListResult;
import cn.midaria.model.PlaceInfo;
import cn.midaria.prefs.PrefsStore;
import cn.midaria.util.JsonUtils;
import cn.midaria.util.StringUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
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

public class SearchAddressActivity extends BaseActivity implements OnGetPoiSearchResultListener {
    @BindView(R.id.lately_address)
    TextView mLatelyTxt;
    @BindView(R.id.cancel)
    TextView cancleBtn;
    @BindView(R.id.city)
    TextView city;
    @BindView(R.id.lv_suggestions)
    ListView mLvSuggestions;
    @BindView(R.id.lately_layout)
    LinearLayout latelyLayout;
    @BindView(R.id.lv_nearby_address)
    ListView mLvNearbyAddress;
    @BindView(R.id.search_address)
    EditText searchEdit;
    @BindView(R.id.nearby_layout)
    LinearLayout nearbyLayout;
    private AddressAdapter suggestionAdapter;
    private AddressAdapter nearbyAdapter;
    /**
     * Mode from the "type" extra: 1 picks a start point, 2 and 3 an end point; any other value,
     * including the default 0, sets up neither mode and loads no recent addresses.
     */
    private int searchType;
    /**
     * Coordinates from the caller, 0 when absent; locationLat and locationLon seed the reverse
     * geocode, and all four are forwarded in type 2.
     */
    private double beganLat, beganLon, locationLon, locationLat;
    /**
     * boardind and boardindFull are only forwarded in type 2; currentCity limits every POI search
     * and is replaced when the city chooser returns.
     */
    private String boardind, boardindFull, currentCity;
    /**
     * One option object is reused for every search; each text change overwrites its city, keyword
     * and paging before sending.
     */
    private PoiCitySearchOption citySearchOption = new PoiCitySearchOption();
    private PoiSearch poiSearch = null;
    /**
     * The row the user last tapped; the text watcher skips a search while the box text equals its
     * name.
     */
    private PlaceInfo selectedSuggestion = null;
    private PrefsStore addressCache = null;
    /**
     * Only created in type 1, so it stays null in the other modes.
     */
    private GeoCoder geoCoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras fall back to 0 for numbers and to null for strings.
        searchType = getIntent().getIntExtra("type", 0);
        beganLat = getIntent().getDoubleExtra("beganLat", 0);
        beganLon = getIntent().getDoubleExtra("beganLon", 0);
        locationLon = getIntent().getDoubleExtra("locationLon", 0);
        locationLat = getIntent().getDoubleExtra("locationLat", 0);
        boardind = getIntent().getStringExtra("boardind");
        boardindFull = getIntent().getStringExtra("boardindFull");
        currentCity = getIntent().getStringExtra("currentCity");
        addressCache = new PrefsStore(this);
        // setUpAddressLists creates the adapters that loadRecentAddresses fills, so it must run first.
        // Its text watcher reads poiSearch only on later edits, by which time initPoiSearch has
        // run.
        setUpAddressLists();
        initPoiSearch();
        loadRecentAddresses(searchType);
    }

    /**
     * Starts a reverse geocode of locationLat/locationLon and, when the answer arrives, replaces
     * the nearby list with the POIs around that point. It writes into nearbyAdapter, so it is only
     * called after that adapter has been created for type 1.
     */
    private void initToolbar() {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

                final List<PoiInfo> list = reverseGeoCodeResult.getPoiList();
                // With no POI list, the nearby list keeps whatever it already holds.
                if (list == null) {
                    return;
                }
                List<PlaceInfo> sugs = new ArrayList<PlaceInfo>();
                for (PoiInfo poiInfo : list){
                    // Each entry takes the application's current city, not one from the result;
                    // the PlaceInfo constructor takes longitude before latitude.
                    PlaceInfo suggestion = new PlaceInfo(MyApplication.getInstance().getCurrentCity(),poiInfo.name, poiInfo.address, poiInfo.location.longitude, poiInfo.location.latitude);
                    sugs.add(suggestion);
                }
                nearbyAdapter.resetItems(sugs);
            }
        });
        // If the caller passed no location, the lookup is made at 0,0.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(locationLat, locationLon)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // poiSearch is always created in onCreate; geoCoder exists only in type 1, hence its null
        // check.
        poiSearch.destroy();
        if (geoCoder != null) {
            geoCoder.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries no "city" extra changes nothing.
        if (data != null && data.getSerializableExtra("city") != null) {
            switch (requestCode) {

                // 1002 is the request code the city label uses to start CityChooserActivity; the
                // new city applies from the next search on.
                case 1002:
                    CityListResult.CityCode cities = (CityListResult.CityCode) data.getSerializableExtra("city");
                    currentCity = cities.getCity();
                    city.setText(currentCity);
                    break;
            }
        }
    }

    private void setUpAddressLists() {
        city.setText(currentCity);
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent itt = new Intent(SearchAddressActivity.this, CityChooserActivity.class);
                itt.putExtra("currentLocationCity", currentCity);
                SearchAddressActivity.this.startActivityForResult(itt, 1002);
            }
        });
        // The suggestion list first shows recent addresses and is then reused for search results.
        suggestionAdapter = new AddressAdapter(this);
        mLvSuggestions.setAdapter(suggestionAdapter);


        // Only type 1 gets the nearby list and the reverse geocode; for types 2 and 3 the nearby
        // section is hidden and nearbyAdapter stays null.
        if (searchType == 1) {
            mLatelyTxt.setText(R.string.up_car_msg);
            nearbyAdapter = new AddressAdapter(this);
            mLvNearbyAddress.setAdapter(nearbyAdapter);
            mLvNearbyAddress.setVisibility(View.VISIBLE);
            nearbyLayout.setVisibility(View.VISIBLE);
            initToolbar();
        } else if (searchType == 2 || searchType == 3) {
            nearbyLayout.setVisibility(View.GONE);
            mLvNearbyAddress.setVisibility(View.GONE);
            mLatelyTxt.setText(R.string.down_car_msg);
        }

        //手动搜索
        mLvSuggestions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The tapped item comes from this list's adapter and is recorded as selected
                // before the activity moves on.
                final PlaceInfo suggestion = (PlaceInfo) parent.getAdapter().getItem(position);
                selectSuggestion((PlaceInfo) parent.getAdapter().getItem(position));
                // Type 1 returns the place as the start point; type 2 sends the tapped end point,
                // the start point and the current location to the confirm screen; type 3 returns
                // the place as the end point alone.
                if (searchType == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("boardind", suggestion.getName());
                    intent.putExtra("beganLat", suggestion.getLatitude());
                    intent.putExtra("beganLon", suggestion.getLongitude());
                    intent.putExtra("boardindFull", suggestion.getAddrs());
                    SearchAddressActivity.this.setResult(RESULT_OK, intent);
                    SearchAddressActivity.this.finish();
                } else if (searchType == 2) {
                    Intent intent = new Intent(SearchAddressActivity.this, ConfirmTakeCarActivity.class);
                    intent.putExtra("boardind", boardind);
                    intent.putExtra("endLat", suggestion.getLatitude());
                    intent.putExtra("endLon", suggestion.getLongitude());
                    intent.putExtra("beganLat", beganLat);
                    intent.putExtra("beganLon", beganLon);
                    intent.putExtra("locationLon", locationLon);
                    intent.putExtra("locationLat", locationLat);
                    intent.putExtra("boardindFull", boardindFull);
                    intent.putExtra("arrival", suggestion.getName());
                    intent.putExtra("arrivalFull", suggestion.getAddrs());
                    SearchAddressActivity.this.startActivity(intent);
                    SearchAddressActivity.this.finish();
                } else if (searchType == 3) {
                    Intent intent = new Intent();
                    intent.putExtra("endLat", suggestion.getLatitude());
                    intent.putExtra("endLon", suggestion.getLongitude());
                    intent.putExtra("arrival", suggestion.getName());
                    intent.putExtra("arrivalFull", suggestion.getAddrs());
                    SearchAddressActivity.this.setResult(RESULT_OK, intent);
                    SearchAddressActivity.this.finish();
                }
            }
        });
        //附近
        mLvNearbyAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Handles taps the same way as the suggestion list, but has no type 3 branch; this
                // list only gets an adapter in type 1.
                final PlaceInfo suggestion = (PlaceInfo) parent.getAdapter().getItem(position);
                selectSuggestion((PlaceInfo) parent.getAdapter().getItem(position));
                if (searchType == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("boardind", suggestion.getName());
                    intent.putExtra("beganLat", suggestion.getLatitude());
                    intent.putExtra("beganLon", suggestion.getLongitude());
                    intent.putExtra("boardindFull", suggestion.getAddrs());
                    SearchAddressActivity.this.setResult(RESULT_OK, intent);
                    SearchAddressActivity.this.finish();
                } else if (searchType == 2) {
                    Intent intent = new Intent(SearchAddressActivity.this, ConfirmTakeCarActivity.class);
                    intent.putExtra("boardind", boardind);
                    intent.putExtra("endLat", suggestion.getLatitude());
                    intent.putExtra("endLon", suggestion.getLongitude());
                    intent.putExtra("beganLat", beganLat);
                    intent.putExtra("beganLon", beganLon);
                    intent.putExtra("locationLon", locationLon);
                    intent.putExtra("locationLat", locationLat);
                    intent.putExtra("boardindFull", boardindFull);
                    intent.putExtra("arrival", suggestion.getName());
                    intent.putExtra("arrivalFull", suggestion.getAddrs());
                    SearchAddressActivity.this.startActivity(intent);
                    SearchAddressActivity.this.finish();
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A search runs on every edit unless the text equals the last tapped name. For
                // example, typing "air" asks for page 0 with at most 15 hits in currentCity, and
                // the answer comes back through onGetPoiResult.
                if (selectedSuggestion == null || !s.toString().equals(selectedSuggestion.getName())) {
                    citySearchOption.city(currentCity)
                            .keyword(StringUtils.toKeyword(s.toString()))
                            .pageCapacity(15)
                            .pageNum(0);
                    // A false return means no request was issued, so the list is cleared instead
                    // of waiting for a callback.
                    if (!poiSearch.searchInCity(citySearchOption)) {
                        suggestionAdapter.clear();
                    }

                }
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //加载最近上下车时推荐的地址
    private void loadRecentAddresses(int type) {
        // Recent addresses are stored per user as a JSON list of PlaceInfo. Type 1 reads the key
        // "beganAddress" plus the user id, and types 2 and 3 read "endAddress" plus the user id;
        // for user id 42 that is "beganAddress42". An empty default means nothing is stored, and
        // then the list and the recent section are left as they are.
        if (type == 1) {
            List<PlaceInfo> beganlist = new ArrayList<>();
            String beganddress = addressCache.get("beganAddress" + UserSession.getInstance().getUserId(), "");
            if (beganddress != null && !"".equals(beganddress)) {
                beganlist = JsonUtils.parseList(beganddress, PlaceInfo.class);
                if (beganddress.length() > 0) {
                    latelyLayout.setVisibility(View.VISIBLE);
                }
                suggestionAdapter.resetItems(beganlist);
                suggestionAdapter.notifyDataSetChanged();
            }
        } else if (type == 2 || type == 3) {
            List<PlaceInfo> endlist = new ArrayList<>();
            String endaddress = addressCache.get("endAddress" + UserSession.getInstance().getUserId(), "");
            if (endaddress != null && !"".equals(endaddress)) {
                if (endaddress.length() > 0) {
                    latelyLayout.setVisibility(View.VISIBLE);
                }
                endlist = JsonUtils.parseList(endaddress, PlaceInfo.class);
                suggestionAdapter.resetItems(endlist);
                suggestionAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_address;
    }


    /**
     * Every search's result is delivered to onGetPoiResult on this activity.
     */
    private void initPoiSearch() {
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
    }

    private void selectSuggestion(PlaceInfo sugInfo) {
        selectSuggestionAndZoom(sugInfo, true);
    }

    /**
     * Records the selection so that later text equal to its name starts no search.
     */
    private void selectSuggestionAndZoom(PlaceInfo sugInfo, boolean needZoomMap) {
        selectedSuggestion = sugInfo;
        if (StringUtils.isEmpty(selectedSuggestion != null ? selectedSuggestion.getName() : "")) {


        }
    }


    /**
     * Each row shows a place's name and its address.
     */
    private static class AddressAdapter extends CommonAdapter<PlaceInfo> {
        public AddressAdapter(Context context) {
            super(context, R.layout.layout_item_network_car_addrs);
        }

        @Override
        protected void convert(ViewHolder viewHolder, PlaceInfo bean) {
            TextView tvName = (TextView) viewHolder.findView(R.id.tv_name);
            TextView tvAddrs = (TextView) viewHolder.findView(R.id.tv_addrs);
            tvName.setText(bean.getName());
            tvAddrs.setText(bean.getAddrs());
        }
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Results are shown only when the search succeeded and the box still holds non-empty text;
        // otherwise the list is emptied, so a late reply cannot refill a cleared box.
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR
                && searchEdit != null
                && !searchEdit.getText().equals("")
                && !StringUtils.isEmpty(searchEdit.getText().toString())) {
            List<PoiInfo> poiInfos = poiResult.getAllPoi();
            List<PlaceInfo> suggestions = new ArrayList<PlaceInfo>();
            for (PoiInfo info : poiInfos) {
                // Only single points are kept; other POI kinds are dropped.
                if (info.type == PoiInfo.POITYPE.POINT) {
                    suggestions.add(new PlaceInfo(info.city, info.name, info.address,info.location.longitude, info.location.latitude));
                }
            }
            suggestionAdapter.resetItems(suggestions);
            suggestionAdapter.notifyDataSetChanged();
        } else {
            suggestionAdapter.clear();
        }
    }


    /**
     * The empty callbacks from here on are required by the listener interface and by Activity;
     * only the city search result is used.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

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
}
