/*
 * Binds the views of RentCostEstimatingActivity for ButterKnife. bind creates an unbinder, and the
 * unbinder's constructor looks up each view by id in source and stores it in the matching activity
 * field. unbind later sets those same fields back to null. The unbinder keeps the target only so
 * that unbind can clear it, so one unbinder serves one bind.
 */
package cn.midaria.activity;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class RentCostEstimatingActivity$$ViewBinder<T extends cn.midaria.activity.RentCostEstimatingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ActivityUnbinder<>(target, finder, source);
  }

  protected static class ActivityUnbinder<T extends cn.midaria.activity.RentCostEstimatingActivity> implements Unbinder {
    protected T target;

    protected ActivityUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Every lookup is required, so a missing id fails with the quoted field name in the message.
      // The typed variant also casts the view to the given class.
      target.listView = finder.findRequiredViewAsType(source, R.id.lv_cost_estimate, "field 'listView'", ListView.class);
      target.tvEstimate = finder.findRequiredViewAsType(source, R.id.tv_estimate, "field 'tvEstimate'", TextView.class);
      target.tvCostTotal = finder.findRequiredViewAsType(source, R.id.tv_cost_total, "field 'tvCostTotal'", TextView.class);
      target.layoutResult = finder.findRequiredViewAsType(source, R.id.layout_estimate_result, "field 'layoutResult'", LinearLayout.class);
      // ivHelp is declared as a plain View, so the untyped lookup is enough.
      target.ivHelp = finder.findRequiredView(source, R.id.ic_estimate_help, "field 'ivHelp'");
      target.tvDescription = finder.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
      target.tvDiscountDes = finder.findRequiredViewAsType(source, R.id.tv_cost_discountDes, "field 'tvDiscountDes'", TextView.class);
      target.lvCostList = finder.findRequiredViewAsType(source, R.id.lv_cost_list, "field 'lvCostList'", ListView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because target was set to null at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.listView = null;
      target.tvEstimate = null;
      target.tvCostTotal = null;
      target.layoutResult = null;
      target.ivHelp = null;
      target.tvDescription = null;
      target.tvDiscountDes = null;
      target.lvCostList = null;

      this.target = null;
    }
  }
}
