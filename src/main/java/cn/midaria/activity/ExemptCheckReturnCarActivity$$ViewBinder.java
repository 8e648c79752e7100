/*
 * Binds the return-car button of ExemptCheckReturnCarActivity: bind builds a ViewUnbinder, whose
 * constructor finds the TextView in the source and stores it in the target's field, and unbind
 * later nulls that field and drops its reference to the target.
 */
package cn.midaria.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class ExemptCheckReturnCarActivity$$ViewBinder<T extends cn.midaria.activity.ExemptCheckReturnCarActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new ExemptCheckReturnCarActivity$$ViewBinder.ViewUnbinder<>(target, finder, source);
    }

    protected static class ViewUnbinder<T extends cn.midaria.activity.ExemptCheckReturnCarActivity> implements Unbinder {
        protected T target;

        protected ViewUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.tvReturnCarButton = finder.findRequiredViewAsType(source, R.id.tvReturnCarButton, "field 'tvReturnCarButton'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // The target reference is nulled at the end of unbind, so a second call lands here and
            // throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");


            target.tvReturnCarButton = null;

            this.target = null;
        }
    }
}
