/*
 * Binds the order-history list into a NetworkOrderHistoryFragment. The unbinder's constructor
 * looks up the XListView by id and stores it in orderListView, and unbind clears that field and
 * the stored target.
 */
package cn.midaria.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.xlistview.XListView;

public class NetworkOrderHistoryFragment$$ViewBinder<T extends NetworkOrderHistoryFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new NetworkOrderViewUnbinder<>(target, finder, source);
  }

  protected static class NetworkOrderViewUnbinder<T extends NetworkOrderHistoryFragment> implements Unbinder {
    protected T target;

    protected NetworkOrderViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.orderListView = finder.findRequiredViewAsType(source, R.id.network_car_order_list, "field 'orderListView'", XListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.orderListView = null;

      this.target = null;
    }
  }
}
