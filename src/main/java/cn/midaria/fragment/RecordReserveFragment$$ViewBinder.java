/*
 * Binds the reserve record fragment's list view from the inflated layout. It returns an Unbinder
 * that nulls that field when the view is torn down. A binding can be unbound only once.
 */
package cn.midaria.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.xlistview.XListView;

public class RecordReserveFragment$$ViewBinder<T extends RecordReserveFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ReserveViewBinderUnbinder<>(target, finder, source);
  }

  protected static class ReserveViewBinderUnbinder<T extends RecordReserveFragment> implements Unbinder {
    protected T target;

    protected ReserveViewBinderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.listView = finder.findRequiredViewAsType(source, R.id.lv_records, "field 'listView'", XListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // After the first unbind, target is null, so a repeated call throws instead of clearing the
      // fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.listView = null;

      this.target = null;
    }
  }
}
