/*
 * Binds the four text views of a PaySuccActivity-typed target from the source through the Finder
 * and nulls them on unbind. Every lookup happens in the unbinder's constructor, so a layout that
 * lacks an id fails at bind time. unbind may run only once.
 */
package cn.midaria.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class PaySuccActivity$$ViewBinder<T extends PaySuccActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new PaySuccActivity$$ViewBinder.PaySuccViewUnbinder<>(target, finder, source);
  }

  protected static class PaySuccViewUnbinder<T extends PaySuccActivity> implements Unbinder {
    protected T target;

    protected PaySuccViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The same ids as the rent-success layout's binder, without the billboard container.
      target.tvPrice = finder.findRequiredViewAsType(source, R.id.tv_pay_succ_price, "field 'tvPrice'", TextView.class);
      target.tvCode = finder.findRequiredViewAsType(source, R.id.tv_pay_succ_code, "field 'tvCode'", TextView.class);
      target.tvOrder = finder.findRequiredViewAsType(source, R.id.tv_pay_succ_order, "field 'tvOrder'", TextView.class);
      target.tvMain = finder.findRequiredViewAsType(source, R.id.tv_pay_succ_main, "field 'tvMain'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A repeated unbind throws because the first one cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvPrice = null;
      target.tvCode = null;
      target.tvOrder = null;
      target.tvMain = null;

      // Clearing the reference is what arms the double-unbind check above.
      this.target = null;
    }
  }
}
