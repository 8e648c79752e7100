/*
 * Binds WaitCarOrderActivity's status title and left button to its fields; unbind nulls both and
 * clears the target. No listeners are set here. The activity attaches its own click listener to
 * the left button.
 */
package cn.midaria.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class WaitCarOrderActivity$$ViewBinder<T extends WaitCarOrderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call returns a new binding that the caller must keep to unbind later.
    return new WaitCarOrderBinding<>(target, finder, source);
  }

  protected static class WaitCarOrderBinding<T extends WaitCarOrderActivity> implements Unbinder {
    protected T target;

    protected WaitCarOrderBinding(T target, Finder finder, Object source) {
      this.target = target;

      // Both views are required, so findRequiredViewAsType throws if either id is missing or the
      // view is not a TextView.
      target.title = finder.findRequiredViewAsType(source, R.id.titleStatus, "field 'title'", TextView.class);
      target.leftBtn = finder.findRequiredViewAsType(source, R.id.leftBtn, "field 'leftBtn'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // This check makes a second unbind on the same binding throw, because the first one cleared
      // target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.title = null;
      target.leftBtn = null;

      this.target = null;
    }
  }
}
