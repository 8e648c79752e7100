/*
 * Assigns MyCarBuyOrderFragment's list, empty-state layout, empty icon and tip text from source,
 * and nulls them again on unbind. There are no click bindings here, so unbind only clears fields.
 * Each required lookup fails with its description string if its id is missing from the layout.
 */
package cn.midaria.fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.xlistview.XListView;

public class MyCarBuyOrderFragment$$ViewBinder<T extends MyCarBuyOrderFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new MyCarBuyOrderFragmentUnbinder<>(target, finder, source);
  }

  protected static class MyCarBuyOrderFragmentUnbinder<T extends MyCarBuyOrderFragment> implements Unbinder {
    protected T target;


    protected MyCarBuyOrderFragmentUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType also checks the view against the given class, so changing the
      // widget type in the layout fails at bind time.
      target.xlistview = finder.findRequiredViewAsType(source, R.id.xlistview, "field 'xlistview'", XListView.class);
      target.rl_no_data = finder.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rl_no_data'", RelativeLayout.class);
      target.ivEmptyIcon = finder.findRequiredViewAsType(source, R.id.iv_empty_icon, "field 'ivEmptyIcon'", ImageView.class);
      target.tvEmptyTips = finder.findRequiredViewAsType(source, R.id.tv_empty_tips, "field 'tvEmptyTips'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind has already run, so a second call throws instead of repeating
      // the work.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.xlistview = null;
      target.rl_no_data = null;
      target.ivEmptyIcon = null;
      target.tvEmptyTips = null;

      this.target = null;
    }
  }
}
