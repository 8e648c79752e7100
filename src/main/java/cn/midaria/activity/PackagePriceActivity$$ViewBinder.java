/*
 * Wires the three views of PackagePriceActivity from a source by resource id and clears them
 * again: bind creates a ViewUnbinder whose constructor assigns the fields, and its unbind nulls
 * those fields and then its own target reference.
 */
package cn.midaria.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class PackagePriceActivity$$ViewBinder<T extends PackagePriceActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends PackagePriceActivity> implements Unbinder {
    protected T target;

    protected ViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup passes the field's name as its description, which the finder uses when the
      // view is absent or of another type.
      target.recyclerCarPrice = finder.findRequiredViewAsType(source, R.id.recycler_car_price, "field 'recyclerCarPrice'", RecyclerView.class);
      target.imgBack = finder.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
      target.imgConfirm = finder.findRequiredViewAsType(source, R.id.img_confirm, "field 'imgConfirm'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call throws, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.recyclerCarPrice = null;
      target.imgBack = null;
      target.imgConfirm = null;

      this.target = null;
    }
  }
}
