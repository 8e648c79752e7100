/*
 * Binds the two views of a PayPlanActivity-typed target by looking them up in the source through
 * the Finder and assigning them to its package-visible fields, then clears them on unbind. bind
 * only creates the unbinder, and its constructor does the lookups; unbind may be called once only.
 */
package cn.midaria.activity;

import android.support.design.widget.TabLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.photoview.HackyViewPager;

public class PayPlanActivity$$ViewBinder<T extends PayPlanActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned unbinder keeps the target so that unbind can later null the same fields it
    // filled.
    return new PayPlanActivity$$ViewBinder.PayPlanViewUnbinder<>(target, finder, source);
  }

  protected static class PayPlanViewUnbinder<T extends PayPlanActivity> implements Unbinder {
    protected T target;

    protected PayPlanViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The description string names the field in the Finder's error if the id is missing or the
      // view has another type.
      target.tab_layout = finder.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
      target.content_layout = finder.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", HackyViewPager.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds the target already null and throws instead of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tab_layout = null;
      target.content_layout = null;

      this.target = null;
    }
  }
}
