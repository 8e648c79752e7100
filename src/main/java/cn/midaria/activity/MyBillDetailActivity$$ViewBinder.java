/*
 * Wires MyBillDetailActivity to its layout: it looks up each annotated view and stores it in the
 * activity's field, and connects debounced clicks on the previous, next and repayment views to the
 * activity's single onClick. unbind reverses this by nulling each field and removing each
 * listener, so the activity no longer holds its views.
 */
package cn.midaria.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class MyBillDetailActivity$$ViewBinder<T extends MyBillDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new BillDetailUnbinder<>(target, finder, source);
  }

  protected static class BillDetailUnbinder<T extends MyBillDetailActivity> implements Unbinder {
    /**
     * Set in the constructor and nulled in unbind, which marks the bindings as cleared.
     */
    protected T target;

    /**
     * These three clickable views are kept separately so unbind can detach their listeners after
     * the activity fields are nulled.
     */
    private View viewPrevious;

    private View viewNextStep;

    private View viewRepayment;

    protected BillDetailUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvNotice = finder.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
      // The same view serves as a field and a click source, so it is found once and then cast into
      // the field instead of being looked up twice.
      view = finder.findRequiredView(source, R.id.tv_previous, "field 'tvPrevious' and method 'onClick'");
      target.tvPrevious = finder.castView(view, R.id.tv_previous, "field 'tvPrevious'");
      viewPrevious = view;
      // DebouncingOnClickListener drops a quick second click, which keeps a double tap from
      // stepping through two periods or opening two payment windows.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvBillOverdue = finder.findRequiredViewAsType(source, R.id.tv_bill_overdue, "field 'tvBillOverdue'", TextView.class);
      // Next period is handled like previous: one lookup, a cast into the field, and a debounced
      // click that goes to the same onClick.
      view = finder.findRequiredView(source, R.id.tv_next_step, "field 'tvNextStep' and method 'onClick'");
      target.tvNextStep = finder.castView(view, R.id.tv_next_step, "field 'tvNextStep'");
      viewNextStep = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvOutstandingAccounts = finder.findRequiredViewAsType(source, R.id.tv_outstanding_accounts, "field 'tvOutstandingAccounts'", TextView.class);
      target.tvMoneyStages = finder.findRequiredViewAsType(source, R.id.tv_money_stages, "field 'tvMoneyStages'", TextView.class);
      // The two status images are bound as ImageView, while llNextInsurance and rlMain are bound
      // as LinearLayout and RelativeLayout to match their field types.
      target.ivCompulsoryInsuranceStatus = finder.findRequiredViewAsType(source, R.id.iv_compulsory_insurance_status, "field 'ivCompulsoryInsuranceStatus'", ImageView.class);
      target.tvMoneyCompulsoryInsurance = finder.findRequiredViewAsType(source, R.id.tv_money_compulsory_insurance, "field 'tvMoneyCompulsoryInsurance'", TextView.class);
      target.ivNextInsuranceStatus = finder.findRequiredViewAsType(source, R.id.iv_next_insurance_status, "field 'ivNextInsuranceStatus'", ImageView.class);
      target.tvMoneyNextInsurance = finder.findRequiredViewAsType(source, R.id.tv_money_next_insurance, "field 'tvMoneyNextInsurance'", TextView.class);
      target.llNextInsurance = finder.findRequiredViewAsType(source, R.id.ll_next_insurance, "field 'llNextInsurance'", LinearLayout.class);
      // The repayment view follows the same pattern; onClick tells the three clickable views apart
      // by id.
      view = finder.findRequiredView(source, R.id.tv_repayment, "field 'tvRepayment' and method 'onClick'");
      target.tvRepayment = finder.castView(view, R.id.tv_repayment, "field 'tvRepayment'");
      viewRepayment = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvMothDay = finder.findRequiredViewAsType(source, R.id.tv_moth_day, "field 'tvMothDay'", TextView.class);
      target.tvRepaymentDay = finder.findRequiredViewAsType(source, R.id.tv_repayment_day, "field 'tvRepaymentDay'", TextView.class);
      target.rlMain = finder.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
      target.tvDayPay = finder.findRequiredViewAsType(source, R.id.tv_day_pay, "field 'tvDayPay'", TextView.class);
      // Every lookup here is required, so a layout without one of these ids fails at bind time
      // rather than leaving a field null.
      target.tvPayment = finder.findRequiredViewAsType(source, R.id.tv_payment, "field 'tvPayment'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Unbinding twice throws, because the first call sets target to null at the end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Each field bound in the constructor is nulled here, so the activity releases all seventeen
      // views.
      target.tvNotice = null;
      target.tvPrevious = null;
      target.tvBillOverdue = null;
      target.tvNextStep = null;
      target.tvOutstandingAccounts = null;
      target.tvMoneyStages = null;
      target.ivCompulsoryInsuranceStatus = null;
      target.tvMoneyCompulsoryInsurance = null;
      target.ivNextInsuranceStatus = null;
      target.tvMoneyNextInsurance = null;
      target.llNextInsurance = null;
      target.tvRepayment = null;
      target.tvMothDay = null;
      target.tvRepaymentDay = null;
      target.rlMain = null;
      target.tvDayPay = null;
      target.tvPayment = null;

      // The listeners are removed after the fields are cleared, because each one calls onClick
      // through target and would otherwise keep the activity reachable.
      viewPrevious.setOnClickListener(null);
      viewPrevious = null;
      viewNextStep.setOnClickListener(null);
      viewNextStep = null;
      viewRepayment.setOnClickListener(null);
      viewRepayment = null;

      this.target = null;
    }
  }
}
