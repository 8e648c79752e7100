/*
 * Connects the pick-up feedback screen's views to its fields through ButterKnife's Finder. bind
 * hands the work to a ViewUnbinder, whose constructor finds the recycler view and the submit
 * button in the source and stores them on the target activity. It then sends debounced clicks on
 * the button to target.onClick. unbind reverses this by clearing both fields, the click listener
 * and its own reference to the target.
 */
package cn.midaria.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class PickCarFeedbackActivity$$ViewBinder<T extends PickCarFeedbackActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends PickCarFeedbackActivity> implements Unbinder {
    protected T target;

    private View clickedView;

    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
      View view;
      view = finder.findRequiredView(source, R.id.tvSubmitButton, "field 'mTvSubmit' and method 'onClick'");
      target.mTvSubmit = finder.castView(view, R.id.tvSubmitButton, "field 'mTvSubmit'");
      // The button is kept here so unbind can detach its listener after the target's field has
      // been cleared.
      clickedView = view;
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
      // target is nulled at the end of the first unbind, so a second call throws instead of
      // clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mRecyclerView = null;
      target.mTvSubmit = null;

      clickedView.setOnClickListener(null);
      clickedView = null;
      this.target = null;
    }
  }
}
