/*
 * Binds the eight views of the payment plan fragment to its fields and releases them again. bind
 * creates an unbinder whose constructor looks up each view by id and type, and it fails if any
 * view is missing or has another class. unbind clears those fields and then its own target. No
 * click listeners are set, so no extra view references are kept.
 */
package cn.midaria.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class PayPlanFragment$$ViewBinder<T extends PayPlanFragment> implements ViewBinder<T> {

  /**
   * Each call creates a separate unbinder, and the caller must keep it to release that binding.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new PayPlanViewsUnbinder<>(target, finder, source);
  }

  protected static class PayPlanViewsUnbinder<T extends PayPlanFragment> implements Unbinder {
    protected T target;

    /**
     * The quoted descriptions appear only in the exceptions thrown for a missing or wrongly typed
     * view.
     */
    protected PayPlanViewsUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tv_first_payment = finder.findRequiredViewAsType(source, R.id.tv_first_payment, "field 'tv_first_payment'", TextView.class);
      target.tv_installment_payment = finder.findRequiredViewAsType(source, R.id.tv_installment_payment, "field 'tv_installment_payment'", TextView.class);
      target.tv_insurance_premium = finder.findRequiredViewAsType(source, R.id.tv_insurance_premium, "field 'tv_insurance_premium'", TextView.class);
      target.tv_compulsory_insurance = finder.findRequiredViewAsType(source, R.id.tv_compulsory_insurance, "field 'tv_compulsory_insurance'", TextView.class);
      target.tv_total = finder.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
      target.tv_month_total = finder.findRequiredViewAsType(source, R.id.tv_month_total, "field 'tv_month_total'", TextView.class);
      target.recycler_view = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
      target.nestedScrollView = finder.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    }

    /**
     * Must run at most once per binding; the null target left by the first call makes a second
     * call throw.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_first_payment = null;
      target.tv_installment_payment = null;
      target.tv_insurance_premium = null;
      target.tv_compulsory_insurance = null;
      target.tv_total = null;
      target.tv_month_total = null;
      target.recycler_view = null;
      target.nestedScrollView = null;

      this.target = null;
    }
  }
}
