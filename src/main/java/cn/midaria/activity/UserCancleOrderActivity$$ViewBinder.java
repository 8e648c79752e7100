/*
 * Butter Knife binder for the cancel-order screen. The constructor looks up five views by id and
 * stores them in the activity's fields; unbind clears the same five fields and drops the target. A
 * second unbind throws, because the target is already null.
 */
package cn.midaria.activity;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.EToolbar;

public class UserCancleOrderActivity$$ViewBinder<T extends cn.midaria.activity.UserCancleOrderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new CancelOrderViewUnbinder<>(target, finder, source);
  }

  protected static class CancelOrderViewUnbinder<T extends cn.midaria.activity.UserCancleOrderActivity> implements Unbinder {
    protected T target;

    protected CancelOrderViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup fails at bind time if the id is missing or the view has the wrong
      // class; the quoted name only labels that error.
      target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", EToolbar.class);
      target.canclewindowBtn = finder.findRequiredViewAsType(source, R.id.confirm_not_cancle_order, "field 'canclewindowBtn'", TextView.class);
      target.cancleOrder = finder.findRequiredViewAsType(source, R.id.confirm_cancle_order, "field 'cancleOrder'", Button.class);
      target.cancleMsg = finder.findRequiredViewAsType(source, R.id.cancle_layout_msg, "field 'cancleMsg'", LinearLayout.class);
      target.accpetTime = finder.findRequiredViewAsType(source, R.id.accpet_time, "field 'accpetTime'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is nulled at the end of the first unbind, so calling it again reaches this
      // exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mToolbar = null;
      target.canclewindowBtn = null;
      target.cancleOrder = null;
      target.cancleMsg = null;
      target.accpetTime = null;

      this.target = null;
    }
  }
}
