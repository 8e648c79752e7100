/*
 * A ButterKnife binder: bind looks up the map view in the given source and assigns it to the
 * activity's mMapView, and unbind clears that field. A binder instance can be unbound only once.
 */
package cn.midaria.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

import com.baidu.mapapi.map.TextureMapView;

public class RoutePlanActivity$$ViewBinder<T extends RoutePlanActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new RoutePlanUnbinder<T>(target, finder, source);
  }

  protected static class RoutePlanUnbinder<T extends RoutePlanActivity>
      implements Unbinder {
    protected T target;

    protected RoutePlanUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when no view with this id exists or it is not a
      // TextureMapView.
      target.mMapView = finder.findRequiredViewAsType(source, R.id.mapview, "field 'mMapView'", TextureMapView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Because the target is nulled below, a second unbind throws instead of silently doing
      // nothing.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      target.mMapView = null;

      this.target = null;
    }
  }
}
