/*
 * Binds the order-detail activity's views in the ButterKnife style. bind creates an InnerUnbinder,
 * and its constructor finds each view by id in source and stores it in the matching
 * package-visible field of the target. For the eleven clickable views, it also keeps its own
 * reference and installs a debouncing listener that forwards to target.onClick. unbind reverses
 * all of this: it nulls every target field, detaches the listeners and clears its own references.
 * It can run only once per bind.
 */
package cn.midaria.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

/**
 * Implements the ViewBinder contract for the activity or any subclass of it. All work happens when
 * the unbinder is constructed, so the target's fields are filled before bind returns.
 */
public class ScheduledCarOrderDetailActivity$$ViewBinder<T extends ScheduledCarOrderDetailActivity> implements ViewBinder<T> {
  /**
   * The source is the object the finder searches for ids. The returned Unbinder is the only handle
   * that can later clear these bindings, so the caller must keep it until teardown.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound target and the clickable views so that unbind can undo exactly what the
   * constructor set up. Subclasses can reach target because it is protected.
   */
  protected static class InnerUnbinder<T extends ScheduledCarOrderDetailActivity> implements Unbinder {
    /**
     * Doubles as the bound/cleared flag: it is non-null from construction until unbind finishes,
     * and unbind refuses to run when it is null.
     */
    protected T target;

    /**
     * Each of these eleven fields keeps a view that received a click listener. unbind can then
     * remove the listener even after the matching target field has been nulled.
     */
    private View viewAgreement;

    private View viewCancleOrder;

    private View viewSubmitOrder;

    private View viewCarService1;

    private View viewCallService;

    private View viewRlCallService;

    private View viewAgreementScheduled;

    private View viewCarService2;

    private View viewSubmitPay;

    private View viewCopy;

    private View viewCarService;

    /**
     * Runs every lookup in a fixed order. A required view that is missing makes ButterKnife's
     * finder throw, naming the field from the description string, so a layout without any of these
     * ids fails here at bind time instead of later with a null field.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Scratch variable reused for each clickable view. It carries the same instance from lookup
      // to cast, to the stored reference, and to listener installation.
      View view;
      // Looks up the view and casts it in one call. The class argument must match the declared
      // type of the target field, or the lookup fails instead of assigning.
      target.tvPayStatus = finder.findRequiredViewAsType(source, R.id.tv_pay_status, "field 'tvPayStatus'", TextView.class);
      target.tvPayTime = finder.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
      target.llPayWaiteTime = finder.findRequiredViewAsType(source, R.id.ll_pay_waite_time, "field 'llPayWaiteTime'", LinearLayout.class);
      target.tvPayTips = finder.findRequiredViewAsType(source, R.id.tv_pay_tips, "field 'tvPayTips'", TextView.class);
      target.rlPayStatus = finder.findRequiredViewAsType(source, R.id.rl_pay_status, "field 'rlPayStatus'", RelativeLayout.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
      target.tvIdcard = finder.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tvIdcard'", TextView.class);
      target.cbShowHint = finder.findRequiredViewAsType(source, R.id.cb_show_hint, "field 'cbShowHint'", CheckBox.class);
      target.tvShopName = finder.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
      target.ivIcon = finder.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
      target.tvDescription = finder.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
      target.tvCarInfo = finder.findRequiredViewAsType(source, R.id.tv_car_info, "field 'tvCarInfo'", TextView.class);
      target.tvNum = finder.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
      target.tvOrderNumber = finder.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);
      // Clickable views take two steps: first the untyped lookup, whose description names both the
      // field and onClick, then castView to the field's type. The untyped View is what gets stored
      // and given the listener.
      view = finder.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'onClick'");
      target.tvCopy = finder.castView(view, R.id.tv_copy, "field 'tvCopy'");
      // Keeping this reference lets unbind clear the listener on tv_copy without going through
      // target.tvCopy, which unbind nulls first.
      viewCopy = view;
      // ButterKnife's DebouncingOnClickListener suppresses a burst of repeated taps. A fast double
      // tap therefore reaches target.onClick once, which keeps a dialog or payment popup from
      // opening twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Passes the clicked view itself. The activity's single onClick then dispatches on
          // view.getId(), so every clickable view here shares one handler.
          target.onClick(p0);
        }
      });
      target.tvCarTakeShop = finder.findRequiredViewAsType(source, R.id.tv_car_take_shop, "field 'tvCarTakeShop'", TextView.class);
      target.tvMonth = finder.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onClick'");
      target.tvAgreement = finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
      viewAgreement = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvLastPayment = finder.findRequiredViewAsType(source, R.id.tv_last_payment, "field 'tvLastPayment'", TextView.class);
      target.tvCompulsoryInsurance = finder.findRequiredViewAsType(source, R.id.tv_compulsory_insurance, "field 'tvCompulsoryInsurance'", TextView.class);
      target.tvInsurancePremium = finder.findRequiredViewAsType(source, R.id.tv_insurance_premium, "field 'tvInsurancePremium'", TextView.class);
      target.tvAmortizationLoan = finder.findRequiredViewAsType(source, R.id.tv_amortization_loan, "field 'tvAmortizationLoan'", TextView.class);
      target.tvInvitationToDiscount = finder.findRequiredViewAsType(source, R.id.tv_invitation_to_discount, "field 'tvInvitationToDiscount'", TextView.class);
      target.tvGetCarNumber = finder.findRequiredViewAsType(source, R.id.tv_get_car_number, "field 'tvGetCarNumber'", TextView.class);
      target.cbCarTakeNumber = finder.findRequiredViewAsType(source, R.id.cb_car_take_number, "field 'cbCarTakeNumber'", CheckBox.class);
      target.llTakeCarNumber = finder.findRequiredViewAsType(source, R.id.ll_take_car_number, "field 'llTakeCarNumber'", LinearLayout.class);
      // Three service icons, the call-service text and the call-service row are each bound with
      // the same listener. The activity routes all five ids to the same phone-call branch.
      view = finder.findRequiredView(source, R.id.iv_car_service, "field 'ivCarService' and method 'onClick'");
      target.ivCarService = finder.castView(view, R.id.iv_car_service, "field 'ivCarService'");
      viewCarService = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_cancle_order, "field 'tvCancleOrder' and method 'onClick'");
      target.tvCancleOrder = finder.castView(view, R.id.tv_cancle_order, "field 'tvCancleOrder'");
      viewCancleOrder = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The submit button's handler in the activity acts on this view's current text, so the
      // listener is the same as the others even though its behaviour changes with order state.
      view = finder.findRequiredView(source, R.id.tv_submit_order, "field 'tvSubmitOrder' and method 'onClick'");
      target.tvSubmitOrder = finder.castView(view, R.id.tv_submit_order, "field 'tvSubmitOrder'");
      viewSubmitOrder = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The declared class must equal the type of the llBottom field in the activity, which is
      // RelativeLayout. Changing either one alone makes the lookup fail.
      target.llBottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.iv_car_service1, "field 'ivCarService1' and method 'onClick'");
      target.ivCarService1 = finder.castView(view, R.id.iv_car_service1, "field 'ivCarService1'");
      viewCarService1 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_call_service, "field 'tvCallService' and method 'onClick'");
      target.tvCallService = finder.castView(view, R.id.tv_call_service, "field 'tvCallService'");
      viewCallService = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // This row is both stored in a target field, because its visibility is toggled, and made
      // clickable, so it appears in both the field clearing and the listener removal in unbind.
      view = finder.findRequiredView(source, R.id.rl_call_service, "field 'rlCallService' and method 'onClick'");
      target.rlCallService = finder.castView(view, R.id.rl_call_service, "field 'rlCallService'");
      viewRlCallService = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvCarNew = finder.findRequiredViewAsType(source, R.id.tv_car_new, "field 'tvCarNew'", TextView.class);
      target.edtInviteCode = finder.findRequiredViewAsType(source, R.id.edt_invite_code, "field 'edtInviteCode'", EditText.class);
      target.tvCarNumber = finder.findRequiredViewAsType(source, R.id.tv_car_number, "field 'tvCarNumber'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_agreement_scheduled, "field 'tvAgreementScheduled' and method 'onClick'");
      target.tvAgreementScheduled = finder.castView(view, R.id.tv_agreement_scheduled, "field 'tvAgreementScheduled'");
      viewAgreementScheduled = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvSchedulePayFirst = finder.findRequiredViewAsType(source, R.id.tv_schedule_pay_first, "field 'tvSchedulePayFirst'", TextView.class);
      target.llPayScheduled = finder.findRequiredViewAsType(source, R.id.ll_pay_scheduled, "field 'llPayScheduled'", LinearLayout.class);
      target.tvSchedulePayLast = finder.findRequiredViewAsType(source, R.id.tv_schedule_pay_last, "field 'tvSchedulePayLast'", TextView.class);
      target.tvCompulsoryInsuranceLast = finder.findRequiredViewAsType(source, R.id.tv_compulsory_insurance_last, "field 'tvCompulsoryInsuranceLast'", TextView.class);
      target.tvInsurancePremiumLast = finder.findRequiredViewAsType(source, R.id.tv_insurance_premium_last, "field 'tvInsurancePremiumLast'", TextView.class);
      target.tvAmortizationLoanLast = finder.findRequiredViewAsType(source, R.id.tv_amortization_loan_last, "field 'tvAmortizationLoanLast'", TextView.class);
      target.tvInvitationToDiscountLast = finder.findRequiredViewAsType(source, R.id.tv_invitation_to_discount_last, "field 'tvInvitationToDiscountLast'", TextView.class);
      target.tvReadAgreement = finder.findRequiredViewAsType(source, R.id.tv_read_agreement, "field 'tvReadAgreement'", TextView.class);
      target.llPayScheduledLast = finder.findRequiredViewAsType(source, R.id.ll_pay_scheduled_last, "field 'llPayScheduledLast'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.iv_car_service2, "field 'ivCarService2' and method 'onClick'");
      target.ivCarService2 = finder.castView(view, R.id.iv_car_service2, "field 'ivCarService2'");
      viewCarService2 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // tvSubmitPay is the button inside the final-payment bar. Its click handler in the activity
      // checks the agreement checkbox before opening a payment popup.
      view = finder.findRequiredView(source, R.id.tv_submit_pay, "field 'tvSubmitPay' and method 'onClick'");
      target.tvSubmitPay = finder.castView(view, R.id.tv_submit_pay, "field 'tvSubmitPay'");
      viewSubmitPay = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.llPayLast = finder.findRequiredViewAsType(source, R.id.ll_pay_last, "field 'llPayLast'", RelativeLayout.class);
      target.cbReadAgreement = finder.findRequiredViewAsType(source, R.id.cb_read_agreement, "field 'cbReadAgreement'", CheckBox.class);
      target.tvInvitationToDiscountFirst = finder.findRequiredViewAsType(source, R.id.tv_invitation_to_discount_first, "field 'tvInvitationToDiscountFirst'", TextView.class);
      target.llCarNumber = finder.findRequiredViewAsType(source, R.id.ll_car_number, "field 'llCarNumber'", LinearLayout.class);
      target.rlInviteCode = finder.findRequiredViewAsType(source, R.id.rl_invite_code, "field 'rlInviteCode'", RelativeLayout.class);
      target.tvPaymentLastDetail = finder.findRequiredViewAsType(source, R.id.tv_payment_last_detail, "field 'tvPaymentLastDetail'", TextView.class);
      target.llPaymentFirst = finder.findRequiredViewAsType(source, R.id.ll_payment_first, "field 'llPaymentFirst'", LinearLayout.class);
      // The last lookup. If any earlier required lookup threw, the fields assigned before it stay
      // set on the target and no unbinder is returned.
      target.tvFirstPayMent = finder.findRequiredViewAsType(source, R.id.tv_first_payment, "field 'tvFirstPayMent'", TextView.class);
    }

    @Override
    public void unbind() {
      // Copies the field to a local so the check and all the clearing below use one reference.
      T target = this.target;
      // Guards against a second unbind on the same instance. Because this.target is nulled at the
      // end, a repeated call throws instead of dereferencing cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulls every bound field on the target so that the views and their hierarchy are no longer
      // reachable through the activity. The activity's helper methods check several of these
      // fields for null before use.
      target.tvPayStatus = null;
      target.tvPayTime = null;
      target.llPayWaiteTime = null;
      target.tvPayTips = null;
      target.rlPayStatus = null;
      target.tvName = null;
      target.tvPhone = null;
      target.tvIdcard = null;
      target.cbShowHint = null;
      target.tvShopName = null;
      target.ivIcon = null;
      target.tvDescription = null;
      target.tvCarInfo = null;
      target.tvNum = null;
      target.tvOrderNumber = null;
      target.tvCopy = null;
      target.tvCarTakeShop = null;
      target.tvMonth = null;
      target.tvAgreement = null;
      target.tvLastPayment = null;
      target.tvCompulsoryInsurance = null;
      target.tvInsurancePremium = null;
      target.tvAmortizationLoan = null;
      target.tvInvitationToDiscount = null;
      target.tvGetCarNumber = null;
      target.cbCarTakeNumber = null;
      target.llTakeCarNumber = null;
      target.ivCarService = null;
      target.tvCancleOrder = null;
      target.tvSubmitOrder = null;
      target.llBottom = null;
      target.ivCarService1 = null;
      target.tvCallService = null;
      target.rlCallService = null;
      target.tvCarNew = null;
      target.edtInviteCode = null;
      target.tvCarNumber = null;
      target.tvAgreementScheduled = null;
      target.tvSchedulePayFirst = null;
      target.llPayScheduled = null;
      target.tvSchedulePayLast = null;
      target.tvCompulsoryInsuranceLast = null;
      target.tvInsurancePremiumLast = null;
      target.tvAmortizationLoanLast = null;
      target.tvInvitationToDiscountLast = null;
      target.tvReadAgreement = null;
      target.llPayScheduledLast = null;
      target.ivCarService2 = null;
      target.tvSubmitPay = null;
      target.llPayLast = null;
      target.cbReadAgreement = null;
      target.tvInvitationToDiscountFirst = null;
      target.llCarNumber = null;
      target.rlInviteCode = null;
      target.tvPaymentLastDetail = null;
      target.llPaymentFirst = null;
      target.tvFirstPayMent = null;

      // Removes each listener before dropping the reference. Otherwise the anonymous listeners,
      // which capture target, would stay attached to views that may outlive this binding.
      viewAgreement.setOnClickListener(null);
      viewAgreement = null;
      viewCancleOrder.setOnClickListener(null);
      viewCancleOrder = null;
      viewSubmitOrder.setOnClickListener(null);
      viewSubmitOrder = null;
      viewCarService1.setOnClickListener(null);
      viewCarService1 = null;
      viewCallService.setOnClickListener(null);
      viewCallService = null;
      viewRlCallService.setOnClickListener(null);
      viewRlCallService = null;
      viewAgreementScheduled.setOnClickListener(null);
      viewAgreementScheduled = null;
      viewCarService2.setOnClickListener(null);
      viewCarService2 = null;
      viewSubmitPay.setOnClickListener(null);
      viewSubmitPay = null;
      viewCopy.setOnClickListener(null);
      viewCopy = null;
      viewCarService.setOnClickListener(null);
      viewCarService = null;

      // Marks the bindings as cleared. This happens last, so an exception part-way through
      // clearing leaves the unbinder still bound.
      this.target = null;
    }
  }
}
