/*
 * Binds the four view fields of AssistCameraActivity by resource id and clears them again. bind
 * builds an ActivityBinding whose constructor looks up each required view with its expected type,
 * and unbind sets those fields and its own target to null, so a second unbind throws
 * IllegalStateException.
 */
package cn.midaria.assistcamera;

import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.midaria.R;
import cn.midaria.assistcamera.view.CaptureLayout;

import com.google.android.cameraview.CameraView;

public class AssistCameraActivity$$ViewBinder<T extends AssistCameraActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ActivityBinding<>(target, finder, source);
  }

  protected static class ActivityBinding<T extends AssistCameraActivity> implements Unbinder {
    protected T target;

    protected ActivityBinding(T target, Finder finder, Object source) {
      this.target = target;

      // The field name is passed only for the error text raised when the view is absent or of
      // another type.
      target.mCameraView = finder.findRequiredViewAsType(source, R.id.camera, "field 'mCameraView'", CameraView.class);
      target.mReviewImageView = finder.findRequiredViewAsType(source, R.id.review_imageview, "field 'mReviewImageView'", ImageView.class);
      target.mCaptureLayout = finder.findRequiredViewAsType(source, R.id.capture_layout, "field 'mCaptureLayout'", CaptureLayout.class);
      target.mCustomContentLayout = finder.findRequiredViewAsType(source, R.id.custom_content_layout, "field 'mCustomContentLayout'", FrameLayout.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mCameraView = null;
      target.mReviewImageView = null;
      target.mCaptureLayout = null;
      target.mCustomContentLayout = null;

      // Dropping target marks this binding as cleared.
      this.target = null;
    }
  }
}
