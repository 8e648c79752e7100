/*
 * Connects PayMoneyActivity's view fields to its layout in the ButterKnife manner. bind passes the
 * finder, target and source to a new PayMoneyUnbinder. Its constructor looks up each required view
 * by id and stores it in the matching field. The returned Unbinder later sets all of those fields
 * back to null, and it may run only once.
 */
package cn.midaria.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class PayMoneyActivity$$ViewBinder<T extends PayMoneyActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Each call makes a fresh unbinder, so every binding keeps its own reference to the target
        // and is cleared on its own.
        return new PayMoneyUnbinder<>(target,finder,source);
    }

    protected static class PayMoneyUnbinder<T extends PayMoneyActivity> implements Unbinder{

        /**
         * Holds the bound activity until unbind runs; a null value afterwards marks this binding
         * as already cleared.
         */
        protected T target;

        protected PayMoneyUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType throws if the id is missing or the view is not of the given
            // class, and the quoted field name goes into its error message. The fourteen lookups
            // run in order, so a failure leaves the earlier fields set and the later ones
            // untouched.
            target.payBtn = finder.findRequiredViewAsType(source, R.id.pay_money_btn, "field 'payBtn'", TextView.class);
            target.mDistance = finder.findRequiredViewAsType(source, R.id.distance, "field 'mDistance'", TextView.class);
            target.mLongTime = finder.findRequiredViewAsType(source, R.id.long_time, "field 'mLongTime'", TextView.class);
            target.couponBalance = finder.findRequiredViewAsType(source, R.id.coupon_txt, "field 'couponBalance'", TextView.class);
            target.coutMone = finder.findRequiredViewAsType(source, R.id.count_money, "field 'coutMone'", TextView.class);
            target.wchatLyout = finder.findRequiredViewAsType(source, R.id.wcha_layout, "field 'wchatLyout'", RelativeLayout.class);
            target.payMoneyInfoLayout = finder.findRequiredViewAsType(source, R.id.order_pay_money_detail_layout, "field 'payMoneyInfoLayout'", RelativeLayout.class);
            target.couponLayout = finder.findRequiredViewAsType(source, R.id.coupon_layout, "field 'couponLayout'", RelativeLayout.class);
            target.alipayLyout = finder.findRequiredViewAsType(source, R.id.alipay_layout, "field 'alipayLyout'", RelativeLayout.class);
            target.finalMoney = finder.findRequiredViewAsType(source, R.id.final_money, "field 'finalMoney'", TextView.class);
            target.wchatSelected = finder.findRequiredViewAsType(source, R.id.wchat_selected, "field 'wchatSelected'", ImageView.class);
            target.couponMoneyCount = finder.findRequiredViewAsType(source, R.id.coupon_money_count, "field 'couponMoneyCount'", TextView.class);
            target.alipaySelected = finder.findRequiredViewAsType(source, R.id.alipay_selected, "field 'alipaySelected'", ImageView.class);
            target.backBtn = finder.findRequiredViewAsType(source, R.id.backbtn, "field 'backBtn'", ImageView.class);
        }

        @Override
        public void unbind() {
            T t = target;
            // A second unbind on the same unbinder finds target already null and throws instead of
            // doing nothing.
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.payBtn = null;
            t.mDistance = null;
            t.mLongTime = null;
            t.couponBalance = null;
            t.coutMone = null;
            t.wchatLyout = null;
            t.payMoneyInfoLayout = null;
            t.couponLayout = null;
            t.alipayLyout = null;
            t.finalMoney = null;
            t.wchatSelected = null;
            t.couponMoneyCount = null;
            t.alipaySelected = null;
            t.backBtn = null;

            // Dropping the reference releases the activity and arms the double-unbind check above.
            target = null;
        }
    }
}
