/*
 * Binds NewSelfReturnCarActivity's views with ButterKnife. bind creates a ViewBinding that finds
 * each view by id, assigns it to the activity's fields and sends clicks on the six picture tabs to
 * target.onClick. The binding keeps its own references to those six views, so unbind can remove
 * their listeners after the target's fields have been set to null. Each binding can be unbound
 * only once.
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
 * bind returns the binding itself, so the caller keeps it as the Unbinder that later undoes every
 * assignment made here.
 */
public class NewSelfReturnCarActivity$$ViewBinder<T extends cn.midaria.activity.NewSelfReturnCarActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ViewBinding<>(target, finder, source);
  }

  /**
   * Holds the target and the six clickable tab views from bind until unbind.
   */
  protected static class ViewBinding<T extends cn.midaria.activity.NewSelfReturnCarActivity> implements Unbinder {
    protected T target;

    /**
     * These six view fields are kept apart from target.tvReturnCarPic1 and the others because
     * unbind sets the target fields to null before it removes the listeners.
     */
    private View pic1View;

    private View pic2View;

    private View pic3View;

    private View pic4View;

    private View pic5View;

    private View pic6View;

    /**
     * Each required lookup throws if its id is not in the layout, with the quoted field name in
     * the message. Every id used here must therefore exist in the activity's layout.
     */
    protected ViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.myViewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'myViewPager'", CustomViewPager.class);
      // The view is looked up once, then cast for the field and stored for the listener cleanup in
      // unbind.
      view = finder.findRequiredView(source, R.id.tv_returncar_pic1, "field 'tvReturnCarPic1' and method 'onClick'");
      target.tvReturnCarPic1 = finder.castView(view, R.id.tv_returncar_pic1, "field 'tvReturnCarPic1'");
      pic1View = view;
      // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
      // reaches onClick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_returncar_pic2, "field 'tvReturnCarPic2' and method 'onClick'");
      target.tvReturnCarPic2 = finder.castView(view, R.id.tv_returncar_pic2, "field 'tvReturnCarPic2'");
      pic2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_returncar_pic3, "field 'tvReturnCarPic3' and method 'onClick'");
      target.tvReturnCarPic3 = finder.castView(view, R.id.tv_returncar_pic3, "field 'tvReturnCarPic3'");
      pic3View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_returncar_pic4, "field 'tvReturnCarPic4' and method 'onClick'");
      target.tvReturnCarPic4 = finder.castView(view, R.id.tv_returncar_pic4, "field 'tvReturnCarPic4'");
      pic4View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_returncar_pic5, "field 'tvReturnCarPic5' and method 'onClick'");
      target.tvReturnCarPic5 = finder.castView(view, R.id.tv_returncar_pic5, "field 'tvReturnCarPic5'");
      pic5View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_returncar_pic6, "field 'tvReturnCarPic6' and method 'onClick'");
      target.tvReturnCarPic6 = finder.castView(view, R.id.tv_returncar_pic6, "field 'tvReturnCarPic6'");
      pic6View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // These three views have no click handler, so no reference to them is kept for unbind.
      target.tvCommitButton = finder.findRequiredViewAsType(source, R.id.tv_return_car_commit_button, "field 'tvCommitButton'", TextView.class);
      target.tvTimeView = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTimeView'", TextView.class);
      target.rlCountDownView = finder.findRequiredViewAsType(source, R.id.rl_count_down_view, "field 'rlCountDownView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call throws because the first call sets target to null at its end.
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

      // The listeners are removed because they are anonymous classes that reference target, which
      // they would otherwise keep reachable from the views.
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

      // This is cleared last, so the check above marks the binding as used up.
      this.target = null;
    }
  }
}
