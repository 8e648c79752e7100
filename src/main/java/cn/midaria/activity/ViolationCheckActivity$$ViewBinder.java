/*
 * Connects ViolationCheckActivity's two preference items to its fields. Both items get a
 * debouncing click listener that forwards to target.onClick. unbind nulls both fields, removes
 * both listeners and clears the target, so a binding can be unbound only once.
 */
package cn.midaria.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.PreferenceItemView;

public class ViolationCheckActivity$$ViewBinder<T extends ViolationCheckActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call builds a new binding that the caller keeps so it can call unbind later.
    return new ViolationCheckBinding<>(target, finder, source);
  }

  protected static class ViolationCheckBinding<T extends ViolationCheckActivity> implements Unbinder {
    protected T target;

    private View viewSource;

    private View viewvioView;

    protected ViolationCheckBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The view is required, so a layout without this id makes findRequiredView throw, with the
      // description naming the field and method.
      view = finder.findRequiredView(source, R.id.piv_search_violation, "field 'piv_search_violation' and method 'onClick'");
      target.piv_search_violation = finder.castView(view, R.id.piv_search_violation, "field 'piv_search_violation'");
      viewSource = view;
      // The debouncing wrapper drops rapid repeat clicks, so one fast double tap opens only one
      // screen.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.piv_violation, "field 'piv_violation' and method 'onClick'");
      target.piv_violation = finder.castView(view, R.id.piv_violation, "field 'piv_violation'");
      viewvioView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is null only after an earlier unbind, so calling unbind twice throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.piv_search_violation = null;
      target.piv_violation = null;

      // Listeners are cleared before the references are dropped, so the views no longer point back
      // to the activity.
      viewSource.setOnClickListener(null);
      viewSource = null;

      viewvioView.setOnClickListener(null);
      viewvioView = null;

      this.target = null;
    }
  }
}
