/*
 * Binds the three view fields of CheckRealNameStepTwoFragment and routes taps on img_group and
 * btn_submit to target.onClick through debouncing listeners. bind returns a Binding that keeps the
 * target and both clickable views, so unbind can null the fields and remove the listeners. unbind
 * works once: a second call throws IllegalStateException.
 */
package cn.midaria.me.checkrealname;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class CheckRealNameStepTwoFragment$$ViewBinder<T extends cn.midaria.me.checkrealname.CheckRealNameStepTwoFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends cn.midaria.me.checkrealname.CheckRealNameStepTwoFragment> implements Unbinder {
    protected T target;

    private View groupImageView;

    private View submitView;

    protected Binding(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails if the id is absent. The description string names the field and
      // method in that failure message.
      view = finder.findRequiredView(source, R.id.img_group, "field 'mImg' and method 'onClick'");
      target.mImg = (ImageView) finder.castView(view, R.id.img_group, "field 'mImg'");
      groupImageView = view;
      // DebouncingOnClickListener drops rapid repeat clicks before they reach target.onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.mImgStatus = finder.findRequiredViewAsType(source, R.id.img_status, "field 'mImgStatus'", ImageView.class);
      view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
      target.mBtnSubmit = (Button) finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
      submitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of this method, which is what makes a second unbind throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mImg = null;
      target.mImgStatus = null;
      target.mBtnSubmit = null;

      // Removing the listeners drops their references to the fragment.
      groupImageView.setOnClickListener(null);
      groupImageView = null;
      submitView.setOnClickListener(null);
      submitView = null;

      this.target = null;
    }
  }
}
