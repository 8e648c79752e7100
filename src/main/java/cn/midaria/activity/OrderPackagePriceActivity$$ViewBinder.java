/*
 * Wires the three views of the package-price screen into the activity's fields and releases them
 * again. bind returns an unbinder whose constructor looks up each required view by id in source,
 * casts it to the field's type and assigns it on target; unbind later nulls those fields and drops
 * its own target reference.
 */
package cn.midaria.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class OrderPackagePriceActivity$$ViewBinder<T extends cn.midaria.activity.OrderPackagePriceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewBinderUnbinder<>(target, finder, source);
  }

  protected static class ViewBinderUnbinder<T extends cn.midaria.activity.OrderPackagePriceActivity> implements Unbinder {
    protected T target;

    protected ViewBinderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.recyclerCarPrice = finder.findRequiredViewAsType(source, R.id.recycler_car_price, "field 'recyclerCarPrice'", RecyclerView.class);
      target.imgBack = finder.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
      target.imgConfirm = finder.findRequiredViewAsType(source, R.id.img_confirm, "field 'imgConfirm'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each unbinder can release its
      // bindings only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.recyclerCarPrice = null;
      target.imgBack = null;
      target.imgConfirm = null;

      this.target = null;
    }
  }
}
