/*
 * Attaches each annotated view field of the assessment activity to the matching view in a layout
 * source, and later detaches them. bind only creates a Binding, whose constructor looks up every
 * view by id and expected class and stores it on the target. unbind nulls the same fields and
 * forgets the target. Each Binding therefore supports one bind followed by at most one successful
 * unbind; a second unbind call throws.
 */
package cn.midaria.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.roundedimageview.RoundedImageView;

/**
 * Holds no state of its own, so every bind call returns an independent Binding and several targets
 * can be bound at once.
 */
public class AssessOrderActivity$$ViewBinder<T extends AssessOrderActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The caller must keep the returned Unbinder; it is the only handle that can later release
    // these views.
    return new Binding<>(target, finder, source);
  }

  /**
   * A non-null target means the views are attached; unbind uses the switch to null to mark the
   * binding as released.
   */
  protected static class Binding<T extends AssessOrderActivity> implements Unbinder {
    protected T target;

    /**
     * The quoted text passed with each id is the description the Finder puts in its error when a
     * required view is absent or not of the requested class, so a layout missing any of these ids
     * fails here rather than at first use.
     */
    protected Binding(T target, Finder finder, Object source) {
      this.target = target;

      target.breakBtn = finder.findRequiredViewAsType(source, R.id.break_btn, "field 'breakBtn'", TextView.class);
      target.driverName = finder.findRequiredViewAsType(source, R.id.name, "field 'driverName'", TextView.class);
      // The head view must be the custom RoundedImageView in the layout, not a plain ImageView, or
      // this typed lookup fails.
      target.driverHead = finder.findRequiredViewAsType(source, R.id.head, "field 'driverHead'", RoundedImageView.class);
      target.carImg = finder.findRequiredViewAsType(source, R.id.carimg, "field 'carImg'", ImageView.class);
      target.carNumber = finder.findRequiredViewAsType(source, R.id.carnumber, "field 'carNumber'", TextView.class);
      target.carName = finder.findRequiredViewAsType(source, R.id.carname, "field 'carName'", TextView.class);
      target.carColor = finder.findRequiredViewAsType(source, R.id.carcolor, "field 'carColor'", TextView.class);
      target.serviceIcon1 = finder.findRequiredViewAsType(source, R.id.service_icon_1, "field 'serviceIcon1'", ImageView.class);
      target.serviceIcon2 = finder.findRequiredViewAsType(source, R.id.service_icon_2, "field 'serviceIcon2'", ImageView.class);
      target.serviceIcon3 = finder.findRequiredViewAsType(source, R.id.service_icon_3, "field 'serviceIcon3'", ImageView.class);
      target.serviceIcon4 = finder.findRequiredViewAsType(source, R.id.service_icon_4, "field 'serviceIcon4'", ImageView.class);
      target.serviceIcon5 = finder.findRequiredViewAsType(source, R.id.service_icon_5, "field 'serviceIcon5'", ImageView.class);
      target.attitudeIcon1 = finder.findRequiredViewAsType(source, R.id.attitude_icon_1, "field 'attitudeIcon1'", ImageView.class);
      target.attitudeIcon2 = finder.findRequiredViewAsType(source, R.id.attitude_icon_2, "field 'attitudeIcon2'", ImageView.class);
      target.attitudeIcon3 = finder.findRequiredViewAsType(source, R.id.attitude_icon_3, "field 'attitudeIcon3'", ImageView.class);
      target.attitudeIcon4 = finder.findRequiredViewAsType(source, R.id.attitude_icon_4, "field 'attitudeIcon4'", ImageView.class);
      target.attitudeIcon5 = finder.findRequiredViewAsType(source, R.id.attitude_icon_5, "field 'attitudeIcon5'", ImageView.class);
      target.carIcon1 = finder.findRequiredViewAsType(source, R.id.car_icon_1, "field 'carIcon1'", ImageView.class);
      target.carIcon2 = finder.findRequiredViewAsType(source, R.id.car_icon_2, "field 'carIcon2'", ImageView.class);
      target.carIcon3 = finder.findRequiredViewAsType(source, R.id.car_icon_3, "field 'carIcon3'", ImageView.class);
      target.carIcon4 = finder.findRequiredViewAsType(source, R.id.car_icon_4, "field 'carIcon4'", ImageView.class);
      target.carIcon5 = finder.findRequiredViewAsType(source, R.id.car_icon_5, "field 'carIcon5'", ImageView.class);
      // This is the only editable view; the activity reads its text at submit time and shows or
      // hides it by service score.
      target.evaluateTxt = finder.findRequiredViewAsType(source, R.id.evaluate_txt, "field 'evaluateTxt'", EditText.class);
      target.driverServiceStatus = finder.findRequiredViewAsType(source, R.id.sum_assess_stars_status, "field 'driverServiceStatus'", TextView.class);
      target.attitudeStatus = finder.findRequiredViewAsType(source, R.id.attitude_status, "field 'attitudeStatus'", TextView.class);
      target.car_info_status = finder.findRequiredViewAsType(source, R.id.car_info_status, "field 'car_info_status'", TextView.class);
      target.addEvaluate = finder.findRequiredViewAsType(source, R.id.evaluate_order_btn, "field 'addEvaluate'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Guards against double release: a second unbind on the same Binding throws instead of
      // silently succeeding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // After this block any activity code touching these fields sees null, so callbacks arriving
      // after unbind must not use them.
      target.breakBtn = null;
      target.driverName = null;
      target.driverHead = null;
      target.carImg = null;
      target.carNumber = null;
      target.carName = null;
      target.carColor = null;
      target.serviceIcon1 = null;
      target.serviceIcon2 = null;
      target.serviceIcon3 = null;
      target.serviceIcon4 = null;
      target.serviceIcon5 = null;
      target.attitudeIcon1 = null;
      target.attitudeIcon2 = null;
      target.attitudeIcon3 = null;
      target.attitudeIcon4 = null;
      target.attitudeIcon5 = null;
      target.carIcon1 = null;
      target.carIcon2 = null;
      target.carIcon3 = null;
      target.carIcon4 = null;
      target.carIcon5 = null;
      target.evaluateTxt = null;
      target.driverServiceStatus = null;
      target.attitudeStatus = null;
      target.car_info_status = null;
      target.addEvaluate = null;

      // Cleared last so the activity is released and the double-unbind check above is armed for
      // any later call.
      this.target = null;
    }
  }
}
