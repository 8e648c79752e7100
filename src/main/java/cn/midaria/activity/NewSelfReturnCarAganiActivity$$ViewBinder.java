/*
 * Binds an activity's views and tab click handlers from layout ids, and later removes that
 * binding. bind creates an ActivityUnbinder. Its constructor looks up the view pager, six tab
 * TextViews, the commit button, the time label and the countdown container, and stores each on the
 * target's fields. It also sends clicks on the six tabs to target.onClick. The unbinder keeps its
 * own references to the six clickable views so unbind can detach their listeners, and unbind can
 * succeed only once per bind.
 */
package cn.midaria.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.CustomViewPager;

/**
 * Each call builds a fresh unbinder, and the returned Unbinder is the only handle for undoing this
 * particular binding.
 */
public class NewSelfReturnCarAganiActivity$$ViewBinder<T extends NewSelfReturnCarAganiActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target until unbind sets it to null, which is how a second unbind is detected.
   */
  protected static class ActivityUnbinder<T extends NewSelfReturnCarAganiActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can clear this view's click listener; the target's field for the same
     * view is nulled separately.
     */
    private View pic1View;

    private View pic2View;

    private View pic3View;

    private View pic4View;

    private View pic5View;

    private View pic6View;

    /**
     * Every lookup is a required find, so a layout missing any of these ids stops binding at that
     * lookup, and the description string names the field and method in the resulting error.
     */
    protected ActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.myViewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'myViewPager'", CustomViewPager.class);
      View view;
      // One lookup serves both the field cast and the click listener, and the same pattern repeats
      // for tabs two to six.
      view = finder.findRequiredView(source, R.id.tv_returncar_pic1, "field 'tvReturnCarPic1' and method 'onClick'");
      target.tvReturnCarPic1 = finder.castView(view, R.id.tv_returncar_pic1, "field 'tvReturnCarPic1'");
      pic1View = view;
      // All six tabs share target.onClick, which tells them apart by view id; the debouncing
      // listener filters rapid repeated clicks before doClick runs.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_returncar_pic2, "field 'tvReturnCarPic2' and method 'onClick'");
      target.tvReturnCarPic2 = finder.castView(view, R.id.tv_returncar_pic2, "field 'tvReturnCarPic2'");
      pic2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_returncar_pic3, "field 'tvReturnCarPic3' and method 'onClick'");
      target.tvReturnCarPic3 = finder.castView(view, R.id.tv_returncar_pic3, "field 'tvReturnCarPic3'");
      pic3View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_returncar_pic4, "field 'tvReturnCarPic4' and method 'onClick'");
      target.tvReturnCarPic4 = finder.castView(view, R.id.tv_returncar_pic4, "field 'tvReturnCarPic4'");
      pic4View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_returncar_pic5, "field 'tvReturnCarPic5' and method 'onClick'");
      target.tvReturnCarPic5 = finder.castView(view, R.id.tv_returncar_pic5, "field 'tvReturnCarPic5'");
      pic5View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_returncar_pic6, "field 'tvReturnCarPic6' and method 'onClick'");
      target.tvReturnCarPic6 = finder.castView(view, R.id.tv_returncar_pic6, "field 'tvReturnCarPic6'");
      pic6View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      // These three views are bound as fields only, with no click handler.
      target.tvCommitButton = finder.findRequiredViewAsType(source, R.id.tv_return_car_commit_button, "field 'tvCommitButton'", TextView.class);
      target.tvTimeView = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTimeView'", TextView.class);
      target.rlCountDownView = finder.findRequiredViewAsType(source, R.id.rl_count_down_view, "field 'rlCountDownView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Any call after the first throws here, because the end of the first call set target to
      // null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.myViewPager = null;

      target.tvReturnCarPic1 = null;
      target.tvReturnCarPic2 = null;
      target.tvReturnCarPic3 = null;
      target.tvReturnCarPic4 = null;
      target.tvReturnCarPic5 = null;
      target.tvReturnCarPic6 = null;
      target.tvCommitButton = null;
      target.tvTimeView = null;
      target.rlCountDownView = null;

      // Listeners are removed before the references are dropped, so the tab views no longer call
      // back into the target after unbinding.
      pic1View.setOnClickListener(null);
      pic1View = null;
      pic2View.setOnClickListener(null);
      pic2View = null;
      pic3View.setOnClickListener(null);
      pic3View = null;
      pic4View.setOnClickListener(null);
      pic4View = null;
      pic5View.setOnClickListener(null);
      pic5View = null;
      pic6View.setOnClickListener(null);
      pic6View = null;

      this.target = null;
    }
  }
}
