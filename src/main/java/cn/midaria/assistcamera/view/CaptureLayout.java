/*
 * A camera control strip that swaps a single shutter button for a retake and done pair after a
 * shot, sliding the pair in from opposite sides. onFinishInflate must run before any other method,
 * because it looks up the three child buttons by id, wires their click handlers and hides the
 * pair. Each throttled click is forwarded to the one OnCaptureClickListener set through
 * setonClickBtnListener. rotate passes an orientation change on to every button.
 */
package cn.midaria.assistcamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.midaria.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

/**
 * 拍摄后UI界面:确认\取消按钮
 *
 */
public class CaptureLayout extends RelativeLayout implements Rotatable {
	/**
	 * Slide distance of the confirm animation in pixels, 70dp converted with the screen density.
	 */
	private int translationOffset;

	public interface OnCaptureClickListener {
		void onCaptureClick(View button);

		void onRetakeClick(View button);

		void onDoneClick(View button);
	}

	private OnCaptureClickListener clickListener;

	private RotateImageView captureButton;
	private RotateImageView retakeButton;
	private RotateImageView doneButton;

	public CaptureLayout(Context context) {
		this(context, null);
	}

	public CaptureLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CaptureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest; at density 1.5, 70 * 1.5 = 105, plus
		// 0.5 is 105.5, giving 105.
		translationOffset = (int)((70 * density) + 0.5f); // 70dip
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		captureButton = (RotateImageView)findViewById(R.id.btn_capture);
		retakeButton = (RotateImageView)findViewById(R.id.btn_retake);
		doneButton = (RotateImageView)findViewById(R.id.btn_done);

		bindClickListeners();
		hideConfirmButtons();
	}
	
	/**
	 * 隐藏确认按钮
	 */
	public void hideConfirmButtons() {
		retakeButton.setVisibility(View.GONE);
		doneButton.setVisibility(View.GONE);
	}
	
	/**
	 * 点击事件
	 */
	private void bindClickListeners() {
		captureButton.setOnClickListener(new OnClickListener() {
			// Each button keeps its own timestamp, so the 500 ms throttle is per button; starting
			// at 0 lets the first click through.
			long lastClickTime;

            @Override
            public void onClick(View v) {
                long curTime = System.currentTimeMillis();
                // A click within 500 ms of the last accepted one is dropped without updating the
                // timestamp, so a burst of taps yields only one callback.
                if (curTime - lastClickTime >= 500) {
                    lastClickTime = curTime;
                    // A click accepted before any listener is set still starts a new 500 ms
                    // window.
                    if (clickListener != null) {
                        clickListener.onCaptureClick(v);
                    }
                }
            }
		});

		retakeButton.setOnClickListener(new OnClickListener() {
			long lastClickTime;
            @Override
            public void onClick(View view) {
                long curTime = System.currentTimeMillis();
                if (curTime - lastClickTime >= 500) {
                    lastClickTime = curTime;
                    if (clickListener != null) {
                        clickListener.onRetakeClick(view);
                    }
                }
            }
		});

		doneButton.setOnClickListener(new OnClickListener() {
			long lastClickTime;
            @Override
            public void onClick(View view) {
                long curTime = System.currentTimeMillis();
                if (curTime - lastClickTime >= 500) {
                    lastClickTime = curTime;
                    if (clickListener != null) {
                        clickListener.onDoneClick(view);
                    }
                }
            }
		});
	}

	/**
	 * 显示重拍和确认按钮,此时隐藏拍摄按钮
	 */
	public void showConfirmButtons() {
		captureButton.setVisibility(View.GONE);
		retakeButton.setVisibility(View.VISIBLE);
		doneButton.setVisibility(View.VISIBLE);
		// The pair stays unclickable during the 300 ms slide and is re-enabled in onAnimationEnd,
		// so a tap cannot land while the buttons are moving.
		retakeButton.setClickable(false);
		doneButton.setClickable(false);

		// A positive translationX starts retake to the right and a negative one starts done to the
		// left; both end at their laid-out positions.
		ObjectAnimator animator_cancel = ObjectAnimator.ofFloat(retakeButton, "translationX", new float[]{translationOffset, 0});
		ObjectAnimator animator_confirm = ObjectAnimator.ofFloat(doneButton, "translationX", new float[]{-translationOffset, 0});
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animator_cancel, animator_confirm);
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				retakeButton.setClickable(true);	//动画完成后才能点
				doneButton.setClickable(true);
			}
		});
		set.setDuration(300);
		set.start();
	}

	/**
	 * 显示拍摄按钮,隐藏重拍和确认按钮
	 */
	public void showCaptureButton() {
		// Unlike showConfirmButtons this switch has no animation, and the pair's clickable flags
		// are left as they are.
		retakeButton.setVisibility(View.GONE);
		doneButton.setVisibility(View.GONE);
		captureButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 点击按钮的监听
	 */
	public void setonClickBtnListener(OnCaptureClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * 实现Rotatable接口
	 */
	@Override
	public void rotate(int degree, boolean animation) {
		// The null checks cover a call made before onFinishInflate has looked up the buttons.
		for (Rotatable rotate : new Rotatable[]{
                captureButton, retakeButton,
                doneButton}) {
            if (rotate != null) {
                rotate.rotate(degree, animation);
            }
        }
	}
}
