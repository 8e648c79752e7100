/*
 * Binds MyReserveFragment's balance text and routes clicks on the pay button and the
 * online-service entry to its onClick, which tells the two apart by view id. unbind clears the
 * field, detaches both listeners and drops the target. It throws if it is called a second time.
 */
package cn.midaria.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class MyReserveFragment$$ViewBinder<T extends MyReserveFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new MyReserveFragmentUnbinder<>(target, finder, source);
  }

  protected static class MyReserveFragmentUnbinder<T extends MyReserveFragment> implements Unbinder {
    protected T target;

    /**
     * Kept, like onlineServiceView, so unbind can remove the listeners from the same views it
     * wired.
     */
    private View payView;

    private View onlineServiceView;

    protected MyReserveFragmentUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mTvMyReserve = finder.findRequiredViewAsType(source, R.id.tv_my_reserve, "field 'mTvMyReserve'", TextView.class);
      View view;
      // Only the click is bound for these two views, so the description names the method alone.
      view = finder.findRequiredView(source, R.id.btn_pay, "method 'onClick'");
      payView = view;
      // The debouncing wrapper drops rapid repeat taps before they reach onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.online_service, "method 'onClick'");
      onlineServiceView = view;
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
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTvMyReserve = null;

      payView.setOnClickListener(null);
      payView = null;
      onlineServiceView.setOnClickListener(null);
      onlineServiceView = null;
      this.target = null;
    }
  }
}
