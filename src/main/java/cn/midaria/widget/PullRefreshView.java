/*
 * Adds pull-to-refresh to one scrollable child, a ListView or ScrollView placed after a header
 * view that grows above it. onInterceptTouchEvent takes over a downward drag once that child is
 * scrolled to its top. onTouchEvent then raises the header height by 0.3 of the finger movement
 * and switches between NORMAL and READY as the header passes the height of its content layout. On
 * release, a header taller than that becomes REFRESHING, settles at the content height and calls
 * the listener; stopRefreshing() later collapses it. All header animation runs through one
 * Scroller whose Y value computeScroll applies as the header height.
 */
package cn.midaria.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import cn.midaria.R;

public class PullRefreshView extends LinearLayout {

    private static final String TAG = "Midaria";

    private Scroller scroller;

    private int lastTouchY;

    private View headerView;
    private View contentLayout;
    private ImageView arrowView;
    private TextView hintView;
    private ImageView progressBar;
    private AnimationDrawable loadingAnimation;
    private OnRefreshListener refreshListener;
    /**
     * Minimum downward move, in raw pixels between two move events, that lets
     * onInterceptTouchEvent take the gesture.
     */
    private static final float DRAG_THRESHOLD = 5.0f;
    private static final int ANIMATION_DURATION = 180;
    private Animation flipUpAnimation;
    private Animation flipDownAnimation;

    private State state = State.NORMAL;
    private int contentHeight;
    /**
     * Fraction of a pixel left over from the 0.3 drag scaling, carried into the next move so that
     * slow drags still grow the header.
     */
    private float pendingMove;

    public PullRefreshView(Context context) {
        super(context);
        init(context);
    }

    public PullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);

        // The header is inflated without a parent and added as child 0 with height 0, so it is
        // hidden until pulled; isChildAtTop therefore looks at child 1 for the scrollable content.
        headerView = LayoutInflater.from(context).inflate(R.layout.refresh_header_item, null);
        contentLayout = headerView.findViewById(R.id.content_layout);
        arrowView = (ImageView) headerView.findViewById(R.id.iv_arrow);
        hintView = (TextView) headerView.findViewById(R.id.tv_hint_txt);
        progressBar = (ImageView) headerView.findViewById(R.id.progress_bar);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        addView(headerView, lp);

        loadingAnimation = (AnimationDrawable) progressBar.getDrawable();

        // Turns the arrow 180 degrees about its center; fillAfter keeps the final angle after the
        // animation ends.
        flipUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setDuration(ANIMATION_DURATION);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setDuration(ANIMATION_DURATION);
        flipDownAnimation.setFillAfter(true);

        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while refreshing leaves the touch unconsumed, so the header can't be
        // dragged until stopRefreshing().
        if (state == State.REFRESHING)
            return false;

        // Both touch methods share lastTouchY in raw screen coordinates, so the first move seen
        // here continues from the last intercepted one.
        int y = (int) event.getRawY();
        int m;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                onRelease();
                break;
            case MotionEvent.ACTION_MOVE:
                m = y - lastTouchY;
                updateHeaderByMove(m);
                lastTouchY = y;
                break;
        }

        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        int y = (int) ev.getRawY();
        int m;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                m = y - lastTouchY;
                lastTouchY = y;
                // Only a downward step larger than DRAG_THRESHOLD, made with the content at its
                // top, is taken; the rest of the gesture then goes to onTouchEvent.
                if (state != State.REFRESHING && (
                    //滑动到顶部的时候
                        ((m > DRAG_THRESHOLD) && isChildAtTop())
                                ||
                                //正在刷新中，手指继续滑动
                                ((m < -3) && isChildAtTop() && (state == State.REFRESHING)))) {
                    return true;
                }
                break;
        }
        return false;
    }

    private void onRelease() {
        int visibleHeight = getVisibleHeaderHeight();

        // E.g. with contentHeight 60, releasing at 75 starts a refresh and releasing at 50
        // collapses the header.
        if (visibleHeight > contentHeight) {
            state = State.REFRESHING;
            startRefreshing();
        }else{
            state=State.NORMAL;
            resetHeader();
        }
    }

    private void resetHeader() {
        int visibleHeight = getVisibleHeaderHeight();
        // The Scroller's X is unused; Y starts at the current height and moves by its negative,
        // ending at 0.
        smoothScrollHeader(0, visibleHeight, 0, -visibleHeight);
    }

    private void startRefreshing() {
        int visibleHeight = getVisibleHeaderHeight();
        loadingAnimation.start();
        progressBar.setVisibility(VISIBLE);
        arrowView.clearAnimation();
        arrowView.setVisibility(INVISIBLE);
        hintView.setText(R.string.xlistview_header_hint_loading);

        // Settles the header at exactly contentHeight: from 90 with contentHeight 60 the delta is
        // -30.
        smoothScrollHeader(0, visibleHeight, 0, contentHeight - visibleHeight);

        if (refreshListener != null) {
            // Called right away; the view stays REFRESHING and ignores touches until the caller
            // invokes stopRefreshing().
            refreshListener.onRefresh(this);

        }
    }

    private void updateHeaderByMove(int moveY) {
        // Worked example: two moves of 5px give 1.5 (step 1, carry 0.5) and then 2.0 (step 2), so
        // the header grows 3px for 10px of finger movement.
        float grow = pendingMove + moveY * 0.3f;
        int step = (int) grow;
        pendingMove = grow - step;
        // Moving up shrinks the header, and setVisibleHeaderHeight stops it at 0 rather than going
        // negative.
        int newHeight = getVisibleHeaderHeight() + step;
        setVisibleHeaderHeight(newHeight);
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        progressBar.setVisibility(INVISIBLE);
        arrowView.setVisibility(VISIBLE);
        // The hint text and arrow flip change only when the height crosses contentHeight, not on
        // every move within the same range.
        if (getVisibleHeaderHeight() > contentHeight) {
            if (state == State.NORMAL) {
                hintView.setText(R.string.xlistview_header_hint_ready);
                arrowView.clearAnimation();
                arrowView.startAnimation(flipUpAnimation);
            }
            state = State.READY;
        } else {
            if (state == State.READY) {
                hintView.setText(R.string.xlistview_header_hint_normal);
                arrowView.clearAnimation();
                arrowView.startAnimation(flipDownAnimation);
            }
            state = State.NORMAL;
        }
    }

    @Override
    public void computeScroll() {
        // Each frame sets the header height from the Scroller's Y and schedules another redraw
        // until the scroll finishes.
        if (scroller.computeScrollOffset()) {
            int heightY = scroller.getCurrY();
            setVisibleHeaderHeight(heightY);
            postInvalidate();
        }
    }

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            contentHeight = contentLayout.getHeight();
            // Removed after the first call, so contentHeight keeps the first measured height even
            // if the content layout later resizes; until then it is 0.
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    };

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void stopRefreshing() {
        int visibleHeight = getVisibleHeaderHeight();
        loadingAnimation.stop();
        hintView.setText(R.string.xlistview_header_hint_normal);
        arrowView.setVisibility(VISIBLE);
        progressBar.setVisibility(INVISIBLE);
        // Collapses from the current height to 0; the state is reset at once, before the animation
        // ends.
        smoothScrollHeader(0, visibleHeight, 0, -visibleHeight);
        state = State.NORMAL;
    }

    /**
     * Only ListView and ScrollView content can report being at its top; any other child returns
     * false, so no pull is ever intercepted.
     */
    private boolean isChildAtTop() {
        if (getChildCount() > 1) {
            View childView = getChildAt(1);
            if (childView instanceof ListView) {
                View firstChild = ((ListView) childView).getChildAt(0);
                // an empty list is always at its top
                if (firstChild == null) {
                    return true;
                }
                int top = firstChild.getTop();
                int pad = ((ListView) childView)
                        .getListPaddingTop();
                // A ListView is at its top when item 0 is the first visible one and its top lies
                // within 3px of the list's top padding.
                return (Math.abs(top - pad) < 3 && ((ListView) childView)
                        .getFirstVisiblePosition() == 0);
            } else if (childView instanceof ScrollView) {
                return ((ScrollView) childView).getScrollY() == 0;
            }
        }
        return false;
    }


    private void smoothScrollHeader(int startX, int startY, int deltaX, int deltaY) {
        scroller.startScroll(startX, startY, deltaX, deltaY);
        invalidate();
    }

    private void setVisibleHeaderHeight(int height) {
        int newHeight = height < 0 ? 0 : height;
        LinearLayout.LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.height = newHeight;
        headerView.setLayoutParams(lp);
    }

    private int getVisibleHeaderHeight() {
        LinearLayout.LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        return lp.height;
    }

    public interface OnRefreshListener {
        public void onRefresh(PullRefreshView view);
    }


    enum State {
        NORMAL,
        READY,
        REFRESHING
    }

}
