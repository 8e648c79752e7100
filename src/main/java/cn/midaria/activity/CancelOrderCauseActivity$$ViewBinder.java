/*
 * Binds the six view fields of CancelOrderCauseActivity and clears them again. bind creates a
 * CancelOrderCauseUnbinder, and its constructor fills every field at once. unbind sets the fields
 * and the unbinder's own target to null. Bind must come before unbind, and each unbinder can be
 * unbound once.
 */
package cn.midaria.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.MyGridView;

public class CancelOrderCauseActivity$$ViewBinder<T extends CancelOrderCauseActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new CancelOrderCauseUnbinder<>(target, finder, source);
    }

    protected static class CancelOrderCauseUnbinder<T extends CancelOrderCauseActivity> implements Unbinder {
        protected T target;

        /**
         * Each lookup goes through findRequiredViewAsType with the view id and the expected class,
         * so a layout without one of these ids, or with a different view type, fails here and not
         * later on first use. The quoted field name is the label that goes into that error.
         */
        protected CancelOrderCauseUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            target.tvCountInfo = finder.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCountInfo'", TextView.class);
            target.etViewUserFeel = finder.findRequiredViewAsType(source, R.id.et_view_user_feel, "field 'etViewUserFeel'", EditText.class);
            target.tvSurPlus = finder.findRequiredViewAsType(source, R.id.tv_surplus, "field 'tvSurPlus'", TextView.class);
            target.gvPicsAboutCar = finder.findRequiredViewAsType(source, R.id.gv_pics_about_car, "field 'gvPicsAboutCar'", MyGridView.class);
            target.gvCacelCause = finder.findRequiredViewAsType(source, R.id.gv_cacel_cause, "field 'gvCacelCause'", MyGridView.class);
            target.btnSubmit = finder.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // The null target marks an unbinder that is already cleared, so a second unbind call
            // throws instead of passing silently.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tvCountInfo = null;
            target.etViewUserFeel = null;
            target.tvSurPlus = null;
            target.gvPicsAboutCar = null;
            target.gvCacelCause = null;
            target.btnSubmit = null;

            this.target = null;
        }
    }
}
