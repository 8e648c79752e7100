/*
 * Binds the five annotated views of MainActivity by resource id and later releases them. bind
 * returns a BindingHolder whose constructor looks up each view through the Finder and assigns it
 * to the target's fields. The holder's unbind nulls those same fields and drops its reference to
 * the target.
 */
package cn.midaria.activity;

import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new BindingHolder<>(target, finder, source);
  }

  protected static class BindingHolder<T extends MainActivity> implements Unbinder {
    protected T target;

    protected BindingHolder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredView fails at once when the id is missing, and the AsType variants also cast
      // to the given class.
      target.mIvScan = finder.findRequiredView(source, R.id.iv_scan, "field 'mIvScan'");
      target.mScanLayout = finder.findRequiredViewAsType(source, R.id.scan_layout, "field 'mScanLayout'", FrameLayout.class);
      target.mPromptLayout = finder.findRequiredView(source, R.id.rl_prompt, "field 'mPromptLayout'");
      target.mTvPrompt = finder.findRequiredViewAsType(source, R.id.tv_prompt, "field 'mTvPrompt'", TextView.class);
      target.mPromptClose = finder.findRequiredView(source, R.id.iv_prompt_close, "field 'mPromptClose'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each holder can be unbound once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mIvScan = null;
      target.mScanLayout = null;
      target.mPromptLayout = null;
      target.mTvPrompt = null;
      target.mPromptClose = null;

      this.target = null;
    }
  }
}
