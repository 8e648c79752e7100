/*
 * Binds a click listener on the submit view id to the onClick of a
 * CarBuyNowActivity.TextViewURLSpanRed span, and removes it again on unbind. The constructor looks
 * the view up in source and keeps it so unbind can detach the listener. It forwards debounced
 * clicks to the span's onClick with the clicked view.
 */
package cn.midaria.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class CarBuyNowActivity$TextViewURLSpanRed$$ViewBinder<T extends CarBuyNowActivity.TextViewURLSpanRed> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new TextViewURLSpanRedUnbinder<>(target, finder, source);
  }

  protected static class TextViewURLSpanRedUnbinder<T extends CarBuyNowActivity.TextViewURLSpanRed>
      implements Unbinder {
    protected T target;

    private View view;

    protected TextViewURLSpanRedUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Throws if source has no view with this id.
      view = finder.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
      this.view = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // A second call throws, because target is cleared at the end.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");


      this.view.setOnClickListener(null);
      this.view = null;

      this.target = null;
    }
  }
}
