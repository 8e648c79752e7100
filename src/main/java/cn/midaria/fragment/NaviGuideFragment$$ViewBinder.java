/*
 * Binds the navigation screen's four views into a NaviGuideFragment and clears them again. bind
 * returns an unbinder whose constructor looks up each view by id in the source and stores it in
 * the target's fields. Its unbind method nulls those fields and the stored target.
 */
package cn.midaria.fragment;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class NaviGuideFragment$$ViewBinder<T extends NaviGuideFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new NaviGuideViewUnbinder<>(target, finder, source);
  }

  protected static class NaviGuideViewUnbinder<T extends NaviGuideFragment> implements Unbinder {
    protected T target;

    protected NaviGuideViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is a required one: ButterKnife throws if the id is missing from the source or
      // the view is not of the given class.
      target.container = finder.findRequiredViewAsType(source, R.id.navi_container, "field 'container'", FrameLayout.class);
      target.alertLayout = finder.findRequiredViewAsType(source, R.id.alert_layout, "field 'alertLayout'", LinearLayout.class);
      target.progressView = finder.findRequiredViewAsType(source, R.id.iv_progress, "field 'progressView'", ImageView.class);
      target.tvAlert = finder.findRequiredViewAsType(source, R.id.tv_alert, "field 'tvAlert'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Because target is nulled at the end, a second unbind call lands here and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.container = null;
      target.alertLayout = null;
      target.progressView = null;
      target.tvAlert = null;

      this.target = null;
    }
  }
}
