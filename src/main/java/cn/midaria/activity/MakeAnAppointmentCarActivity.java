/*
 * Shows one car at one site and walks the user from choosing a price plan to placing a rental
 * order. onCreate reads car and site values from intent extras and starts a security-switch
 * request. initViews fills car details from the serialized "bean" extra and sends the image, price
 * and wash/check requests. The price response lands in carDetail, and bindCarDetail picks the plan
 * that showPriceInfo displays and records in priceTypeId and priceTypeName. Placing an order runs
 * a confirmation dialog, then preOrderCheck, then possibly a contract screen, a price reload or a
 * tip dialog, then verifyThenOrder with optional face or voice verification, and finally
 * submitOrder. onActivityResult resumes this chain by request code.
 */
package cn.midaria.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.callback.ApiCallback;
import cn.midaria.callback.ApiUrls;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.CarInfo;
import cn.midaria.model.CityConfig;
import cn.midaria.model.ContractCheckResult;
import cn.midaria.model.ImageInfo;
import cn.midaria.model.ImageListResponse;
import cn.midaria.model.PriceInfo2;
import cn.midaria.model.PriceItem2;
import cn.midaria.model.ReturnCityInfo;
import cn.midaria.model.SwitchInfo;
import cn.midaria.model.response.ServicePhoneResponse;
import cn.midaria.model.response.WashCheckInfo;
import cn.midaria.util.AppUtils;
import cn.midaria.util.DensityUtils;
import cn.midaria.util.ImageLoader2;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.ListUtil;
import cn.midaria.util.PermissionUtils;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.CautionDialog;
import cn.midaria.widget.CommonDialog;
import cn.midaria.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：预约用车页面
 */
public class MakeAnAppointmentCarActivity extends BaseActivity {

    /**
     * Its enabled state follows the agreement checkbox, and bindCarDetail sets its label according
     * to whether the car is paid for.
     */
    @BindView(R.id.tv_place_an_order)
    Button btPlaceAnOrder;
    @BindView(R.id.img_red_packet)
    ImageView imgRedPacket;
    @BindView(R.id.rl_avr_service)
    RelativeLayout rlAvrServiceView;
    @BindView(R.id.rl_red_packet)
    RelativeLayout rlRedPacket;
    //提价提醒布局
    @BindView(R.id.rl_rise_in_price_warn)
    RelativeLayout rlRiseInPriceWarn;
    @BindView(R.id.tv_rise_in_price_warn)
    TextView tvRiseInPriceWarn;

    @BindView(R.id.tv_image_count)
    TextView tvImageCount;

    @BindView(R.id.iv_car_rent)
    RoundedImageView ivCar;// 车图
    @BindView(R.id.tv_rent_battery)
    TextView tvBattery;// 电量
    @BindView(R.id.tv_rent_CarIndo)
    TextView tvCarinfo;// 车信息
    @BindView(R.id.tv_plate_rent)
    TextView tvPlate;// 车牌

    @BindView(R.id.avr_insurance_value)
    TextView tvAvrInsuranceValue;//车损险
    @BindView(R.id.tv_price_title)
    TextView tvPriceName;//价格类型标题
    @BindView(R.id.tv_tariff_content)
    TextView tvTariffContent;//费用信息
    @BindView(R.id.tv_car_time_km)
    TextView tvCarTimeKm;//费用计算名称
    @BindView(R.id.tv_is_pick_car)
    TextView tvIsPickCar;
    @BindView(R.id.ll_checkbox_agree_select_view)
    LinearLayout llCheckboxAgreeSelectView;
    @BindView(R.id.checkbox_agree_select)
    CheckBox checkboxAgreeSelect;
    @BindView(R.id.tv_agree_protocol)
    TextView tvAgreeProtocol;
    @BindView(R.id.ll_enterprise_layout)
    LinearLayout llEnterprise;//企业布局
    @BindView(R.id.cb_enterprise)
    CheckBox cbEnterprise;//企业选择框
    @BindView(R.id.tv_rent_car_info_title)
    TextView tvRentCarInfoTitle;
    @BindView(R.id.tv_cost_forecast)
    TextView tvCostForecast;
    @BindView(R.id.tv_changer_price_type)
    TextView tvChangerPriceType;
    @BindView(R.id.tv_red_packet)
    TextView tvRedPacket;
    @BindView(R.id.ll_clear)
    LinearLayout llClear;// 清洗
    @BindView(R.id.ll_wb)
    LinearLayout llWb;
    @BindView(R.id.tv_clear_time)
    TextView clearTime;// 时间
    @BindView(R.id.tv_clear_id)
    TextView clearId;

    @BindView(R.id.tv_wb_id)
    TextView wbId;
    @BindView(R.id.tv_wb_time)
    TextView wbTime;

    /**
     * Null until the price request succeeds. The order, plan-change, enterprise-toggle and
     * rental-range handlers all read it.
     */
    private PriceInfo2 carDetail;
    /**
     * Filled by loadCarImages. Tapping the car picture opens the gallery only when this list holds
     * at least one image.
     */
    private ArrayList<ImageInfo> carImages;
    private String carId, manufacturerName, insuranceUrl, siteId, redOrderSource;// 车辆
    private String carNumber, carTypeName, priceTypeId, priceTypeName, priceTypeCode;
    /**
     * Copied from the city charge data in bindCarDetail; it switches the order confirmation text
     * to the toll-fee warning.
     */
    private boolean nonLocalPlate = false;// 非本地号牌的车辆
    /**
     * Sent unchanged as "insurance" in both the check and the submit requests; insuranceTapCount
     * is sent the same way.
     */
    private String insurance = "1";
    /**
     * Request codes that identify face and voice verification results in onActivityResult. Either
     * one returning RESULT_OK submits the order. The price-plan picker uses 999 and the contract
     * screen uses 101.
     */
    private final int faceRequestCode = 301, voiceRequestCode = 302;
    /**
     * Last non-null plan that showPriceInfo displayed; it is handed to the plan picker as the
     * current selection.
     */
    private PriceItem2 defaultPriceBean;

    private String merchantId;
    private int insuranceTapCount = 0;
    /**
     * Set from getPriveTypeSum only for enterprise cars; while true, tapping the enterprise row
     * shows a toast instead of toggling the box.
     */
    private boolean enterpriseOnly = false;
    private String littleImage;
    /**
     * Overwritten by the extra when extras exist, so it can become null; bindCarDetail hides the
     * coupon banner for both null and empty.
     */
    private String couponValue = "";
    private String siteName;//租车网点
    /**
     * Boxed values filled from extras with a 0.0 default, then passed to the cost estimate screen.
     */
    private Double siteLat;//网点纬度
    private Double siteLng;//网点经度

    @Override
    protected int getLayoutId() {
        return R.layout.activity_make_an_appointment_car;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate because initViews sends carId and merchantId in
        // its requests and needs these fields set first.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            manufacturerName = bundle.getString("manufacturerName");
            carTypeName = bundle.getString("carTypeName");
            carNumber = bundle.getString("carNumber");
            carId = bundle.getString("carId");
            // siteId arrives as an int and is kept as text; a missing key gives getInt's default,
            // so siteId becomes "0".
            siteId = String.valueOf(bundle.getInt("siteId"));
            siteName = bundle.getString("siteName");
            siteLat = bundle.getDouble("siteLat", 0.0);
            siteLng = bundle.getDouble("siteLng", 0.0);

            merchantId = bundle.getString("merchantId");
            littleImage = bundle.getString("mLittleImage");
            couponValue = bundle.getString("couponValue");
            redOrderSource = bundle.getString("redOrderSource");
        }

        super.onCreate(savedInstanceState);

        // Refreshes the lock flags in UserSession that verifyThenOrder reads later. The answer
        // arrives asynchronously, so an order placed before it returns uses the flags UserSession
        // already held.
        loadUserConfig();
    }

    /**
     * 显示价格信息
     *
     * @param priceBean
     */
    private void showPriceInfo(PriceItem2 priceBean) {
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first.
        Drawable drawableDis = getResources().getDrawable(R.drawable.icon_cardetails_discount);
        drawableDis.setBounds(0, 0, drawableDis.getMinimumWidth(), drawableDis.getMinimumHeight());

        // A null plan leaves the price views unchanged, but the ids below are still reset to empty
        // strings.
        if (priceBean != null) {

            String insurance = priceBean.getInsuranceFee();
            String maxInsuranceFee = priceBean.getMaxInsuranceFee();
            // Builds the insurance text. For example, fee "2" with max "20" gives "￥2元/时， 20元/天",
            // and an empty max leaves only "￥2元/时".
            SpannableStringBuilder ssb = new SpannableStringBuilder("￥" + insurance + "元/时");
            if(!TextUtils.isEmpty(maxInsuranceFee)){
                ssb.append("，" + " "+ maxInsuranceFee+"元/天");
            }
            tvAvrInsuranceValue.setText(ssb);
            if(priceBean.isShowAvrService()){
                rlAvrServiceView.setVisibility(View.VISIBLE);
            }else{
                rlAvrServiceView.setVisibility(View.GONE);
            }
            // The discount icon shows beside the plan name only when the plan has a non-empty
            // discount tag.
            if (TextUtils.isEmpty(priceBean.getDiscountTag())) {
                tvPriceName.setCompoundDrawables(null, null, null, null);
            } else {
                tvPriceName.setCompoundDrawables(drawableDis, null, null, null);
            }
            tvPriceName.setText(priceBean.getPriceTypeName());
            tvTariffContent.setText(Html.fromHtml(priceBean.getTariffContent()));
            tvCarTimeKm.setText(Html.fromHtml(priceBean.getTimeKmContent()));
            // Only a non-null plan replaces the remembered one, so the picker keeps the last real
            // selection.
            defaultPriceBean = priceBean;
        }

        // These three values go into preOrderCheck, submitOrder and the cost estimate screen; a
        // null plan turns all three into "".
        priceTypeId = priceBean != null ? priceBean.getPriceTypeId() : "";
        priceTypeName = priceBean != null ? priceBean.getPriceTypeName() : "";
        priceTypeCode = priceBean != null ? priceBean.getPriceType() : "";
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The handler returns true for every item, so the toolbar treats all menu clicks as
        // handled; only online_service does anything.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.online_service:
                        // 客服
                        IntentHelper.startCustomerService(MakeAnAppointmentCarActivity.this, "bookCarDetail");
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // The image, price and wash/check requests are sent one after another without waiting, so
        // their callbacks can arrive in any order.
        loadCarImages();//获取车辆图片

        // This call loads the price data and ends in bindCarDetail, despite its name.
        initToolbar();

        // 传过来的车辆信息
        CarInfo bean = (CarInfo) getIntent().getSerializableExtra("bean");

        tvPlate.setText(bean.getCarNumber());

        // The wash/check lookup uses the plate from the bean rather than the carNumber extra.
        loadCarCleanInfo(bean.getCarNumber());

        tvCarinfo.setText(bean.getCarTypeName() + "     " + bean.getSeatCount() + "座");

        // Range text: when the car has a device number the formatted value is shown as is; without
        // one, a value of "0" shows "--". For example, no device and 0 km gives "--".
        String SurplusKm = StringUtils.formatNumber(bean.getSurplusKms());
        if (bean.getDeviceNO() != null) {
            tvBattery.setText(SurplusKm);
        } else {
            if ("0".equals(SurplusKm)) {
                tvBattery.setText("--");
            } else {
                tvBattery.setText(SurplusKm);
            }
        }

        // Requests a thumbnail sized to a 75dp square in pixels, with the same placeholder while
        // loading and on error.
        String imgUrl = ImageLoader2.buildThumbUrl(bean.getFastdfsUrl(), DensityUtils.dp2px(this, 75.0F), DensityUtils.dp2px(this, 75.0F));
        ImageLoader2.displayImage(imgUrl, ivCar, R.drawable.iv_default_placeholder, R.drawable.iv_default_placeholder);

        // The box starts checked, so the order button starts usable; the listener below keeps the
        // button enabled only while the box stays checked.
        checkboxAgreeSelect.setChecked(true);
        checkboxAgreeSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    btPlaceAnOrder.setEnabled(true);
                }else{
                    btPlaceAnOrder.setEnabled(false);
                }
            }
        });

        // Toggling the enterprise box switches plans. Checked hides the plan switcher and shows
        // the first type "2" or "3" plan. Unchecked shows the server's default plan type and
        // brings the switcher back. It reads carDetail, which bindCarDetail sets before it checks
        // the box.
        cbEnterprise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    cbEnterprise.setText("点击关闭");
                    tvChangerPriceType.setVisibility(View.GONE);
                }else{
                    cbEnterprise.setText("点击开启");
                    tvChangerPriceType.setVisibility(View.VISIBLE);
                }

                PriceItem2 mRentCarPackagePriceBean;
                if(isChecked){
                    mRentCarPackagePriceBean = findDefaultPrice(carDetail.getPrice());
                }else{
                    mRentCarPackagePriceBean = findPriceById(carDetail.getData().getDefaultPriceType(), carDetail.getPrice());
                }

                showPriceInfo(mRentCarPackagePriceBean);
            }
        });
        // The agreement line holds two tappable titles; the prefix strings give their start
        // offsets.
        String info = "同意《不计免赔保险协议》并购买,同意《租车服务协议》";

        String key1 = "《不计免赔保险协议》";
        String key2 = "《租车服务协议》";

        String keyd1 = "同意";
        String keyd2 = "同意《不计免赔保险协议》并购买,同意";

        SpannableString spanttt = new SpannableString(info);
        // "同意" is 2 characters and the first title is 10, so the first span covers [2, 12).
        spanttt.setSpan(new AgreementSpan(key1),keyd1.length(),keyd1.length()+key1.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The prefix is 18 characters and the whole text 26, so the second span covers [18, 26),
        // running to the end of the text.
        spanttt.setSpan(new AgreementSpan(key2),keyd2.length(),info.length(),SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvAgreeProtocol.setText(spanttt);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tvAgreeProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * A clickable span that picks its action by comparing its own text with the three literals
     * used where spans are created; any other text does nothing.
     */
    private class AgreementSpan extends ClickableSpan {
        private String linkText;

        public AgreementSpan(String clickString) {
            linkText = clickString;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Links are drawn in the app's blue without an underline.
            ds.setColor(getResources().getColor(R.color.color_place_wire_blue));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // insuranceUrl is set in bindCarDetail, so before the price data loads the page opens
            // with a null url.
            if(linkText.equals("《不计免赔保险协议》")){
                Intent it = new Intent(MakeAnAppointmentCarActivity.this,WebActivity.class);
                it.putExtra("url",insuranceUrl);
                it.putExtra("title", "不计免赔服务");
                startActivity(it);
            }else if(linkText.equals("《租车服务协议》")){
                Intent intent = new Intent(MakeAnAppointmentCarActivity.this,WebActivity.class);
                // The merchant agreement page is chosen by appending merchantId as a query
                // parameter.
                intent.putExtra("url", ApiUrls.merchantsDealUrl+"?merchantId="+merchantId);
                intent.putExtra("title", "商家协议");
                startActivity(intent);
            }else if(linkText.equals("4001234567")){
                if(!PermissionUtils.hasPermission(MakeAnAppointmentCarActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                    requestPermission(Manifest.permission.READ_PHONE_STATE, "为了提供更好的服务，请设置拨打电话权限");
                } else if(!PermissionUtils.hasPermission(MakeAnAppointmentCarActivity.this, Manifest.permission.CALL_PHONE)) {
                    requestPermission(Manifest.permission.CALL_PHONE, "为了提供更好的服务，请设置拨打电话权限");
                } else {
                    IntentHelper.dialPhone(MakeAnAppointmentCarActivity.this,"4001234567");
                }
            }
        }
    }

    @OnClick({R.id.iv_car_rent, R.id.tv_cost_forecast,R.id.tv_place_an_order,
            R.id.tv_rent_car_info_title, R.id.tv_changer_price_type ,R.id.ll_checkbox_agree_select_view
    ,R.id.ll_enterprise_layout,R.id.tv_billing_mode})
    public void viewOnClick(View view) {
        // Each case matches one id in the @OnClick list above.
        switch (view.getId()) {

            case R.id.tv_place_an_order://预约下单
                // Without price data the order cannot be built, so the no-price dialog appears;
                // its OK button closes the screen.
                if(carDetail ==null || carDetail.getData()==null){
                    showNoPriceDialog();
                    break;
                }
                // The dialog is built only when isRapidClick returns false, so a fast second tap
                // adds no second dialog.
                if(!AppUtils.isRapidClick()){
                    CautionDialog.CautionDialogBuilder builder = new CautionDialog.CautionDialogBuilder(this);

                    // For paid cars the dialog is short and centred. Otherwise it adds a title, a
                    // red 15-minute auto-start notice and a dial footer, and it is left aligned.
                    // In both cases nonLocalPlate replaces the self-service text with the toll-fee
                    // warning and its icon.
                    if(carDetail.getData().getIsPay()) {
                        if (!nonLocalPlate) {
                            builder.setMessage("您预约的是自助车辆，请您到达租赁点后自助取还车。");
                        }else{
                            Spanned spStr = Html.fromHtml("您所租车辆非本地车牌，本地部分会产生  <font color='#FF8447'>路桥费</font>，需要您自行承担。");
                            builder.setMessage(spStr);
                            builder.setTitleIcon(R.drawable.img_cardetails_popupbox_cost);
                        }
                        builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_CENTER);
                    }else {
                        builder.setTitle("尊敬的示例用户");
                        if (!nonLocalPlate) {
                            builder.setMessage("您预约的是自助车辆，请您到达租赁点后自助取还车。");
                        }else{
                            Spanned spStr = Html.fromHtml("您所租车辆非本地车牌，本地部分会产生  <font color='#FF8447'>路桥费</font>，需要您自行承担。");
                            builder.setMessage(spStr);
                            builder.setTitleIcon(R.drawable.img_cardetails_popupbox_cost);
                        }
                        builder.setDetailMessage(Html.fromHtml("<font color='#FF0000'>注意：预约成功后该订单在15分钟内可手动取消，如到时未手动取消预约，系统将自动为您取车，并开始计费。</font>"));

                        String info = "详情请致电示例租车4001234567。";

                        String keyd1 = "详情请致电示例租车";

                        String key1 = "4001234567";

                        SpannableString spanttt = new SpannableString(info);
                        spanttt.setSpan(new AgreementSpan(key1), keyd1.length(), keyd1.length() + key1.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);


                        builder.setFooterMessage(spanttt);
                        builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_LEFT);
                    }

                    // Only the positive button moves on to the server check. The dialog cannot be
                    // cancelled, so one of the two buttons must be pressed.
                    builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            preOrderCheck();
                        }
                    });
                    builder.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    Dialog mDialog = builder.create();
                    mDialog.setCancelable(false);
                    mDialog.show();
                }
                break;

            // Tapping the row toggles the checkbox, and its change listener then enables or
            // disables the order button.
            case R.id.ll_checkbox_agree_select_view:
                if(checkboxAgreeSelect.isChecked()){
                    checkboxAgreeSelect.setChecked(false);
                }else{
                    checkboxAgreeSelect.setChecked(true);
                }
                break;

            case R.id.ll_enterprise_layout: //点击企业

                // Returning here also skips the toggle; for enterprise-only cars the box stays as
                // bindCarDetail set it.
                if(enterpriseOnly){// 企业
                    ToastUtils.show(this, "该车辆仅支持政企用户使用");
                    return;
                }

                if (cbEnterprise.isChecked()) {// 不勾
                    cbEnterprise.setChecked(false);
                } else {// 勾选
                    cbEnterprise.setChecked(true);
                }
                break;


            case R.id.tv_billing_mode: //计费规则

                // The billing rules page opens without a title extra.
                Intent itBilling = new Intent(MakeAnAppointmentCarActivity.this ,WebActivity.class);
                itBilling.putExtra("url", ApiUrls.chargingInfoRuleUrl);
                startActivity(itBilling);
                break;

            case R.id.tv_cost_forecast://租车费用预估
                // The estimate uses the plan id currently shown, which is "" when no plan matched.
                Intent itCostForecast=new Intent(MakeAnAppointmentCarActivity.this,RentCostEstimatingActivity.class);
                itCostForecast.putExtra("priceId",priceTypeId);
                itCostForecast.putExtra("siteName", siteName);
                itCostForecast.putExtra("siteLat", siteLat);
                itCostForecast.putExtra("siteLng", siteLng);
                itCostForecast.putExtra("merchantId",merchantId);
                startActivity(itCostForecast);
                break;

            case R.id.tv_changer_price_type:// 切换价格套餐
                // The picker needs the price list, so the tap does nothing until the price data
                // has loaded; its result comes back under code 999.
                if (carDetail == null) {
                    break;
                }
                Intent itPrice = new Intent(MakeAnAppointmentCarActivity.this, PackagePriceActivity.class);
                itPrice.putExtra("carId", carId);
                itPrice.putExtra("defaultPackagePriceBean", defaultPriceBean);
                itPrice.putExtra("carPackagePriceList", carDetail.getPrice());
                startActivityForResult(itPrice, 999);
                break;

            case R.id.tv_rent_car_info_title: //跳转租车范围
                // Builds a JSON array with one object per return city: "n" holds the city and "m"
                // its fee, or "0" for the current city. For example, a current city A and city B
                // with fee 30 give [{"n":"A","m":"0"},{"n":"B","m":"30"}].
                CityConfig mCityChargeBean = carDetail.getCityCharge();

                JSONArray jsonArray = new JSONArray();

                if (mCityChargeBean != null) {
                    ArrayList<ReturnCityInfo> list = mCityChargeBean.getCityList();

                    if(list!=null) {
                        for (int i = 0; i < list.size(); i++) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("n", list.get(i).getReturnCity());
                                if (list.get(i).getCurrentCity()) {
                                    jsonObject.put("m", "0");
                                } else {
                                    jsonObject.put("m", list.get(i).getServiceCharge());
                                }
                                jsonArray.put(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                Intent it = new Intent(MakeAnAppointmentCarActivity.this, WebActivity.class);
                String urlStr = ApiUrls.kchcUrl;
                // The list is appended as the "l" query value only when at least one city was
                // added; otherwise the base url is opened.
                if (jsonArray.length() > 0) {
                    urlStr = ApiUrls.kchcUrl + "?l=" + jsonArray.toString();
                }
                it.putExtra("url", urlStr);
                startActivity(it);
                break;

            case R.id.iv_car_rent://点击车辆，查看车辆实物图

                // The image list travels inside a Bundle stored under the "data" extra, not as a
                // top-level extra.
                if (carImages != null && carImages.size() > 0) {
                    Intent itCarImages = new Intent(MakeAnAppointmentCarActivity.this, CarImagesActivity.class);
                    Bundle data = new Bundle();
                    data.putSerializable("images", carImages);
                    itCarImages.putExtra("data", data);
                    startActivity(itCarImages);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载车辆实物图
     */
    private void loadCarImages() {
        // Only carId is sent; the callback stores the list and shows or hides the count label.
        HashMap<String, String> params = new HashMap<>();
        params.put("carId", carId);
        MyApplication.getComponents().getCarImages(this, params,
                new ApiCallback() {
                    @Override
                    public void onFailure(String errorEvent, String message) {
                        showNetworkError(MakeAnAppointmentCarActivity.this);
                    }

                    @Override
                    public void showResponseMessage(BaseResponse data) {
                        showToast(MakeAnAppointmentCarActivity.this, data.getMsg().getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        ImageListResponse bean = (ImageListResponse) data;
                        carImages=bean.getList();
                        // The label is hidden for a null or empty list; otherwise it reads the
                        // count, such as "3张" for three images.
                        if (ListUtil.isEmpty(carImages) || bean.getList().size() < 1) {
                            tvImageCount.setVisibility(View.GONE);
                        } else {
                            tvImageCount.setVisibility(View.VISIBLE);
                        }

                        if(!ListUtil.isEmpty(carImages)) {
                            tvImageCount.setText(carImages.size() + "张");
                        }
                    }
                },
                ImageListResponse.class);
    }

    /**
     * 加载车辆价格信息
     */
    public void initToolbar() {
        // Sends car, merchant and customer ids with a fixed apiVersion of "443". Every callback
        // path dismisses the loading indicator shown here.
        HashMap<String, String> params = new HashMap<>();
        params.put("carId",carId);
        params.put("apiVersion","443");
        params.put("merchantId",merchantId);
        params.put("customerId", UserSession.getInstance().getUserId());

        // This is also the reload path after preOrderCheck reports a price change.
        showLoading();
        MyApplication.getComponents().getCarPriceInfo(this, params,
                new ApiCallback() {
                    @Override
                    public void onFailure(String errorEvent, String message) {
                        dismissLoading();
                        showNetworkError(MakeAnAppointmentCarActivity.this);
                    }

                    @Override
                    public void showResponseMessage(BaseResponse data) {
                        dismissLoading();
                        showToast(MakeAnAppointmentCarActivity.this, data.getMsg().getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        dismissLoading();
                        carDetail = (PriceInfo2) data;
                        // A car the server marks as not rentable gets the no-price dialog, which
                        // closes the screen; otherwise the data is bound to the views.
                        if (carDetail != null) {
                            if(!carDetail.getIsRentCar()){
                                showNoPriceDialog();
                            }else {
                                bindCarDetail();
                            }
                        }
                    }
                },
                PriceInfo2.class);
    }

    /**
     * Runs after each successful price load. Step order: validate the data, set the order button
     * label, coupon banner, rental range link, toll flag, insurance url, price-rise warning and
     * enterprise row, and finally choose and show a plan.
     */
    private void bindCarDetail() {

        if(carDetail==null || carDetail.getData()==null){
            showNoPriceDialog();
            return;
        }

        if(carDetail.getData()!=null) {
            // Paid cars show the pick-car hint and "确定取车"; others hide it and show "预约租车".
            if (carDetail.getData().getIsPay()) {
                tvIsPickCar.setVisibility(View.VISIBLE);
                btPlaceAnOrder.setText("确定取车");
            } else {
                tvIsPickCar.setVisibility(View.GONE);
                btPlaceAnOrder.setText("预约租车");
            }
        }

        // A coupon value such as "5" shows "取该车得5元直减券，查看详情>>"; a null or empty value hides the
        // banner.
        if (!TextUtils.isEmpty(couponValue)) {
            rlRedPacket.setVisibility(View.VISIBLE);
            tvRedPacket.setText("取该车得" + couponValue + "元直减券，查看详情>>");
        } else {
            rlRedPacket.setVisibility(View.GONE);
        }

        // The close icon only hides the banner, while a tap on the banner opens the coupon page
        // from carDetail.
        imgRedPacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlRedPacket.setVisibility(View.GONE);
            }
        });

        rlRedPacket.setOnClickListener(new View.OnClickListener() {//直减红包
            @Override
            public void onClick(View view) {
                Intent itRedPacket = new Intent(MakeAnAppointmentCarActivity.this, WebActivity.class);
                itRedPacket.putExtra("url", carDetail.getRedPockCarUrl());
                startActivity(itRedPacket);
            }
        });

        CityConfig mCityChargeBean = carDetail.getCityCharge();//获取全国市服务费

        // nonLocalPlate changes only when city charge data exists; otherwise it keeps its earlier
        // value, which starts as false.
        if (mCityChargeBean != null) {
            if (mCityChargeBean.getCityCircle()) {
                tvRentCarInfoTitle.setVisibility(View.VISIBLE);
            } else {
                tvRentCarInfoTitle.setVisibility(View.GONE);
            }
            nonLocalPlate = mCityChargeBean.getPontage();
        }

        PriceInfo2.PriceDetail map =carDetail.getData();
        ArrayList<PriceItem2> priceList=carDetail.getPrice();

        // Without a price list the screen is closed through the dialog, after the button, banner
        // and range views above are already set.
        if(map==null || priceList==null || priceList.size()<1){
            showNoPriceDialog();
            return;
        }

        insuranceUrl = map.getDisclaimerUrl();

        //提价提醒
        if (map.checkRiseInPrice()) {
            rlRiseInPriceWarn.setVisibility(View.VISIBLE);
            // An empty message leaves the warning text from the layout in place while the warning
            // row is still shown.
            if(!TextUtils.isEmpty(map.getRiseInPriceMsg())){
                tvRiseInPriceWarn.setText(map.getRiseInPriceMsg());
            }
        } else {
            rlRiseInPriceWarn.setVisibility(View.GONE);
        }

        boolean isEnterpriseStaus = false;

        if(carDetail.getData()!=null && carDetail.getData().getIsEnterprise()){
            isEnterpriseStaus = true;
        }else{
            isEnterpriseStaus =false;
        }

        // For enterprise cars the row is shown and the box checked. If the box was unchecked, its
        // listener fires and shows the enterprise plan before the choice below repeats it.
        if(isEnterpriseStaus){
            enterpriseOnly = carDetail.getData().getPriveTypeSum();
            llEnterprise.setVisibility(View.VISIBLE);
            cbEnterprise.setChecked(true);
        }else{
            llEnterprise.setVisibility(View.GONE);
        }

        if(carDetail.getPrice()!=null)
        {
            PriceItem2  mRentCarPackagePriceBean;
            // The enterprise plan is used only when the car supports enterprise and the box is
            // checked; otherwise the plan whose type equals the server default is used. A null
            // result clears the plan ids through showPriceInfo.
            if(cbEnterprise.isChecked() && isEnterpriseStaus){
                mRentCarPackagePriceBean = findDefaultPrice(carDetail.getPrice());
            }else{
                mRentCarPackagePriceBean = findPriceById(map.getDefaultPriceType(),carDetail.getPrice());
            }
            showPriceInfo(mRentCarPackagePriceBean);
        }
    }

    /**
     * Returns the first plan whose getPriceType equals id, or null when none matches. For example,
     * id "1" over types ["2","1"] returns the second entry.
     */
    private PriceItem2 findPriceById(String id,ArrayList<PriceItem2> listPrice){
        PriceItem2 matchedPrice = null;
        for(int i = 0;i<listPrice.size();i++){
            if(id.equals(listPrice.get(i).getPriceType())){
                matchedPrice = listPrice.get(i);
                break;
            }
        }

        return matchedPrice;
    }

    /**
     * Walks the list in order and returns the first plan typed "2" or "3", whichever comes first.
     * For example, types ["1","3","2"] return the "3" entry. A null or empty list, or no match,
     * gives null.
     */
    private PriceItem2 findDefaultPrice(List<PriceItem2> list){
        if(list!=null && list.size()>0) {

            for (int i = 0; i < list.size(); i++) {
                String mPriceType = list.get(i).getPriceType();
                if ("2".equals(mPriceType)) {
                    return list.get(i);
                } else if ("3".equals(mPriceType)) {
                    return list.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Every path that lacks usable price data ends here. The dialog cannot be cancelled, and OK
     * finishes the activity.
     */
    private void showNoPriceDialog() {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        builder.setMessage(getString(R.string.rent_order_none_price));
        builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MakeAnAppointmentCarActivity.this.finish();
            }
        });
        Dialog mDialog = builder.create();
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Read when the contract screen returns: true continues to verification, false shows the
     * no-price dialog.
     */
    private boolean verifyRequired = true;

    /**
     * 下单前检查
     */
    private void preOrderCheck() {

        // Carries the same values as submitOrder except redOrderSource. The pick-up and return
        // site are both siteId.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("customerId", UserSession.getInstance().getUserId());
        param.put("phone", UserSession.getInstance().getTelephone());
        param.put("user_token", UserSession.getInstance().getUserToken());

        param.put("manufacturerName", manufacturerName);
        param.put("carId", carId);
        param.put("carNumber", carNumber);
        param.put("carTypeName", carTypeName);
        param.put("priceTypeId", priceTypeId);

        param.put("schemingGetSiteId", String.valueOf(siteId));
        param.put("schemingReturnSiteId", String.valueOf(siteId));

        param.put("priceTypeName", priceTypeName);
        param.put("merchantId", merchantId);

        param.put("insurance", insurance);
        param.put("insuranceTapCount", "" + insuranceTapCount);

        // payType is "2" while the enterprise box is checked and "1" otherwise; submitOrder
        // applies the same rule.
        if(cbEnterprise.isChecked()){
            param.put("payType","2");
        }else{
            param.put("payType","1");
        }

        MyApplication.getComponents().checkRentOrder(this, param, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                ContractCheckResult result = (ContractCheckResult) data;
                // Outcomes are checked in priority order. An unsigned contract opens the contract
                // screen, which continues on result 102. A price change reloads prices, and the
                // user must tap order again. A tip needs confirmation before verification.
                // Otherwise verification starts directly.
                if (result != null) {
                    ContractCheckResult.ContractCheck info = result.getData();
                    if (!info.isSignContract()) {
                        ToastUtils.show(MakeAnAppointmentCarActivity.this, "请先阅读相关协议");
                        Intent it = new Intent(MakeAnAppointmentCarActivity.this, MerchantsDealDialogActivity.class);
                        Bundle bd = new Bundle();
                        bd.putString("contractNO",info.getContractNO());
                        bd.putString("merchantId",merchantId);
                        it.putExtras(bd);
                        startActivityForResult(it, 101);
                    }else if(info.isPriceChange()){
                        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(MakeAnAppointmentCarActivity.this);
                        builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_CENTER);
                        builder.setMessage("租车价格已变动，请查看当前最新价格");
                        builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                initToolbar();
                            }
                        });
                        Dialog mDialog = builder.create();
                        mDialog.setCancelable(false);
                        mDialog.show();
                    }else if(info.isShowTip()){
                        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(MakeAnAppointmentCarActivity.this);
                        builder.setMessage(info.getTipMsg());
                        builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                verifyThenOrder();
                            }
                        });
                        builder.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        Dialog mDialog = builder.create();
                        mDialog.setCancelable(false);
                        mDialog.show();
                    }
                    else {
                        verifyThenOrder();
                    }
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                showNetworkError(MakeAnAppointmentCarActivity.this);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                // Server message codes pick the dialog. Each case differs only in its buttons:
                // service call, real-name check, dismiss only, order list, deposit screen or
                // recharge screen. Any other code becomes a toast.
                int mCode = data.getMsg().getCode();

                switch (mCode) {
                    case 10001:
                        showInfoDialog(data.getMsg().getMessage());
                        break;

                    case 10002:
                        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(MakeAnAppointmentCarActivity.this);
                        builder.setMessage(data.getMsg().getMessage());
                        builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                IntentHelper.startCheckRealName(MakeAnAppointmentCarActivity.this);
                            }
                        });
                        builder.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        Dialog mDialog = builder.create();
                        mDialog.setCancelable(false);
                        mDialog.show();
                        break;
                    // This dialog's two buttons both only dismiss it.
                    case 10003:
                        CommonDialog.CommonDialogBuilder bd = new CommonDialog.CommonDialogBuilder(MakeAnAppointmentCarActivity.this);
                        bd.setMessage(data.getMsg().getMessage());
                        bd.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        bd.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        Dialog mdialog = bd.create();
                        mdialog.setCancelable(false);
                        mdialog.show();
                        break;

                    case 10010:
                        CommonDialog.CommonDialogBuilder bder = new CommonDialog.CommonDialogBuilder(MakeAnAppointmentCarActivity.this);
                        bder.setMessage(data.getMsg().getMessage());
                        bder.setPositiveButton("查看", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent itOrder = new Intent(MakeAnAppointmentCarActivity.this, NewCarRentalOrderActivity.class);
                                startActivity(itOrder);
                                // Leaving for the order list also closes this screen, so back does
                                // not return to the reservation.
                                finish();
                            }
                        });
                        bder.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        Dialog mb = bder.create();
                        mb.setCancelable(false);
                        mb.show();

                        break;

                    case 10011:
                        showInfoDialog(data.getMsg().getMessage());
                        break;

                    case 10012:
                        CommonDialog.CommonDialogBuilder builder1 = new CommonDialog.CommonDialogBuilder(MakeAnAppointmentCarActivity.this);
                        builder1.setMessage(data.getMsg().getMessage());
                        builder1.setPositiveButton("转押金", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent it = new Intent(MakeAnAppointmentCarActivity.this, MarginActivity.class);
                                // Same target screen as the 10020 case, but flagged with
                                // isBeFromPreauth.
                                it.putExtra("isBeFromPreauth", true);
                                startActivity(it);
                                finish();
                            }
                        });
                        builder1.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        Dialog m = builder1.create();
                        m.setCancelable(false);
                        m.show();
                        break;

                    case 10020:
                        CommonDialog.CommonDialogBuilder ba = new CommonDialog.CommonDialogBuilder(MakeAnAppointmentCarActivity.this);
                        ba.setMessage(data.getMsg().getMessage());
                        ba.setPositiveButton("充值", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent it = new Intent(MakeAnAppointmentCarActivity.this, MarginActivity.class);
                                startActivity(it);
                                finish();
                            }

                        });
                        ba.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        Dialog mb1 = ba.create();
                        mb1.setCancelable(false);
                        mb1.show();


                        break;
                    default:
                        showToast(MakeAnAppointmentCarActivity.this, data.getMsg().getMessage());
                        break;
                }
            }
        }, ContractCheckResult.class);
    }

    private void submitOrder() {
        // The loading indicator stays until a callback runs. On success the user is sent to the
        // order list and this screen is closed.
        showLoading();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("customerId", UserSession.getInstance().getUserId());
        param.put("phone", UserSession.getInstance().getTelephone());
        param.put("user_token", UserSession.getInstance().getUserToken());

        param.put("manufacturerName", this.manufacturerName);
        param.put("carId", carId);
        param.put("carNumber", carNumber);
        param.put("carTypeName", carTypeName);
        param.put("priceTypeId", priceTypeId);

        param.put("schemingGetSiteId", String.valueOf(siteId));
        param.put("schemingReturnSiteId", String.valueOf(siteId));

        param.put("priceTypeName", priceTypeName);
        param.put("merchantId", merchantId);

        param.put("insurance", insurance);
        param.put("insuranceTapCount", "" + insuranceTapCount);

        // A null or empty redOrderSource is sent as "" so the parameter is always present.
        if(TextUtils.isEmpty(redOrderSource)){
            param.put("redOrderSource","");
        }else {
            param.put("redOrderSource",redOrderSource);
        }

        if(cbEnterprise.isChecked()){
            param.put("payType","2");
        }else{
            param.put("payType","1");
        }

        MyApplication.getComponents().submitRentOrder(MakeAnAppointmentCarActivity.this, param, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                showToast(MakeAnAppointmentCarActivity.this, "预约成功！");
                Intent i=new Intent(MakeAnAppointmentCarActivity.this,NewCarRentalOrderActivity.class);
                startActivity(i);
                finish();
            }

            // A network failure only hides the loading indicator, with no message to the user.
            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                ToastUtils.show(MakeAnAppointmentCarActivity.this, data.getMsg().getMessage());
            }
        }, BaseResponse.class);
    }

    /**
     * Used for server codes 10001 and 10011. "查看" fetches the service phone number and dials it.
     */
    private void showInfoDialog(String info) {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        builder.setMessage(info);
        builder.setPositiveButton("查看", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callCustomerService();
            }
        });
        builder.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog mDialog = builder.create();
        mDialog.setCancelable(false);
        mDialog.show();
    }

    private void verifyThenOrder() {
        // With the total lock off the order goes straight out. With it on, face verification wins
        // over voice print, and if neither is on the order is submitted without a check.
        // Verification results come back in onActivityResult.
        if (UserSession.getInstance().isTotalLockOn()) {
            if (UserSession.getInstance().isFaceLockOn()) {
                Intent it = new Intent(this, FaceRecognitionActivity.class);
                it.putExtra(FaceRecognitionActivity.EXTRA_IS_FROM_ACTIVITY, FaceRecognitionActivity.TYPE_VERIFY);
                startActivityForResult(it, faceRequestCode);
            } else if (UserSession.getInstance().isVoicePrintLockOn()) {
                Intent it = new Intent(this, ISVGuideActivity.class);
                it.putExtra("speech_intention", "verify");
                startActivityForResult(it, voiceRequestCode);
            } else {
                submitOrder();
            }
        } else {
            submitOrder();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three checks are independent, not else-if; each reacts only to its own request code.
        // A chosen plan from the picker replaces the shown plan and the ids sent with the order.
        if (resultCode == Activity.RESULT_OK && requestCode == 999 && data.hasExtra("selectBean")) {
            // 价格类型
            PriceItem2 bean = (PriceItem2) data.getSerializableExtra("selectBean");
            showPriceInfo(bean);
        }

        // Only RESULT_OK from face or voice verification submits; a cancelled check leaves the
        // screen waiting for another order tap.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case faceRequestCode:
                case voiceRequestCode:
                    submitOrder();
                    break;
                default:
                    break;
            }
        }

        // The contract screen signals completion with result code 102 rather than RESULT_OK.
        if (requestCode == 101 && resultCode == 102) {//协议确认完成
            if(verifyRequired){
                verifyThenOrder();
            }else{
                showNoPriceDialog();
            }
        }
    }

    private void loadUserConfig() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("customerId", UserSession.getInstance().getUserId());

        MyApplication.getComponents().getSecuritySwitch(this, param,
                new ApiCallback() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        // A missing response or detail stores empty strings, replacing earlier
                        // flags. A failure leaves the stored flags unchanged.
                        SwitchInfo response = (SwitchInfo) data;
                        String totalCodel = "";
                        String faceCodel = "";
                        String voiceCodel = "";
                        String feedbackOpen = "";
                        if (response != null) {
                            totalCodel = response.getTotalSwitch();
                            SwitchInfo.SwitchDetail item = response.getData();
                            if (item != null) {
                                faceCodel = item.getFaceSwitch();
                                voiceCodel = item.getVoiceSwitch();
                                feedbackOpen = item.getFeedbackOpen();
                            }
                        }
                        UserSession.getInstance().setTotalLock(totalCodel);
                        UserSession.getInstance().setFaceLock(faceCodel);
                        UserSession.getInstance().setVoicePrintLock(voiceCodel);
                        UserSession.getInstance().setFeedBackOpen(feedbackOpen);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                    }

                    @Override
                    public void showResponseMessage(BaseResponse data) {

                    }
                },
                SwitchInfo.class);
    }

    public void callCustomerService() {
        showLoading();
        // Dials only when the returned number is non-empty; the loading indicator is dismissed on
        // every path.
        MyApplication.getComponents().getServicePhone(this, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                ServicePhoneResponse response = (ServicePhoneResponse) data;
                String tel = response.getPhone();
                if (!StringUtils.isEmpty(tel)) {
                    IntentHelper.dialPhone(MakeAnAppointmentCarActivity.this, tel);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
            }
        });
    }

    private void loadCarCleanInfo(String carNumber) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("carNumber", carNumber);

        MyApplication.getComponents().getCarWashCheck(this, params,
                new ApiCallback() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        // Both rows show only when the response message reports success; then each
                        // row is hidden if its time is empty. For example, a wash time with no
                        // work time shows the wash row only. The texts are set even for hidden
                        // rows.
                        WashCheckInfo response = (WashCheckInfo) data;
                        boolean success = response.getMsg().isSuccess();
                        llClear.setVisibility(success ? View.VISIBLE : View.GONE);
                        llWb.setVisibility(success ? View.VISIBLE : View.GONE);
                        if (success) {
                            WashCheckInfo.WashCheckRecord check = response.getWashAndCheck();
                            String washTime = check.getWashTime();
                            String washUser = check.getWashUser();
                            String workTime = check.getWorkTime();
                            String workUser = check.getWorkUser();
                            llClear.setVisibility(TextUtils.isEmpty(washTime) ? View.GONE : View.VISIBLE);
                            llWb.setVisibility(TextUtils.isEmpty(workTime) ? View.GONE : View.VISIBLE);
                            clearTime.setText(washTime);
                            clearId.setText(washUser);
                            wbTime.setText(workTime);
                            wbId.setText(workUser);
                        }
                    }
                },
                WashCheckInfo.class);
    }
}
