/*
 * Binds HavingCarInformActivity's views: it stores three of them in the activity's fields and
 * sends clicks on three views to target.onClick. Each click goes through a debouncing listener.
 * unbind undoes this by clearing the fields, removing the listeners and dropping the references,
 * and a second unbind throws.
 */
package cn.midaria.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.PreferenceItemView;

public class HavingCarInformActivity$$ViewBinder<T extends HavingCarInformActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The returned binder keeps the target and the views until unbind is called.
    return new ActivityBinder<T>(target, finder, source);
  }

  protected static class ActivityBinder<T extends HavingCarInformActivity> implements Unbinder {
    protected T target;

    private View carKmView;

    private View submitView;

    private View havingCarView;

    protected ActivityBinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws if the id is not in the layout, and the description string names
      // the binding in that error.
      view = finder.findRequiredView(source, R.id.piv_car_km, "field 'mPivCarKmInfo' and method 'onClick'");
      target.mPivCarKmInfo = (PreferenceItemView) finder.castView(view, R.id.piv_car_km, "field 'mPivCarKmInfo'");
      carKmView = view;
      // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous
      // click's reset has run on the main thread, so a double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.tbHavingCar = finder.findRequiredViewAsType(source, R.id.tb_having_car, "field 'tbHavingCar'", ToggleButton.class);
      view = finder.findRequiredView(source, R.id.tv_submit_info, "field 'btSubmitInfo' and method 'onClick'");
      target.btSubmitInfo = (Button) finder.castView(view, R.id.tv_submit_info, "field 'btSubmitInfo'");
      submitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // This view has no field, only a click binding, so havingCarView is the only reference to
      // it.
      view = finder.findRequiredView(source, R.id.piv_having_car_view, "method 'onClick'");
      havingCarView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind, which would otherwise meet views that are already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mPivCarKmInfo = null;
      target.tbHavingCar = null;
      target.btSubmitInfo = null;

      // Listeners are removed before the view references are dropped, so the views no longer call
      // into the target.
      carKmView.setOnClickListener(null);
      carKmView = null;
      submitView.setOnClickListener(null);
      submitView = null;
      havingCarView.setOnClickListener(null);
      havingCarView = null;

      this.target = null;
    }
  }
}
