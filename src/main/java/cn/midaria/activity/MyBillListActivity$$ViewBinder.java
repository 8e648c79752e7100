/*
 * Binds the bill list screen's five views into MyBillListActivity fields and clears them again.
 * bind creates a BillListUnbinder, and its constructor does every lookup against the given source,
 * so the fields are filled as soon as bind returns. The same object later releases them through
 * unbind.
 */
package cn.midaria.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.xlistview.XListView;

public class MyBillListActivity$$ViewBinder<T extends MyBillListActivity> implements ViewBinder<T> {

    /**
     * Holds the bound activity from construction until unbind. A null boundTarget marks the
     * bindings as already released.
     */
    protected static class BillListUnbinder<T extends MyBillListActivity> implements Unbinder {
        protected T boundTarget;

        protected BillListUnbinder(T target, Finder finder, Object source) {
            this.boundTarget = target;
            // Each required lookup fails, with the quoted field name in its message, when the id
            // is absent from the layout or the view has another type. A layout change therefore
            // shows up at bind time.
            target.listView = finder.findRequiredViewAsType(source, R.id.listView, "field 'listView'", XListView.class);
            target.tv_notice = finder.findRequiredViewAsType(source, R.id.tv_notice, "field 'tv_notice'", TextView.class);
            target.ivEmptyIcon = finder.findRequiredViewAsType(source, R.id.iv_empty_icon, "field 'ivEmptyIcon'", ImageView.class);
            target.tvEmptyTips = finder.findRequiredViewAsType(source, R.id.tv_empty_tips, "field 'tvEmptyTips'", TextView.class);
            target.rlNoData = finder.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", RelativeLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.boundTarget;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Nulling the fields and then boundTarget drops the activity's references to these
            // views. It also makes a second unbind hit the exception above.
            target.listView = null;
            target.tv_notice = null;
            target.ivEmptyIcon = null;
            target.tvEmptyTips = null;
            target.rlNoData = null;
            this.boundTarget = null;
        }
    }

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new BillListUnbinder<>(target, finder, source);
    }
}
