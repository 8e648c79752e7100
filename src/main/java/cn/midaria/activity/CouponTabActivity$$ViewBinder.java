/*
 * Butter Knife binder for CouponTabActivity. The binding assigns the required tab indicator and
 * view pager to the activity's fields, failing if either view is missing or of the wrong type.
 * unbind nulls both fields and the held target, so a repeated unbind throws IllegalStateException.
 */
package cn.midaria.activity;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.viewpagerindicator.TabPageIndicator;

public class CouponTabActivity$$ViewBinder<T extends cn.midaria.activity.CouponTabActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new CouponTabBinding<>(target, finder, source);
  }

  protected static class CouponTabBinding<T extends cn.midaria.activity.CouponTabActivity> implements Unbinder {
    protected T target;

    protected CouponTabBinding(T target, Finder finder, Object source) {
      this.target = target;

      target.mTabIndicator = finder.findRequiredViewAsType(source, R.id.tab_indicator, "field 'mTabIndicator'", TabPageIndicator.class);
      target.mCouponPager = finder.findRequiredViewAsType(source, R.id.coupon_pager, "field 'mCouponPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is cleared at the end of the first unbind, which makes this check reject a
      // second call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTabIndicator = null;
      target.mCouponPager = null;

      this.target = null;
    }
  }
}
