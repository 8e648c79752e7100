/*
 * ButterKnife binder for SelfReturnCarOtherFramger: bind creates a binding that looks up the
 * required GridView by id and stores it in gvRentCarOtherImages. unbind nulls that field and the
 * target, so a second unbind throws IllegalStateException.
 */
package cn.midaria.fragment;

import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class SelfReturnCarOtherFramger$$ViewBinder<T extends cn.midaria.fragment.SelfReturnCarOtherFramger> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new SelfReturnCarOtherFramgerBinding<T>(target, finder, source);
  }

  protected static class SelfReturnCarOtherFramgerBinding<T extends cn.midaria.fragment.SelfReturnCarOtherFramger> implements Unbinder {
    protected T target;

    protected SelfReturnCarOtherFramgerBinding(T target, Finder finder, Object source) {
      this.target = target;

      // The required lookup fails if the layout has no view with this id or the view is not a
      // GridView.
      target.gvRentCarOtherImages = finder.findRequiredViewAsType(source, R.id.gv_rent_car_other_images, "field 'gvRentCarOtherImages'", GridView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.gvRentCarOtherImages = null;

      this.target = null;
    }
  }
}
