/*
 * Connects CarImagesActivity's gvImages field to the required grid view R.id.gv_rent_car_images
 * when binding. unbind sets the field back to null and drops the target, so calling it a second
 * time throws IllegalStateException.
 */
package cn.midaria.activity;

import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class CarImagesActivity$$ViewBinder<T extends CarImagesActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new CarImagesUnbinder<>(target, finder, source);
  }

  protected static class CarImagesUnbinder<T extends CarImagesActivity> implements Unbinder {
    protected T target;

    protected CarImagesUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.gvImages = finder.findRequiredViewAsType(source, R.id.gv_rent_car_images, "field 'gvImages'", GridView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.gvImages = null;

      this.target = null;
    }
  }
}
