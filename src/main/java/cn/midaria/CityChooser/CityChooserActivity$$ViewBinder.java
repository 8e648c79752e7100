/*
 * Gives CityChooserActivity its five views. bind returns a TargetBinding, and that constructor
 * looks up each view by resource ID in the given source, checks its type and stores it in the
 * matching field on the activity. unbind sets those fields back to null and drops the target, so
 * the same binding can be cleared only once.
 */
package cn.midaria.CityChooser;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.IndexBarView;
import cn.midaria.widget.PinnedSectionListView;

public class CityChooserActivity$$ViewBinder<T extends CityChooserActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The binding holds the target activity so that unbind can reach the same fields later.
    return new TargetBinding<T>(target, finder, source);
  }

  protected static class TargetBinding<T extends CityChooserActivity> implements Unbinder {
    protected T target;

    protected TargetBinding(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when the ID is missing or the view has the wrong type; the
      // quoted text names the field in that error.
      target.mInputView = finder.findRequiredViewAsType(source, R.id.etv_addrs, "field 'mInputView'", EditText.class);
      target.mTvCancel = finder.findRequiredViewAsType(source, R.id.cancel, "field 'mTvCancel'", TextView.class);
      target.tvCurrentCity = finder.findRequiredViewAsType(source, R.id.tv_cur_city, "field 'tvCurrentCity'", TextView.class);
      target.mCityListView = finder.findRequiredViewAsType(source, R.id.city_listview, "field 'mCityListView'", PinnedSectionListView.class);
      target.mIndexBar = finder.findRequiredViewAsType(source, R.id.index_bar_view, "field 'mIndexBar'", IndexBarView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call finds target already null and throws instead of clearing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mInputView = null;
      target.mTvCancel = null;
      target.tvCurrentCity = null;
      target.mCityListView = null;
      target.mIndexBar = null;

      // Clearing target marks this binding as used, which is what the check above relies on.
      this.target = null;
    }
  }
}
