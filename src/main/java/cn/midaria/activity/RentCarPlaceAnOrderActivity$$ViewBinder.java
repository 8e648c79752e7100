/*
 * Binds the booking activity's views by id when the screen is created and clears them again on
 * unbind. bind wraps the target in a Binding whose constructor looks up each id in source, checks
 * the view's class and assigns the view directly into the activity's fields, so those fields
 * cannot be private. unbind sets each of those fields back to null and then drops the target. A
 * Binding can therefore be unbound only once; a second call throws.
 */
package cn.midaria.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.roundedimageview.RoundedImageView;

/**
 * Implements ButterKnife's ViewBinder for the booking activity. It holds no state and builds a new
 * Binding on every call, so each bind gets its own Unbinder.
 */
public class RentCarPlaceAnOrderActivity$$ViewBinder<T extends RentCarPlaceAnOrderActivity> implements ViewBinder<T> {
  /**
   * target is the activity being filled and source is what the Finder searches; both are passed to
   * the Binding unchanged.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  /**
   * Holds the bound activity until unbind. target is non-null exactly while the bindings are live,
   * and unbind relies on that as its guard.
   */
  protected static class Binding<T extends RentCarPlaceAnOrderActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup passes source, the id, a description used in the failure message and the
     * expected class. A missing view, or a view of another class, makes findRequiredViewAsType
     * throw, so the layout must contain all 44 ids with matching types.
     */
    protected Binding(T target, Finder finder, Object source) {
      this.target = target;

      // The lookups do not depend on one another, so their order only decides which missing id is
      // reported first.
      target.llEnterprise = finder.findRequiredViewAsType(source, R.id.ll_enterprise_layout, "field 'llEnterprise'", LinearLayout.class);
      target.cbEnterprise = finder.findRequiredViewAsType(source, R.id.cb_enterprise, "field 'cbEnterprise'", CheckBox.class);
      target.ivCar = finder.findRequiredViewAsType(source, R.id.iv_car_rent, "field 'ivCar'", RoundedImageView.class);
      target.tvPlate = finder.findRequiredViewAsType(source, R.id.tv_plate_rent, "field 'tvPlate'", TextView.class);
      target.tvBattery = finder.findRequiredViewAsType(source, R.id.tv_rent_battery, "field 'tvBattery'", TextView.class);
      target.tvCarinfo = finder.findRequiredViewAsType(source, R.id.tv_rent_CarIndo, "field 'tvCarinfo'", TextView.class);
      // tvCount is looked up as a Button, matching the activity field's declared Button type.
      // Changing the type on only one side breaks the class check.
      target.tvCount = finder.findRequiredViewAsType(source, R.id.tv_place_an_order_count, "field 'tvCount'", Button.class);
      target.tvInfo1 = finder.findRequiredViewAsType(source, R.id.tv_rent_info1, "field 'tvInfo1'", TextView.class);
      target.tvInfo2 = finder.findRequiredViewAsType(source, R.id.tv_rent_info2, "field 'tvInfo2'", TextView.class);
      target.tvBillingNormDetails = finder.findRequiredViewAsType(source, R.id.tv_billing_norm_details, "field 'tvBillingNormDetails'", TextView.class);
      target.tvBillingFavorableDetails = finder.findRequiredViewAsType(source, R.id.tv_billing_favorable_details, "field 'tvBillingFavorableDetails'", TextView.class);
      target.tvImageCount = finder.findRequiredViewAsType(source, R.id.tv_image_count, "field 'tvImageCount'", TextView.class);
      target.ivHelp = finder.findRequiredViewAsType(source, R.id.iv_insurance_help, "field 'ivHelp'", ImageView.class);
      target.mNoDataView = finder.findRequiredViewAsType(source, R.id.rl_no_data_view, "field 'mNoDataView'", RelativeLayout.class);
      target.mBtAgainLoad = finder.findRequiredViewAsType(source, R.id.bt_again_load, "field 'mBtAgainLoad'", Button.class);
      target.tvNormTitle = finder.findRequiredViewAsType(source, R.id.tv_norm, "field 'tvNormTitle'", TextView.class);
      target.tvTypeName = finder.findRequiredViewAsType(source, R.id.tv_type_name, "field 'tvTypeName'", TextView.class);
      target.tvCorporateUserTitle = finder.findRequiredViewAsType(source, R.id.tv_corporate_user_title, "field 'tvCorporateUserTitle'", TextView.class);
      target.llselectOtheNorm = finder.findRequiredViewAsType(source, R.id.ll_select_other_norm, "field 'llselectOtheNorm'", LinearLayout.class);
      target.cbSelectNormTariff = finder.findRequiredViewAsType(source, R.id.cb_select_norm_tariff, "field 'cbSelectNormTariff'", CheckBox.class);
      target.cbselectFavorable = finder.findRequiredViewAsType(source, R.id.checkbox_select_favorable, "field 'cbselectFavorable'", CheckBox.class);
      target.rlCbSelectFavorable = finder.findRequiredViewAsType(source, R.id.rl_cb_select_favorable, "field 'rlCbSelectFavorable'", RelativeLayout.class);
      target.llSelectOtherCombo = finder.findRequiredViewAsType(source, R.id.ll_select_other_combo, "field 'llSelectOtherCombo'", LinearLayout.class);
      target.tvFavorablePrice = finder.findRequiredViewAsType(source, R.id.tv_favorable_price, "field 'tvFavorablePrice'", TextView.class);
      target.tvFavorablePriceHide = finder.findRequiredViewAsType(source, R.id.tv_favorable_price_hide, "field 'tvFavorablePriceHide'", TextView.class);
      target.onlineService = finder.findRequiredViewAsType(source, R.id.online_service, "field 'onlineService'", ImageView.class);
      target.mScrollViewMain = finder.findRequiredViewAsType(source, R.id.sl_main_view, "field 'mScrollViewMain'", ScrollView.class);
      target.recyclerViewCityView = finder.findRequiredViewAsType(source, R.id.recycler_view_city_info, "field 'recyclerViewCityView'", RecyclerView.class);
      target.checkboxAgreeSelect = finder.findRequiredViewAsType(source, R.id.checkbox_agree_select, "field 'checkboxAgreeSelect'", CheckBox.class);
      target.tvAgreeProtocol = finder.findRequiredViewAsType(source, R.id.tv_agree_protocol, "field 'tvAgreeProtocol'", TextView.class);
      target.llCheckboxAgreeSelectView = finder.findRequiredViewAsType(source, R.id.ll_checkbox_agree_select_view, "field 'llCheckboxAgreeSelectView'", LinearLayout.class);
      target.rlStrideCityRentCarView = finder.findRequiredViewAsType(source, R.id.rl_stride_city_rent_car, "field 'rlStrideCityRentCarView'", RelativeLayout.class);
      target.tvRentCarInfoTitle = finder.findRequiredViewAsType(source, R.id.tv_rent_car_info_title, "field 'tvRentCarInfoTitle'", TextView.class);
      target.rlNormView = finder.findRequiredViewAsType(source, R.id.rl_norm_view, "field 'rlNormView'", RelativeLayout.class);
      target.llTariffView = finder.findRequiredViewAsType(source, R.id.ll_tariff_view, "field 'llTariffView'", LinearLayout.class);
      target.rlRiseInPriceWarn = finder.findRequiredViewAsType(source, R.id.rl_rise_in_price_warn, "field 'rlRiseInPriceWarn'", RelativeLayout.class);
      target.tvRiseInPriceWarn = finder.findRequiredViewAsType(source, R.id.tv_rise_in_price_warn, "field 'tvRiseInPriceWarn'", TextView.class);
      target.svStrideCityView = finder.findRequiredViewAsType(source, R.id.sv_stride_city_view, "field 'svStrideCityView'", ScrollView.class);
      target.tvReadStrideCity = finder.findRequiredViewAsType(source, R.id.tv_read_stride_city, "field 'tvReadStrideCity'", TextView.class);
      target.scrollViewDefultMain = finder.findRequiredViewAsType(source, R.id.sv_defult_city_view, "field 'scrollViewDefultMain'", ScrollView.class);
      target.imageNormIcon = finder.findRequiredViewAsType(source, R.id.image_norm_icon, "field 'imageNormIcon'", ImageView.class);
      target.imageFavorableIcon = finder.findRequiredViewAsType(source, R.id.image_favorable_icon, "field 'imageFavorableIcon'", ImageView.class);
      target.tvNormDiscounts = finder.findRequiredViewAsType(source, R.id.tv_norm_discounts, "field 'tvNormDiscounts'", TextView.class);
      target.tvFavorableDiscounts = finder.findRequiredViewAsType(source, R.id.tv_favorable_discounts, "field 'tvFavorableDiscounts'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target marks a Binding that is already unbound, so a second unbind throws instead
      // of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling each field releases the activity's references to its views. The list matches the
      // constructor one for one, so a field added there must also be cleared here.
      target.llEnterprise = null;
      target.cbEnterprise = null;
      target.ivCar = null;
      target.tvPlate = null;
      target.tvBattery = null;
      target.tvCarinfo = null;
      target.tvCount = null;
      target.tvInfo1 = null;
      target.tvInfo2 = null;
      target.tvBillingNormDetails = null;
      target.tvBillingFavorableDetails = null;
      target.tvImageCount = null;
      target.ivHelp = null;
      target.mNoDataView = null;
      target.mBtAgainLoad = null;
      target.tvNormTitle = null;
      target.tvTypeName = null;
      target.tvCorporateUserTitle = null;
      target.llselectOtheNorm = null;
      target.cbSelectNormTariff = null;
      target.cbselectFavorable = null;
      target.rlCbSelectFavorable = null;
      target.llSelectOtherCombo = null;
      target.tvFavorablePrice = null;
      target.tvFavorablePriceHide = null;
      target.onlineService = null;
      target.mScrollViewMain = null;
      target.recyclerViewCityView = null;
      target.checkboxAgreeSelect = null;
      target.tvAgreeProtocol = null;
      target.llCheckboxAgreeSelectView = null;
      target.rlStrideCityRentCarView = null;
      target.tvRentCarInfoTitle = null;
      target.rlNormView = null;
      target.llTariffView = null;
      target.rlRiseInPriceWarn = null;
      target.tvRiseInPriceWarn = null;
      target.svStrideCityView = null;
      target.tvReadStrideCity = null;
      target.scrollViewDefultMain = null;
      target.imageNormIcon = null;
      target.imageFavorableIcon = null;
      target.tvNormDiscounts = null;
      target.tvFavorableDiscounts = null;

      // The target is dropped last, which both frees the activity and arms the guard above for any
      // later call.
      this.target = null;
    }
  }
}
