/*
 * Binds the tab strip and the pager of the buy-order screen into MyCarBuyOrderActivity. bind runs
 * both required lookups in the BuyOrderUnbinder constructor and returns it. Its unbind nulls the
 * two fields and the held target.
 */
package cn.midaria.activity;

import android.support.design.widget.TabLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.photoview.HackyViewPager;

public class MyCarBuyOrderActivity$$ViewBinder<T extends MyCarBuyOrderActivity> implements ViewBinder<T> {

    protected static class BuyOrderUnbinder<T extends MyCarBuyOrderActivity> implements Unbinder {
        protected T boundTarget;

        protected BuyOrderUnbinder(T target, Finder finder, Object source) {
            this.boundTarget = target;
            // A missing id or a view of another type fails here, naming the field in the message.
            target.tab_layout = finder.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
            target.content_layout = finder.findRequiredViewAsType(source, R.id.content_layout, "field 'content_layout'", HackyViewPager.class);
        }

        @Override
        public void unbind() {
            T target = this.boundTarget;
            // boundTarget is null only after a previous unbind, so a second call throws instead of
            // silently succeeding.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.tab_layout = null;
            target.content_layout = null;
            this.boundTarget = null;
        }
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new BuyOrderUnbinder<>(target, finder, source);
    }
}
