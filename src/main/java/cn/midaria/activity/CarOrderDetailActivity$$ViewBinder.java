/*
 * Gives the activity its view references and click handling from the inflated layout, and takes
 * them away again. bind creates a CarOrderDetailActivityBinding, whose constructor finds every
 * required view by id in source and stores it in a package-visible field of the activity. For
 * eight clickable views it also keeps its own reference and attaches a listener that forwards the
 * click to the activity's onClick. unbind reverses all of this: it nulls the activity's fields,
 * detaches the listeners, then clears target. bind must come first, and unbind may run only once
 * per binding.
 */
package cn.midaria.activity;

import android.view.View;
import android.widget.CheckBox;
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
 * The returned Unbinder is the caller's only handle for releasing the views later, so it must be
 * kept until teardown.
 */
public class CarOrderDetailActivity$$ViewBinder<T extends CarOrderDetailActivity> implements ViewBinder<T> {


    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // finder and source are passed through unchanged. Every lookup happens in the constructor,
        // so a layout that lacks a required id makes bind itself fail, not some later access.
        return new CarOrderDetailActivityBinding<T>(target,finder,source);
    }


    /**
     * One instance per bind call. It holds the activity and the clickable views so that unbind can
     * undo exactly what the constructor set up.
     */
    protected static class CarOrderDetailActivityBinding<T extends CarOrderDetailActivity> implements Unbinder {

        /**
         * Non-null only between construction and unbind. unbind uses a null value here to detect a
         * second call.
         */
        protected T target;

        /**
         * These eight views are kept apart from the activity's fields because unbind nulls those
         * fields before it detaches the listeners. Without these copies, the listeners could not
         * be reached to clear them.
         */
        private View copyView;
        private View agreementView;
        private View carServiceView;
        private View cancelOrderView;
        private View submitOrderView;
        private View carServiceView1;
        private View callServiceView;
        private View callServiceLayoutView;


        /**
         * Each findRequiredViewAsType call fails with an exception if the id is missing or the
         * view is not of the requested class. The quoted text only names the field in that error
         * message. The class passed must match the type of the activity field it is assigned to.
         */
        protected CarOrderDetailActivityBinding(T target, Finder finder, Object source) {

            this.target=target;


            target.tvPayStatus = finder.findRequiredViewAsType(source, R.id.tv_pay_status, "field 'tvPayStatus'", TextView.class);

            target.tvPayTime = finder.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);

            target.llPayWaiteTime = finder.findRequiredViewAsType(source, R.id.ll_pay_waite_time, "field 'llPayWaiteTime'", LinearLayout.class);

            target.tvPayTips = finder.findRequiredViewAsType(source, R.id.tv_pay_tips, "field 'tvPayTips'", TextView.class);

            target.rlPayStatus = finder.findRequiredViewAsType(source, R.id.rl_pay_status, "field 'rlPayStatus'", RelativeLayout.class);

            target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);

            target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);

            target.tvIdcard = finder.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tvIdcard'", TextView.class);

            target.cb_show_hint = finder.findRequiredViewAsType(source, R.id.cb_show_hint, "field 'cb_show_hint'", CheckBox.class);

            target.tvShopName = finder.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);

            target.ivIcon = finder.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);

            target.tvDescription = finder.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);

            target.tvCarInfo = finder.findRequiredViewAsType(source, R.id.tv_car_info, "field 'tvCarInfo'", TextView.class);

            target.tvNum = finder.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);

            target.tvOrderNumber = finder.findRequiredViewAsType(source, R.id.tv_order_number, "field 'tvOrderNumber'", TextView.class);

            // The clickable views follow a different pattern: an untyped lookup, then castView to
            // the field's type. The raw view is saved in copyView for unbind, and only then is the
            // listener attached. The description also names 'onClick' so that a failure says which
            // handler was being wired.
            View copy = finder.findRequiredView(source, R.id.tv_copy, "field 'tvCopy' and method 'onClick'");
            target.tvCopy = (TextView)finder.castView(copy,R.id.tv_copy,"field 'tvCopy'");
            copyView=copy;
            // DebouncingOnClickListener drops repeated clicks that arrive in quick succession.
            // doClick passes on the clicked view, so the activity's onClick can branch on its id.
            // The anonymous class captures the constructor parameter target, not the field.
            copy.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });

            target.tvCarTakeMode = finder.findRequiredViewAsType(source, R.id.tv_car_take_mode, "field 'tvCarTakeMode'", TextView.class);

            target.tvCarTakeShop = finder.findRequiredViewAsType(source, R.id.tv_car_take_shop, "field 'tvCarTakeShop'", TextView.class);

            target.tvMonth = finder.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);

            View agreement = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onClick'");
            target.tvAgreement = (TextView)finder.castView(agreement,R.id.tv_agreement,"field 'tvAgreement'");
            agreementView = agreement;
            agreement.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });

            target.tvFirstPayment = finder.findRequiredViewAsType(source, R.id.tv_first_payment, "field 'tvFirstPayment'", TextView.class);

            target.tvCompulsoryInsurance = finder.findRequiredViewAsType(source, R.id.tv_compulsory_insurance, "field 'tvCompulsoryInsurance'", TextView.class);

            target.tvInsurancePremium = finder.findRequiredViewAsType(source, R.id.tv_insurance_premium, "field 'tvInsurancePremium'", TextView.class);

            target.tvAmortizationLoan = finder.findRequiredViewAsType(source, R.id.tv_amortization_loan, "field 'tvAmortizationLoan'", TextView.class);

            target.tvServiceCharge = finder.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'tvServiceCharge'", TextView.class);

            target.tvInvitationToDiscount = finder.findRequiredViewAsType(source, R.id.tv_invitation_to_discount, "field 'tvInvitationToDiscount'", TextView.class);

            target.tvGetCarNumber = finder.findRequiredViewAsType(source, R.id.tv_get_car_number, "field 'tvGetCarNumber'", TextView.class);

            target.llTakeCarNumber = finder.findRequiredViewAsType(source, R.id.ll_take_car_number, "field 'llTakeCarNumber'", LinearLayout.class);

            // Both car-service icons and both call-service views get their own listener, yet all
            // of them end up in the same onClick, which treats them as one case.
            View carService = finder.findRequiredView(source, R.id.iv_car_service, "field 'ivCarService' and method 'onClick'");
            target.ivCarService = (ImageView)finder.castView(carService,R.id.iv_car_service,"field 'ivCarService'");
            carServiceView = carService;
            carService.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });

            View cancleOrder = finder.findRequiredView(source, R.id.tv_cancle_order, "field 'tvCancleOrder' and method 'onClick'");
            target.tvCancleOrder = (TextView)finder.castView(cancleOrder,R.id.tv_cancle_order,"field 'tvCancleOrder'");
            cancelOrderView = cancleOrder;
            cancleOrder.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });

            View submitOrder = finder.findRequiredView(source, R.id.tv_submit_order, "field 'tvSubmitOrder' and method 'onClick'");
            target.tvSubmitOrder = (TextView)finder.castView(submitOrder,R.id.tv_submit_order,"field 'tvSubmitOrder'");
            submitOrderView = submitOrder;
            submitOrder.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });

            // llBottom is requested as a RelativeLayout because that is the declared type of the
            // activity field it fills.
            target.llBottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", RelativeLayout.class);

            View carService1 = finder.findRequiredView(source, R.id.iv_car_service1, "field 'ivCarService1' and method 'onClick'");
            target.ivCarService1 = (ImageView)finder.castView(carService1,R.id.iv_car_service1,"field 'ivCarService1'");
            carServiceView1 = carService1;
            carService1.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });

            View callService = finder.findRequiredView(source, R.id.tv_call_service, "field 'tvCallService' and method 'onClick'");
            target.tvCallService = (TextView)finder.castView(callService,R.id.tv_call_service,"field 'tvCallService'");
            callServiceView=callService;
            callService.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });

            View callServiceLayout = finder.findRequiredView(source, R.id.rl_call_service, "field 'rlCallService' and method 'onClick'");
            target.rlCallService = (RelativeLayout)finder.castView(callServiceLayout,R.id.rl_call_service,"field 'rlCallService'");
            callServiceLayoutView = callServiceLayout;
            callServiceLayout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });

            // This is the last lookup. If any earlier lookup throws, no binding object is
            // returned, so no Unbinder exists for a partly bound activity.
            target.cb_car_take_number = finder.findRequiredViewAsType(source, R.id.cb_car_take_number, "field 'cb_car_take_number'", CheckBox.class);

        }


        /**
         * Must run at most once. A second call finds target null and throws, instead of silently
         * doing nothing.
         */
        @Override
        public void unbind() {
            // The local copy is taken before the check, but the check reads the field. After the
            // first unbind sets it to null, the next call throws before touching anything.
            T unbind=target;
            if(target==null) throw new IllegalStateException("Bindings already cleared.");
            // Nulling each field releases the activity's references to the view tree. Any code in
            // the activity that runs after this sees null views.
            unbind.tvPayStatus = null;
            unbind.tvPayTime = null;
            unbind.llPayWaiteTime = null;
            unbind.tvPayTips = null;
            unbind.rlPayStatus = null;
            unbind.tvName = null;
            unbind.tvPhone = null;
            unbind.tvIdcard = null;
            unbind.cb_show_hint = null;
            unbind.tvShopName = null;
            unbind.ivIcon = null;
            unbind.tvDescription = null;
            unbind.tvCarInfo = null;
            unbind.tvNum = null;
            unbind.tvOrderNumber = null;
            unbind.tvCopy = null;
            unbind.tvCarTakeMode = null;
            unbind.tvCarTakeShop = null;
            unbind.tvMonth = null;
            unbind.tvAgreement = null;
            unbind.tvFirstPayment = null;
            unbind.tvCompulsoryInsurance = null;
            unbind.tvInsurancePremium = null;
            unbind.tvAmortizationLoan = null;
            unbind.tvServiceCharge = null;
            unbind.tvInvitationToDiscount = null;
            unbind.tvGetCarNumber = null;
            unbind.llTakeCarNumber = null;
            unbind.ivCarService = null;
            unbind.tvCancleOrder = null;
            unbind.tvSubmitOrder = null;
            unbind.llBottom = null;
            unbind.ivCarService1 = null;
            unbind.tvCallService = null;
            unbind.rlCallService = null;
            unbind.cb_car_take_number = null;

            // Listeners are detached through the saved references, because the matching activity
            // fields were already nulled above. Each reference is then cleared as well.
            copyView.setOnClickListener(null);
            copyView=null;
            agreementView.setOnClickListener(null);
            agreementView=null;
            carServiceView.setOnClickListener(null);
            carServiceView=null;
            cancelOrderView.setOnClickListener(null);
            cancelOrderView = null;
            submitOrderView.setOnClickListener(null);
            submitOrderView = null;
            carServiceView1.setOnClickListener(null);
            carServiceView1 = null;
            callServiceView.setOnClickListener(null);
            callServiceView = null;
            callServiceLayoutView.setOnClickListener(null);
            callServiceLayoutView = null;
            // Done last, so target stays set if any detach step above fails, and that failure is
            // not mistaken for a completed unbind.
            this.target = null;
        }
    }

}
