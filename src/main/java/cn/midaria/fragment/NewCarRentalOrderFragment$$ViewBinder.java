/*
 * Connects the car rental order fragment's views to its fields and click handling, and later
 * undoes that connection. bind passes the finder, the fragment and the view source to the nested
 * unbinder. Its constructor looks up each view by resource id and stores it in the matching
 * fragment field. For 21 of those views it also installs a debouncing click listener that passes
 * the clicked view to the fragment's single onClick method. The unbinder keeps its own reference
 * to each of those 21 views so that unbind can detach their listeners after clearing the fragment
 * fields. unbind works once; a second call throws because the stored target is already null.
 */
package cn.midaria.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.GradeImageView;
import cn.midaria.widget.PullRefreshView;
import cn.midaria.widget.roundedimageview.RoundedImageView;

/**
 * Holds no state of its own, so one instance can bind any number of NewCarRentalOrderFragment
 * instances or subclass instances; each binding lives entirely in the unbinder that bind returns.
 */
public class NewCarRentalOrderFragment$$ViewBinder<T extends NewCarRentalOrderFragment> implements ViewBinder<T> {

  /**
   * All lookups run inside the unbinder constructor, so a missing or wrongly typed view makes this
   * call throw rather than return a partial binding.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The caller must keep the returned Unbinder, because it is the only object that can release
    // this particular binding.
    return new NewCarRentalOrderViewsUnbinder<>(target, finder, source);
  }

  /**
   * Owns one binding between one fragment and one view source, from construction until unbind.
   */
  protected static class NewCarRentalOrderViewsUnbinder<T extends NewCarRentalOrderFragment> implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * This and every other private View field below are kept only so that unbind can remove the
     * click listener from the matching view after the fragment's own fields have been cleared.
     */
    private View pwdGetView;

    private View autoWashView;

    private View feedbackView;

    private View cancelOrderView;

    private View queryView;

    private View repayCarView;

    private View cancelCarView;

    private View lookForCarView;

    private View lookForCarAgainView;

    private View openDoorForCarView;

    private View openDoorView;

    private View openDoorAndFireView;

    private View closeDoorView;

    private View closeDoorAgainView;

    private View toPayView;

    private View examineStatusView;

    private View carRentImgView;

    private View telReturnCarView;

    private View changerPriceView;

    private View quitView;

    private View telView;

    /**
     * Each required lookup throws an IllegalStateException that quotes the given description when
     * the id is absent, and the typed lookups and castView do the same when the view has another
     * class; the quoted strings serve only those error messages.
     */
    protected NewCarRentalOrderViewsUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mRefreshView = finder.findRequiredViewAsType(source, R.id.refresh_root, "field 'mRefreshView'", PullRefreshView.class);
      // These lookups can be reordered freely, because none of them depends on another; only the
      // pairing of id, field and type matters.
      target.layouPwdLock = finder.findRequiredViewAsType(source, R.id.layout_pwd_lock, "field 'layouPwdLock'", RelativeLayout.class);
      target.tvPwd = finder.findRequiredViewAsType(source, R.id.tv_pwd_lock, "field 'tvPwd'", TextView.class);
      target.tvPwdValue = finder.findRequiredViewAsType(source, R.id.tv_pwd_lock_value, "field 'tvPwdValue'", TextView.class);
      // A view that needs both a field and a click handler is fetched untyped first, so the same
      // object can be cast for the fragment field and also kept in a private field for unbind; the
      // description names both the field and onClick, so a failure points to each of them.
      View view = finder.findRequiredView(source, R.id.tv_pwd_lock_get, "field 'tvPwdGet' and method 'onClick'");
      target.tvPwdGet = finder.castView(view, R.id.tv_pwd_lock_get, "field 'tvPwdGet'");
      pwdGetView = view;
      // Every listener in this constructor forwards to the same target.onClick with the clicked
      // view, so onClick has to tell all 21 views apart by their ids; the debouncing base class
      // filters out rapid repeat clicks before doClick runs.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The listener captures the constructor parameter rather than reading this.target, so it
          // keeps a direct reference to the fragment until unbind removes the listener from the
          // view.
          target.onClick(p0);
        }
      });
      // Bound as a plain View with no type check, so the element with id main can be any widget
      // class.
      target.vMain = finder.findRequiredView(source, R.id.main, "field 'vMain'");
      target.mGradeImageView = finder.findRequiredViewAsType(source, R.id.circleViewBlue, "field 'mGradeImageView'", GradeImageView.class);
      target.flCliView = finder.findRequiredViewAsType(source, R.id.flCliView, "field 'flCliView'", FrameLayout.class);
      // Several text fields here are bound in one go and have no listener; a change to their
      // layout type only needs to stay a TextView or a subclass of it.
      target.tvTime = finder.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
      target.tvDays = finder.findRequiredViewAsType(source, R.id.tvDays, "field 'tvDays'", TextView.class);
      target.tvHideInfo = finder.findRequiredViewAsType(source, R.id.tvHideInfo, "field 'tvHideInfo'", TextView.class);
      target.tvParkHideInfo = finder.findRequiredViewAsType(source, R.id.tv_park_hide_info, "field 'tvParkHideInfo'", TextView.class);
      target.rlGetTutorial = finder.findRequiredViewAsType(source, R.id.rl_get_tutorial, "field 'rlGetTutorial'", RelativeLayout.class);
      target.mIvCloseTutorial = finder.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvCloseTutorial'", ImageView.class);
      // The field mMain holds the ScrollView with id scrolView, which is not the same view as
      // vMain above.
      target.mMain = finder.findRequiredViewAsType(source, R.id.scrolView, "field 'mMain'", ScrollView.class);
      target.rlNoData = finder.findRequiredViewAsType(source, R.id.rlNoData, "field 'rlNoData'", RelativeLayout.class);
      target.tvOrderStatus = finder.findRequiredViewAsType(source, R.id.order_status, "field 'tvOrderStatus'", TextView.class);
      // The id prefix and the field prefix differ here; binding depends only on the id in the
      // layout and the field name in the fragment, both used as they stand.
      view = finder.findRequiredView(source, R.id.re_auto_wash_view, "field 'rlAutoWashView' and method 'onClick'");
      target.rlAutoWashView = finder.castView(view, R.id.re_auto_wash_view, "field 'rlAutoWashView'");
      autoWashView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // This field is bound without a listener, although the view bound just before it does get
      // one.
      target.tvAutoWashAccredit = finder.findRequiredViewAsType(source, R.id.tv_auto_wash_accredit, "field 'tvAutoWashAccredit'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_bt_feedback, "field 'tvBtFeedback' and method 'onClick'");
      target.tvBtFeedback = finder.castView(view, R.id.tv_bt_feedback, "field 'tvBtFeedback'");
      feedbackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_bt_cancel_order, "field 'tvBtCancelOrder' and method 'onClick'");
      target.tvBtCancelOrder = finder.castView(view, R.id.tv_bt_cancel_order, "field 'tvBtCancelOrder'");
      cancelOrderView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_bt_query, "field 'tvBtQuery' and method 'onClick'");
      target.tvBtQuery = finder.castView(view, R.id.tv_bt_query, "field 'tvBtQuery'");
      queryView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_bt_repay_car, "field 'tvBtRepayCar' and method 'onClick'");
      target.tvBtRepayCar = finder.castView(view, R.id.tv_bt_repay_car, "field 'tvBtRepayCar'");
      repayCarView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_bt_cancel_car, "field 'tvBtCancelCar' and method 'onClick'");
      target.tvBtCancelCar = finder.castView(view, R.id.tv_bt_cancel_car, "field 'tvBtCancelCar'");
      cancelCarView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The order-stage containers are bound for the fragment to show or hide and get no
      // listeners.
      target.llOrderSubscribe = finder.findRequiredViewAsType(source, R.id.ll_order_subscribe, "field 'llOrderSubscribe'", LinearLayout.class);
      target.llOrderGetCar = finder.findRequiredViewAsType(source, R.id.ll_order_get_car, "field 'llOrderGetCar'", LinearLayout.class);
      // Bound as a RelativeLayout, unlike the two LinearLayout fields above, so the element with
      // id ll_order_wait_check must be a RelativeLayout or a subclass of it.
      target.llOrderWaitCheck = finder.findRequiredViewAsType(source, R.id.ll_order_wait_check, "field 'llOrderWaitCheck'", RelativeLayout.class);
      view = finder.findRequiredView(source, R.id.tv_look_for_car, "field 'tvLookForCar' and method 'onClick'");
      target.tvLookForCar = finder.castView(view, R.id.tv_look_for_car, "field 'tvLookForCar'");
      lookForCarView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // A second look-for-car view with its own id and field; its clicks reach the same onClick as
      // tv_look_for_car, so the two can only be told apart by id.
      view = finder.findRequiredView(source, R.id.tv_look_for_car1, "field 'tvLookForCarAgani' and method 'onClick'");
      target.tvLookForCarAgani = finder.castView(view, R.id.tv_look_for_car1, "field 'tvLookForCarAgani'");
      lookForCarAgainView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_open_door_for_car, "field 'tvOpenDoorForCar' and method 'onClick'");
      target.tvOpenDoorForCar = finder.castView(view, R.id.tv_open_door_for_car, "field 'tvOpenDoorForCar'");
      openDoorForCarView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_open_door, "field 'tvOpenDoor' and method 'onClick'");
      target.tvOpenDoor = finder.castView(view, R.id.tv_open_door, "field 'tvOpenDoor'");
      openDoorView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_open_door_and_fire, "field 'tv_open_door_and_fire' and method 'onClick'");
      target.tv_open_door_and_fire = finder.castView(view, R.id.tv_open_door_and_fire, "field 'tv_open_door_and_fire'");
      openDoorAndFireView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_close_door, "field 'tvCloseDoor' and method 'onClick'");
      target.tvCloseDoor = finder.castView(view, R.id.tv_close_door, "field 'tvCloseDoor'");
      closeDoorView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Same arrangement as the paired look-for-car views: a second close-door view whose clicks
      // also go to onClick and differ only by id.
      view = finder.findRequiredView(source, R.id.tv_close_door1, "field 'tvCloseDoorAgain' and method 'onClick'");
      target.tvCloseDoorAgain = finder.castView(view, R.id.tv_close_door1, "field 'tvCloseDoorAgain'");
      closeDoorAgainView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_to_pay, "field 'tvToPay' and method 'onClick'");
      target.tvToPay = finder.castView(view, R.id.tv_to_pay, "field 'tvToPay'");
      toPayView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_examine_status, "field 'tvExamineStatus' and method 'onClick'");
      target.tvExamineStatus = finder.castView(view, R.id.tv_examine_status, "field 'tvExamineStatus'");
      examineStatusView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Besides the text views, three image-named views (iv_car_rent_img, img_quit and img_tel)
      // get listeners, while mIvCloseTutorial and imgRedPacket are bound without one.
      view = finder.findRequiredView(source, R.id.iv_car_rent_img, "field 'ivCarRentImg' and method 'onClick'");
      target.ivCarRentImg = finder.castView(view, R.id.iv_car_rent_img, "field 'ivCarRentImg'");
      carRentImgView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The car detail text views below are bound without listeners.
      target.tvImageCount = finder.findRequiredViewAsType(source, R.id.tv_image_count, "field 'tvImageCount'", TextView.class);
      target.tvCarId = finder.findRequiredViewAsType(source, R.id.tv_car_id, "field 'tvCarId'", TextView.class);
      target.tvCarInfo = finder.findRequiredViewAsType(source, R.id.tv_car_info, "field 'tvCarInfo'", TextView.class);
      target.tvCarInfo1 = finder.findRequiredViewAsType(source, R.id.tv_car_info1, "field 'tvCarInfo1'", TextView.class);
      target.tvCarInfoKm = finder.findRequiredViewAsType(source, R.id.tv_car_info_km, "field 'tvCarInfoKm'", TextView.class);
      target.tvCarGetInfo = finder.findRequiredViewAsType(source, R.id.tv_car_get_info, "field 'tvCarGetInfo'", TextView.class);
      target.tvCarRetunnInfo = finder.findRequiredViewAsType(source, R.id.tv_car_retunn_info, "field 'tvCarRetunnInfo'", TextView.class);
      target.tvTelReturnCarHide = finder.findRequiredViewAsType(source, R.id.tv_tel_return_car_hide, "field 'tvTelReturnCarHide'", TextView.class);
      view = finder.findRequiredView(source, R.id.bt_tel_return_car, "field 'btTelReturnCar' and method 'onClick'");
      target.btTelReturnCar = finder.castView(view, R.id.bt_tel_return_car, "field 'btTelReturnCar'");
      telReturnCarView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The row container and its button are bound separately, so the fragment can show or hide
      // the row and still handle the button's clicks.
      target.rlTelReturnCarView = finder.findRequiredViewAsType(source, R.id.rl_tel_return_car, "field 'rlTelReturnCarView'", RelativeLayout.class);
      target.tvPriceTitle = finder.findRequiredViewAsType(source, R.id.tv_price_title, "field 'tvPriceTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_changer_price, "field 'tvChangerPriceType' and method 'onClick'");
      target.tvChangerPriceType = finder.castView(view, R.id.tv_changer_price, "field 'tvChangerPriceType'");
      changerPriceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvTariffContent = finder.findRequiredViewAsType(source, R.id.tv_tariff_content, "field 'tvTariffContent'", TextView.class);
      view = finder.findRequiredView(source, R.id.img_quit, "field 'imgQuit' and method 'onClick'");
      target.imgQuit = finder.castView(view, R.id.img_quit, "field 'imgQuit'");
      quitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.img_tel, "field 'imgTel' and method 'onClick'");
      target.imgTel = finder.castView(view, R.id.img_tel, "field 'imgTel'");
      telView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // The last two lookups add no listeners, so unbind only has to clear their fragment fields.
      target.imgRedPacket = finder.findRequiredViewAsType(source, R.id.img_red_packet, "field 'imgRedPacket'", ImageView.class);
      target.rlPriceDetailed = finder.findRequiredViewAsType(source, R.id.rl_price_detailed, "field 'rlPriceDetailed'", RelativeLayout.class);
    }

    /**
     * Clears in three stages: first the fragment fields, then the listeners on the remembered
     * views, and last the target reference. The listeners are removed through the private View
     * fields because the fragment fields are already null at that point.
     */
    @Override public void unbind() {
      T target = this.target;
      // A second call finds target null and throws, so each binding must be unbound exactly once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing every field means the fragment no longer reaches the old view hierarchy through
      // these fields once its views are gone.
      target.mRefreshView = null;
      target.layouPwdLock = null;
      target.tvPwd = null;
      target.tvPwdValue = null;
      target.tvPwdGet = null;
      target.vMain = null;
      target.mGradeImageView = null;
      target.flCliView = null;
      target.tvTime = null;
      target.tvDays = null;
      target.tvHideInfo = null;
      target.tvParkHideInfo = null;
      target.rlGetTutorial = null;
      target.mIvCloseTutorial = null;
      target.mMain = null;
      target.rlNoData = null;
      target.tvOrderStatus = null;
      target.rlAutoWashView = null;
      target.tvAutoWashAccredit = null;
      target.tvBtFeedback = null;
      target.tvBtCancelOrder = null;
      target.tvBtQuery = null;
      target.tvBtRepayCar = null;
      target.tvBtCancelCar = null;
      target.llOrderSubscribe = null;
      target.llOrderGetCar = null;
      target.llOrderWaitCheck = null;
      target.tvLookForCar = null;
      target.tvLookForCarAgani = null;
      target.tvOpenDoorForCar = null;
      target.tvOpenDoor = null;
      target.tv_open_door_and_fire = null;
      target.tvCloseDoor = null;
      target.tvCloseDoorAgain = null;
      target.tvToPay = null;
      target.tvExamineStatus = null;
      target.ivCarRentImg = null;
      target.tvImageCount = null;
      target.tvCarId = null;
      target.tvCarInfo = null;
      target.tvCarInfo1 = null;
      target.tvCarInfoKm = null;
      target.tvCarGetInfo = null;
      target.tvCarRetunnInfo = null;
      target.tvTelReturnCarHide = null;
      target.btTelReturnCar = null;
      target.rlTelReturnCarView = null;
      target.tvPriceTitle = null;
      target.tvChangerPriceType = null;
      target.tvTariffContent = null;
      target.imgQuit = null;
      target.imgTel = null;
      target.imgRedPacket = null;
      target.rlPriceDetailed = null;

      // Removing each listener breaks the link from the view to the fragment that the listener
      // captured, and nulling the private field then releases the view from this unbinder as well.
      pwdGetView.setOnClickListener(null);
      pwdGetView = null;
      autoWashView.setOnClickListener(null);
      autoWashView = null;
      feedbackView.setOnClickListener(null);
      feedbackView = null;
      cancelOrderView.setOnClickListener(null);
      cancelOrderView = null;
      queryView.setOnClickListener(null);
      queryView = null;
      repayCarView.setOnClickListener(null);
      repayCarView = null;
      cancelCarView.setOnClickListener(null);
      cancelCarView = null;
      lookForCarView.setOnClickListener(null);
      lookForCarView = null;
      lookForCarAgainView.setOnClickListener(null);
      lookForCarAgainView = null;
      openDoorForCarView.setOnClickListener(null);
      openDoorForCarView = null;
      openDoorView.setOnClickListener(null);
      openDoorView = null;
      openDoorAndFireView.setOnClickListener(null);
      openDoorAndFireView = null;
      closeDoorView.setOnClickListener(null);
      closeDoorView = null;
      closeDoorAgainView.setOnClickListener(null);
      closeDoorAgainView = null;
      toPayView.setOnClickListener(null);
      toPayView = null;
      examineStatusView.setOnClickListener(null);
      examineStatusView = null;
      carRentImgView.setOnClickListener(null);
      carRentImgView = null;
      telReturnCarView.setOnClickListener(null);
      telReturnCarView = null;
      changerPriceView.setOnClickListener(null);
      changerPriceView = null;
      quitView.setOnClickListener(null);
      quitView = null;
      telView.setOnClickListener(null);
      telView = null;

      // Cleared last, so the guard at the top trips on any later call.
      this.target = null;
    }
  }
}
