/*
 * Binds MarginTransferActivity's WebView field and routes clicks on btn_agree and btn_cancel to
 * its onClick method. The two button views are kept so unbind can detach their listeners and drop
 * the references. unbind throws if the bindings were already cleared.
 */
package cn.midaria.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class MarginTransferActivity$$ViewBinder<T extends MarginTransferActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new MarginTransferUnbinder<>(target, finder, source);
  }

  protected static class MarginTransferUnbinder<T extends MarginTransferActivity> implements Unbinder {
    protected T target;

    private View agreeButton;

    private View cancelButton;

    protected MarginTransferUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mWebView = finder.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
      View view;
      view = finder.findRequiredView(source, R.id.btn_agree, "method 'onClick'");
      agreeButton = view;
      // DebouncingOnClickListener drops further clicks until the main thread has handled the
      // current one, so a double tap does not run onClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
      cancelButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mWebView = null;

      // The listeners are removed before the references are dropped, so the buttons no longer call
      // into a target that has been released.
      agreeButton.setOnClickListener(null);
      agreeButton = null;
      cancelButton.setOnClickListener(null);
      cancelButton = null;

      this.target = null;
    }
  }
}
