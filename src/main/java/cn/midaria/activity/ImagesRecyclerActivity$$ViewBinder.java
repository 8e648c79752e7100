/*
 * Binds ImagesRecyclerActivity's gvImages field to the gv_rent_car_images view in bind, and clears
 * it in unbind. The unbinder holds the target so unbind can null the field. A second unbind
 * throws, because the target has already been cleared.
 */
package cn.midaria.activity;

import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class ImagesRecyclerActivity$$ViewBinder<T extends ImagesRecyclerActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ImagesRecyclerUnbinder<>(target, finder, source);
  }

  protected static class ImagesRecyclerUnbinder<T extends ImagesRecyclerActivity> implements Unbinder {
    protected T target;

    protected ImagesRecyclerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The lookup fails if the view is missing or is not a GridView; the quoted field name
      // appears in that error.
      target.gvImages = finder.findRequiredViewAsType(source, R.id.gv_rent_car_images, "field 'gvImages'", GridView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.gvImages = null;

      this.target = null;
    }
  }
}
