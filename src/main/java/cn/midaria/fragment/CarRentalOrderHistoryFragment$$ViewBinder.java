/*
 * Connects a CarRentalOrderHistoryFragment to its layout for Butter Knife. bind returns a
 * FragmentUnbinder, whose constructor looks up the main layout and the no-data layout by id in the
 * source and writes them into the fragment's fields, failing if either view is missing. Calling
 * unbind later nulls those fields and the unbinder's reference to the fragment.
 */
package cn.midaria.fragment;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class CarRentalOrderHistoryFragment$$ViewBinder<T extends CarRentalOrderHistoryFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new FragmentUnbinder<>(target, finder, source);
  }

  protected static class FragmentUnbinder<T extends CarRentalOrderHistoryFragment> implements Unbinder {
    protected T bound;

    protected FragmentUnbinder(T target, Finder finder, Object source) {
      this.bound = target;

      target.llMain = finder.findRequiredViewAsType(source, R.id.ll_car_main_view, "field 'llMain'", LinearLayout.class);
      target.rlNoData = finder.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = bound;
      // A second unbind finds bound already null and throws instead of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      bound = null;

      target.llMain = null;
      target.rlNoData = null;
    }
  }
}
