/*
 * Butter Knife binder for OrderDetailsElectricizeActivity. On bind it fills the three
 * PreferenceItemView fields (total cost, coupon deduction and savings deduction) from the layout,
 * and on unbind it nulls them; unbinding twice throws.
 */
package cn.midaria.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.PreferenceItemView;

public class OrderDetailsElectricizeActivity$$ViewBinder<T extends cn.midaria.activity.OrderDetailsElectricizeActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new OrderDetailsElectricizeViewBinding<>(target, finder, source);
  }

  protected static class OrderDetailsElectricizeViewBinding<T extends cn.midaria.activity.OrderDetailsElectricizeActivity> implements Unbinder {
    protected T target;

    protected OrderDetailsElectricizeViewBinding(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws, naming the field, when the id is missing from the layout or the view
      // is not a PreferenceItemView.
      target.mPivCostTotal = finder.findRequiredViewAsType(source, R.id.piv_cost_total_view, "field 'mPivCostTotal'", PreferenceItemView.class);
      target.mPivCouponMoney = finder.findRequiredViewAsType(source, R.id.piv_pay_coupon_money_view, "field 'mPivCouponMoney'", PreferenceItemView.class);
      target.mPivSavingMoney = finder.findRequiredViewAsType(source, R.id.piv_pay_saving_money_view, "field 'mPivSavingMoney'", PreferenceItemView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mPivCostTotal = null;
      target.mPivCouponMoney = null;
      target.mPivSavingMoney = null;

      // Clearing the target is what makes a repeated unbind fail the check above.
      this.target = null;
    }
  }
}
