/*
 * Connects the profile screen's layout to a MyProfileActivity. bind wraps the work in a Binding.
 * The Binding's constructor looks up each view by id through the Finder and stores it in the
 * activity's fields. For seven of those views it also attaches a debouncing click listener that
 * forwards to target.onClick. The Binding keeps those seven views so that unbind can detach their
 * listeners later. Binding must happen before unbind, and each Binding can be unbound only once: a
 * second call finds target cleared and throws.
 */
package cn.midaria.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.PreferenceItemView;

// Generated code from Butter Knife. Do not modify!
public class MyProfileActivity$$ViewBinder<T extends MyProfileActivity> implements ViewBinder<T> {
  /**
   * The Binding itself is returned as the Unbinder, so the caller keeps it to undo this binding
   * later.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new Binding<>(target, finder, source);
  }

  /**
   * Holds the bound activity and the seven clickable views. The target field doubles as the flag
   * that tells unbind whether binding is still in place.
   */
  protected static class Binding<T extends MyProfileActivity> implements Unbinder {
    protected T target;

    private View photoView;

    private View nicknameView;

    private View realNameView;

    private View carOwnerView;

    private View energyView;

    private View kmView;

    private View exemptView;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // If the id is absent from source, findRequiredView throws with a message naming the quoted
      // field and method. A layout missing any of these views therefore stops binding here instead
      // of leaving a null field.
      view = finder.findRequiredView(source, R.id.piv_user_photo, "field 'pivPhoto' and method 'onClick'");
      // castView checks the found view against the type of target.pivPhoto. A layout element of
      // another type makes it throw, with the quoted text in the message.
      target.pivPhoto = finder.castView(view, R.id.piv_user_photo, "field 'pivPhoto'");
      photoView = view;
      // Every row forwards to the same target.onClick, which tells rows apart by view id. The
      // debouncing listener drops repeat clicks that arrive in quick succession.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.piv_nickname, "field 'pivNickname' and method 'onClick'");
      target.pivNickname = finder.castView(view, R.id.piv_nickname, "field 'pivNickname'");
      nicknameView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.piv_check_real_name, "field 'pivCheckRealName' and method 'onClick'");
      target.pivCheckRealName = finder.castView(view, R.id.piv_check_real_name, "field 'pivCheckRealName'");
      realNameView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.piv_check_car_owner, "field 'pivCheckCarOwner' and method 'onClick'");
      target.pivCheckCarOwner = finder.castView(view, R.id.piv_check_car_owner, "field 'pivCheckCarOwner'");
      carOwnerView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // mUserPhoto gets no click listener, so no view field is kept for it here. unbind only nulls
      // the activity's reference to it.
      target.mUserPhoto = finder.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'mUserPhoto'", ImageView.class);
      view = finder.findRequiredView(source, R.id.piv_energy_saving, "field 'pivEnergySaving' and method 'onClick'");
      target.pivEnergySaving = finder.castView(view, R.id.piv_energy_saving, "field 'pivEnergySaving'");
      energyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.piv_totle_km, "field 'pivTotleKm' and method 'onClick'");
      target.pivTotleKm = finder.castView(view, R.id.piv_totle_km, "field 'pivTotleKm'");
      kmView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.piv_exempt_return_car, "field 'pivExemptReturnCar' and method 'onClick'");
      target.pivExemptReturnCar = finder.castView(view, R.id.piv_exempt_return_car, "field 'pivExemptReturnCar'");
      exemptView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Like mUserPhoto, this needs no listener. The activity uses it only as the anchor for its
      // password popup.
      target.llProfileMain = finder.findRequiredViewAsType(source, R.id.my_profile_main, "field 'llProfileMain'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind on a Binding whose target is already cleared throws instead of silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.pivPhoto = null;
      target.pivNickname = null;
      target.pivCheckRealName = null;
      target.pivCheckCarOwner = null;
      target.mUserPhoto = null;
      target.pivEnergySaving = null;
      target.pivTotleKm = null;
      target.pivExemptReturnCar = null;
      target.llProfileMain = null;

      // Listeners are removed before the view references are dropped. Otherwise the views would
      // keep holding anonymous listeners that capture the activity.
      photoView.setOnClickListener(null);
      photoView = null;

      nicknameView.setOnClickListener(null);
      nicknameView = null;

      realNameView.setOnClickListener(null);
      realNameView = null;

      carOwnerView.setOnClickListener(null);
      carOwnerView = null;

      energyView.setOnClickListener(null);
      energyView = null;

      kmView.setOnClickListener(null);
      kmView = null;

      exemptView.setOnClickListener(null);
      exemptView = null;

      // Clearing target last is what makes a later unbind call fail the check at the top.
      this.target = null;
    }
  }
}
