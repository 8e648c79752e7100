/*
 * Draws the title of the current section fixed at the top of a ListView. After the rows are drawn,
 * updatePinned walks back from the first visible item to the nearest item whose view type the
 * adapter marks as pinned. It binds and measures a view for that title and computes how far the
 * next title pushes it up. dispatchDraw then paints that view over the rows. pinnedView and
 * pinnedPosition carry the bound view between frames and are cleared when the adapter changes.
 */
package cn.midaria.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题会吸顶的 ListView：当前分组的标题(adapter.isPinnedViewType 为 true 的条目)固定画在顶部，
 * 下一个标题到来时把它推上去。
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionAdapter extends ListAdapter {
        /** 这个 viewType 的条目是不是分组标题 */
        boolean isPinnedViewType(int viewType);
    }

    private static final float SHADOW_HEIGHT_DP = 4f;

    private View pinnedView;
    /**
     * Adapter position of pinnedView, or -1 when nothing is pinned.
     */
    private int pinnedPosition = -1;
    /**
     * A zero or negative shift that pushes the pinned title up.
     */
    private int pinnedOffset;
    private boolean shadowVisible = true;
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x44000000, 0x00000000});

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 吸顶标题下面要不要画阴影 */
    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    private PinnedSectionAdapter pinnedAdapter() {
        ListAdapter adapter = getAdapter();
        // ListView wraps the adapter in a HeaderViewListAdapter once header or footer views are
        // added; any adapter that is not a PinnedSectionAdapter turns pinning off.
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionAdapter ? (PinnedSectionAdapter) adapter : null;
    }

    private boolean isSection(PinnedSectionAdapter adapter, int position) {
        return position >= 0 && position < adapter.getCount()
                && adapter.isPinnedViewType(adapter.getItemViewType(position));
    }

    private void updatePinned() {
        PinnedSectionAdapter adapter = pinnedAdapter();
        // This is the adapter position of the first visible row. It is negative while a list
        // header view is still in sight, so nothing is pinned then.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (adapter == null || getChildCount() == 0 || first < 0 || first >= adapter.getCount()) {
            pinnedPosition = -1;
            pinnedView = null;
            return;
        }
        int section = first;
        while (section >= 0 && !isSection(adapter, section)) {
            section--;
        }
        // Rows above the first title belong to no section, so no title is drawn for them.
        if (section < 0) {
            pinnedPosition = -1;
            pinnedView = null;
            return;
        }
        // 第一个可见条目自己就是标题且没有被滚上去时，不需要另画
        View firstChild = getChildAt(0);
        if (section == first && firstChild.getTop() >= getPaddingTop()) {
            pinnedPosition = -1;
            pinnedView = null;
            return;
        }
        // 每次重新绑定，数据变了(如过滤)也显示对的标题
        pinnedView = adapter.getView(section, section == pinnedPosition ? pinnedView : null, this);
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
                MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        pinnedView.measure(widthSpec, heightSpec);
        pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        pinnedPosition = section;
        // 下一个标题顶上来时把吸顶标题推上去
        pinnedOffset = 0;
        int height = pinnedView.getHeight();
        // With paddingTop 0 and a 40 px title, a next title whose top is at 25 gives offset 25 -
        // 40 = -15; a row starting below 40 ends the search.
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            View child = getChildAt(i);
            if (child.getTop() > getPaddingTop() + height) {
                break;
            }
            if (isSection(adapter, position)) {
                pinnedOffset = Math.min(0, child.getTop() - getPaddingTop() - height);
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // This runs after the rows are drawn, so the title paints over them using this frame's
        // scroll position.
        updatePinned();
        if (pinnedView == null) {
            return;
        }
        int top = getPaddingTop() + pinnedOffset;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight());
        canvas.translate(getPaddingLeft(), top);
        pinnedView.draw(canvas);
        if (shadowVisible) {
            // At density 2.0 the 4 dp shadow is 8 px, drawn right under the title.
            int shadowHeight = (int) (SHADOW_HEIGHT_DP * getResources().getDisplayMetrics().density);
            shadow.setBounds(0, pinnedView.getHeight(), pinnedView.getWidth(), pinnedView.getHeight() + shadowHeight);
            shadow.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }
}
