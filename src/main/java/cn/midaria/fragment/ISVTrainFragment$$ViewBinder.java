/*
 * Binds ISVTrainFragment's password, microphone, speech-count and start views by ID into the
 * fragment's fields, and sends debounced clicks on the start view to its onClick. unbind clears
 * those fields, removes the listener and drops target. A second unbind throws
 * IllegalStateException because target is already null.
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

public class ISVTrainFragment$$ViewBinder<T extends ISVTrainFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new ISVTrainFragmentBinding<>(target, finder, source);
  }

  protected static class ISVTrainFragmentBinding<T extends ISVTrainFragment> implements Unbinder {
    protected T target;

    /**
     * Held so unbind can clear the listener from the same view it was set on.
     */
    private View clickView;

    protected ISVTrainFragmentBinding(final T target, Finder finder, Object source) {
      this.target = target;

      target.tvPwd = finder.findRequiredViewAsType(source, R.id.tv_pwd, "field 'tvPwd'", TextView.class);
      target.ivMicrophone = finder.findRequiredViewAsType(source, R.id.iv_microphone, "field 'ivMicrophone'", ImageView.class);
      target.tvSpeechTotalTimes = finder.findRequiredViewAsType(source, R.id.tv_speech_total_times, "field 'tvSpeechTotalTimes'", TextView.class);
      target.tvSpeechCurTimes = finder.findRequiredViewAsType(source, R.id.tv_speech_cur_time, "field 'tvSpeechCurTimes'", TextView.class);
      // One lookup serves both the tvStartSpeech field and the click listener.
      View view = finder.findRequiredView(source, R.id.tv_start_speech, "field 'tvStartSpeech' and method 'onClick'");
      target.tvStartSpeech = finder.castView(view, R.id.tv_start_speech, "field 'tvStartSpeech'");
      clickView = view;
      clickView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against unbinding twice; a null target is the only record that the bindings were
      // already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvPwd = null;
      target.ivMicrophone = null;
      target.tvSpeechTotalTimes = null;
      target.tvSpeechCurTimes = null;
      target.tvStartSpeech = null;

      clickView.setOnClickListener(null);
      clickView = null;
      this.target = null;
    }
  }
}
