/*
 * Wires HomeActivity's views and click handlers to a layout. bind() builds an unbinder whose
 * constructor finds each required view in the source, stores it in the activity's fields, and
 * attaches debouncing click listeners. Taps on the prompt bar and its close icon go to the
 * activity's onClick. The unbinder keeps the two clickable views so unbind() can detach their
 * listeners. unbind() then nulls the activity's fields and its own target, so a second call
 * throws.
 */
package cn.midaria.main;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

import com.baidu.mapapi.map.TextureMapView;

public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ViewBinder<T> {
    /**
     * Each call returns a fresh unbinder, and the lookups run inside its constructor, so the views
     * must already exist in source when bind is called.
     */
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        return new HomeActivityUnbinder<>(target, finder, source);
    }

    protected static class HomeActivityUnbinder<T extends HomeActivity> implements Unbinder {
        protected T target;

        /**
         * Kept only so unbind() can remove the listeners set on the prompt bar and the close icon.
         */
        private View promptView;

        private View promptCloseView;

        protected HomeActivityUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.mMapView = finder.findRequiredViewAsType(source, R.id.bdMap, "field 'mMapView'", TextureMapView.class);
            View view;
            // The description names both the field and the method, so a failed lookup reports
            // everything that depended on this view.
            view = finder.findRequiredView(source, R.id.rl_prompt, "field 'mPromptLayout' and method 'onClick'");
            target.mPromptLayout = view;
            promptView = view;
            // Both listeners forward to the same target.onClick, which tells the two views apart
            // by their ids.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            target.mTvPrompt = finder.findRequiredViewAsType(source, R.id.tv_prompt, "field 'mTvPrompt'", TextView.class);
            target.mBillboardParentView = finder.findRequiredViewAsType(source, R.id.billboard_parentview, "field 'mBillboardParentView'", ViewGroup.class);
            target.drawerLayout = finder.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
            view = finder.findRequiredView(source, R.id.iv_prompt_close, "method 'onClick'");
            promptCloseView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }

        @Override public void unbind() {
            T target = this.target;
            // target also serves as the bound flag: null means unbind already ran.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mMapView = null;
            target.mPromptLayout = null;
            target.mTvPrompt = null;
            target.mBillboardParentView = null;
            target.drawerLayout = null;

            promptView.setOnClickListener(null);
            promptView = null;
            promptCloseView.setOnClickListener(null);
            promptCloseView = null;

            this.target = null;
        }
    }
}
