/*
 * Butter Knife binder for the evaluation screen. bind creates a ViewUnbinder whose constructor
 * looks up twelve views by id in the source and stores each one in the matching field of the
 * target activity. unbind clears those same fields and drops the target, so a second unbind
 * throws.
 */
package cn.midaria.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class UseTheCarEvaluateActivity$$ViewBinder<T extends cn.midaria.activity.UseTheCarEvaluateActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned Unbinder keeps the target; the caller must hold it and call unbind when the
    // views go away.
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends cn.midaria.activity.UseTheCarEvaluateActivity> implements Unbinder {
    /**
     * Nulled at the end of unbind; that null is how a repeated unbind is detected.
     */
    protected T target;

    protected ViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a missing id or a view of the wrong class fails at bind time. The
      // quoted field name is used only to make that failure message readable.
      target.mRgFinalEvaluation = finder.findRequiredViewAsType(source, R.id.rg_final_evaluation, "field 'mRgFinalEvaluation'", RadioGroup.class);
      target.mRbEvaluationCarAppearance = finder.findRequiredViewAsType(source, R.id.rb_evaluation_car_appearance, "field 'mRbEvaluationCarAppearance'", RatingBar.class);
      target.mRbEvaluationHealthInCar = finder.findRequiredViewAsType(source, R.id.rb_evaluation_health_in_car, "field 'mRbEvaluationHealthInCar'", RatingBar.class);
      target.mRbEvaluationCarPerformance = finder.findRequiredViewAsType(source, R.id.rb_evaluation_car_performance, "field 'mRbEvaluationCarPerformance'", RatingBar.class);
      target.rbEvaluationServeInCar = finder.findRequiredViewAsType(source, R.id.rb_evaluation_serve_in_car, "field 'rbEvaluationServeInCar'", RatingBar.class);
      target.mEtvUserFeel = finder.findRequiredViewAsType(source, R.id.etv_user_feel, "field 'mEtvUserFeel'", EditText.class);
      target.mTvLeftTextCount = finder.findRequiredViewAsType(source, R.id.tv_left_text_count, "field 'mTvLeftTextCount'", TextView.class);
      target.mBtnSubmit = finder.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
      target.btGoToHome = finder.findRequiredViewAsType(source, R.id.bt_go_to_home, "field 'btGoToHome'", Button.class);
      target.btSubmitInfo = finder.findRequiredViewAsType(source, R.id.bt_submit_info, "field 'btSubmitInfo'", Button.class);
      target.llEvaluatePay = finder.findRequiredViewAsType(source, R.id.ll_evaluate_pay, "field 'llEvaluatePay'", LinearLayout.class);
      target.llEvaluateHistory = finder.findRequiredViewAsType(source, R.id.ll_evaluate_history, "field 'llEvaluateHistory'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind, since the target reference is cleared at the end of the
      // first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Every field set in the constructor is cleared here, so the activity no longer keeps the
      // views alive after unbinding.
      target.mRgFinalEvaluation = null;
      target.mRbEvaluationCarAppearance = null;
      target.mRbEvaluationHealthInCar = null;
      target.mRbEvaluationCarPerformance = null;
      target.rbEvaluationServeInCar = null;
      target.mEtvUserFeel = null;
      target.mTvLeftTextCount = null;
      target.mBtnSubmit = null;
      target.btGoToHome = null;
      target.btSubmitInfo = null;
      target.llEvaluatePay = null;
      target.llEvaluateHistory = null;

      this.target = null;
    }
  }
}
