/*
 * A ListView with a pull-down refresh header and a pull-up or tap load-more footer. onTouchEvent
 * turns raw finger movement, divided by DRAG_RATE, into the header's layout height or the footer's
 * bottom padding. On release it starts refresh or load-more once a threshold is passed, and
 * collapses otherwise. The view registers itself as its own scroll listener to learn the item
 * count, which the footer check needs, and it forwards every scroll call to the listener the
 * caller set. The refreshing and loading flags block repeat callbacks until the caller calls
 * stopRefresh or stopLoadMore.
 */
package cn.midaria.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉(或点底部)加载更多的 ListView。
 * 顶部总有一个刷新头(是 header view，所以条目位置从 1 开始)；
 * setPullRefreshEnable / setPullLoadEnable 打开两种功能，
 * 松手触发 onRefresh / onLoadMore，数据回来后调用 stopRefresh / stopLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** 刷新和加载更多的回调 */
    public interface OnXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** 同 OnXListViewListener(旧名字) */
    public interface XListViewListener extends OnXListViewListener {
    }

    /**
     * Divides each finger movement, so the views move slower than the finger: a 90 px drag moves
     * the header or footer by 50 px.
     */
    private static final float DRAG_RATE = 1.8f;
    private static final int HEADER_HEIGHT_DP = 60;
    private static final int FOOTER_HEIGHT_DP = 50;
    private static final int LOAD_MORE_DISTANCE_DP = 50;

    /**
     * These states are shared by the header and the footer and only pick the hint text; the flags
     * hold the real progress.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    private OnXListViewListener listener;
    private OnScrollListener userScrollListener;

    private LinearLayout headerView;
    private LinearLayout headerContent;
    private TextView headerHint;
    private TextView headerTime;
    /**
     * Pixel height of the header content, and also the visible height past which a release starts
     * a refresh.
     */
    private int headerHeight;

    private LinearLayout footerView;
    private TextView footerHint;
    /**
     * How far the footer is pulled up, kept as its bottom padding in pixels; it is clamped so it
     * never goes below 0.
     */
    private int footerPull;
    /**
     * Makes sure the footer is added once, however often setAdapter is called.
     */
    private boolean footerAdded;

    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean refreshing;
    private boolean loading;

    /**
     * -1 means no finger position is known yet; it is set back to -1 on every release.
     */
    private float lastY = -1;
    /**
     * The last count reported to onScroll, header and footer included, so the last index is the
     * footer.
     */
    private int totalItemCount;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Truncates toward zero: 60 dp at density 2.0 gives 120 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        // Calls super because this class overrides setOnScrollListener to only store the caller's
        // listener; the view itself stays the real listener.
        super.setOnScrollListener(this);
        headerHeight = dp(HEADER_HEIGHT_DP);

        // 刷新头：headerView 的高度随手指变化(平时为 0)，内容固定高度贴底；
        // 外面再包一层，因为 ListView 量 header 时高度 0 当作不限，LinearLayout 才按 0 量
        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.BOTTOM);
        LinearLayout header = new LinearLayout(context);
        // headerView starts at height 0, so the header is hidden until a drag changes this height.
        header.addView(headerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerHint.setTextColor(0xFF666666);
        headerHint.setTextSize(14);
        headerTime = new TextView(context);
        headerTime.setTextColor(0xFF999999);
        headerTime.setTextSize(12);
        headerContent.addView(headerHint);
        headerContent.addView(headerTime);
        // The content keeps its full height and the parent has bottom gravity, so its bottom edge
        // shows first as the header grows.
        headerView.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        setHeaderState(STATE_NORMAL);
        headerTime.setText("最后更新：刚刚");
        // Not selectable, and it takes position 0, so the adapter's items start at position 1.
        addHeaderView(header, null, false);

        // 加载更多
        footerView = new LinearLayout(context);
        footerView.setOrientation(LinearLayout.VERTICAL);
        footerHint = new TextView(context);
        footerHint.setGravity(Gravity.CENTER);
        footerHint.setTextColor(0xFF666666);
        footerHint.setTextSize(14);
        footerView.addView(footerHint, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(FOOTER_HEIGHT_DP)));
        // A tap goes through the same guards as a pull, so it does nothing while loading, while
        // refreshing or while load-more is disabled.
        footerHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setFooterState(STATE_NORMAL);
        // The footer hint stays hidden until setPullLoadEnable(true) is called.
        footerHint.setVisibility(GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 加载更多的底部放在最后
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(OnXListViewListener listener) {
        this.listener = listener;
    }

    /** 打开或关闭下拉刷新 */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        headerContent.setVisibility(enable ? VISIBLE : INVISIBLE);
        // Disabling during a refresh only clears the flag and collapses the header; the listener
        // is not told.
        if (!enable) {
            refreshing = false;
            setHeaderVisibleHeight(0);
        }
    }

    /** 打开或关闭加载更多(关闭时底部不显示) */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (enable) {
            loading = false;
            footerHint.setVisibility(VISIBLE);
            setFooterState(STATE_NORMAL);
        } else {
            loading = false;
            footerHint.setVisibility(GONE);
            setFooterPull(0);
        }
    }

    /** 刷新结束，收起刷新头 */
    public void stopRefresh() {
        // The time label changes only if a refresh was running; it shows the current time as
        // HH:mm.
        if (refreshing) {
            refreshing = false;
            headerTime.setText("最后更新：" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
        }
        setHeaderState(STATE_NORMAL);
        setHeaderVisibleHeight(0);
    }

    /** 加载更多结束 */
    public void stopLoadMore() {
        loading = false;
        setFooterState(STATE_NORMAL);
        setFooterPull(0);
    }

    // ---------------------------------------------------------------- 状态

    private void setHeaderState(int state) {
        switch (state) {
            case STATE_READY:
                headerHint.setText("松开刷新数据");
                break;
            case STATE_LOADING:
                headerHint.setText("正在加载...");
                break;
            default:
                headerHint.setText("下拉刷新");
                break;
        }
    }

    private void setFooterState(int state) {
        switch (state) {
            case STATE_READY:
                footerHint.setText("松开载入更多");
                break;
            case STATE_LOADING:
                footerHint.setText("正在加载...");
                break;
            default:
                footerHint.setText("查看更多");
                break;
        }
    }

    private int getHeaderVisibleHeight() {
        // Reads the layout params, so it returns the last height that was set even before the next
        // layout pass.
        return headerView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        // Clamped because an upward drag can push the computed height below 0.
        lp.height = Math.max(0, height);
        headerView.setLayoutParams(lp);
    }

    private void setFooterPull(int pull) {
        footerPull = Math.max(0, pull);
        footerView.setPadding(0, 0, 0, footerPull);
    }

    private void startRefresh() {
        // Returns early while a refresh runs, so onRefresh fires only once per refresh.
        if (refreshing || !pullRefreshEnabled) {
            return;
        }
        refreshing = true;
        setHeaderState(STATE_LOADING);
        // Holds the header open at exactly the content height until stopRefresh is called.
        setHeaderVisibleHeight(headerHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        // A refresh in progress also blocks load-more, so the two callbacks never overlap from a
        // new start.
        if (loading || !pullLoadEnabled || refreshing) {
            return;
        }
        loading = true;
        setFooterState(STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    // ---------------------------------------------------------------- 手势

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If a gesture reaches this view without a DOWN, the first event sets lastY, so its delta
        // is 0.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // deltaY > 0 means the finger moved down. The header takes the drag at the top of
                // the list if it is already open or the finger is pulling down, so pushing up
                // closes it again.
                if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // With the header at 0, a 36 px downward move opens it to 20 px.
                    setHeaderVisibleHeight((int) (getHeaderVisibleHeight() + deltaY / DRAG_RATE));
                    setHeaderState(getHeaderVisibleHeight() > headerHeight ? STATE_READY : STATE_NORMAL);
                    // Keeps the list pinned to its top while the header grows, and returns true so
                    // the list itself does not scroll.
                    setSelection(0);
                    return true;
                } else if (pullLoadEnabled && !loading && totalItemCount > 0
                        && getLastVisiblePosition() == totalItemCount - 1 && (footerPull > 0 || deltaY < 0)) {
                    // Subtracts because an upward move is negative: deltaY -90 adds 50 px of
                    // padding.
                    setFooterPull((int) (footerPull - deltaY / DRAG_RATE));
                    setFooterState(footerPull > dp(LOAD_MORE_DISTANCE_DP) ? STATE_READY : STATE_NORMAL);
                }
                break;
            default:
                // Every action other than DOWN or MOVE counts as a release, including a second
                // finger going down.
                lastY = -1;
                if (getHeaderVisibleHeight() > 0 && !refreshing) {
                    // Past the content height the header stays open through startRefresh;
                    // otherwise it snaps shut.
                    if (pullRefreshEnabled && getHeaderVisibleHeight() > headerHeight) {
                        startRefresh();
                    } else {
                        setHeaderState(STATE_NORMAL);
                        setHeaderVisibleHeight(0);
                    }
                }
                if (footerPull > 0) {
                    // The padding is always reset to 0, and load-more starts only when the pull
                    // passed 50 dp.
                    if (footerPull > dp(LOAD_MORE_DISTANCE_DP)) {
                        startLoadMore();
                    }
                    setFooterPull(0);
                }
                break;
        }
        // Each event reaches the normal list handling, except the header drags that returned
        // above.
        return super.onTouchEvent(ev);
    }

    // ---------------------------------------------------------------- 滚动

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only stores the caller's listener; the calls reach it through this view's own onScroll
        // and onScrollStateChanged.
        userScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Recorded before forwarding, so the touch code sees the latest count.
        this.totalItemCount = totalItemCount;
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
