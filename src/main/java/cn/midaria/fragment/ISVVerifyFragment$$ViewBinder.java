/*
 * Binds the voice-verify fragment's password text, microphone image and start button, and routes
 * the start button's clicks to the fragment's onClick. bind creates the unbinder, whose
 * constructor looks up each view in source and assigns it to the fragment's fields. unbind clears
 * those fields and the click listener, and it can run only once per bind.
 */
package cn.midaria.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;

public class ISVVerifyFragment$$ViewBinder<T extends ISVVerifyFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ISVVerifyFragmentUnbinder<>(target, finder, source);
  }

  protected static class ISVVerifyFragmentUnbinder<T extends ISVVerifyFragment> implements Unbinder {
    protected T target;

    /**
     * Held so that unbind can detach the click listener from the same view the constructor wired.
     */
    private View startSpeechView;

    protected ISVVerifyFragmentUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.tvPwd = finder.findRequiredViewAsType(source, R.id.tv_pwd, "field 'tvPwd'", TextView.class);
      target.ivMicrophone = finder.findRequiredViewAsType(source, R.id.iv_microphone, "field 'ivMicrophone'", ImageView.class);
      View view;
      // One lookup serves both the tvStartSpeech field and the click binding, so the description
      // names both in case the view is missing.
      view = finder.findRequiredView(source, R.id.tv_start_speech, "field 'tvStartSpeech' and method 'onClick'");
      target.tvStartSpeech = finder.castView(view, R.id.tv_start_speech, "field 'tvStartSpeech'");
      startSpeechView = view;
      // The debouncing listener drops rapid repeat taps before it forwards to target.onClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Clearing target at the end of unbind makes a second call fail here rather than work on
      // fields that are already nulled.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvPwd = null;
      target.ivMicrophone = null;
      target.tvStartSpeech = null;

      startSpeechView.setOnClickListener(null);
      startSpeechView = null;
      this.target = null;
    }
  }
}
