/*
 * Connects VerifyUserActivity's layout to its fields. bind creates a VerifyUserBinding. Its
 * constructor looks up each required view and stores it on the target. For the close, verify and
 * clear views it also installs a debouncing click listener that forwards to target.onClick. unbind
 * reverses all of this and clears the target, so each binding can be unbound once.
 */
package cn.midaria.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class VerifyUserActivity$$ViewBinder<T extends VerifyUserActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call returns a fresh binding, and the caller must keep it in order to call unbind
    // later.
    return new VerifyUserBinding<>(target, finder, source);
  }

  protected static class VerifyUserBinding<T extends VerifyUserActivity> implements Unbinder {
    protected T target;

    /**
     * These three View fields exist so unbind can reach the views whose listeners it has to
     * remove.
     */
    private View viewSource;

    private View viewVerifyView;

    private View vievclenView;

    protected VerifyUserBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws if the id is absent from the source, and the description string
      // names the field and method in that error.
      view = finder.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onClick'");
      target.imgClose = finder.castView(view, R.id.img_close, "field 'imgClose'");
      viewSource = view;
      // DebouncingOnClickListener ignores repeat clicks that arrive too quickly, so a fast double
      // tap reaches onClick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_verify, "field 'tvVerify' and method 'onClick'");
      target.tvVerify = finder.castView(view, R.id.tv_verify, "field 'tvVerify'");
      viewVerifyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.etInputPsd = finder.findRequiredViewAsType(source, R.id.et_input_psd, "field 'etInputPsd'", EditText.class);
      view = finder.findRequiredView(source, R.id.img_clen, "field 'imgClen' and method 'onClick'");
      target.imgClen = finder.castView(view, R.id.img_clen, "field 'imgClen'");
      vievclenView = view;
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
      // target is null only after a previous unbind, so a second unbind on the same binding throws
      // here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imgClose = null;
      target.tvContent = null;
      target.tvVerify = null;
      target.etInputPsd = null;
      target.imgClen = null;

      // Listeners are removed before the references are dropped, so the views stop holding
      // anonymous classes that refer back to the activity.
      viewSource.setOnClickListener(null);
      viewSource = null;

      viewVerifyView.setOnClickListener(null);
      viewVerifyView = null;

      vievclenView.setOnClickListener(null);
      vievclenView = null;

      // Clearing target last is what makes a later unbind fail the check above.
      this.target = null;
    }
  }
}
