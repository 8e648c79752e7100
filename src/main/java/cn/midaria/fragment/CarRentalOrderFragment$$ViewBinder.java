/*
 * Gives CarRentalOrderFragment its ten view fields through Butter Knife's ViewBinder contract.
 * bind returns an unbinder whose constructor looks up each view by id in source, checks its type
 * and assigns it to the matching fragment field. unbind nulls the same ten fields and drops the
 * target.
 */
package cn.midaria.fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class CarRentalOrderFragment$$ViewBinder<T extends CarRentalOrderFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new CarRentalOrderUnbinder<>(target, finder, source);
  }

  protected static class CarRentalOrderUnbinder<T extends CarRentalOrderFragment> implements Unbinder {
    protected T target;

    protected CarRentalOrderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when an id is absent from source or has another view type,
      // and the quoted text names the field in that error, so the layout must keep all ten ids.
      target.tvExemptCheck = finder.findRequiredViewAsType(source, R.id.tv_exempt_check, "field 'tvExemptCheck'", TextView.class);
      target.rlGetTutorial = finder.findRequiredViewAsType(source, R.id.rl_get_tutorial, "field 'rlGetTutorial'", RelativeLayout.class);
      target.mIvCloseTutorial = finder.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvCloseTutorial'", ImageView.class);
      target.rlAutoWashView = finder.findRequiredViewAsType(source, R.id.re_auto_wash_view, "field 'rlAutoWashView'", RelativeLayout.class);
      target.tvAutoWashAccredit = finder.findRequiredViewAsType(source, R.id.tv_auto_wash_accredit, "field 'tvAutoWashAccredit'", TextView.class);
      target.imgAutoWash = finder.findRequiredViewAsType(source, R.id.img_auto_wash, "field 'imgAutoWash'", ImageView.class);
      target.tvTelReturnCarHide = finder.findRequiredViewAsType(source, R.id.tv_tel_return_car_hide, "field 'tvTelReturnCarHide'", TextView.class);
      target.btTelReturnCar = finder.findRequiredViewAsType(source, R.id.bt_tel_return_car, "field 'btTelReturnCar'", TextView.class);
      target.rlTelReturnCarView = finder.findRequiredViewAsType(source, R.id.rl_tel_return_car, "field 'rlTelReturnCarView'", RelativeLayout.class);
      target.imgRedLine = finder.findRequiredViewAsType(source, R.id.img_red_Line, "field 'imgRedLine'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws, so this unbinder clears its bindings
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Every field assigned in the constructor is nulled here as well; a field added there but
      // not here would keep its view referenced after unbind.
      target.tvExemptCheck = null;
      target.rlGetTutorial = null;
      target.mIvCloseTutorial = null;
      target.rlAutoWashView = null;
      target.tvAutoWashAccredit = null;
      target.imgAutoWash = null;
      target.tvTelReturnCarHide = null;
      target.btTelReturnCar = null;
      target.rlTelReturnCarView = null;
      target.imgRedLine = null;

      // Clearing target is what makes the guard above reject any later unbind.
      this.target = null;
    }
  }
}
