/*
 * Connects MeActivity's annotated fields and its click handler to the views of an inflated layout,
 * and undoes that on request. bind creates a MeActivityBinding, whose constructor looks up each
 * view by resource id in source and assigns the typed view to the matching field of the target.
 * For the clickable views it also installs a listener that forwards to target.onClick. The binding
 * keeps its own references to those clickable views so unbind can detach their listeners; unbind
 * must follow bind and may run only once, after which the target's view fields are null.
 */
package cn.midaria.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.PreferenceItemView;

/**
 * Holds no state of its own: every bind call creates a fresh binding object, so each returned
 * Unbinder owns only the views it found.
 */
public class MeActivity$$ViewBinder<T extends MeActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new MeActivityBinding<>(target, finder, source);
    }

    /**
     * Holds the target plus the views that got listeners; these are the state that unbind tears
     * down.
     */
    protected static class MeActivityBinding<T extends MeActivity> implements Unbinder {
        /**
         * Set in the constructor and cleared at the end of unbind; a null value marks this binding
         * as already released.
         */
        protected T target;

        /**
         * Each of the following View fields keeps a clickable view found in the constructor, only
         * so unbind can remove its listener without looking the view up again.
         */
        private View viewMyWallet;

        private View viewSearchViolation;

        private View viewOrderHistory;

        private View viewProfileLayout;

        private View viewRewards;

        private View viewService;

        private View viewMore;

        private View viewVip;

        private View viewToCall;

        /**
         * The lookups are required: a missing id fails here, with the quoted description naming
         * the field or method, instead of leaving a null field for later code to trip over. Plain
         * views are fetched with findRequiredViewAsType. Clickable ones are fetched once as View,
         * cast into the field, stored and given a listener.
         */
        protected MeActivityBinding(final T target, Finder finder, Object source) {
            this.target = target;

            // Reused for each clickable view in turn; the listener is attached directly to the
            // value it holds at that moment.
            View view;
            target.mIvPhoto = finder.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'mIvPhoto'", ImageView.class);
            target.mTvName = finder.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvName'", TextView.class);
            target.mIvRealNameStatus = finder.findRequiredViewAsType(source, R.id.iv_real_name_status, "field 'mIvRealNameStatus'", ImageView.class);
            target.mIvCarOwnerStatus = finder.findRequiredViewAsType(source, R.id.iv_car_owner_status, "field 'mIvCarOwnerStatus'", ImageView.class);
            target.mTvAccount = finder.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", TextView.class);
            target.mTvKm = finder.findRequiredViewAsType(source, R.id.tv_km, "field 'mTvKm'", TextView.class);
            target.mTvEnergySaving = finder.findRequiredViewAsType(source, R.id.tv_energy_saving, "field 'mTvEnergySaving'", TextView.class);
            view = finder.findRequiredView(source, R.id.piv_my_wallet, "field 'mPivWallet' and method 'onClick'");
            target.mPivWallet = finder.castView(view, R.id.piv_my_wallet, "field 'mPivWallet'");
            viewMyWallet = view;
            // DebouncingOnClickListener collapses rapid repeated taps into one, then passes the
            // view to target.onClick, whose switch on the view id picks the action; all nine
            // listeners here share that single handler.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.piv_search_violation, "field 'mPivSearchViolation' and method 'onClick'");
            target.mPivSearchViolation = finder.castView(view, R.id.piv_search_violation, "field 'mPivSearchViolation'");
            viewSearchViolation = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.piv_order_history, "field 'mPivOrderHistory' and method 'onClick'");
            target.mPivOrderHistory = finder.castView(view, R.id.piv_order_history, "field 'mPivOrderHistory'");
            viewOrderHistory = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.piv_rewards, "field 'mPivRewards' and method 'onClick'");
            target.mPivRewards = finder.castView(view, R.id.piv_rewards, "field 'mPivRewards'");
            viewRewards = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.piv_service, "field 'mPivService' and method 'onClick'");
            target.mPivService = finder.castView(view, R.id.piv_service, "field 'mPivService'");
            viewService = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.piv_more, "field 'mPivMore' and method 'onClick'");
            target.mPivMore = finder.castView(view, R.id.piv_more, "field 'mPivMore'");
            viewMore = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.piv_vip, "field 'mPivVip' and method 'onClick'");
            target.mPivVip = finder.castView(view, R.id.piv_vip, "field 'mPivVip'");
            viewVip = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_to_call, "field 'mtvToCall' and method 'onClick'");
            target.mtvToCall = finder.castView(view, R.id.tv_to_call, "field 'mtvToCall'");
            viewToCall = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
            // This image has no click binding, so it is fetched by type like the fields at the
            // top.
            target.ivCarExemptCheck = finder.findRequiredViewAsType(source, R.id.iv_car_exempt_check, "field 'ivCarExemptCheck'", ImageView.class);
            // The profile area has no field in the activity; it is looked up only to attach the
            // click listener, so it is kept solely in viewProfileLayout.
            view = finder.findRequiredView(source, R.id.profile_layout, "method 'onClick'");
            viewProfileLayout = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClick(view);
                }
            });
        }

        /**
         * Calling this a second time throws, because target was nulled at the end of the first
         * call.
         */
        @Override public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulling the activity's view fields drops its references to the layout; code that
            // reads them after unbind sees null.
            target.mIvPhoto = null;
            target.mTvName = null;
            target.mIvRealNameStatus = null;
            target.mIvCarOwnerStatus = null;
            target.mTvAccount = null;
            target.mTvKm = null;
            target.mTvEnergySaving = null;
            target.mPivWallet = null;
            target.mPivSearchViolation = null;
            target.mPivOrderHistory = null;
            target.mPivRewards = null;
            target.mPivService = null;
            target.mPivMore = null;
            target.mPivVip = null;
            target.mtvToCall = null;
            target.ivCarExemptCheck = null;

            // Each listener is removed before its stored view is dropped, so a late click cannot
            // reach the activity through the anonymous listener, which captured target directly.
            viewMyWallet.setOnClickListener(null);
            viewMyWallet = null;
            viewSearchViolation.setOnClickListener(null);
            viewSearchViolation = null;
            viewOrderHistory.setOnClickListener(null);
            viewOrderHistory = null;
            viewRewards.setOnClickListener(null);
            viewRewards = null;
            viewService.setOnClickListener(null);
            viewService = null;
            viewMore.setOnClickListener(null);
            viewMore = null;
            viewVip.setOnClickListener(null);
            viewVip = null;
            viewToCall.setOnClickListener(null);
            viewToCall = null;
            viewProfileLayout.setOnClickListener(null);
            viewProfileLayout = null;

            // Cleared last, so the guard above trips only once every field and listener has
            // already been released.
            this.target = null;
        }
    }
}
