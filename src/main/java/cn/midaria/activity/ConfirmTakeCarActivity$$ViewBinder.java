/*
 * Connects the confirm-ride screen's fields to the views in its layout. bind passes the work to
 * ViewUnbinder, whose constructor finds each view by id and stores it in the matching field of the
 * activity; unbind later sets every one of those fields back to null. The unbinder holds the
 * target only between those two calls.
 */
package cn.midaria.activity;

import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class ConfirmTakeCarActivity$$ViewBinder<T extends ConfirmTakeCarActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The lookup runs inside the constructor, so the Unbinder returned here already has every
    // field filled.
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends ConfirmTakeCarActivity> implements Unbinder {
    protected T target;

    protected ViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A required lookup fails when the id is not in source, and the quoted field name goes into
      // that failure's message.
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
      target.quickType = finder.findRequiredViewAsType(source, R.id.quick_type, "field 'quickType'", TextView.class);
      target.snuglyType = finder.findRequiredViewAsType(source, R.id.snugly_type, "field 'snuglyType'", TextView.class);
      target.commerceType = finder.findRequiredViewAsType(source, R.id.commerce_type, "field 'commerceType'", TextView.class);
      // Bound as a plain View with no type check, because the activity only moves it by its
      // translationX.
      target.animation = finder.findRequiredView(source, R.id.animation, "field 'animation'");
      target.confirmCar = finder.findRequiredViewAsType(source, R.id.confirm_take_car, "field 'confirmCar'", Button.class);
      target.titleLayout = finder.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
      target.locationBtn = finder.findRequiredViewAsType(source, R.id.iv_location, "field 'locationBtn'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // target is cleared at the end of this method, so a second unbind call throws here rather
      // than clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mViewPager = null;
      target.quickType = null;
      target.snuglyType = null;
      target.commerceType = null;
      target.animation = null;
      target.confirmCar = null;
      target.titleLayout = null;
      target.locationBtn = null;

      this.target = null;
    }
  }
}
