/*
 * Wires CouponPickFragment to its layout. The binding looks up the coupon list, the invalid-coupon
 * text and the confirm button by ID and stores them in the fragment's fields. It then routes
 * confirm clicks through a debouncing listener to onClickEvent. unbind later nulls the same fields
 * and detaches the listener; calling it a second time throws because target is already cleared.
 */
package cn.midaria.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.xlistview.XListView;

public class CouponPickFragment$$ViewBinder<T extends CouponPickFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new CouponPickFragmentBinding<>(target, finder, source);
  }

  protected static class CouponPickFragmentBinding<T extends CouponPickFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the listener from the exact view that received it.
     */
    private View clickView;

    protected CouponPickFragmentBinding(final T target, Finder finder, Object source) {
      this.target = target;

      target.couponListView = finder.findRequiredViewAsType(source, R.id.lv_coupon_list, "field 'couponListView'", XListView.class);
      target.mTvForInvalidCoupon = finder.findRequiredViewAsType(source, R.id.tv_for_invalid_coupon, "field 'mTvForInvalidCoupon'", TextView.class);
      // Looked up once and then cast, so the btnConfirm field and the click listener share one
      // view.
      View view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClickEvent'");
      target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
      clickView = view;
      clickView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickEvent(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.couponListView = null;
      target.mTvForInvalidCoupon = null;
      target.btnConfirm = null;

      clickView.setOnClickListener(null);
      clickView = null;
      this.target = null;
    }
  }
}
