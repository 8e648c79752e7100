/*
 * Binds the car reservation screen's views to the activity's fields and routes their clicks to one
 * handler, then undoes that binding. bind creates a CarActivityUnbinder whose constructor looks up
 * every required view by id in source, casts it and stores it on target. Eight clickable views get
 * a DebouncingOnClickListener that forwards to target.viewOnClick, and each of those views is also
 * kept in a private field of the unbinder. unbind nulls the activity's view fields, detaches those
 * eight listeners and drops target, so calling it a second time throws.
 */
package cn.midaria.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.roundedimageview.RoundedImageView;

public class MakeAnAppointmentCarActivity$$ViewBinder<T extends MakeAnAppointmentCarActivity> implements ViewBinder<T> {

  /**
   * All lookups run in the unbinder's constructor, so a missing required id fails here at bind
   * time rather than later on first use.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new CarActivityUnbinder<T>(target, finder, source);
  }

  /**
   * Holds the bound activity and the clickable views, so that unbind can reverse exactly what the
   * constructor did.
   */
  protected static class CarActivityUnbinder<T extends MakeAnAppointmentCarActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; unbind treats null as "already unbound".
     */
    protected T target;

    /**
     * The clickable views are kept here as well as on target, so their listeners can still be
     * removed after the activity's fields are nulled. The billing-mode view has no field on the
     * activity and is reachable only from here.
     */
    private View viewBillingMode;

    private View viewCostForecast;

    private View viewPlaceAnOrder;

    private View viewEnterprise;

    private View viewChangerPriceType;

    private View viewCarRent;

    private View viewAgreeSelect;

    private View viewRentCarInfoTitle;

    /**
     * The order of the lookups follows the activity's fields. Each description string, such as
     * "field 'ivCar'", only labels the failure message when an id is absent or has the wrong type.
     */
    protected CarActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.rlRiseInPriceWarn = finder.findRequiredViewAsType(source, R.id.rl_rise_in_price_warn, "field 'rlRiseInPriceWarn'", RelativeLayout.class);
      target.tvRiseInPriceWarn = finder.findRequiredViewAsType(source, R.id.tv_rise_in_price_warn, "field 'tvRiseInPriceWarn'", TextView.class);
      target.tvImageCount = finder.findRequiredViewAsType(source, R.id.tv_image_count, "field 'tvImageCount'", TextView.class);
      // Views that are both a field and a click target are found once as plain Views, cast for the
      // field, and remembered for listener removal.
      View view = finder.findRequiredView(source, R.id.iv_car_rent, "field 'ivCar' and method 'viewOnClick'");
      target.ivCar = (RoundedImageView) finder.castView(view, R.id.iv_car_rent, "field 'ivCar'");
      viewCarRent = view;
      // The debouncing listener drops a click that arrives while an earlier one is still being
      // handled. All eight listeners call the same viewOnClick, which tells the views apart by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.viewOnClick(p0);
        }
      });
      target.tvPlate = finder.findRequiredViewAsType(source, R.id.tv_plate_rent, "field 'tvPlate'", TextView.class);
      target.tvBattery = finder.findRequiredViewAsType(source, R.id.tv_rent_battery, "field 'tvBattery'", TextView.class);
      target.tvCarinfo = finder.findRequiredViewAsType(source, R.id.tv_rent_CarIndo, "field 'tvCarinfo'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_enterprise_layout, "field 'llEnterprise' and method 'viewOnClick'");
      target.llEnterprise = (LinearLayout) finder.castView(view, R.id.ll_enterprise_layout, "field 'llEnterprise'");
      viewEnterprise = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.viewOnClick(p0);
        }
      });
      target.cbEnterprise = finder.findRequiredViewAsType(source, R.id.cb_enterprise, "field 'cbEnterprise'", CheckBox.class);
      view = finder.findRequiredView(source, R.id.tv_place_an_order, "field 'btPlaceAnOrder' and method 'viewOnClick'");
      target.btPlaceAnOrder = (Button) finder.castView(view, R.id.tv_place_an_order, "field 'btPlaceAnOrder'");
      viewPlaceAnOrder = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.viewOnClick(p0);
        }
      });
      target.tvAvrInsuranceValue = finder.findRequiredViewAsType(source, R.id.avr_insurance_value, "field 'tvAvrInsuranceValue'", TextView.class);
      target.rlAvrServiceView = finder.findRequiredViewAsType(source, R.id.rl_avr_service, "field 'rlAvrServiceView'", RelativeLayout.class);
      target.checkboxAgreeSelect = finder.findRequiredViewAsType(source, R.id.checkbox_agree_select, "field 'checkboxAgreeSelect'", CheckBox.class);
      target.tvAgreeProtocol = finder.findRequiredViewAsType(source, R.id.tv_agree_protocol, "field 'tvAgreeProtocol'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_checkbox_agree_select_view, "field 'llCheckboxAgreeSelectView' and method 'viewOnClick'");
      target.llCheckboxAgreeSelectView = (LinearLayout) finder.castView(view, R.id.ll_checkbox_agree_select_view, "field 'llCheckboxAgreeSelectView'");
      viewAgreeSelect = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.viewOnClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_rent_car_info_title, "field 'tvRentCarInfoTitle' and method 'viewOnClick'");
      target.tvRentCarInfoTitle = (TextView) finder.castView(view, R.id.tv_rent_car_info_title, "field 'tvRentCarInfoTitle'");
      viewRentCarInfoTitle = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.viewOnClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_cost_forecast, "field 'tvCostForecast' and method 'viewOnClick'");
      target.tvCostForecast = (TextView) finder.castView(view, R.id.tv_cost_forecast, "field 'tvCostForecast'");
      viewCostForecast = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.viewOnClick(p0);
        }
      });
      target.rlRedPacket = finder.findRequiredViewAsType(source, R.id.rl_red_packet, "field 'rlRedPacket'", RelativeLayout.class);
      target.tvRedPacket = finder.findRequiredViewAsType(source, R.id.tv_red_packet, "field 'tvRedPacket'", TextView.class);
      target.imgRedPacket = finder.findRequiredViewAsType(source, R.id.img_red_packet, "field 'imgRedPacket'", ImageView.class);
      target.tvIsPickCar = finder.findRequiredViewAsType(source, R.id.tv_is_pick_car, "field 'tvIsPickCar'", TextView.class);
      target.tvPriceName = finder.findRequiredViewAsType(source, R.id.tv_price_title, "field 'tvPriceName'", TextView.class);
      target.tvTariffContent = finder.findRequiredViewAsType(source, R.id.tv_tariff_content, "field 'tvTariffContent'", TextView.class);
      target.tvCarTimeKm = finder.findRequiredViewAsType(source, R.id.tv_car_time_km, "field 'tvCarTimeKm'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_changer_price_type, "field 'tvChangerPriceType' and method 'viewOnClick'");
      target.tvChangerPriceType = (TextView) finder.castView(view, R.id.tv_changer_price_type, "field 'tvChangerPriceType'");
      viewChangerPriceType = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.viewOnClick(p0);
        }
      });
      target.llClear = finder.findRequiredViewAsType(source, R.id.ll_clear, "field 'llClear'", LinearLayout.class);
      target.llWb = finder.findRequiredViewAsType(source, R.id.ll_wb, "field 'llWb'", LinearLayout.class);
      target.clearTime = finder.findRequiredViewAsType(source, R.id.tv_clear_time, "field 'clearTime'", TextView.class);
      target.clearId = finder.findRequiredViewAsType(source, R.id.tv_clear_id, "field 'clearId'", TextView.class);
      target.wbTime = finder.findRequiredViewAsType(source, R.id.tv_wb_time, "field 'wbTime'", TextView.class);
      target.wbId = finder.findRequiredViewAsType(source, R.id.tv_wb_id, "field 'wbId'", TextView.class);
      // The billing-mode view is bound only for its click, so no cast or field assignment happens
      // for it.
      view = finder.findRequiredView(source, R.id.tv_billing_mode, "method 'viewOnClick'");
      viewBillingMode = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.viewOnClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // Copied into a local so the guard and the nulling below work on one reference.
      T target = this.target;
      // A second unbind finds target null and throws instead of touching views that were already
      // released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the activity's view references lets the view tree be released while the activity
      // object may still be referenced.
      target.rlRiseInPriceWarn = null;
      target.tvRiseInPriceWarn = null;
      target.tvImageCount = null;
      target.ivCar = null;
      target.tvPlate = null;
      target.tvBattery = null;
      target.tvCarinfo = null;
      target.llEnterprise = null;
      target.cbEnterprise = null;
      target.btPlaceAnOrder = null;
      target.tvAvrInsuranceValue = null;
      target.rlAvrServiceView = null;
      target.checkboxAgreeSelect = null;
      target.tvAgreeProtocol = null;
      target.llCheckboxAgreeSelectView = null;
      target.tvRentCarInfoTitle = null;
      target.tvCostForecast = null;
      target.rlRedPacket = null;
      target.tvRedPacket = null;
      target.imgRedPacket = null;
      target.tvIsPickCar = null;
      target.tvPriceName = null;
      target.tvTariffContent = null;
      target.tvCarTimeKm = null;
      target.tvChangerPriceType = null;
      target.llClear = null;
      target.llWb = null;
      target.clearTime = null;
      target.clearId = null;
      target.wbTime = null;
      target.wbId = null;

      // Detaching listeners stops the views from calling back into the activity after unbind.
      viewCarRent.setOnClickListener(null);
      viewCarRent = null;
      viewEnterprise.setOnClickListener(null);
      viewEnterprise = null;
      viewPlaceAnOrder.setOnClickListener(null);
      viewPlaceAnOrder = null;
      viewAgreeSelect.setOnClickListener(null);
      viewAgreeSelect = null;
      viewRentCarInfoTitle.setOnClickListener(null);
      viewRentCarInfoTitle = null;
      viewCostForecast.setOnClickListener(null);
      viewCostForecast = null;
      viewChangerPriceType.setOnClickListener(null);
      viewChangerPriceType = null;
      viewBillingMode.setOnClickListener(null);
      viewBillingMode = null;

      // Clearing target last marks this unbinder as used, which the guard above checks.
      this.target = null;
    }
  }
}
