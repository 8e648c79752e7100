/*
 * Shows the booking screen for one rental car and takes the user from the price display to a
 * confirmed order. Car details arrive through the launching intent. loadData then fetches the
 * car's images and its price info, and bindPriceInfo turns the price info into the tariff choice,
 * enterprise toggle, insurance row and stride-city panel; it runs again whenever the tariff or
 * enterprise controls change. Ordering runs as a fixed chain: submitOrder sends a check request,
 * and its answer may route through a contract screen, a price reload or a prompt. After that,
 * checkVerification may require face or ISV verification through startActivityForResult before
 * createOrder confirms the order. priceTypeId, priceTypeName and insuranceFlag hold the choices
 * last made by bindPriceInfo and the listeners, and both order requests read them.
 */
package cn.midaria.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.adapter.CityInfoAdapter;
import cn.midaria.model.BaseResult;
import cn.midaria.model.CarImage;
import cn.midaria.model.CarImagesResult;
import cn.midaria.model.CarInfo;
import cn.midaria.model.EnterpriseInfo;
import cn.midaria.model.OrderResult;
import cn.midaria.model.PriceItem;
import cn.midaria.model.RentPriceInfo;
import cn.midaria.model.StrideCarItem;
import cn.midaria.model.StrideCityInfo;
import cn.midaria.model.UserInfoResult;
import cn.midaria.model.result.ProtocolUrlResult;
import cn.midaria.network.ApiCallback;
import cn.midaria.network.ApiUrls;
import cn.midaria.preference.PreferenceHelper;
import cn.midaria.util.DensityUtils;
import cn.midaria.util.ImageLoader;
import cn.midaria.util.ListUtils;
import cn.midaria.util.NavigationUtils;
import cn.midaria.util.SelfDriveUtils;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.DialogFactory;
import cn.midaria.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RentCarPlaceAnOrderActivity extends BaseToolbarActivity implements View.OnClickListener {

    @BindView(R.id.tv_rent_info1)
    TextView tvInfo1;
    @BindView(R.id.tv_rent_info2)
    TextView tvInfo2;
    @BindView(R.id.tv_image_count)
    TextView tvImageCount;
    @BindView(R.id.iv_car_rent)
    RoundedImageView ivCar;
    @BindView(R.id.tv_plate_rent)
    TextView tvPlate;
    @BindView(R.id.tv_rent_battery)
    TextView tvBattery;
    @BindView(R.id.tv_place_an_order_count)
    Button tvCount;
    @BindView(R.id.tv_rent_CarIndo)
    TextView tvCarinfo;
    @BindView(R.id.tv_billing_norm_details)
    TextView tvBillingNormDetails;
    @BindView(R.id.tv_billing_favorable_details)
    TextView tvBillingFavorableDetails;
    @BindView(R.id.iv_insurance_help)
    ImageView ivHelp;
    @BindView(R.id.rl_no_data_view)
    RelativeLayout mNoDataView;
    @BindView(R.id.bt_again_load)
    Button mBtAgainLoad;
    @BindView(R.id.tv_norm)
    TextView tvNormTitle;
    @BindView(R.id.rl_norm_view)
    RelativeLayout rlNormView;
    @BindView(R.id.tv_rent_car_info_title)
    TextView tvRentCarInfoTitle;
    //默认城市布局
    @BindView(R.id.sv_defult_city_view)
    ScrollView scrollViewDefultMain;

    //    车型布局描述
    @BindView(R.id.tv_type_name)
    TextView tvTypeName;
    //    企业用户特惠显示
    @BindView(R.id.tv_corporate_user_title)
    TextView tvCorporateUserTitle;
    @BindView(R.id.ll_select_other_norm)
    LinearLayout llselectOtheNorm;
    @BindView(R.id.cb_select_norm_tariff)
    CheckBox cbSelectNormTariff;
    //    选择特惠车辆
    @BindView(R.id.checkbox_select_favorable)
    CheckBox cbselectFavorable;
    //    点击选择特惠车辆
    @BindView(R.id.rl_cb_select_favorable)
    RelativeLayout rlCbSelectFavorable;
    @BindView(R.id.ll_select_other_combo)
    LinearLayout llSelectOtherCombo;
    @BindView(R.id.tv_favorable_price)
    TextView tvFavorablePrice;
    @BindView(R.id.tv_favorable_price_hide)
    TextView tvFavorablePriceHide;

    //    在线客服
    @BindView(R.id.online_service)
    ImageView onlineService;

    @BindView(R.id.sl_main_view)
    ScrollView mScrollViewMain;

    @BindView(R.id.recycler_view_city_info)
    RecyclerView recyclerViewCityView;
    //    是否同意下单
    @BindView(R.id.checkbox_agree_select)
    CheckBox checkboxAgreeSelect;
    @BindView(R.id.tv_agree_protocol)
    TextView tvAgreeProtocol;
    @BindView(R.id.ll_checkbox_agree_select_view)
    LinearLayout llCheckboxAgreeSelectView;

    //    跨城租车
    @BindView(R.id.rl_stride_city_rent_car)
    RelativeLayout rlStrideCityRentCarView;
    //    规范 箭头
    @BindView(R.id.image_norm_icon)
    ImageView imageNormIcon;
    //    特惠 箭头
    @BindView(R.id.image_favorable_icon)
    ImageView imageFavorableIcon;

    @BindView(R.id.ll_enterprise_layout)
    LinearLayout llEnterprise;
    @BindView(R.id.cb_enterprise)
    CheckBox cbEnterprise;
    @BindView(R.id.ll_tariff_view)
    LinearLayout llTariffView;

    //    折扣
    @BindView(R.id.tv_norm_discounts)
    TextView tvNormDiscounts;
    //    特惠折扣
    @BindView(R.id.tv_favorable_discounts)
    TextView tvFavorableDiscounts;
    @BindView(R.id.rl_rise_in_price_warn)
    RelativeLayout rlRiseInPriceWarn;
    @BindView(R.id.tv_rise_in_price_warn)
    TextView tvRiseInPriceWarn;
    @BindView(R.id.sv_stride_city_view)
    ScrollView svStrideCityView;
    @BindView(R.id.tv_read_stride_city)
    TextView tvReadStrideCity;


    /**
     * These six views are found by hand in initViews rather than bound. They stay null until
     * initViews runs, so the listeners and bindPriceInfo that use them depend on initViews having
     * run first.
     */
    private Button btnPlaceAnOrder;
    private TextView tvService;
    private TextView tvInsuranceValue;
    private CheckBox cbInsurance;
    private TextView tvCounselInsurance;
    private LinearLayout llInsuranceLayout;
    /**
     * Service page URL copied from the price detail in bindPriceInfo. The service text and the
     * protocol link both open it, and it is null before the first successful price load.
     */
    private String serviceUrl;

    /**
     * Last price info returned by loadRentPrice. Every rebuild and findPriceItem read this field.
     * Null means no successful load yet, which the order and cost buttons turn into the no-price
     * dialog.
     */
    private RentPriceInfo rentPriceInfo;


    private String carTypeName;
    private String manufacturerName;
    private String carNumber;
    private String carId;

    /**
     * 租车地点
     */
    private String siteId;
    /**
     * The site fields come from the launching intent. siteId is kept as text because both order
     * requests send it as the pickup site and as the return site.
     */
    private String siteName;
    private Double siteLat;
    private Double siteLng;
    /**
     * 商家
     */
    private String merchantId;

    private CityInfoAdapter cityInfoAdapter;

    /**
     * Request codes for the face and ISV verification screens; onActivityResult turns a RESULT_OK
     * from either one into createOrder. The contract screen uses the literal 101 instead.
     */
    private final int requestCodeFace = 301;
    private final int requestCodeIsv = 302;

    private String priceTypeName;//类型名称
    /**
     * bindPriceInfo sets the locked and unavailable flags. While either is true the insurance
     * switch is hidden and made non-clickable, and the enterprise row click checks both again
     * before showing the switch.
     */
    private boolean insuranceLocked;
    /**
     * Sent as the insurance parameter, either "1" or "0". bindPriceInfo resets it on every
     * rebuild, and the switch listener keeps it in step with the switch.
     */
    private String insuranceFlag = "1";
    private boolean insuranceUnavailable;
    private String littleImage;

    private ArrayList<CarImage> carImages;

    /**
     * Read only after the contract screen returns 102: true continues to verification, false shows
     * the no-price dialog.
     */
    private boolean continueAfterContract = true;
    /**
     * Counts checked-state changes of the insurance switch, including those made in code through
     * setChecked. Both order requests send the count.
     */
    private int insuranceTapCount = 0;
    /**
     * Id of the tariff chosen in bindPriceInfo. Both order requests send it, and the cost estimate
     * screen receives it.
     */
    private String priceTypeId;
    /**
     * Taken from the price info, but only for enterprise users. When true, the enterprise row
     * refuses to toggle and shows a toast instead.
     */
    private boolean enterpriseOnly = false;
    private String favorablePriceTypeId = "";

    private PreferenceHelper preferences;
    /**
     * Preference key that decides whether the stride-city panel still opens on its own. A missing
     * value counts as true, and tapping the read link stores false for later loads.
     */
    private static final String KEY_SHOW_STRIDE_CITY_HIDE = "key_show_stride_city_hide";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are copied into fields before super.onCreate, so they are already set for
        // anything the base class starts during creation. siteId is read with getInt, so a missing
        // extra becomes "0"; missing coordinates become 0.0.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            this.manufacturerName = bundle.getString("manufacturerName");
            this.carTypeName = bundle.getString("carTypeName");
            this.carNumber = bundle.getString("carNumber");
            this.carId = bundle.getString("carId");
            this.siteId = String.valueOf(bundle.getInt("siteId"));
            this.siteName = bundle.getString("siteName");
            this.siteLat = bundle.getDouble("siteLat", 0);
            this.siteLng = bundle.getDouble("siteLng", 0);
            this.merchantId = bundle.getString("merchantId");
            this.littleImage = bundle.getString("mLittleImage");

        }
        super.onCreate(savedInstanceState);
        preferences = new PreferenceHelper(MyApplication.getInstance().getApplicationContext(), "midaria_sp");
        // Refreshes the user's name and licence details in UserSession in the background; nothing
        // on this screen waits for the result.
        loadUserInfo();
    }


    /**
     * Keeps the two tariff checkboxes mutually exclusive. Both are cleared and their option rows
     * hidden, then only the chosen one is checked and its row shown. true selects the norm tariff,
     * false the favorable one.
     */
    private void selectTariff(boolean selectCbSelectNormTariff) {
        llselectOtheNorm.setVisibility(View.GONE);
        llSelectOtherCombo.setVisibility(View.GONE);
        cbSelectNormTariff.setChecked(false);
        cbselectFavorable.setChecked(false);
        if (selectCbSelectNormTariff) {
            cbSelectNormTariff.setChecked(true);
            llselectOtheNorm.setVisibility(View.VISIBLE);
        } else {
            cbselectFavorable.setChecked(true);
            llSelectOtherCombo.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Navigation taps run the base handling first and then finish this screen.
     */
    @Override
    public void onNavigationClick(View view) {
        super.onNavigationClick(view);
        finish();
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rent_car_place_an_order;
    }

    /**
     * Wires the screen's controls. The tariff and enterprise listeners end in
     * bindPriceInfo(rentPriceInfo, false), which rebuilds the display from the stored price info
     * without reapplying the enterprise default.
     */
    @Override
    protected void initViews() {
        super.initViews();
        // setFlags replaces the paint's whole flag set, so anti-aliasing has to be switched on
        // again after underlining.
        tvBillingNormDetails.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvBillingNormDetails.getPaint().setAntiAlias(true);
        tvBillingFavorableDetails.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvBillingFavorableDetails.getPaint().setAntiAlias(true);
        btnPlaceAnOrder = (Button) findViewById(R.id.tv_place_an_order);
        tvService = (TextView) findViewById(R.id.avr_service);
        tvInsuranceValue = (TextView) findViewById(R.id.avr_insurance_value);
        cbInsurance = (CheckBox) findViewById(R.id.avr_switch_button);
        tvCounselInsurance = (TextView) findViewById(R.id.tv_counsel_insurance);
        llInsuranceLayout = (LinearLayout) findViewById(R.id.ll_insurance_layout);

        tvService.setOnClickListener(this);
        btnPlaceAnOrder.setOnClickListener(this);
        tvNormTitle.getPaint().setFakeBoldText(true);
        tvTypeName.getPaint().setFakeBoldText(true);
        tvService.getPaint().setFakeBoldText(true);
        tvCorporateUserTitle.getPaint().setFakeBoldText(true);
        // The box is ticked before its listener is attached further down, so this first tick does
        // not run the listener and the order buttons keep their layout state.
        checkboxAgreeSelect.setChecked(true);
//        点击标准
        rlNormView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a change of tariff triggers a rebuild; tapping the option that is already
                // selected does nothing.
                if (!cbSelectNormTariff.isChecked()) {
                    selectTariff(true);
                    bindPriceInfo(rentPriceInfo, false);
                }
            }
        });
//        点击特惠
        rlCbSelectFavorable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cbselectFavorable.isChecked()) {
                    selectTariff(false);
                    bindPriceInfo(rentPriceInfo, false);
                }
            }
        });

        // Hides the tariff choice while the enterprise box is ticked and shows it again when the
        // box is cleared, rebuilding the prices either way. The rebuild runs before
        // selectTariff(true), so priceTypeId is worked out with the tariff selection that was
        // active before the toggle.
        cbEnterprise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbEnterprise.setText("点击关闭");
                    llTariffView.setVisibility(View.GONE);
                    bindPriceInfo(rentPriceInfo, false);
                } else {
                    llTariffView.setVisibility(View.VISIBLE);
                    cbEnterprise.setText("点击开启");
                    bindPriceInfo(rentPriceInfo, false);
                }
                selectTariff(true);
            }
        });

        // Toggles the enterprise box unless the car is enterprise-only. The toggle fires the
        // listener above, which rebuilds once; this handler then sets the insurance switch and
        // rebuilds again, so each tap runs bindPriceInfo twice.
        llEnterprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enterpriseOnly) {
                    ToastUtils.showToast(RentCarPlaceAnOrderActivity.this, "该车辆仅支持政企用户使用");
                } else {
                    if (cbEnterprise.isChecked()) {
                        cbEnterprise.setChecked(false);
                    } else {
                        cbEnterprise.setChecked(true);
                    }
                    // Enterprise orders never show the insurance switch. Otherwise it appears only
                    // when insurance is neither unavailable nor locked, the same rule
                    // bindPriceInfo applies.
                    if (cbEnterprise.isChecked()) {
                        cbInsurance.setVisibility(View.GONE);
                    } else {
                        if (insuranceUnavailable || insuranceLocked) {
                            cbInsurance.setVisibility(View.GONE);
                        } else {
                            cbInsurance.setVisibility(View.VISIBLE);
                        }
                    }
                    // The switch is reset to checked after each enterprise toggle. The switch
                    // listener counts that when the state actually changes and sets the flag to
                    // "1".
                    cbInsurance.setChecked(true);
                    bindPriceInfo(rentPriceInfo, false);
                }
            }
        });

        // The car arrives as the serializable extra "bean" and is used directly by the next lines,
        // so the launching intent must supply it.
        CarInfo carInfo = (CarInfo) getIntent().getSerializableExtra("bean");

        tvPlate.setText(carInfo.getPlate());
        tvCarinfo.setText(carInfo.getCarTypeName() + " " + carInfo.getSeatCount() + "座");
//        显示电池
        if (carInfo.getBatteryStatus() == null) {
            // With no battery status, a range of exactly "0.0" shows "--". Any other range, or any
            // range when a status exists, shows as the range plus "km"; for example "120.5"
            // becomes "120.5km".
            if ("0.0".equals(carInfo.getBatteryRange())) {
                tvBattery.setText("--");
            } else {
                tvBattery.setText(carInfo.getBatteryRange() + "km");
            }
        } else {
            tvBattery.setText(carInfo.getBatteryRange() + "km");
        }
        // Asks for a thumbnail 75dp wide and high, converted to pixels, and passes the same
        // drawable for both placeholder arguments.
        ImageLoader.display(ImageLoader.getThumbnailUrl(carInfo.getImageUrl(), DensityUtils.dip2px(this, 75.0F), DensityUtils.dip2px(this, 75.0F)), ivCar, R.drawable.iv_default_placeholder, R.drawable.iv_default_placeholder);
        tvCount.setOnClickListener(this);
        ivCar.setOnClickListener(this);

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(RentCarPlaceAnOrderActivity.this, WebActivity.class);
                intent.putExtra("url", ApiUrls.MERCHANT_AGREEMENT_URL + "?merchantId=" + merchantId);
                intent.putExtra("title", "商家协议");
                startActivity(intent);
                // Returning false reports the menu click as not consumed here.
                return false;
            }
        });
        //        不计免赔
        ivHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the service URL directly from the current price detail, so the help icon
                // relies on a price load having succeeded before it is tapped.
                Intent intent = new Intent(RentCarPlaceAnOrderActivity.this, WebActivity.class);
                intent.putExtra("title", "不计免赔");
                intent.putExtra("url", rentPriceInfo.getPriceDetail().getServiceUrl());
                startActivity(intent);
            }
        });

//        再次加载
        mBtAgainLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry requests both the images and the prices again. A successful price load
                // then swaps the retry view back to the main content through showNoData.
                loadCarImages();
                loadRentPrice();
            }
        });

        //        在线客服
        onlineService.setOnClickListener(this);
//        跨城租车
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Stride-city cars scroll horizontally. The adapter starts empty and bindPriceInfo fills
        // it when the price info enables stride city.
        recyclerViewCityView.setLayoutManager(layoutManager);
        cityInfoAdapter = new CityInfoAdapter(this);
        recyclerViewCityView.setAdapter(cityInfoAdapter);
//        点击选择阅读租车协议
        llCheckboxAgreeSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkboxAgreeSelect.isChecked()) {
                    checkboxAgreeSelect.setChecked(false);
                } else {
                    checkboxAgreeSelect.setChecked(true);
                }
            }
        });

        // The agreement box gates ordering: clearing it disables both the order button and the
        // cost estimate button, and ticking it enables them again.
        checkboxAgreeSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnPlaceAnOrder.setEnabled(true);
                    tvCount.setEnabled(true);
                } else {
                    btnPlaceAnOrder.setEnabled(false);
                    tvCount.setEnabled(false);
                }
            }
        });
        // 点击阅读规则
        tvAgreeProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RentCarPlaceAnOrderActivity.this, WebActivity.class);
                intent.putExtra("url", serviceUrl);
                intent.putExtra("title", "不计免赔服务");
                startActivity(intent);
            }
        });

        tvReadStrideCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing false stops shouldShowStrideCity from opening the panel on later price
                // loads; the main content then replaces the panel.
                preferences.putBoolean(KEY_SHOW_STRIDE_CITY_HIDE, false);
                showStrideCityView(false);
            }
        });

        //阅读类型介绍
        tvBillingNormDetails.setOnClickListener(this);
        tvBillingFavorableDetails.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Handles the views that registered this activity as their listener: online service,
        // order, cost estimate, service text, car image and both billing detail links.
        switch (v.getId()) {
            case R.id.online_service:
                NavigationUtils.openPage(this, "bookCarDetail");
                break;
//            确认下单
            case R.id.tv_place_an_order:
                // Ordering needs a loaded price detail. Without one, the no-price dialog appears,
                // and confirming it closes the screen.
                if (rentPriceInfo == null || rentPriceInfo.getPriceDetail() == null) {
                    showNoPriceDialog();
                } else {
                    // When isSelfService returns false, the user must confirm a dialog before
                    // submitOrder runs; when it returns true, the order is submitted straight
                    // away.
                    if (SelfDriveUtils.isSelfService() == false) {
                        DialogFactory.Builder builder = new DialogFactory.Builder(RentCarPlaceAnOrderActivity.this);
                        builder.setMessage("您预约的是自助车辆,请您到达租赁点后自助取还车");
                        builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                submitOrder();
                            }
                        });
                        builder.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        Dialog dialog = builder.create();
                        // The dialog cannot be cancelled, so it closes only through one of its two
                        // buttons.
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        submitOrder();
                    }
                }
                break;
            case R.id.tv_place_an_order_count:
                // Opens the cost estimate screen with the tariff id last chosen by bindPriceInfo,
                // together with the site and the merchant.
                if (rentPriceInfo == null || rentPriceInfo.getPriceDetail() == null) {
                    showNoPriceDialog();
                } else {
                    Intent intent1 = new Intent(RentCarPlaceAnOrderActivity.this, RentCostEstimatingActivity.class);
                    intent1.putExtra("priceId", priceTypeId);
                    intent1.putExtra("siteName", siteName);
                    intent1.putExtra("siteLat", siteLat);
                    intent1.putExtra("siteLng", siteLng);
                    intent1.putExtra("merchantId", merchantId);
                    startActivity(intent1);
                }
                break;
            case R.id.avr_service:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", serviceUrl);
                intent.putExtra("title", "不计免赔服务");
                startActivity(intent);
                break;
            case R.id.iv_car_rent://车辆图片
                // The gallery opens only after loadCarImages has returned at least one image;
                // before that the tap is ignored.
                if (carImages != null && carImages.size() > 0) {
                    Intent intent1 = new Intent(this, CarImagesActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("images", carImages);
                    intent1.putExtra("data", bundle);
                    startActivity(intent1);
                }
                break;
//            阅读规范计费规则
            case R.id.tv_billing_norm_details:
            // Both billing detail links open the same billing page.
            case R.id.tv_billing_favorable_details:
                Intent intent1 = new Intent(this, WebActivity.class);
                intent1.putExtra("url", ApiUrls.BILLING_DETAIL_URL);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Fetches the car's images into carImages for the gallery and shows how many there are. A
     * failure shows the shared load error; a server error shows its message.
     */
    private void loadCarImages() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("carId", this.carId);
        MyApplication.getApi().fetchCarImages(this, map, new ApiCallback() {
            @Override
            public void onSuccess(BaseResult result) {
                CarImagesResult carImagesResult = (CarImagesResult) result;
                carImages = carImagesResult.getImages();
                // The count label is hidden for a null or empty list and shown otherwise; for
                // example, three images show "3张".
                if (ListUtils.isEmpty(carImages) || carImagesResult.getImages().size() < 1) {
                    tvImageCount.setVisibility(View.GONE);
                } else {
                    tvImageCount.setVisibility(View.VISIBLE);
                }
                if (!ListUtils.isEmpty(carImages)) {
                    tvImageCount.setText(carImages.size() + "张");
                }
            }

            @Override
            public void onFailure(String code, String message) {
                showLoadError(RentCarPlaceAnOrderActivity.this);
            }

            @Override
            public void onError(BaseResult result) {
                showMessage(RentCarPlaceAnOrderActivity.this, result.getError().getMessage());
            }
        }, CarImagesResult.class);
    }

    /**
     * Fetches the price info for this car, merchant and current customer while the loading
     * indicator is shown. On success it stores the result in rentPriceInfo and binds it with the
     * enterprise default applied. A failure shows the retry view. A server error only shows its
     * message and leaves the views as they were.
     */
    public void loadRentPrice() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("carId", this.carId);
        map.put("merchantId", this.merchantId);
        map.put("customerId", UserSession.getInstance().getCustomerId());
        showLoading();
        MyApplication.getApi().fetchRentPrice(this, map, new ApiCallback() {
            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                rentPriceInfo = (RentPriceInfo) result;
                if (rentPriceInfo != null) {
                    showNoData(false);
                    bindPriceInfo(rentPriceInfo, true);
                } else {
                    showNoData(true);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                hideLoading();
                showNoData(true);
                showLoadError(RentCarPlaceAnOrderActivity.this);
            }

            @Override
            public void onError(BaseResult result) {
                hideLoading();
                showMessage(RentCarPlaceAnOrderActivity.this, result.getError().getMessage());
            }
        }, RentPriceInfo.class);
    }

    //    按价格类型查找价格项，同类型取最后一项
    private PriceItem findPriceItem(int priceType) {
        // Scans the whole list and keeps the last item with a matching price type, or null when
        // none matches. It reads the rentPriceInfo field, which is also the argument every caller
        // passes to bindPriceInfo.
        PriceItem priceItem = null;
        ArrayList<PriceItem> list = rentPriceInfo.getPriceItems();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPriceType() == priceType) {
                priceItem = list.get(i);
            }
        }
        return priceItem;
    }

    /**
     * Shows a dialog for missing prices whose only button closes it and finishes the activity, so
     * the user cannot stay on a screen with nothing to order.
     */
    private void showNoPriceDialog() {
        DialogFactory.Builder builder = new DialogFactory.Builder(RentCarPlaceAnOrderActivity.this);
        builder.setMessage(getString(R.string.rent_order_none_price));
        builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Starts both loads and shows the default placeholder view until showNoData replaces it. The
     * insurance switch listener is attached only here, so switch changes made before this point
     * are not counted in insuranceTapCount.
     */
    @Override
    protected void loadData() {
        super.loadData();
        loadCarImages();
        loadRentPrice();
        scrollViewDefultMain.setVisibility(View.VISIBLE);
        cbInsurance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change is counted and copied into insuranceFlag and the price label:
                // checked means "1" with the label visible, unchecked means "0" with it hidden.
                insuranceTapCount++;
                if (isChecked) {
                    insuranceFlag = "1";
                } else {
                    insuranceFlag = "0";
                }
                if (isChecked) {
                    tvInsuranceValue.setVisibility(View.VISIBLE);
                } else {
                    tvInsuranceValue.setVisibility(View.GONE);
                }
            }
        });
        // The toolbar title is the car number from the intent extras.
        toolbar.setTitle(carNumber);
    }


    /**
     * Rebuilds the price area from the given info. loadEnterprisePrice is true only for a fresh
     * load, which applies the enterprise default; the controls pass false so the user's enterprise
     * choice is kept. The steps run in this order: stride-city panel, enterprise default, default
     * tariff, price-rise warning, displayed price item, favorable item, insurance row.
     */
    private void bindPriceInfo(RentPriceInfo rentPriceInfo, boolean loadEnterprisePrice) {
        // With no info or no detail, the no-price dialog appears and the insurance and enterprise
        // rows are hidden.
        if (rentPriceInfo == null || rentPriceInfo.getPriceDetail() == null) {
            showNoPriceDialog();
            llInsuranceLayout.setVisibility(View.GONE);
            llEnterprise.setVisibility(View.GONE);
        } else {
// 跨城租车
            final StrideCityInfo strideCityInfo = rentPriceInfo.getStrideCityInfo();
            if (strideCityInfo != null) {
                if (strideCityInfo.isEnabled()) {
                    rlStrideCityRentCarView.setVisibility(View.VISIBLE);
                    ArrayList<StrideCarItem> cars = strideCityInfo.getCars();
                    cityInfoAdapter.setData(cars);
                } else {
                    rlStrideCityRentCarView.setVisibility(View.GONE);
                }
                // The panel opens on its own only when the stored preference is still true and
                // stride city is enabled; it then covers the main content.
                if (shouldShowStrideCity() && strideCityInfo.isEnabled()) {
                    showStrideCityView(true);
                }
            }
//            企业用户
            if (loadEnterprisePrice) {
                // Ticking the box here fires the enterprise listener if it was not ticked before.
                // That listener runs a nested bindPriceInfo with false and selects the norm tariff
                // before this call continues.
                EnterpriseInfo enterpriseInfo = rentPriceInfo.getEnterpriseInfo();
                if (enterpriseInfo != null && enterpriseInfo.isEnterprise()) {
                    llEnterprise.setVisibility(View.VISIBLE);
                    cbEnterprise.setChecked(true);
                } else {
                    llEnterprise.setVisibility(View.GONE);
                }
            }
//            特惠价格
            if (rentPriceInfo.hasFavorablePrice() && !cbEnterprise.isChecked() && !cbSelectNormTariff.isChecked() && !cbselectFavorable.isChecked()) {
                // When a favorable price is offered and no box is ticked yet, the norm tariff
                // becomes the default; once any box is ticked, this step no longer overrides it.
                selectTariff(true);
            }

            RentPriceInfo.RentPriceDetail rentPriceDetail = rentPriceInfo.getPriceDetail();
            ArrayList<PriceItem> priceItems = rentPriceInfo.getPriceItems();
            if (rentPriceDetail == null || priceItems.size() < 1) {
                showNoPriceDialog();
            } else {
                // The warning row follows the detail's flag, but its text is replaced only when
                // the warning text is non-empty.
                if (rentPriceDetail.hasPriceRiseWarn()) {
                    rlRiseInPriceWarn.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(rentPriceDetail.getPriceRiseWarn())) {
                        tvRiseInPriceWarn.setText(rentPriceDetail.getPriceRiseWarn());
                    }
                } else {
                    rlRiseInPriceWarn.setVisibility(View.GONE);
                }
                PriceItem priceItem = null;
                if (priceItems.size() > 0) {
                    // Chooses the displayed item by price type. It starts from the last type-1
                    // item, lets a type-3 item replace it, and if a type-2 item exists uses type 2
                    // for enterprise and type 1 otherwise. For types [1, 3] this gives 3; for [1,
                    // 2] with the enterprise box clear it gives 1.
                    if (findPriceItem(1) != null) {
                        priceItem = findPriceItem(1);
                    }
                    if (findPriceItem(3) != null) {
                        priceItem = findPriceItem(3);
                    }
                    if (findPriceItem(2) != null) {
                        if (cbEnterprise.isChecked()) {
                            priceItem = findPriceItem(2);
                        } else {
                            priceItem = findPriceItem(1);
                        }
                    }

                    // The type-5 item fills the favorable row only when the info also reports a
                    // favorable price. Its discount arrow is hidden when there is no discount or
                    // while that tariff is selected.
                    PriceItem favorablePrice = findPriceItem(5);
                    if (rentPriceInfo.hasFavorablePrice() && favorablePrice != null) {
                        this.favorablePriceTypeId = favorablePrice.getFavorableTypeId();
                        tvFavorablePrice.setMovementMethod(ScrollingMovementMethod.getInstance());
                        tvFavorablePrice.setText(Html.fromHtml(favorablePrice.getTitleHtml()));
                        tvFavorablePriceHide.setMovementMethod(ScrollingMovementMethod.getInstance());
                        tvFavorablePriceHide.setText(Html.fromHtml(favorablePrice.getSubtitleHtml()));
                        if (TextUtils.isEmpty(favorablePrice.getDiscount())) {
                            imageFavorableIcon.setVisibility(View.GONE);
                            tvFavorableDiscounts.setVisibility(View.GONE);
                        } else {
                            if (cbselectFavorable.isChecked()) {
                                imageFavorableIcon.setVisibility(View.GONE);
                            } else {
                                imageFavorableIcon.setVisibility(View.VISIBLE);
                            }
                            tvFavorableDiscounts.setVisibility(View.VISIBLE);
                            tvFavorableDiscounts.setText(favorablePrice.getDiscount());
                        }
                    }

                    EnterpriseInfo enterpriseInfo = rentPriceInfo.getEnterpriseInfo();
                    // enterpriseOnly is refreshed only for enterprise users; for anyone else it
                    // keeps its earlier value, which starts as false.
                    if (enterpriseInfo != null && enterpriseInfo.isEnterprise()) {
                        this.enterpriseOnly = rentPriceInfo.isEnterpriseOnly();
                    }
                    if (priceItem != null) {
                        tvInfo1.setMovementMethod(ScrollingMovementMethod.getInstance());
                        tvInfo1.setText(Html.fromHtml(priceItem.getTitleHtml()));
                        tvInfo2.setMovementMethod(ScrollingMovementMethod.getInstance());
                        tvInfo2.setText(Html.fromHtml(priceItem.getSubtitleHtml()));
                        // An empty discount hides both the discount text and the arrow. Otherwise
                        // the text is shown, and the arrow shows only while the norm tariff is not
                        // selected.
                        if (TextUtils.isEmpty(priceItem.getDiscount())) {
                            imageNormIcon.setVisibility(View.GONE);
                            tvNormDiscounts.setVisibility(View.GONE);
                        } else {
                            tvNormDiscounts.setVisibility(View.VISIBLE);
                            tvNormDiscounts.setText(priceItem.getDiscount());
                            if (cbSelectNormTariff.isChecked()) {
                                imageNormIcon.setVisibility(View.GONE);
                            } else {
                                imageNormIcon.setVisibility(View.VISIBLE);
                            }
                        }
                        // The displayed texts stay those of the normal item. When a non-enterprise
                        // user has the favorable tariff selected, the id and name sent with the
                        // order come from the type-5 item instead.
                        if (rentPriceInfo.hasFavorablePrice() && !cbEnterprise.isChecked() && cbselectFavorable.isChecked()) {
                            priceItem = findPriceItem(5);
                        }

                        // If no type-5 item exists here, the id and name become empty strings.
                        this.priceTypeId = priceItem != null ? priceItem.getPriceTypeId() : "";
                        this.priceTypeName = priceItem != null ? priceItem.getPriceTypeName() : "";
                    }
                } else {
                    showNoPriceDialog();
                    llInsuranceLayout.setVisibility(View.GONE);
                    llEnterprise.setVisibility(View.GONE);
                }

                this.serviceUrl = rentPriceDetail.getServiceUrl();
                boolean hasInsurance = false;
                String hourlyInsurancePrice = "";
                String dailyInsurancePrice = "";
                // The insurance values come from whichever item was chosen last, which may be the
                // type-5 item; with no item, no insurance row is shown.
                if (priceItem != null) {
                    hasInsurance = priceItem.hasInsurance();
                    insuranceLocked = priceItem.isInsuranceLocked();
                    hourlyInsurancePrice = priceItem.getHourlyPrice();
                    dailyInsurancePrice = priceItem.getDailyPrice();
                }
                // When insurance is offered, every rebuild resets the switch to checked and the
                // flag to "1", so unchecking the switch does not survive a tariff or enterprise
                // change.
                if (hasInsurance) {
                    llInsuranceLayout.setVisibility(View.VISIBLE);
                    insuranceFlag = "1";
                    insuranceUnavailable = (!rentPriceDetail.isInsuranceAvailable()) ? true : false;
                    if (insuranceUnavailable || insuranceLocked) {
                        cbInsurance.setVisibility(View.GONE);
                    } else {
                        if (!cbEnterprise.isChecked()) {
                            cbInsurance.setVisibility(View.VISIBLE);
                        } else {
                            cbInsurance.setVisibility(View.GONE);
                        }
                    }
                    cbInsurance.setChecked(true);
                    // The unavailable and locked cases are hidden and also made non-clickable; the
                    // enterprise case is hidden but stays clickable.
                    cbInsurance.setClickable((insuranceUnavailable || insuranceLocked) ? false : true);
                    // Example label: an hourly price of "10" and a daily price of "60" give
                    // "￥10元/时， 60元/天"; an empty daily price leaves only the hourly part.
                    SpannableStringBuilder builder = new SpannableStringBuilder("￥" + hourlyInsurancePrice + "元/时");
                    if (!TextUtils.isEmpty(dailyInsurancePrice)) {
                        builder.append("，" + " " + dailyInsurancePrice + "元/天");
                    }
                    tvInsuranceValue.setText(builder);
                } else {
                    // Without insurance the row is hidden and the flag is "0", so the order is
                    // sent without insurance.
                    llInsuranceLayout.setVisibility(View.GONE);
                    cbInsurance.setChecked(false);
                    cbInsurance.setClickable(false);
                    insuranceFlag = "0";
                }
            }
        }
    }

    /**
     * Leaves the loading placeholder for good and shows either the main content or the retry view,
     * never both.
     */
    private void showNoData(Boolean noDataView) {
        scrollViewDefultMain.setVisibility(View.GONE);
        if (noDataView) {
            mScrollViewMain.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
        } else {
            mScrollViewMain.setVisibility(View.VISIBLE);
            mNoDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches a URL from the server and opens it when it is non-empty; failures and errors only
     * hide the loading indicator. showErrorDialog's view button reaches it.
     */
    public void loadAndOpenUrl() {
        showLoading();
        MyApplication.getApi().fetchProtocolUrl(this, new ApiCallback() {
            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                String url = ((ProtocolUrlResult) result).getUrl();
                if (!StringUtils.isEmpty((CharSequence) url)) {
                    NavigationUtils.openUrl(RentCarPlaceAnOrderActivity.this, url);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                hideLoading();
            }

            @Override
            public void onError(BaseResult result) {
                hideLoading();
            }
        });
    }

    /**
     * First step of ordering: sends the current choices to the create endpoint, which answers with
     * a check result rather than a finished order. The parameters match createOrder's exactly, and
     * payType is "2" for an enterprise order and "1" otherwise. No loading indicator is shown for
     * this request.
     */
    private void submitOrder() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("customerId", UserSession.getInstance().getCustomerId());
        map.put("phone", UserSession.getInstance().getPhone());
        map.put("user_token", UserSession.getInstance().getUserToken());
        map.put("manufacturerName", this.manufacturerName);
        map.put("carId", this.carId);
        map.put("carNumber", this.carNumber);
        map.put("carTypeName", this.carTypeName);
        map.put("priceTypeId", priceTypeId);
        // The same site id is sent as both the pickup site and the return site.
        map.put("schemingGetSiteId", String.valueOf(siteId));
        map.put("schemingReturnSiteId", String.valueOf(siteId));
        map.put("priceTypeName", priceTypeName);
        map.put("merchantId", this.merchantId);
        map.put("insurance", insuranceFlag);
        map.put("insuranceTapCount", "" + insuranceTapCount);

//        是否企业下单
        if (cbEnterprise.isChecked()) {
            map.put("payType", "2");
        } else {
            map.put("payType", "1");
        }

        MyApplication.getApi().createOrderRequest(this, map, new ApiCallback() {
            @Override
            public void onSuccess(BaseResult result) {
                OrderResult orderResult = (OrderResult) result;
                if (orderResult != null) {
                    final OrderResult.OrderCheckResult checkResult = orderResult.getCheckResult();
                    // Branches in priority order. An unsigned contract opens the contract screen
                    // for result 101; a price change forces a price reload; a prompt needs the
                    // user's confirmation; otherwise verification follows directly.
                    if (checkResult.isContractSigned() == false) {
                        ToastUtils.showToast(RentCarPlaceAnOrderActivity.this,"请先阅读相关协议");
                        Intent intent = new Intent(RentCarPlaceAnOrderActivity.this, MerchantsDealDialogActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("contractNO", checkResult.getContractNo());
                        bundle.putString("merchantId", merchantId);
                        intent.putExtras(bundle);
                        // The contract screen receives the contract number and the merchant; its
                        // answer arrives in onActivityResult under request 101.
                        startActivityForResult(intent, 101);
                    } else {
                        if (checkResult.isPriceChanged()) {
                            DialogFactory.Builder builder = new DialogFactory.Builder(RentCarPlaceAnOrderActivity.this);
                            builder.setType(DialogFactory.Builder.TYPE_ALERT);
                            builder.setMessage("租车价格已变动，请查看当前最新价格");
                            builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The reload runs bindPriceInfo again with the enterprise
                                    // default, and the user has to tap order again afterwards.
                                    loadRentPrice();
                                }
                            });
                            Dialog dialog = builder.create();
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {
                            if (checkResult.hasPrompt()) {
                                DialogFactory.Builder builder = new DialogFactory.Builder(RentCarPlaceAnOrderActivity.this);
                                builder.setMessage(checkResult.getPromptMessage());
                                builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        checkVerification();
                                    }
                                });
                                builder.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                Dialog dialog = builder.create();
                                dialog.setCancelable(false);
                                dialog.show();
                            } else {
                                checkVerification();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String code, String message) {
                // A transport failure shows the shared load error and leaves the user free to tap
                // order again.
                showLoadError(RentCarPlaceAnOrderActivity.this);
            }

            @Override
            public void onError(BaseResult result) {
                // Each error code chooses a reaction, and every dialog here cannot be cancelled.
                // 10012 and 10020 lead to MarginActivity, the first with isBeFromPreauth, and
                // finish this screen. 10002 opens verification. 10001 and 10011 offer
                // loadAndOpenUrl. 10010 opens the order list and finishes. 10003 only dismisses.
                // Any other code shows the message.
                switch (result.getError().getCode()) {
                    case 10012:
                        DialogFactory.Builder builder12 = new DialogFactory.Builder(RentCarPlaceAnOrderActivity.this);
                        builder12.setMessage(result.getError().getMessage());
                        builder12.setPositiveButton("转押金", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(RentCarPlaceAnOrderActivity.this, MarginActivity.class);
                                intent.putExtra("isBeFromPreauth", true);
                                startActivity(intent);
                                // Because this screen finishes after the redirect, coming back
                                // from MarginActivity does not return to this booking screen.
                                finish();
                            }
                        });
                        builder12.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        Dialog dialog12 = builder12.create();
                        dialog12.setCancelable(false);
                        dialog12.show();
                        break;
                    case 10002:
                        DialogFactory.Builder builder2 = new DialogFactory.Builder(RentCarPlaceAnOrderActivity.this);
                        builder2.setMessage(result.getError().getMessage());
                        builder2.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                NavigationUtils.openVerification(RentCarPlaceAnOrderActivity.this);
                            }
                        });
                        builder2.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        Dialog dialog2 = builder2.create();
                        dialog2.setCancelable(false);
                        dialog2.show();
                        break;
                    case 10001:
                        showErrorDialog(result.getError().getMessage());
                        break;
                    case 10003:
                        DialogFactory.Builder builder3 = new DialogFactory.Builder(RentCarPlaceAnOrderActivity.this);
                        builder3.setMessage(result.getError().getMessage());
                        builder3.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder3.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        Dialog dialog3 = builder3.create();
                        dialog3.setCancelable(false);
                        dialog3.show();
                        break;
                    case 10010:
                        DialogFactory.Builder builder10 = new DialogFactory.Builder(RentCarPlaceAnOrderActivity.this);
                        builder10.setMessage(result.getError().getMessage());
                        builder10.setPositiveButton("查看", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(RentCarPlaceAnOrderActivity.this, OrderListTabActivity.class);
                                intent.putExtra("key", "0");
                                startActivity(intent);
                                finish();
                            }
                        });
                        builder10.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        Dialog dialog10 = builder10.create();
                        dialog10.setCancelable(false);
                        dialog10.show();
                        break;
                    case 10020:
                        DialogFactory.Builder builder20 = new DialogFactory.Builder(RentCarPlaceAnOrderActivity.this);
                        builder20.setMessage(result.getError().getMessage());
                        builder20.setPositiveButton("充值", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(RentCarPlaceAnOrderActivity.this, MarginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        builder20.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        Dialog dialog20 = builder20.create();
                        dialog20.setCancelable(false);
                        dialog20.show();
                        break;
                    case 10011:
                        showErrorDialog(result.getError().getMessage());
                        break;
                    default:
                        showMessage(RentCarPlaceAnOrderActivity.this, result.getError().getMessage());
                        break;
                }
            }
        }, OrderResult.class);
    }

    /**
     * Final step, reached after the checks and verification: sends the same parameters to the
     * confirm endpoint while the loading indicator is shown. On success it shows a message, opens
     * the order list with key "0" and finishes. A failure only hides the loader; an error shows a
     * toast.
     */
    private void createOrder() {
        this.showLoading();
        Map<String, String> map = new HashMap<String, String>();
        map.put("customerId", UserSession.getInstance().getCustomerId());
        map.put("phone", UserSession.getInstance().getPhone());
        map.put("user_token", UserSession.getInstance().getUserToken());
        map.put("manufacturerName", this.manufacturerName);
        map.put("carId", this.carId);
        map.put("carNumber", this.carNumber);
        map.put("carTypeName", this.carTypeName);
        map.put("priceTypeId", priceTypeId);
        map.put("schemingGetSiteId", String.valueOf(siteId));
        map.put("schemingReturnSiteId", String.valueOf(siteId));
        map.put("priceTypeName", priceTypeName);
        map.put("merchantId", this.merchantId);
        map.put("insurance", insuranceFlag);
        map.put("insuranceTapCount", "" + insuranceTapCount);
//        是否企业下单
        if (cbEnterprise.isChecked()) {
            map.put("payType", "2");
        } else {
            map.put("payType", "1");
        }

        MyApplication.getApi().confirmOrderRequest(this, map, new ApiCallback() {
            @Override
            public void onSuccess(BaseResult result) {
                hideLoading();
                showMessage(RentCarPlaceAnOrderActivity.this, "预约成功！");
                Intent intent = new Intent(RentCarPlaceAnOrderActivity.this, OrderListTabActivity.class);
                intent.putExtra("key", "0");
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(String code, String message) {
                hideLoading();
            }

            @Override
            public void onError(BaseResult result) {
                hideLoading();
                ToastUtils.showToast(RentCarPlaceAnOrderActivity.this, result.getError().getMessage());
            }
        }, BaseResult.class);
    }

    /**
     * Used by codes 10001 and 10011: its view button loads the server-provided URL and opens it.
     */
    private void showErrorDialog(String message) {
        DialogFactory.Builder builder = new DialogFactory.Builder(RentCarPlaceAnOrderActivity.this);
        builder.setMessage(message);
        builder.setPositiveButton("查看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                loadAndOpenUrl();
            }
        });
        builder.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * For an authenticated user, face verification comes before ISV, and each one returns through
     * onActivityResult. Users who are not authenticated, or who have neither method, go straight
     * to createOrder.
     */
    private void checkVerification() {
        if (UserSession.getInstance().isAuthenticated()) {
            if (UserSession.getInstance().isFaceVerified()) {
                Intent intent = new Intent(this, FaceRecognitionActivity.class);
                intent.putExtra(FaceRecognitionActivity.EXTRA_MODE, FaceRecognitionActivity.MODE_FACE);
                startActivityForResult(intent, requestCodeFace);
            } else if (UserSession.getInstance().isIsvVerified()) {
                Intent intent = new Intent(RentCarPlaceAnOrderActivity.this, ISVGuideActivity.class);
                intent.putExtra("speech_intention", "verify");
                startActivityForResult(intent, requestCodeIsv);
            } else {
                createOrder();
            }
        } else {
            createOrder();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from face or ISV verification confirms the order; cancelling leaves the
        // user on this screen without ordering.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case requestCodeFace:
                case requestCodeIsv:
                    createOrder();
                    break;
                default:
                    break;
            }
        }
        // The contract screen reports acceptance with result code 102 rather than RESULT_OK, so it
        // is checked separately; any other result from it does nothing.
        if (requestCode ==101&&resultCode==102){
            if (continueAfterContract) {
                checkVerification();
            } else {
                showNoPriceDialog();
            }
        }
    }

    /**
     * Copies the user name and the licence number, type and expiry into UserSession. A null result
     * or detail writes empty strings over earlier values, and failures and errors are ignored.
     */
    private void loadUserInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("customerId", UserSession.getInstance().getCustomerId());
        MyApplication.getApi().fetchUserInfo(this, map, new ApiCallback() {
            @Override
            public void onSuccess(BaseResult result) {
                String userName = "";
                String licenseNo = "";
                String licenseType = "";
                String licenseExpiry = "";
                UserInfoResult userInfoResult = (UserInfoResult) result;
                if (userInfoResult != null) {
                    userName = userInfoResult.getUserName();
                    UserInfoResult.UserInfoDetail detail = userInfoResult.getDetail();
                    if (detail != null) {
                        licenseNo = detail.getLicenseNo();
                        licenseType = detail.getLicenseType();
                        licenseExpiry = detail.getLicenseExpiry();
                    }
                }
                UserSession.getInstance().setUserName(userName);
                UserSession.getInstance().setLicenseNo(licenseNo);
                UserSession.getInstance().setLicenseType(licenseType);
                UserSession.getInstance().setLicenseExpiry(licenseExpiry);
            }

            @Override
            public void onFailure(String code, String message) {

            }

            @Override
            public void onError(BaseResult result) {

            }
        }, UserInfoResult.class);
    }

    /**
     * Swaps between the stride-city panel and the main scroll view, so exactly one of the two is
     * visible after the call.
     */
    private void showStrideCityView(boolean showStrideCityView) {
        if (showStrideCityView) {
            svStrideCityView.setVisibility(View.VISIBLE);
            mScrollViewMain.setVisibility(View.GONE);
        } else {
            svStrideCityView.setVisibility(View.GONE);
            mScrollViewMain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Defaults to true, so the panel keeps opening on its own until the read link stores false.
     */
    private boolean shouldShowStrideCity() {
        return preferences.getBoolean(KEY_SHOW_STRIDE_CITY_HIDE, true);
    }
}
