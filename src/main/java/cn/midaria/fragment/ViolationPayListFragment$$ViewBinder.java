/*
 * ButterKnife binder for ViolationPayListFragment: bind looks up the required XListView with id
 * lv_records and stores it in listView. unbind clears that field and the target, and calling it a
 * second time throws IllegalStateException.
 */
package cn.midaria.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.xlistview.XListView;

public class ViolationPayListFragment$$ViewBinder<T extends cn.midaria.fragment.ViolationPayListFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ViolationPayListFragmentBinding<T>(target, finder, source);
  }

  protected static class ViolationPayListFragmentBinding<T extends cn.midaria.fragment.ViolationPayListFragment> implements Unbinder {
    protected T target;

    protected ViolationPayListFragmentBinding(T target, Finder finder, Object source) {
      this.target = target;

      // The required lookup fails if the layout lacks this id or the view is not an XListView.
      target.listView = finder.findRequiredViewAsType(source, R.id.lv_records, "field 'listView'", XListView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.listView = null;

      this.target = null;
    }
  }
}
