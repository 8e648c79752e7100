/*
 * While a gesture is under way, asks its ancestors not to intercept touches, so the outer
 * scrolling container can't take over. The request is sent again on every event that passes
 * through onInterceptTouchEvent and is dropped on UP or CANCEL, so the next gesture starts with
 * normal interception.
 */
package cn.midaria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ScrollView;

/**
 * 放在另一个可滚动容器里的 ScrollView：手指在它上面时由它自己滚动，不让外层拦截。
 */
public class InnerScrollView extends ScrollView {

    public InnerScrollView(Context context) {
        super(context);
    }

    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ViewParent parent = getParent();
        if (parent != null) {
            int action = ev.getActionMasked();
            // The flag travels up through every ancestor ViewGroup. It is true for every action
            // except UP and CANCEL.
            parent.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP
                    && action != MotionEvent.ACTION_CANCEL);
        }
        return super.onInterceptTouchEvent(ev);
    }
}
