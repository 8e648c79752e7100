/*
 * Binds the views of the order-tracking screen onto fields of a CarOrderGoinActivity and clears
 * them again. bind returns an unbinder whose constructor looks up every view at once. unbind may
 * then run once, after which the fields stay null.
 */
package cn.midaria.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.roundedimageview.RoundedImageView;

/**
 * The finder searches source for each id, and the views it finds are stored on target.
 */
public class CarOrderGoinActivity$$ViewBinder<T extends CarOrderGoinActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new CarOrderGoinViewUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target so unbind can reach the same fields. A null target marks bindings that were
   * already cleared.
   */
  protected static class CarOrderGoinViewUnbinder<T extends CarOrderGoinActivity> implements Unbinder {
    protected T target;

    protected CarOrderGoinViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails at bind time if an id is missing or its view has another
      // class, and it puts the quoted field name in the message instead of leaving a field null.
      // Ids and field names differ in places, for example titleStatus feeds title and drivername
      // feeds driverName. A new view must therefore match both this line and the @BindView on the
      // activity.
      target.title = finder.findRequiredViewAsType(source, R.id.titleStatus, "field 'title'", TextView.class);
      target.backbtn = finder.findRequiredViewAsType(source, R.id.backbtn, "field 'backbtn'", ImageView.class);
      target.head = finder.findRequiredViewAsType(source, R.id.head, "field 'head'", RoundedImageView.class);
      target.carnumber = finder.findRequiredViewAsType(source, R.id.carnumber, "field 'carnumber'", TextView.class);
      target.carname = finder.findRequiredViewAsType(source, R.id.carname, "field 'carname'", TextView.class);
      target.driverName = finder.findRequiredViewAsType(source, R.id.drivername, "field 'driverName'", TextView.class);
      target.carimg = finder.findRequiredViewAsType(source, R.id.carimg, "field 'carimg'", ImageView.class);
      target.bottomWindow = finder.findRequiredViewAsType(source, R.id.bottom_window, "field 'bottomWindow'", RelativeLayout.class);
      target.cancleOrderBtn = finder.findRequiredViewAsType(source, R.id.cancle_order_btn, "field 'cancleOrderBtn'", TextView.class);
      target.cancleOrderBtnUp = finder.findRequiredViewAsType(source, R.id.cancle_order_btn_up, "field 'cancleOrderBtnUp'", TextView.class);
      target.surplusTime = finder.findRequiredViewAsType(source, R.id.surplus_time, "field 'surplusTime'", TextView.class);
      target.surplusTimeTxt = finder.findRequiredViewAsType(source, R.id.surplus_time_txt, "field 'surplusTimeTxt'", TextView.class);
      target.cancleIcon = finder.findRequiredViewAsType(source, R.id.cancle_icon, "field 'cancleIcon'", ImageView.class);
      target.pushOrderLayout = finder.findRequiredViewAsType(source, R.id.push_order_layout, "field 'pushOrderLayout'", RelativeLayout.class);
      target.titleLayout = finder.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
      target.moreBtn = finder.findRequiredViewAsType(source, R.id.more_btn, "field 'moreBtn'", TextView.class);
      target.callBtn = finder.findRequiredViewAsType(source, R.id.call_btn, "field 'callBtn'", TextView.class);
      target.driverAge = finder.findRequiredViewAsType(source, R.id.driver_age, "field 'driverAge'", TextView.class);
      target.orderType = finder.findRequiredViewAsType(source, R.id.order_type, "field 'orderType'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind lands here, because the end of the first call sets this.target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing each field drops the view references held by the activity. This list mirrors the
      // constructor one for one, so a field added there must be cleared here too.
      target.title = null;
      target.backbtn = null;
      target.head = null;
      target.carnumber = null;
      target.carname = null;
      target.driverName = null;
      target.carimg = null;
      target.bottomWindow = null;
      target.cancleOrderBtn = null;
      target.cancleOrderBtnUp = null;
      target.surplusTime = null;
      target.surplusTimeTxt = null;
      target.cancleIcon = null;
      target.pushOrderLayout = null;
      target.titleLayout = null;
      target.moreBtn = null;
      target.callBtn = null;
      target.driverAge = null;
      target.orderType = null;

      this.target = null;
    }
  }
}
