/*
 * Butter Knife binder for CouponListActivity. bind creates a CouponListBinding, which looks up
 * four required views in source by id and assigns them to the activity's package-visible fields.
 * unbind nulls those fields and drops the held target, so the binding can be cleared only once.
 */
package cn.midaria.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.xlistview.XListView;

public class CouponListActivity$$ViewBinder<T extends cn.midaria.activity.CouponListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new CouponListBinding<>(target, finder, source);
  }

  protected static class CouponListBinding<T extends cn.midaria.activity.CouponListActivity> implements Unbinder {
    protected T target;

    protected CouponListBinding(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails if the id is absent or the view has another type. The quoted
      // field name is used in that error message.
      target.couponList = finder.findRequiredViewAsType(source, R.id.coupon_list, "field 'couponList'", XListView.class);
      target.backBtn = finder.findRequiredViewAsType(source, R.id.backbtn, "field 'backBtn'", ImageView.class);
      target.notSelected = finder.findRequiredViewAsType(source, R.id.not_select_coupon_icon, "field 'notSelected'", ImageView.class);
      target.notCoupn = finder.findRequiredViewAsType(source, R.id.no_coupon, "field 'notCoupn'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // After a first unbind the target is null, so a second call throws here instead of silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.couponList = null;
      target.backBtn = null;
      target.notSelected = null;
      target.notCoupn = null;

      this.target = null;
    }
  }
}
