/*
 * Binds WalletActivity's views for ButterKnife. bind hands all the work to an unbinder, whose
 * constructor finds each required view in the source, stores it in the activity's field, and gives
 * six preference rows a debouncing click listener that forwards to the activity's OnClick. The
 * unbinder keeps its own references to those six clickable views so that unbind can later detach
 * their listeners and null both the activity's fields and its own. It expects exactly one unbind
 * after bind; a second call throws.
 */
package cn.midaria.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.PreferenceItemView;
import cn.midaria.widget.PullRefreshView;

public class WalletActivity$$ViewBinder<T extends cn.midaria.activity.WalletActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Every lookup and listener happens inside the unbinder's constructor, so a required view
    // missing from the layout makes findRequiredView throw here, during bind, not on a later
    // click.
    return new WalletUnbinder<T>(target, finder, source);
  }

  protected static class WalletUnbinder<T extends cn.midaria.activity.WalletActivity> implements Unbinder {
    protected T target;

    /**
     * Each stored view is needed by unbind because unbind nulls the activity's fields before it
     * removes the listeners.
     */
    private View reserveView;

    private View marginView;

    private View couponView;

    private View cdkeyView;

    private View invoiceView;

    private View violationView;

    protected WalletUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description string appears only in the exception raised when the id is absent. The
      // same view is then cast to PreferenceItemView for the field and also kept in reserveView.
      view = finder.findRequiredView(source, R.id.piv_reserve, "field 'mPivReserve' and method 'OnClick'");
      target.mPivReserve = finder.castView(view, R.id.piv_reserve, "field 'mPivReserve'");
      reserveView = view;
      // DebouncingOnClickListener ignores clicks that arrive before the main thread runs its
      // queued re-enable step. doClick receives the clicked view, so OnClick can switch on its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.piv_margin, "field 'mPivMargin' and method 'OnClick'");
      target.mPivMargin = finder.castView(view, R.id.piv_margin, "field 'mPivMargin'");
      marginView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.piv_coupon, "field 'mPivCoupon' and method 'OnClick'");
      target.mPivCoupon = finder.castView(view, R.id.piv_coupon, "field 'mPivCoupon'");
      couponView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.piv_cdkey, "field 'mPivCDKEY' and method 'OnClick'");
      target.mPivCDKEY = finder.castView(view, R.id.piv_cdkey, "field 'mPivCDKEY'");
      cdkeyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.piv_invoice, "field 'mPivInvoice' and method 'OnClick'");
      target.mPivInvoice = finder.castView(view, R.id.piv_invoice, "field 'mPivInvoice'");
      invoiceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.piv_violation, "field 'mPivViolation' and method 'OnClick'");
      target.mPivViolation = finder.castView(view, R.id.piv_violation, "field 'mPivViolation'");
      violationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClick(p0);
        }
      });
      // The refresh view gets no listener, so it needs no stored reference for unbind and is found
      // and cast in a single call.
      target.mRefreshView = finder.findRequiredViewAsType(source, R.id.refresh_wallet, "field 'mRefreshView'", PullRefreshView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target also marks whether the bindings are live. After the first unbind it is null, so a
      // second call throws here instead of dereferencing the views that were already nulled below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mPivReserve = null;
      target.mPivMargin = null;
      target.mPivCoupon = null;
      target.mPivCDKEY = null;
      target.mPivInvoice = null;
      target.mPivViolation = null;
      target.mRefreshView = null;

      // Listeners are removed before the references are dropped, so the views stop holding
      // anonymous listeners that capture target.
      reserveView.setOnClickListener(null);
      reserveView = null;
      marginView.setOnClickListener(null);
      marginView = null;
      couponView.setOnClickListener(null);
      couponView = null;
      cdkeyView.setOnClickListener(null);
      cdkeyView = null;
      invoiceView.setOnClickListener(null);
      invoiceView = null;
      violationView.setOnClickListener(null);
      violationView = null;

      this.target = null;
    }
  }
}
