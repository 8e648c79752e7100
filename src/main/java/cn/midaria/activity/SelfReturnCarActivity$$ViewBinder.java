/*
 * Binds the return-car activity's views and button click for a given source, and undoes that
 * binding later. bind returns an unbinder whose constructor finds each required view by id, stores
 * it in the matching activity field, and routes taps on the return button to the activity's
 * onClick. unbind nulls those fields, detaches the listener and drops the target, so each unbinder
 * works once.
 */
package cn.midaria.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class SelfReturnCarActivity$$ViewBinder<T extends cn.midaria.activity.SelfReturnCarActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call looks the views up again and returns a new unbinder, which the caller must keep to
    // undo this binding.
    return new ViewBinderUnbinder<>(target, finder, source);
  }

  protected static class ViewBinderUnbinder<T extends cn.midaria.activity.SelfReturnCarActivity> implements Unbinder {
    protected T target;

    /**
     * The button view is kept here so unbind can detach its listener after the target's field has
     * already been nulled.
     */
    private View returnCarButtonView;

    protected ViewBinderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.tvReturnCarButton, "field 'tvReturnCarButton' and method 'onClick'");
      target.tvReturnCarButton = finder.castView(view, R.id.tvReturnCarButton, "field 'tvReturnCarButton'");
      returnCarButtonView = view;
      // The library's debouncing listener drops further clicks until the current one has been
      // handled, so a quick double tap does not submit twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvTimeView = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTimeView'", TextView.class);
      target.rlSelfMainView = finder.findRequiredViewAsType(source, R.id.rl_self_main_view, "field 'rlSelfMainView'", RelativeLayout.class);
      target.rlCountDownView = finder.findRequiredViewAsType(source, R.id.rl_count_down_view, "field 'rlCountDownView'", RelativeLayout.class);
      target.holderPicIcon = finder.findRequiredViewAsType(source, R.id.holder_pic, "field 'holderPicIcon'", ImageView.class);
      target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target null and throws, instead of failing on the already-nulled
      // button view.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvReturnCarButton = null;
      target.tvTimeView = null;
      target.rlSelfMainView = null;
      target.rlCountDownView = null;
      target.holderPicIcon = null;
      target.mRecyclerView = null;

      returnCarButtonView.setOnClickListener(null);
      returnCarButtonView = null;

      this.target = null;
    }
  }
}
