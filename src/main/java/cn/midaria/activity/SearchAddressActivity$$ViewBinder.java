/*
 * Binds the activity's eight view fields to their views in the layout and clears them again. bind
 * builds a SearchAddressUnbinder, whose constructor looks up each view by id in the source and
 * stores it on the target. unbind later nulls those same fields and drops the target, so calling
 * it a second time throws.
 */
package cn.midaria.activity;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class SearchAddressActivity$$ViewBinder<T extends SearchAddressActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new SearchAddressUnbinder<T>(target, finder, source);
  }

  protected static class SearchAddressUnbinder<T extends SearchAddressActivity> implements Unbinder {
    protected T target;

    protected SearchAddressUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when the id is absent or the view is not of the given class;
      // the quoted field text is used to name the field in that error.
      target.mLatelyTxt = finder.findRequiredViewAsType(source, R.id.lately_address, "field 'mLatelyTxt'", TextView.class);
      target.city = finder.findRequiredViewAsType(source, R.id.city, "field 'city'", TextView.class);
      target.mLvSuggestions = finder.findRequiredViewAsType(source, R.id.lv_suggestions, "field 'mLvSuggestions'", ListView.class);
      target.latelyLayout = finder.findRequiredViewAsType(source, R.id.lately_layout, "field 'latelyLayout'", LinearLayout.class);
      target.mLvNearbyAddress = finder.findRequiredViewAsType(source, R.id.lv_nearby_address, "field 'mLvNearbyAddress'", ListView.class);
      target.searchEdit = finder.findRequiredViewAsType(source, R.id.search_address, "field 'searchEdit'", EditText.class);
      target.cancleBtn = finder.findRequiredViewAsType(source, R.id.cancel, "field 'cancleBtn'", TextView.class);
      target.nearbyLayout = finder.findRequiredViewAsType(source, R.id.nearby_layout, "field 'nearbyLayout'", LinearLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mLatelyTxt = null;
      target.city = null;
      target.mLvSuggestions = null;
      target.latelyLayout = null;
      target.mLvNearbyAddress = null;
      target.searchEdit = null;
      target.cancleBtn = null;
      target.nearbyLayout = null;

      // Clearing the target here is what makes the check above fire on any repeated call.
      this.target = null;
    }
  }
}
