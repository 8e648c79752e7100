/*
 * Butter Knife binder for OrderDetailsRentCarActivity. bind returns a RentCarBinder whose
 * constructor looks up four views in source and stores them in the activity's @BindView fields,
 * and unbind sets those fields back to null. unbind works once: a second call finds target already
 * null and throws IllegalStateException.
 */
package cn.midaria.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.PreferenceItemView;

public class OrderDetailsRentCarActivity$$ViewBinder<T extends OrderDetailsRentCarActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new RentCarBinder<>(target, finder, source);
    }

    protected static class RentCarBinder<T extends OrderDetailsRentCarActivity> implements Unbinder {

        protected T target;

        protected RentCarBinder(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType throws, naming the field, if the id is missing or the view
            // has another type, so the layout must hold all four ids.
            target.mPivCostTotal = finder.findRequiredViewAsType(source, R.id.piv_cost_total_view, "field 'mPivCostTotal'", PreferenceItemView.class);
            target.mPivCouponMoney = finder.findRequiredViewAsType(source, R.id.piv_pay_coupon_money_view, "field 'mPivCouponMoney'", PreferenceItemView.class);
            target.mPivSavingMoney = finder.findRequiredViewAsType(source, R.id.piv_pay_saving_money_view, "field 'mPivSavingMoney'", PreferenceItemView.class);
            target.mTvDrivingDetail = finder.findRequiredViewAsType(source, R.id.tv_driving_detail, "field 'mTvDrivingDetail'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mPivCostTotal = null;
            target.mPivCouponMoney = null;
            target.mPivSavingMoney = null;
            target.mTvDrivingDetail = null;


            // Clearing target is what makes a later unbind throw instead of clearing twice.
            this.target = null;
        }
    }
}
