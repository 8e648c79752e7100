/*
 * Binds the home rent-car fragment's annotated view fields and click handler for the ButterKnife
 * library. bind creates a Binding, whose constructor looks up each required view in the source,
 * stores it on the fragment, and routes clicks on four of those views to the fragment's onClick.
 * unbind later nulls the fields and detaches the listeners, and can be called only once per
 * Binding.
 */
package cn.midaria.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class HomeRentCarFragment$$ViewBinder<T extends HomeRentCarFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned Unbinder is the only handle for releasing these references, so the caller must
    // keep it to undo the binding.
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends HomeRentCarFragment> implements Unbinder {
    protected T target;

    /**
     * Holds the clickable view apart from the target's field, so unbind can still remove its
     * listener after that field has been nulled.
     */
    private View viewCurrentOrder;

    private View viewLocation;

    private View viewRefresh;

    private View viewHotServer;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType fails if the id is missing from the source layout or the view is
      // not a RelativeLayout; the quoted text names the field in that error.
      target.mainViw = finder.findRequiredViewAsType(source, R.id.content_view, "field 'mainViw'", RelativeLayout.class);
      target.viewFloatingInfoWindow = finder.findRequiredViewAsType(source, R.id.layout_floating_info_window, "field 'viewFloatingInfoWindow'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.ll_current_order_view, "field 'llCurrentOrderView' and method 'onClick'");
      target.llCurrentOrderView = finder.castView(view, R.id.ll_current_order_view, "field 'llCurrentOrderView'");
      viewCurrentOrder = view;
      // The debouncing listener drops clicks that arrive before the previous click has been
      // handled, so a quick double tap does not run onClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvNavigationId = finder.findRequiredViewAsType(source, R.id.tv_navigation_id, "field 'tvNavigationId'", TextView.class);
      target.tvNavigationStatus = finder.findRequiredViewAsType(source, R.id.tv_navigation_status, "field 'tvNavigationStatus'", TextView.class);
      view = finder.findRequiredView(source, R.id.iv_location, "field 'imgLocation' and method 'onClick'");
      target.imgLocation = finder.castView(view, R.id.iv_location, "field 'imgLocation'");
      viewLocation = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_refresh, "field 'imgRefresh' and method 'onClick'");
      target.imgRefresh = finder.castView(view, R.id.iv_refresh, "field 'imgRefresh'");
      viewRefresh = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_hot_server, "field 'imgHotServer' and method 'onClick'");
      target.imgHotServer = finder.castView(view, R.id.iv_hot_server, "field 'imgHotServer'");
      viewHotServer = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws, so each Binding can be unbound only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mainViw = null;
      target.viewFloatingInfoWindow = null;
      target.llCurrentOrderView = null;
      target.tvNavigationId = null;
      target.tvNavigationStatus = null;
      target.imgLocation = null;
      target.imgRefresh = null;
      target.imgHotServer = null;

      // Listeners are removed before the views are dropped, so the views no longer hold the
      // anonymous listeners that reference the target.
      viewCurrentOrder.setOnClickListener(null);
      viewCurrentOrder = null;
      viewLocation.setOnClickListener(null);
      viewLocation = null;
      viewRefresh.setOnClickListener(null);
      viewRefresh = null;
      viewHotServer.setOnClickListener(null);
      viewHotServer = null;

      this.target = null;
    }
  }
}
