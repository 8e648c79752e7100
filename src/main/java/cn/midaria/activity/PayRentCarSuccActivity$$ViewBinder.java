/*
 * Binds the four text views and the billboard container of a PayRentCarSuccActivity-typed target
 * from the source through the Finder, and nulls those five fields on unbind. The constructor does
 * every lookup at bind time, so a layout that lacks any of the ids fails at binding rather than at
 * first use. unbind may run only once.
 */
package cn.midaria.activity;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class PayRentCarSuccActivity$$ViewBinder<T extends PayRentCarSuccActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new PayRentCarSuccActivity$$ViewBinder.PayRentCarSuccViewUnbinder<>(target, finder, source);
  }

  protected static class PayRentCarSuccViewUnbinder<T extends PayRentCarSuccActivity> implements Unbinder {
    protected T target;

    protected PayRentCarSuccViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // These four ids match those in PaySuccActivity's binder; the billboard container below is
      // the one extra view.
      target.tvPrice = finder.findRequiredViewAsType(source, R.id.tv_pay_succ_price, "field 'tvPrice'", TextView.class);
      target.tvCode = finder.findRequiredViewAsType(source, R.id.tv_pay_succ_code, "field 'tvCode'", TextView.class);
      target.tvOrder = finder.findRequiredViewAsType(source, R.id.tv_pay_succ_order, "field 'tvOrder'", TextView.class);
      target.tvMain = finder.findRequiredViewAsType(source, R.id.tv_pay_succ_main, "field 'tvMain'", TextView.class);
      // Bound as a plain ViewGroup; the activity hands it to its popup as the parent to attach
      // into.
      target.mBillboardParentView = finder.findRequiredViewAsType(source, R.id.billboard_parentview, "field 'mBillboardParentView'", ViewGroup.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a double unbind, which would otherwise null fields that are already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvPrice = null;
      target.tvCode = null;
      target.tvOrder = null;
      target.tvMain = null;
      target.mBillboardParentView = null;

      // Dropping the target reference marks this binder as spent for the check above.
      this.target = null;
    }
  }
}
