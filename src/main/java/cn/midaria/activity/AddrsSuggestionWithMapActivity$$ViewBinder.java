/*
 * Connects an AddrsSuggestionWithMapActivity's view fields and click handling to views looked up
 * through a Finder, and later takes that wiring apart. bind only creates a Bindings. Its
 * constructor fills six required view fields on the target and attaches click listeners to three
 * views, each forwarding to target.onClick. unbind nulls those fields and detaches the listeners.
 * unbind works once: it clears target, so a second call throws.
 */
package cn.midaria.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

import com.baidu.mapapi.map.TextureMapView;

// Generated code from Butter Knife. Do not modify!
public class AddrsSuggestionWithMapActivity$$ViewBinder<T extends AddrsSuggestionWithMapActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new Bindings<>(target, finder, source);
  }

  protected static class Bindings<T extends AddrsSuggestionWithMapActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach this view's listener after target.mIvLocationBtn has been nulled.
     */
    private View locationButton;

    private View cancelButton;

    private View confirmButton;

    protected Bindings(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mMapView = finder.findRequiredViewAsType(source, R.id.mv_map, "field 'mMapView'", TextureMapView.class);
      target.mEtvAddrs = finder.findRequiredViewAsType(source, R.id.etv_addrs, "field 'mEtvAddrs'", EditText.class);
      target.mLvSuggestions = finder.findRequiredViewAsType(source, R.id.lv_suggestions, "field 'mLvSuggestions'", ListView.class);
      target.mTvBubble = finder.findRequiredViewAsType(source, R.id.tv_map_bubbleText, "field 'mTvBubble'", TextView.class);
      target.mPointInfoLayout = finder.findRequiredViewAsType(source, R.id.rl_point_info_layout, "field 'mPointInfoLayout'", RelativeLayout.class);
      // One lookup serves both the field and the click listener, so the same view object ends up
      // in both places.
      view = finder.findRequiredView(source, R.id.iv_addrs_location, "field 'mIvLocationBtn' and method 'onClick'");
      target.mIvLocationBtn = (ImageView) finder.castView(view, R.id.iv_addrs_location, "field 'mIvLocationBtn'");
      locationButton = view;
      // The debouncing listener drops a repeat tap that comes right after an accepted one, so a
      // quick double tap reaches onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Cancel and confirm need no field on the target, only a listener, so their views live
      // solely in this Bindings.
      view = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
      cancelButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_confirm_location, "method 'onClick'");
      confirmButton = view;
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
      // A cleared target means unbind already ran. Running it again would dereference the nulled
      // view references.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mMapView = null;
      target.mEtvAddrs = null;
      target.mLvSuggestions = null;
      target.mTvBubble = null;
      target.mPointInfoLayout = null;
      target.mIvLocationBtn = null;

      // Detaching the listeners stops the views from holding the anonymous listeners, which
      // capture the target.
      locationButton.setOnClickListener(null);
      locationButton = null;
      cancelButton.setOnClickListener(null);
      cancelButton = null;
      confirmButton.setOnClickListener(null);
      confirmButton = null;

      this.target = null;
    }
  }
}
