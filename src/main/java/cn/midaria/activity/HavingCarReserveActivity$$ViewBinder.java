/*
 * Assigns the reserve screen's list view and order button to the activity's fields when a binding
 * is built, and nulls them again on unbind. The binding holds the activity until unbind, so a
 * second unbind finds no target and throws.
 */
package cn.midaria.activity;

import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class HavingCarReserveActivity$$ViewBinder<T extends HavingCarReserveActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new HavingCarReserveBinding<>(target, finder, source);
  }

  protected static class HavingCarReserveBinding<T extends HavingCarReserveActivity> implements Unbinder {
    protected T target;

    protected HavingCarReserveBinding(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails at bind time if the layout lacks the view, so both fields are
      // non-null once the constructor returns.
      target.listView = finder.findRequiredViewAsType(source, R.id.mListView, "field 'listView'", ListView.class);
      target.tvPlaceAnOrder = finder.findRequiredViewAsType(source, R.id.tv_place_an_order, "field 'tvPlaceAnOrder'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.listView = null;
      target.tvPlaceAnOrder = null;

      // Clearing the target last is what makes any later unbind call hit the "already cleared"
      // check.
      this.target = null;
    }
  }
}
