/*
 * Copies the views of a HomeChargeFragmet layout into its fields and sends clicks on four of them
 * to its onClick, then undoes both on unbind. bind hands all the work to ViewsUnbinder, whose
 * constructor looks up each required view through the Finder and also keeps the four clickable
 * views in its own fields so unbind can detach their listeners later. unbind works once per
 * binding; a second call finds target null and throws.
 */
package cn.midaria.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class HomeChargeFragmet$$ViewBinder<T extends HomeChargeFragmet> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Each call builds a new ViewsUnbinder, so every bind returns its own handle for undoing
        // that target's bindings.
        return new ViewsUnbinder<>(target, finder, source);
    }

    /**
     * Holds the target plus the four click-wired views, which unbind needs after the target's
     * fields are nulled.
     */
    protected static class ViewsUnbinder<T extends HomeChargeFragmet> implements Unbinder {
        protected T target;
        private View scanView;
        private View currentOrderView;
        private View hotServerView;
        private View locationView;

        protected ViewsUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            // findRequiredViewAsType fails when the id is absent or the view has another type; the
            // quoted text names the binding in that error.
            target.viewFloatingInfoWindow = finder.findRequiredViewAsType(source, R.id.layout_floating_info_window, "field \'viewFloatingInfoWindow\'", RelativeLayout.class);
            target.mContentView = finder.findRequiredViewAsType(source, R.id.content_view, "field \'mContentView\'", ViewGroup.class);
            View view;
            view = finder.findRequiredView(source, R.id.iv_scan, "field \'mIvScan\' and method \'onClick\'");
            target.mIvScan = view;
            // The raw view is stored apart from target.mIvScan so unbind can still clear its
            // listener after nulling the field.
            scanView = view;
            // The debouncing listener suppresses rapid repeat clicks before forwarding to the
            // target's single onClick, which switches on the view id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.scanLayout = finder.findRequiredViewAsType(source, R.id.scan_layout, "field \'scanLayout\'", FrameLayout.class);
            view = finder.findRequiredView(source, R.id.ll_current_order_view, "field \'llCurrentOrderView\' and method \'onClick\'");
            // castView converts the view already found to the field's type, reporting the field
            // name if the cast fails.
            target.llCurrentOrderView = finder.castView(view, R.id.ll_current_order_view, "field \'llCurrentOrderView\'");
            currentOrderView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.tvNavigationId = finder.findRequiredViewAsType(source, R.id.tv_navigation_id, "field \'tvNavigationId\'", TextView.class);
            target.tvNavigationStatus = finder.findRequiredViewAsType(source, R.id.tv_navigation_status, "field \'tvNavigationStatus\'", TextView.class);
            view = finder.findRequiredView(source, R.id.iv_hot_server, "field \'ivHotServer\' and method \'onClick\'");
            target.ivHotServer = finder.castView(view, R.id.iv_hot_server, "field \'ivHotServer\'");
            hotServerView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.iv_location, "field \'ivLocation\' and method \'onClick\'");
            target.ivLocation = finder.castView(view, R.id.iv_location, "field \'ivLocation\'");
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
            // The null target marks a binding already cleared, set by the last step below.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.viewFloatingInfoWindow = null;
            target.mContentView = null;
            target.mIvScan = null;
            target.scanLayout = null;
            target.llCurrentOrderView = null;
            target.tvNavigationId = null;
            target.tvNavigationStatus = null;
            target.ivHotServer = null;
            target.ivLocation = null;
            // Listeners are detached so these views stop holding anonymous listeners that
            // reference the target.
            scanView.setOnClickListener(null);
            scanView = null;
            currentOrderView.setOnClickListener(null);
            currentOrderView = null;
            hotServerView.setOnClickListener(null);
            hotServerView = null;
            locationView.setOnClickListener(null);
            locationView = null;
            this.target = null;
        }
    }
}
