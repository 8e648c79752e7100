/*
 * Butter Knife binder for CouponNetworkCarFragment. bind returns a CouponUnbinder that finds the
 * required coupon list by id in the source and stores it in the fragment's couponList field,
 * throwing if the view is absent. unbind nulls that field and the fragment reference, and a second
 * call throws IllegalStateException.
 */
package cn.midaria.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.xlistview.XListView;

public class CouponNetworkCarFragment$$ViewBinder<T extends CouponNetworkCarFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new CouponUnbinder<>(target, finder, source);
  }

  protected static class CouponUnbinder<T extends CouponNetworkCarFragment> implements Unbinder {
    protected T bound;

    protected CouponUnbinder(T target, Finder finder, Object source) {
      this.bound = target;

      target.couponList = finder.findRequiredViewAsType(source, R.id.coupon_list, "field 'couponList'", XListView.class);
    }

    @Override
    public void unbind() {
      T target = bound;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      bound = null;

      target.couponList = null;
    }
  }
}
