/*
 * Fills the six view fields of a DrivingDetailActivity from a view source and clears them again
 * later. bind creates an unbinder whose constructor looks up each view by id and type and fails
 * when one is absent. unbind nulls the same fields and drops the target, so a second unbind
 * throws.
 */
package cn.midaria.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

import com.baidu.mapapi.map.TextureMapView;

// Generated code from Butter Knife. Do not modify!
public class DrivingDetailActivity$$ViewBinder<T extends cn.midaria.activity.DrivingDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new DrivingDetailUnbinder<>(target, finder, source);
  }

  protected static class DrivingDetailUnbinder<T extends cn.midaria.activity.DrivingDetailActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required: a missing id, or a view of another class, makes the lookup throw,
     * and the quoted field name appears in its message.
     */
    protected DrivingDetailUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mMapView = finder.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", TextureMapView.class);
      target.mPhotoView = finder.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'mPhotoView'", ImageView.class);
      target.mNameView = finder.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mNameView'", TextView.class);
      target.mTimeDirving = finder.findRequiredViewAsType(source, R.id.tv_time_driving, "field 'mTimeDirving'", TextView.class);
      target.mDistanceDirving = finder.findRequiredViewAsType(source, R.id.tv_trip, "field 'mDistanceDirving'", TextView.class);
      target.mEnergySaving = finder.findRequiredViewAsType(source, R.id.tv_energy_saving, "field 'mEnergySaving'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // target is nulled at the end, so this guard lets unbind work once per binding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mMapView = null;
      target.mPhotoView = null;
      target.mNameView = null;
      target.mTimeDirving = null;
      target.mDistanceDirving = null;
      target.mEnergySaving = null;

      this.target = null;
    }
  }
}
