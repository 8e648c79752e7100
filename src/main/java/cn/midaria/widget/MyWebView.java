/*
 * Passes each scroll change of the WebView to one listener, set through
 * setOnCustomScroolChangeListener, so a screen can follow the scroll position.
 */
package cn.midaria.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 能通知滚动位置的 WebView(用来判断协议页是否看到底部)。
 */
public class MyWebView extends WebView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangedListener scrollListener;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnCustomScroolChangeListener(OnScrollChangedListener listener) {
        // Replaces any earlier listener; passing null stops the forwarding.
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call keeps WebView's own scroll handling; the listener then gets the same new
        // and old offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
