/*
 * Wires the views of SelfReturnCarFramger for ButterKnife. `bind` returns a ViewBinding whose
 * constructor assigns the fragment's view fields and routes clicks on four of those views to
 * `target.onClick`. Its `unbind` reverses this: it nulls the fields, detaches the listeners and
 * clears the target.
 */
package cn.midaria.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.roundedimageview.RoundedImageView;

public class SelfReturnCarFramger$$ViewBinder<T extends SelfReturnCarFramger> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ViewBinding<>(target, finder, source);
  }

  /**
   * Holds the target and the four views that received listeners, so `unbind` can detach them once
   * the target's own fields are nulled.
   */
  protected static class ViewBinding<T extends SelfReturnCarFramger> implements Unbinder {
    protected T target;

    private View imgExampleView;

    private View ivPicView;

    private View imgReturnCarStatusView;

    private View btnDelView;

    /**
     * Every lookup is "required", so the layout must contain every id listed here. `Finder` fails
     * rather than leaving a field null. The description strings name the field and method for that
     * failure message.
     */
    protected ViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.vMain = finder.findRequiredViewAsType(source, R.id.ll_self_return_car_main_view, "field 'vMain'", RelativeLayout.class);
      // The same found view is cast into the typed field, kept in a holder field for `unbind`, and
      // given a debounced listener, which drops rapid repeat taps.
      view = finder.findRequiredView(source, R.id.img_example, "field 'imgExample' and method 'onClick'");
      target.imgExample = finder.castView(view, R.id.img_example, "field 'imgExample'");
      imgExampleView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic' and method 'onClick'");
      target.ivPic = finder.castView(view, R.id.iv_pic, "field 'ivPic'");
      ivPicView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.img_return_car_status, "field 'imgReturnCarStatus' and method 'onClick'");
      target.imgReturnCarStatus = finder.castView(view, R.id.img_return_car_status, "field 'imgReturnCarStatus'");
      imgReturnCarStatusView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_del, "field 'btnDel' and method 'onClick'");
      // The fragment declares `btnDel` as a plain View, so no cast is needed.
      target.btnDel = view;
      btnDelView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvErreoImgHide = finder.findRequiredViewAsType(source, R.id.tv_erreo_img_hide, "field 'tvErreoImgHide'", TextView.class);
      target.llErreoHideView = finder.findRequiredViewAsType(source, R.id.ll_erreo_hide, "field 'llErreoHideView'", LinearLayout.class);
    }

    /**
     * A second call throws, because the first call sets `target` to null.
     */
    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vMain = null;
      target.imgExample = null;
      target.ivPic = null;
      target.imgReturnCarStatus = null;
      target.btnDel = null;
      target.tvErreoImgHide = null;
      target.llErreoHideView = null;

      // Listeners are removed before the holder references are dropped, so the views no longer
      // point back at the fragment.
      imgExampleView.setOnClickListener(null);
      imgExampleView = null;
      ivPicView.setOnClickListener(null);
      ivPicView = null;
      imgReturnCarStatusView.setOnClickListener(null);
      imgReturnCarStatusView = null;
      btnDelView.setOnClickListener(null);
      btnDelView = null;

      this.target = null;
    }
  }
}
