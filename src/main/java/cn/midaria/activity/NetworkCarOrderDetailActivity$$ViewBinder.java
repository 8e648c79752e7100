/*
 * Butter Knife binder for NetworkCarOrderDetailActivity. bind creates a binding that looks up each
 * annotated view by id, casts it to its declared type and stores it in the matching field of the
 * activity. unbind later clears those same fields, and a binding can be unbound only once.
 */
package cn.midaria.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class NetworkCarOrderDetailActivity$$ViewBinder<T extends cn.midaria.activity.NetworkCarOrderDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new NetworkOrderDetailViewBinding<>(target, finder, source);
  }

  protected static class NetworkOrderDetailViewBinding<T extends cn.midaria.activity.NetworkCarOrderDetailActivity> implements Unbinder {
    protected T target;

    protected NetworkOrderDetailViewBinding(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails with an exception naming the field when the view is absent from the
      // layout or has a different type, so the layout must contain all eleven ids.
      target.evaluateBtn = finder.findRequiredViewAsType(source, R.id.evaluate_order_btn, "field 'evaluateBtn'", Button.class);
      target.backBtn = finder.findRequiredViewAsType(source, R.id.backbtn, "field 'backBtn'", ImageView.class);
      target.orderNumber = finder.findRequiredViewAsType(source, R.id.order_number, "field 'orderNumber'", TextView.class);
      target.beganTime = finder.findRequiredViewAsType(source, R.id.began_time, "field 'beganTime'", TextView.class);
      target.endTime = finder.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
      target.beganAddress = finder.findRequiredViewAsType(source, R.id.began_address, "field 'beganAddress'", TextView.class);
      target.endAddress = finder.findRequiredViewAsType(source, R.id.end_address, "field 'endAddress'", TextView.class);
      target.carType = finder.findRequiredViewAsType(source, R.id.car_type, "field 'carType'", TextView.class);
      target.distanceTime = finder.findRequiredViewAsType(source, R.id.distance_and_time, "field 'distanceTime'", TextView.class);
      target.payMoney = finder.findRequiredViewAsType(source, R.id.pay_money, "field 'payMoney'", TextView.class);
      target.detailBtn = finder.findRequiredViewAsType(source, R.id.order_detail_btn, "field 'detailBtn'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind hits this check, because the first unbind dropped the target reference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.evaluateBtn = null;
      target.backBtn = null;
      target.orderNumber = null;
      target.beganTime = null;
      target.endTime = null;
      target.beganAddress = null;
      target.endAddress = null;
      target.carType = null;
      target.distanceTime = null;
      target.payMoney = null;
      target.detailBtn = null;

      // Dropping the reference releases the activity and marks the binding as spent.
      this.target = null;
    }
  }
}
