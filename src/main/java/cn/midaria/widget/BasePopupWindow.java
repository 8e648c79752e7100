/*
 * Dims the screen behind a bottom-anchored popup by adding a separate full-screen,
 * half-transparent black view to the WindowManager. Each show adds that view just before the popup
 * appears, and dismiss removes it. The overlay uses the anchor's window token and the panel window
 * type, while the popup itself uses the sub-panel type. Subclasses supply the content through
 * createContentView, which runs inside this constructor.
 */
package cn.midaria.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.midaria.R;

/** 自定义PopupWindow基类，提供覆盖状态栏的公共解决方案，子类只需专注于自定义布局和数据绑定 */
public abstract class BasePopupWindow<T> extends PopupWindow {

	protected Context context;
	private WindowManager windowManager;

	public BasePopupWindow(Context context, T data) {
		super(context);
		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		initWindowType();
		// createContentView runs while the base constructor is still running, before subclass
		// field initializers and constructor bodies. Implementations may rely only on the
		// inherited context field and the data argument.
		setContentView(createContentView(data));// 由子类创建布局
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setFocusable(true);
		setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
		setAnimationStyle(R.style.Animations_BottomPush);
	}

	private void initWindowType() {
		// The sub-panel type keeps the popup layered above the panel-type overlay added in
		// addOverlay.
		setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
	}


	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// The overlay is added first so it sits beneath the popup window created by the super
		// call.
		addOverlay(parent.getWindowToken());
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		addOverlay(anchor.getWindowToken());
		super.showAsDropDown(anchor, xoff, yoff);
	}

	@Override
	public void dismiss() {
		// The dim layer goes away together with the popup, including when PopupWindow dismisses
		// itself on outside touch.
		removeOverlay();
		super.dismiss();
	}

	/**
	 * Anchors to the activity's decor view, so the popup is centred horizontally against the
	 * bottom edge of the whole window.
	 */
	public void showAtBottom(Activity activity) {
		showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/** 设置覆盖状态栏的效果 */
	private View overlayView;

	/**
	 * The early return keeps repeated show calls from stacking several dim layers. The view passed
	 * to a show method must already be attached, or its window token is not yet set.
	 */
	private void addOverlay(IBinder token) {
		if (overlayView != null) {
			return;
		}
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.format = PixelFormat.TRANSLUCENT;
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		params.token = token;
		params.windowAnimations = android.R.style.Animation_Toast;
		overlayView = new View(context);
		// ARGB value: about half alpha over black.
		overlayView.setBackgroundColor(0x7F000000);
		overlayView.setFitsSystemWindows(false);
		overlayView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				// Back is consumed here and removes only the dim layer; the popup's own dismissal
				// is left to PopupWindow.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					removeOverlay();
					ret = true;
				}
				return ret;
			}
		});
		windowManager.addView(overlayView, params);
	}

	/**
	 * The null check makes repeated removal harmless, and clearing the field lets the next show
	 * add a fresh overlay.
	 */
	private void removeOverlay() {
		if (overlayView != null) {
			windowManager.removeViewImmediate(overlayView);
			overlayView = null;
		}
	}
	
	/**
	 * Called exactly once, from the constructor. The returned view becomes the popup's content.
	 */
	protected abstract View createContentView(T data);

}
