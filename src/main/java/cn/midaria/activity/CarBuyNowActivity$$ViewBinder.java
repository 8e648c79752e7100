/*
 * Wires the views of CarBuyNowActivity's layout into the activity's fields and releases them
 * again. bind hands off to a nested unbinder. Its constructor looks up each view by id in the
 * given source and assigns it to the matching target field. It also attaches a debounced click
 * listener to the submit view that forwards to the activity's onClick. unbind reverses this by
 * nulling every field it set, detaching the listener and forgetting the target, so it can run only
 * once per bind.
 */
package cn.midaria.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class CarBuyNowActivity$$ViewBinder<T extends CarBuyNowActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // A new unbinder is made on each call; the caller must keep it to release these bindings
    // later.
    return new CarBuyNowUnbinder<>(target, finder, source);
  }

  protected static class CarBuyNowUnbinder<T extends CarBuyNowActivity>
      implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; a null value means the bindings are already
     * released, which unbind uses to reject a second call.
     */
    protected T target;

    /**
     * Kept apart from target.tvSubmit so unbind can still remove the click listener after that
     * field has been nulled.
     */
    private View submitView;

    /**
     * Each required lookup throws if source lacks the id or the view has the wrong type, so a
     * layout missing any of these ids fails here; the quoted text only names the field in that
     * error.
     */
    protected CarBuyNowUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.tv_name = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
      target.tv_shop_name = finder.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tv_shop_name'", TextView.class);
      target.tvMobile = finder.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
      target.tvIdcard = finder.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tvIdcard'", TextView.class);
      target.ivNotice = finder.findRequiredViewAsType(source, R.id.iv_notice, "field 'ivNotice'", ImageView.class);
      target.ivIcon = finder.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
      target.tvDescription = finder.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
      target.tvCarInfo = finder.findRequiredViewAsType(source, R.id.tv_car_info, "field 'tvCarInfo'", TextView.class);
      target.tvNum = finder.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
      target.tvCarTakeMode = finder.findRequiredViewAsType(source, R.id.tv_car_take_mode, "field 'tvCarTakeMode'", TextView.class);
      target.edtInviteCode = finder.findRequiredViewAsType(source, R.id.edt_invite_code, "field 'edtInviteCode'", EditText.class);
      target.tvMonth = finder.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
      target.tvFirstPayment = finder.findRequiredViewAsType(source, R.id.tv_first_payment, "field 'tvFirstPayment'", TextView.class);
      target.tvCompulsoryInsurance = finder.findRequiredViewAsType(source, R.id.tv_compulsory_insurance, "field 'tvCompulsoryInsurance'", TextView.class);
      target.tvInsurancePremium = finder.findRequiredViewAsType(source, R.id.tv_insurance_premium, "field 'tvInsurancePremium'", TextView.class);
      target.tvAmortizationLoan = finder.findRequiredViewAsType(source, R.id.tv_amortization_loan, "field 'tvAmortizationLoan'", TextView.class);
      target.tvInvitationToDiscount = finder.findRequiredViewAsType(source, R.id.tv_invitation_to_discount, "field 'tvInvitationToDiscount'", TextView.class);
      target.cbSaleAgreement = finder.findRequiredViewAsType(source, R.id.cb_sale_agreement, "field 'cbSaleAgreement'", CheckBox.class);
      target.tvTotalPay = finder.findRequiredViewAsType(source, R.id.tv_total_pay, "field 'tvTotalPay'", TextView.class);
      // The submit view is fetched once, untyped, because it serves both as a field and as a click
      // source; castView then types it for the field.
      View view = finder.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
      target.tvSubmit = finder.castView(view, R.id.tv_submit, "field 'tvSubmit'");
      submitView = view;
      // The debouncing listener filters out rapid repeat clicks, so a quick double tap on submit
      // reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Uses the captured constructor parameter rather than this.target, so only removing the
          // listener in unbind stops clicks from reaching the activity.
          target.onClick(p0);
        }
      });
      target.tv_sale_aggrement = finder.findRequiredViewAsType(source, R.id.tv_sale_aggrement, "field 'tv_sale_aggrement'", TextView.class);
      target.ll_main = finder.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      // Read into a local so the null check and all the clearing below use the same reference.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tv_name = null;
      target.tv_shop_name = null;
      target.tvMobile = null;
      target.tvIdcard = null;
      target.ivNotice = null;
      target.ivIcon = null;
      target.tvDescription = null;
      target.tvCarInfo = null;
      target.tvNum = null;
      target.tvCarTakeMode = null;
      target.edtInviteCode = null;
      target.tvMonth = null;
      target.tvFirstPayment = null;
      target.tvCompulsoryInsurance = null;
      target.tvInsurancePremium = null;
      target.tvAmortizationLoan = null;
      target.tvInvitationToDiscount = null;
      target.cbSaleAgreement = null;
      target.tvTotalPay = null;
      target.tvSubmit = null;
      target.tv_sale_aggrement = null;
      target.ll_main = null;

      // Detaching the listener drops the anonymous listener's reference to the activity.
      submitView.setOnClickListener(null);
      submitView = null;

      // With target cleared, a second unbind throws the exception above.
      this.target = null;
    }
  }
}
