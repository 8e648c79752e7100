/*
 * Binds the margin record fragment's list view and service-phone text view from the inflated
 * layout, and sends taps on the phone view to the fragment's onClick. It returns an Unbinder that
 * later clears both fields and removes the click listener. The phone view is kept in this binder
 * so unbind can still reach it after the fragment's fields are nulled. A binding can be unbound
 * only once.
 */
package cn.midaria.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.widget.xlistview.XListView;

public class RecordMarginFragment$$ViewBinder<T extends RecordMarginFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new MarginViewBinderUnbinder<>(target, finder, source);
  }

  protected static class MarginViewBinderUnbinder<T extends RecordMarginFragment> implements Unbinder {
    protected T target;

    private View hotTelView;

    protected MarginViewBinderUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.listView = finder.findRequiredViewAsType(source, R.id.lv_records, "field 'listView'", XListView.class);
      view = finder.findRequiredView(source, R.id.tv_hot_tel, "field 'tvTel' and method 'onClick'");
      target.tvTel = (TextView) finder.castView(view, R.id.tv_hot_tel, "field 'tvTel'");
      // Kept here because unbind nulls target.tvTel before it detaches the listener from this
      // view.
      hotTelView = view;
      // ButterKnife's debouncing listener collapses rapid repeated taps into one call to
      // target.onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // After the first unbind, target is null, so a second call fails here instead of touching
      // cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.listView = null;
      target.tvTel = null;

      hotTelView.setOnClickListener(null);
      hotTelView = null;

      this.target = null;
    }
  }
}
