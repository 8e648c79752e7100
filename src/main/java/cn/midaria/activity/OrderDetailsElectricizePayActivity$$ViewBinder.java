/*
 * Connects four coupon and balance widgets of the order payment screen to their layout views and
 * later releases them. bind creates an unbinder whose constructor looks up each view by id and
 * assigns it to the target's field; unbind nulls those fields and the stored target.
 */
package cn.midaria.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class OrderDetailsElectricizePayActivity$$ViewBinder<T extends OrderDetailsElectricizePayActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewBinderUnbinder<>(target, finder, source);
  }

  protected static class ViewBinderUnbinder<T extends OrderDetailsElectricizePayActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind runs; null afterwards marks the bindings as cleared.
     */
    protected T boundTarget;

    protected ViewBinderUnbinder(T target, Finder finder, Object source) {
      this.boundTarget = target;
      // Each lookup is required and typed, so a missing id or a view of another class makes
      // binding fail instead of leaving the field null.
      target.imgCouponMoneySelect = finder.findRequiredViewAsType(source, R.id.imgCouponMoneySelect, "field 'imgCouponMoneySelect'", ImageView.class);
      target.imgCouponMoneyClose = finder.findRequiredViewAsType(source, R.id.imgCouponMoneyClose, "field 'imgCouponMoneyClose'", ImageView.class);
      target.tvPaySavingMoneySelect = finder.findRequiredViewAsType(source, R.id.tvPaySavingMoneySelect, "field 'tvPaySavingMoneySelect'", TextView.class);
      target.imgPaySavingMoneyClose = finder.findRequiredViewAsType(source, R.id.imgPaySavingMoneyClose, "field 'imgPaySavingMoneyClose'", ImageView.class);
    }

    @Override public void unbind() {
      T target = boundTarget;
      // A second unbind call fails here rather than doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imgCouponMoneySelect = null;
      target.imgCouponMoneyClose = null;
      target.tvPaySavingMoneySelect = null;
      target.imgPaySavingMoneyClose = null;

      boundTarget = null;
    }
  }
}
