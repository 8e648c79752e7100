/*
 * Connects the "continue" view's clicks to the activity's onClick through a debouncing listener,
 * which ignores taps that arrive in quick succession. On unbind the listener is removed and the
 * view and activity references are dropped, and a second unbind throws.
 */
package cn.midaria.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class ISVGuideActivity$$ViewBinder<T extends ISVGuideActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ISVGuideBinding<>(target, finder, source);
  }

  protected static class ISVGuideBinding<T extends ISVGuideActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the listener from the same view it was set on.
     */
    private View clickView;

    protected ISVGuideBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.tv_go_next, "method 'onClick'");
      clickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The raw view is passed on, so the activity's switch on the view id selects the branch.
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clickView.setOnClickListener(null);
      clickView = null;

      this.target = null;
    }
  }
}
