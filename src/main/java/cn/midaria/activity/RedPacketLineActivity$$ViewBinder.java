/*
 * Binds and clears the three views that RedPacketLineActivity uses for the hide banner, its info
 * text and the submit button. bind creates an ActivityUnbinder, whose constructor looks up each
 * required view by id and assigns it to the target; unbind sets those fields and the stored target
 * back to null.
 */
package cn.midaria.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class RedPacketLineActivity$$ViewBinder<T extends RedPacketLineActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends RedPacketLineActivity> implements Unbinder {
    protected T target;

    protected ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;
      target.rlHideMainView = finder.findRequiredViewAsType(source, R.id.rl_hide, "field 'rlHideMainView'", RelativeLayout.class);
      target.tvHideInfo = finder.findRequiredViewAsType(source, R.id.tv_hide, "field 'tvHideInfo'", TextView.class);
      target.tvSubmitBt = finder.findRequiredViewAsType(source, R.id.tv_submit_bt, "field 'tvSubmitBt'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Because the target is nulled at the end, a second unbind call finds null here and throws,
      // so each unbinder can be cleared only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rlHideMainView = null;
      target.tvHideInfo = null;
      target.tvSubmitBt = null;

      this.target = null;
    }
  }
}
