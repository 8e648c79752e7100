/*
 * Looks up the ports grid and the charge button by id in the given source and stores them in the
 * fragment's fields, failing if either view is absent or of the wrong type.
 */
package cn.midaria.chargepanel;

import android.widget.Button;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class ChargePanelFragment$$ViewBinder<T extends ChargePanelFragment> implements ViewBinder<T> {

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewUnbinder(target, finder, source);
  }

  protected static class ViewUnbinder<T extends ChargePanelFragment> implements Unbinder {
    protected T target;

    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mPortsView = finder.findRequiredViewAsType(source, R.id.ports_view, "field 'mPortsView'", GridView.class);
      target.mChargeBtn = finder.findRequiredViewAsType(source, R.id.btn_charge, "field 'mChargeBtn'", Button.class);
    }

    @Override public void unbind() {
      final T target = this.target;
      // Unbinding clears the fields and the held target, so a second call throws instead of
      // passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mPortsView = null;
      target.mChargeBtn = null;

      this.target = null;
    }
  }
}
