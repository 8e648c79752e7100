/*
 * Gives CarParkHistoryFragment its two Butter Knife views. bind returns an unbinder whose
 * constructor looks up each view by id in source, checks its type, and writes it into the
 * fragment's package-visible fields. unbind later nulls those fields and the held target.
 */
package cn.midaria.fragment;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class CarParkHistoryFragment$$ViewBinder<T extends CarParkHistoryFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new CarParkHistoryUnbinder<>(target, finder, source);
  }

  protected static class CarParkHistoryUnbinder<T extends CarParkHistoryFragment> implements Unbinder {
    protected T target;

    protected CarParkHistoryUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.llMain = finder.findRequiredViewAsType(source, R.id.ll_car_main_view, "field 'llMain'", LinearLayout.class);
      target.rlNoData = finder.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each unbinder can clear its
      // bindings only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.llMain = null;
      target.rlNoData = null;

      this.target = null;
    }
  }
}
