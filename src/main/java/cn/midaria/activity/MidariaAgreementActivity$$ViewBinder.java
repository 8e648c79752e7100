/*
 * Connects three preference item views of MidariaAgreementActivity to its fields and to its
 * onClick method. The constructor finds each view by id and stores it, cast, in the target's
 * field. It also keeps the raw view and sets a debouncing click listener that forwards to
 * target.onClick. unbind nulls the fields, removes the listeners from the kept views and drops the
 * target, so it works once per binding.
 */
package cn.midaria.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

// Generated code from Butter Knife. Do not modify!
public class MidariaAgreementActivity$$ViewBinder<T extends cn.midaria.activity.MidariaAgreementActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new MidariaAgreementUnbinder<>(target, finder, source);
  }

  protected static class MidariaAgreementUnbinder<T extends cn.midaria.activity.MidariaAgreementActivity> implements Unbinder {
    protected T target;

    /**
     * The three views are kept here, beside the target's fields, so unbind can still remove their
     * click listeners after those fields are cleared.
     */
    private View registerView;

    private View carRentalView;

    private View exemptCheckView;

    protected MidariaAgreementUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws when the id is absent, and castView throws when the view is not a
      // PreferenceItemView; both name the quoted field in the message.
      view = finder.findRequiredView(source, R.id.piv_agreement_register, "field 'mPivAgreementRegister' and method 'onClick'");
      target.mPivAgreementRegister = finder.castView(view, R.id.piv_agreement_register, "field 'mPivAgreementRegister'");
      registerView = view;
      // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a quick
      // double tap calls onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.piv_agreement_car_rental, "field 'mPivAgreementCarRental' and method 'onClick'");
      target.mPivAgreementCarRental = finder.castView(view, R.id.piv_agreement_car_rental, "field 'mPivAgreementCarRental'");
      carRentalView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.piv_agreement_exempt_check, "field 'mPivAgreementExemptCheck' and method 'onClick'");
      target.mPivAgreementExemptCheck = finder.castView(view, R.id.piv_agreement_exempt_check, "field 'mPivAgreementExemptCheck'");
      exemptCheckView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mPivAgreementRegister = null;
      target.mPivAgreementCarRental = null;
      target.mPivAgreementExemptCheck = null;

      // Removing the listeners drops the views' references to the anonymous listeners, which hold
      // the target activity.
      registerView.setOnClickListener(null);
      registerView = null;
      carRentalView.setOnClickListener(null);
      carRentalView = null;
      exemptCheckView.setOnClickListener(null);
      exemptCheckView = null;

      this.target = null;
    }
  }
}
