/*
 * Looks up the activity's views by resource id, assigns them to its fields, and attaches a
 * debounced click listener to the confirm button that forwards clicks to the activity's onClick.
 * bind returns an Unbinder that later nulls those fields and removes the listener, so unbind can
 * run only once.
 */
package cn.midaria.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.viewpagerindicator.CirclePageIndicator;

public class RemindCheckCarActivity$$ViewBinder<T extends cn.midaria.activity.RemindCheckCarActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new BoundViews<T>(target, finder, source);
  }

  protected static class BoundViews<T extends cn.midaria.activity.RemindCheckCarActivity> implements Unbinder {
    protected T target;
    private View rootView;
    /**
     * Every lookup is required, so a view missing from the inflated layout fails here, and the
     * quoted description names the field in the error.
     */
    protected BoundViews(final T target, Finder finder, Object source) {
      this.target = target;
      View view;
      target.vpPics = finder.findRequiredViewAsType(source, R.id.vp_car_pics, "field 'vpPics'", ViewPager.class);
      target.indicator = finder.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
      target.tvMatters = finder.findRequiredViewAsType(source, R.id.tv_matters, "field 'tvMatters'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_been_sure, "field 'btnBeenSure' and method 'onClick'");
      target.btnBeenSure = finder.castView(view, R.id.btn_been_sure, "field 'btnBeenSure'");
      // rootView keeps the button, the only view given a listener, so that unbind can detach it.
      rootView = view;
      // The debouncing wrapper drops clicks that arrive too close together before forwarding to
      // target.onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.imgTitleIcon = finder.findRequiredViewAsType(source, R.id.imgTitleIcon, "field 'imgTitleIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so a second call lands here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.vpPics = null;
      target.indicator = null;
      target.tvMatters = null;
      target.btnBeenSure = null;
      target.imgTitleIcon = null;

      // Clearing the listener releases the anonymous class's reference to the activity.
      rootView.setOnClickListener(null);
      rootView = null;
      this.target = null;
    }
  }
}
