/*
 * Attaches SplashActivity's two view fields to the views with ids iv_splash_ad and tv_skip when
 * bound, and clears them again on unbind.
 */
package cn.midaria.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class SplashActivity$$ViewBinder<T extends cn.midaria.activity.SplashActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The returned unbinder keeps the target so unbind can clear the same fields later.
    return new SplashViewUnbinder<T>(target, finder, source);
  }

  protected static class SplashViewUnbinder<T extends cn.midaria.activity.SplashActivity> implements Unbinder {
    protected T target;

    protected SplashViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails when the view is missing or of another type, so both fields are set once
      // the constructor returns.
      target.mIvSplashAd = finder.findRequiredViewAsType(source, R.id.iv_splash_ad, "field 'mIvSplashAd'", ImageView.class);
      target.mTvSkip = finder.findRequiredViewAsType(source, R.id.tv_skip, "field 'mTvSkip'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the target is cleared at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mIvSplashAd = null;
      target.mTvSkip = null;

      this.target = null;
    }
  }
}
