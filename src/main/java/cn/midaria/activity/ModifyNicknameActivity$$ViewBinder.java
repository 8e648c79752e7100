/*
 * Wires ModifyNicknameActivity to its layout: it stores the input field in mInputView and routes
 * debounced clicks on the clear icon to onClick.
 */
package cn.midaria.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class ModifyNicknameActivity$$ViewBinder<T extends ModifyNicknameActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new NicknameUnbinder<>(target, finder, source);
  }

  protected static class NicknameUnbinder<T extends ModifyNicknameActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the click listener it attached.
     */
    private View viewClear;

    protected NicknameUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mInputView = finder.findRequiredViewAsType(source, R.id.edt_input, "field 'mInputView'", EditText.class);
      view = finder.findRequiredView(source, R.id.iv_clear, "method 'onClick'");
      viewClear = view;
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
      // A second unbind throws, because the first one nulls target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mInputView = null;

      // Removing the listener ends the listener's hold on the activity through target.
      viewClear.setOnClickListener(null);
      viewClear = null;

      this.target = null;
    }
  }
}
