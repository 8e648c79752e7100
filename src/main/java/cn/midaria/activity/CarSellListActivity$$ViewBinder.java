/*
 * Wires a CarSellListActivity's view fields and click handling, then undoes it. bind creates a
 * Binding. Its constructor finds each view by id in source through the finder, stores it in the
 * matching target field and, for five views, attaches a debouncing listener that forwards to
 * target.onClick. Binding keeps those five views so that unbind can detach their listeners. unbind
 * may run only once, and afterwards the target holds none of the ten views.
 */
package cn.midaria.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.xlistview.XListView;

/**
 * Holds no state, so each bind call returns a new Binding for the given target and source.
 */
public class CarSellListActivity$$ViewBinder<T extends CarSellListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  /**
   * Keeps the target and the five clickable views between bind and unbind; a null target marks the
   * binding as cleared.
   */
  protected static class Binding<T extends CarSellListActivity> implements Unbinder {
    protected T target;

    private View llCityView;

    private View llMyInfoView;

    private View tvCityView;

    private View tvAppointmentView;

    private View ivPointView;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails when the id is not found in source, and the description string
      // names the field and method in that failure; castView then checks that the view fits the
      // field's declared type.
      view = finder.findRequiredView(source, R.id.ll_city, "field 'll_city' and method 'onClick'");
      target.ll_city = finder.castView(view, R.id.ll_city, "field 'll_city'");
      // Kept only so that unbind can remove this view's listener.
      llCityView = view;
      // The debouncing listener drops a repeat click that arrives before the previous click's
      // re-enable post has run, so a double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_my_info, "field 'll_my_info' and method 'onClick'");
      target.ll_my_info = finder.castView(view, R.id.ll_my_info, "field 'll_my_info'");
      llMyInfoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city' and method 'onClick'");
      target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
      tvCityView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // These five views get no listener, so one call both finds and type-checks each view and no
      // extra reference is kept.
      target.et_earch_sell = finder.findRequiredViewAsType(source, R.id.et_earch_sell, "field 'et_earch_sell'", EditText.class);
      target.lv_sell_list = finder.findRequiredViewAsType(source, R.id.lv_sell_list, "field 'lv_sell_list'", XListView.class);
      target.rl_no_data = finder.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rl_no_data'", RelativeLayout.class);
      target.tv_empty_tips = finder.findRequiredViewAsType(source, R.id.tv_empty_tips, "field 'tv_empty_tips'", TextView.class);
      target.iv_empty_icon = finder.findRequiredViewAsType(source, R.id.iv_empty_icon, "field 'iv_empty_icon'", ImageView.class);
      view = finder.findRequiredView(source, R.id.tv_appointment, "field 'tv_appointment' and method 'onClick'");
      target.tv_appointment = finder.castView(view, R.id.tv_appointment, "field 'tv_appointment'");
      tvAppointmentView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_point, "field 'iv_point' and method 'onClick'");
      target.iv_point = finder.castView(view, R.id.iv_point, "field 'iv_point'");
      ivPointView = view;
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
      // A second unbind throws instead of passing silently, because target is nulled at the end of
      // the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fields lets the activity drop its references to the views.
      target.ll_city = null;
      target.ll_my_info = null;
      target.tv_city = null;
      target.et_earch_sell = null;
      target.lv_sell_list = null;
      target.rl_no_data = null;
      target.tv_empty_tips = null;
      target.iv_empty_icon = null;
      target.tv_appointment = null;
      target.iv_point = null;

      // Listeners are removed before the views are released, so the views no longer hold callbacks
      // into the target.
      llCityView.setOnClickListener(null);
      llCityView = null;
      llMyInfoView.setOnClickListener(null);
      llMyInfoView = null;
      tvCityView.setOnClickListener(null);
      tvCityView = null;
      tvAppointmentView.setOnClickListener(null);
      tvAppointmentView = null;
      ivPointView.setOnClickListener(null);
      ivPointView = null;

      // Marks the binding cleared for the check at the top.
      this.target = null;
    }
  }
}
