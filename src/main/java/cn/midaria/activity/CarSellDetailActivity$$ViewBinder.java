/*
 * Connects a CarSellDetailActivity instance to its layout views. bind creates a Binding whose
 * constructor looks up each view by resource id from source through the Finder, casts it to the
 * field's declared type, and stores it in the activity's package-visible fields. Eight of the
 * views also get a debouncing click listener that forwards to the activity's onClick. The Binding
 * keeps its own reference to each of those eight so unbind can detach the listeners later. unbind
 * may run only once: it nulls every field it filled, clears the listeners and finally drops its
 * target.
 */
package cn.midaria.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

import com.youth.banner.Banner;

/**
 * The type bound lets bind accept the activity or any subclass, since every lookup writes to
 * fields declared on CarSellDetailActivity.
 */
public class CarSellDetailActivity$$ViewBinder<T extends CarSellDetailActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // All view lookups and listener setup happen eagerly in the Binding constructor; the returned
    // Unbinder is the only handle for undoing them.
    return new Binding<>(target, finder, source);
  }

  protected static class Binding<T extends CarSellDetailActivity> implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    protected T target;

    /**
     * These eight view references are kept apart from the activity's fields because unbind nulls
     * those fields first and still needs the views to remove their click listeners.
     */
    private View ivBackView;

    private View rlCarInfoView;

    private View llSellAddressView;

    private View tvCallServiceView;

    private View tvAppointmentView;

    private View tvCarBuyView;

    private View tvSeeMoreView;

    private View tvLookMoreView;

    /**
     * findRequiredView and findRequiredViewAsType throw when the id is absent from source, naming
     * the description string in the message. The layout must therefore contain every id below, and
     * the description text is used only for that message.
     */
    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      target.banner = finder.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
      View view;
      // Clickable views use a two-step lookup: the untyped View is kept for listener removal, then
      // castView checks that it matches the field's type.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onClick'");
      target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");
      ivBackView = view;
      // DebouncingOnClickListener ignores further clicks until a re-enable it posts to the main
      // thread has run, so a quick double tap reaches onClick once. doClick passes the clicked
      // view along so onClick can switch on its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_description = finder.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
      target.ll_tab_ts = finder.findRequiredViewAsType(source, R.id.ll_tab_ts, "field 'll_tab_ts'", LinearLayout.class);
      target.tab_layout = finder.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
      target.tab_layout1 = finder.findRequiredViewAsType(source, R.id.tab_layout1, "field 'tab_layout1'", TabLayout.class);
      target.tv_first_pay = finder.findRequiredViewAsType(source, R.id.tv_first_pay, "field 'tv_first_pay'", TextView.class);
      target.tv_month_pay = finder.findRequiredViewAsType(source, R.id.tv_month_pay, "field 'tv_month_pay'", TextView.class);
      target.tv_month = finder.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
      view = finder.findRequiredView(source, R.id.rl_car_info, "field 'rl_car_info' and method 'onClick'");
      target.rl_car_info = (RelativeLayout) finder.castView(view, R.id.rl_car_info, "field 'rl_car_info'");
      rlCarInfoView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_car_size = finder.findRequiredViewAsType(source, R.id.tv_car_size, "field 'tv_car_size'", TextView.class);
      target.tv_car_sell = finder.findRequiredViewAsType(source, R.id.tv_car_sell, "field 'tv_car_sell'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_sell_address, "field 'll_sell_address' and method 'onClick'");
      target.ll_sell_address = (LinearLayout) finder.castView(view, R.id.ll_sell_address, "field 'll_sell_address'");
      llSellAddressView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_buy_tips = finder.findRequiredViewAsType(source, R.id.tv_buy_tips, "field 'tv_buy_tips'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_call_service, "field 'tv_call_service' and method 'onClick'");
      target.tv_call_service = (TextView) finder.castView(view, R.id.tv_call_service, "field 'tv_call_service'");
      tvCallServiceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_appointment, "field 'tv_appointment' and method 'onClick'");
      target.tv_appointment = (TextView) finder.castView(view, R.id.tv_appointment, "field 'tv_appointment'");
      tvAppointmentView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_car_buy, "field 'tv_car_buy' and method 'onClick'");
      target.tv_car_buy = (TextView) finder.castView(view, R.id.tv_car_buy, "field 'tv_car_buy'");
      tvCarBuyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tv_buy_notes = finder.findRequiredViewAsType(source, R.id.tv_buy_notes, "field 'tv_buy_notes'", TextView.class);
      target.tv_pay_ways = finder.findRequiredViewAsType(source, R.id.tv_pay_ways, "field 'tv_pay_ways'", TextView.class);
      target.tv_car_info = finder.findRequiredViewAsType(source, R.id.tv_car_info, "field 'tv_car_info'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_see_more, "field 'tv_see_more' and method 'onClick'");
      target.tv_see_more = (TextView) finder.castView(view, R.id.tv_see_more, "field 'tv_see_more'");
      tvSeeMoreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.nestedScrollView = finder.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
      target.ll_imagePaths = finder.findRequiredViewAsType(source, R.id.ll_imagePaths, "field 'll_imagePaths'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.tv_look_more, "field 'tv_look_more' and method 'onClick'");
      target.tv_look_more = (TextView) finder.castView(view, R.id.tv_look_more, "field 'tv_look_more'");
      tvLookMoreView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.ll_tips = finder.findRequiredViewAsType(source, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
      target.tv_total = finder.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
      target.tv_lift_city = finder.findRequiredViewAsType(source, R.id.tv_lift_city, "field 'tv_lift_city'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // After the first unbind, target is null, so a second call fails here instead of touching
      // cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the fields drops the activity's references into the view tree.
      target.banner = null;
      target.iv_back = null;
      target.tv_description = null;
      target.ll_tab_ts = null;
      target.tab_layout = null;
      target.tab_layout1 = null;
      target.tv_first_pay = null;
      target.tv_month_pay = null;
      target.tv_month = null;
      target.rl_car_info = null;
      target.tv_car_size = null;
      target.tv_car_sell = null;
      target.ll_sell_address = null;
      target.tv_buy_tips = null;
      target.tv_call_service = null;
      target.tv_appointment = null;
      target.tv_car_buy = null;
      target.tv_buy_notes = null;
      target.tv_pay_ways = null;
      target.tv_car_info = null;
      target.tv_see_more = null;
      target.nestedScrollView = null;
      target.ll_imagePaths = null;
      target.tv_look_more = null;
      target.ll_tips = null;
      target.tv_total = null;
      target.tv_lift_city = null;

      // Removing the listeners drops the anonymous classes, which captured target in the
      // constructor and would otherwise keep it reachable from the views.
      ivBackView.setOnClickListener(null);
      ivBackView = null;
      rlCarInfoView.setOnClickListener(null);
      rlCarInfoView = null;
      llSellAddressView.setOnClickListener(null);
      llSellAddressView = null;
      tvCallServiceView.setOnClickListener(null);
      tvCallServiceView = null;
      tvAppointmentView.setOnClickListener(null);
      tvAppointmentView = null;
      tvCarBuyView.setOnClickListener(null);
      tvCarBuyView = null;
      tvSeeMoreView.setOnClickListener(null);
      tvSeeMoreView = null;
      tvLookMoreView.setOnClickListener(null);
      tvLookMoreView = null;

      // Cleared last, so the null check above trips on any later unbind call.
      this.target = null;
    }
  }
}
