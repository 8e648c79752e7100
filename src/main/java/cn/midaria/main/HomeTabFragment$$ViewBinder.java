/*
 * Binds the two views HomeTabFragment reads, the tab layout and the title bar, by resource id, and
 * sets them to null again on unbind. bind creates a ViewUnbinder, and its constructor does the
 * lookups. findRequiredViewAsType fails if either view is missing or has another type. unbind
 * works only once: a second call throws IllegalStateException, because the target has already been
 * set to null.
 */
package cn.midaria.main;

import android.support.design.widget.TabLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class HomeTabFragment$$ViewBinder<T extends HomeTabFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ViewUnbinder<>(target, finder, source);
    }

    protected static class ViewUnbinder<T extends HomeTabFragment> implements Unbinder {
        protected T target;

        protected ViewUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
            target.rvHomeTitleHide = finder.findRequiredViewAsType(source, R.id.rv_home_title, "field 'rvHomeTitleHide'", RelativeLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mTabLayout = null;
            target.rvHomeTitleHide = null;

            this.target = null;
        }
    }
}
