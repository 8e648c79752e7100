/*
 * Binds a NetworkCarFragment's views and click handlers, and releases them again. bind returns a
 * ViewBinderUnbinder. Its constructor finds each bound view in source through the Finder and
 * assigns it to the matching field of the target. It also attaches debounced click listeners to
 * the hot-server and location views, and both forward to target.onClick. unbind reverses these
 * steps: it nulls the same fields, detaches both listeners and drops the target, so a second
 * unbind call throws.
 */
package cn.midaria.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

/**
 * The type parameter lets the same binder serve subclasses of the fragment, whose inherited fields
 * are filled the same way.
 */
public class NetworkCarFragment$$ViewBinder<T extends NetworkCarFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Calling unbind on the returned object is the only way these bindings are cleared, so the
        // caller has to keep it.
        return new ViewBinderUnbinder<>(target, finder, source);
    }

    protected static class ViewBinderUnbinder<T extends NetworkCarFragment> implements Unbinder {
        protected T target;

        /**
         * Kept so unbind can detach the click listener. The same view also sits in
         * target.hotServer, but that field is nulled on its own.
         */
        private View hotServerView;
        /**
         * The location view has no field in the target, so this reference is unbind's only handle
         * on it.
         */
        private View locationView;

        protected ViewBinderUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // The quoted text names the field, so that if the id is missing or has another type,
            // the error says which binding failed.
            target.mBottomNetworkCarWindow = finder.findRequiredViewAsType(source, R.id.bottom_window, "field 'mBottomNetworkCarWindow'", LinearLayout.class);
            target.mOrderLayoutWindowBootm = finder.findRequiredViewAsType(source, R.id.bottom_window_order, "field 'mOrderLayoutWindowBootm'", LinearLayout.class);
            target.waitTimeLayout = finder.findRequiredViewAsType(source, R.id.wait_time_layout, "field 'waitTimeLayout'", LinearLayout.class);
            target.mPointWindow = finder.findRequiredViewAsType(source, R.id.point_window, "field 'mPointWindow'", RelativeLayout.class);
            target.mHelpeWindow = finder.findRequiredViewAsType(source, R.id.include, "field 'mHelpeWindow'", LinearLayout.class);
            target.beganAddress = finder.findRequiredViewAsType(source, R.id.beganAddress, "field 'beganAddress'", TextView.class);
            target.endAddress = finder.findRequiredViewAsType(source, R.id.endAddress, "field 'endAddress'", TextView.class);
            target.mPoint = finder.findRequiredViewAsType(source, R.id.tv_map_bubbleText, "field 'mPoint'", TextView.class);
            target.orderTypeMsg = finder.findRequiredViewAsType(source, R.id.order_type_msg, "field 'orderTypeMsg'", TextView.class);
            target.orderStatus = finder.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
            target.orderCarNameColor = finder.findRequiredViewAsType(source, R.id.car_name_color, "field 'orderCarNameColor'", TextView.class);
            target.orderCarNumber = finder.findRequiredViewAsType(source, R.id.car_number, "field 'orderCarNumber'", TextView.class);
            target.tomorrowTxt = finder.findRequiredViewAsType(source, R.id.tomorrow_txt, "field 'tomorrowTxt'", TextView.class);
            target.timeTxt = finder.findRequiredViewAsType(source, R.id.time_txt, "field 'timeTxt'", TextView.class);
            // One lookup serves both the hotServer field and the click binding, which is why the
            // description names both.
            view = finder.findRequiredView(source, R.id.iv_hot_server, "field 'hotServer' and method 'onClick'");
            // castView converts the plain View to the field's declared type.
            target.hotServer = finder.castView(view, R.id.iv_hot_server, "field 'hotServer'");
            hotServerView = view;
            // DebouncingOnClickListener drops a click that follows another too closely and passes
            // the rest to doClick, which forwards them to the fragment.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // Only the click is bound here; no fragment field receives this view.
            view = finder.findRequiredView(source, R.id.iv_location, "method 'onClick'");
            locationView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind has already run, so a repeat call fails here before it
            // touches any view.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mBottomNetworkCarWindow = null;
            target.mOrderLayoutWindowBootm = null;
            target.waitTimeLayout = null;
            target.mPointWindow = null;
            target.mHelpeWindow = null;
            target.beganAddress = null;
            target.endAddress = null;
            target.mPoint = null;
            target.orderTypeMsg = null;
            target.orderStatus = null;
            target.orderCarNameColor = null;
            target.orderCarNumber = null;
            target.tomorrowTxt = null;
            target.timeTxt = null;
            target.hotServer = null;

            // Removing the listeners releases the anonymous classes that capture target, so the
            // views no longer refer to the fragment.
            hotServerView.setOnClickListener(null);
            hotServerView = null;
            locationView.setOnClickListener(null);
            locationView = null;

            // Cleared last, because the null check at the top relies on it.
            this.target = null;
        }
    }
}
