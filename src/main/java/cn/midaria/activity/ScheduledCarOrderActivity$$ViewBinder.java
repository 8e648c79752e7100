/*
 * Wires the order confirmation activity's fields to views found in source by resource id, and
 * gives the submit view a debounced click handler that calls the activity's onClick. bind builds a
 * ViewBindingImpl whose constructor does every lookup at once. The returned Unbinder later sets
 * each bound field to null and detaches the listener. The binding keeps the target and the submit
 * view only so that unbind can undo both steps, and a second unbind call throws.
 */
package cn.midaria.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

/**
 * Each call returns a new binding over source, so every required id must already resolve in source
 * when this runs.
 */
public class ScheduledCarOrderActivity$$ViewBinder<T extends cn.midaria.activity.ScheduledCarOrderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ScheduledCarOrderActivity$$ViewBinder.ViewBindingImpl<>(target, finder, source);
  }

  protected static class ViewBindingImpl<T extends cn.midaria.activity.ScheduledCarOrderActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the same view that is stored in target.tvSubmit, kept here so unbind can remove the
     * listener installed below.
     */
    private View submitView;

    protected ViewBindingImpl(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each lookup is required: a missing id or a view of another class makes Finder throw with
      // the quoted field name in its message, so these ids and the layout must stay in step.
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.tvMobile = finder.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
      target.tvIdcard = finder.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tvIdcard'", TextView.class);
      target.ivNotice = finder.findRequiredViewAsType(source, R.id.iv_notice, "field 'ivNotice'", ImageView.class);
      target.tvShopName = finder.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
      target.ivIcon = finder.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
      target.tvCarNumber = finder.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tvCarNumber'", TextView.class);
      target.tvDescription = finder.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
      target.tvCarInfo = finder.findRequiredViewAsType(source, R.id.tv_car_info, "field 'tvCarInfo'", TextView.class);
      target.tvNum = finder.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
      target.tvCarTakeMode = finder.findRequiredViewAsType(source, R.id.tv_car_take_mode, "field 'tvCarTakeMode'", TextView.class);
      target.tvMonth = finder.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
      target.tvFirstPayment = finder.findRequiredViewAsType(source, R.id.tv_first_payment, "field 'tvFirstPayment'", TextView.class);
      target.tvLastPayment = finder.findRequiredViewAsType(source, R.id.tv_last_payment, "field 'tvLastPayment'", TextView.class);
      target.tvCompulsoryInsurance = finder.findRequiredViewAsType(source, R.id.tv_compulsory_insurance, "field 'tvCompulsoryInsurance'", TextView.class);
      target.tvInsurancePremium = finder.findRequiredViewAsType(source, R.id.tv_insurance_premium, "field 'tvInsurancePremium'", TextView.class);
      target.tvAmortizationLoan = finder.findRequiredViewAsType(source, R.id.tv_amortization_loan, "field 'tvAmortizationLoan'", TextView.class);
      target.tvInvitationToDiscount = finder.findRequiredViewAsType(source, R.id.tv_invitation_to_discount, "field 'tvInvitationToDiscount'", TextView.class);
      target.cbSaleAgreement = finder.findRequiredViewAsType(source, R.id.cb_sale_agreement, "field 'cbSaleAgreement'", CheckBox.class);
      target.tvSaleAggrement = finder.findRequiredViewAsType(source, R.id.tv_sale_aggrement, "field 'tvSaleAggrement'", TextView.class);
      target.tvTotalPay = finder.findRequiredViewAsType(source, R.id.tv_total_pay, "field 'tvTotalPay'", TextView.class);
      // The submit view is fetched once as a plain View so it can serve both as the tvSubmit field
      // and as the listener host, and the description names both uses for any error.
      view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
      target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
      submitView = view;
      // DebouncingOnClickListener ignores repeat clicks until the main thread re-enables it, so a
      // quick double tap reaches onClick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The clicked view itself is passed on, which lets onClick switch on its id.
          target.onClick(p0);
        }
      });
      target.llMain = finder.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target marks a binding that was already cleared. Throwing here stops a second call
      // from reaching submitView, which is null by then.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fields drops the activity's references to its views, so none of them may be
      // used after unbind.
      target.tvName = null;
      target.tvMobile = null;
      target.tvIdcard = null;
      target.ivNotice = null;
      target.tvShopName = null;
      target.ivIcon = null;
      target.tvCarNumber = null;
      target.tvDescription = null;
      target.tvCarInfo = null;
      target.tvNum = null;
      target.tvCarTakeMode = null;
      target.tvMonth = null;
      target.tvFirstPayment = null;
      target.tvLastPayment = null;
      target.tvCompulsoryInsurance = null;
      target.tvInsurancePremium = null;
      target.tvAmortizationLoan = null;
      target.tvInvitationToDiscount = null;
      target.cbSaleAgreement = null;
      target.tvSaleAggrement = null;
      target.tvTotalPay = null;
      target.tvSubmit = null;
      target.llMain = null;

      // The anonymous listener captures the target, so it is detached before the view reference is
      // dropped.
      submitView.setOnClickListener(null);
      submitView = null;

      // Clearing target last makes any later unbind call fail the check above.
      this.target = null;
    }
  }
}
