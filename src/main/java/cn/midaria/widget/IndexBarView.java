/*
 * Vertical letter index for a sectioned list. Its letters are the SectionIndexer's sections passed
 * through String.valueOf and drawn in equal-height slots between the top and bottom padding.
 * Touching or dragging maps the finger's y to a slot and reports that section's list position to
 * the listener. onListScroll, fed from the list's scroll callback, moves the highlight to the
 * section of the first visible item. Both paths write currentSection, so the highlight follows
 * whichever moved last.
 */
package cn.midaria.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.SectionIndexer;

/**
 * 列表右侧的字母索引条。字母取自 adapter 的 getSections()；按下或滑过某个字母时回调它在列表中的位置；
 * 列表滚动时(onListScroll)高亮当前分组的字母。
 */
public class IndexBarView extends View {

    public interface OnIndexSelectedListener {
        /**
         * @param indexPos 该字母分组在列表中的位置
         * @param s        字母
         */
        void onIndexSelected(int indexPos, String s);
    }

    private static final int TEXT_COLOR = 0xFF666666;
    private static final int SELECTED_COLOR = 0xFF2EA7E0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SectionIndexer indexer;
    private OnIndexSelectedListener listener;
    private int currentSection = -1;

    public IndexBarView(Context context) {
        this(context, null);
    }

    public IndexBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAdapter(SectionIndexer indexer) {
        this.indexer = indexer;
        // -1 means no letter is highlighted, since the new adapter's sections may differ.
        currentSection = -1;
        invalidate();
    }

    public void setOnIndexSelectedListener(OnIndexSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 列表滚动时调用(参数同 AbsListView.OnScrollListener.onScroll，另加最后一个可见位置)。
     */
    public void onListScroll(AbsListView view, int firstVisibleItem, int lastVisibleItem,
                             int visibleItemCount, int totalItemCount) {
        // An empty list has no position to map, so the highlight is left as it is.
        if (indexer == null || totalItemCount == 0) {
            return;
        }
        // Only the first visible item decides the section, and the view redraws only when that
        // section changes.
        int section = indexer.getSectionForPosition(firstVisibleItem);
        if (section != currentSection) {
            currentSection = section;
            invalidate();
        }
    }

    private String[] sections() {
        if (indexer == null) {
            return new String[0];
        }
        // Sections are read again on every draw and touch, so changed sections show on the next
        // draw without calling setAdapter.
        Object[] raw = indexer.getSections();
        if (raw == null) {
            return new String[0];
        }
        String[] result = new String[raw.length];
        for (int i = 0; i < raw.length; i++) {
            result[i] = String.valueOf(raw[i]);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String[] letters = sections();
        if (letters.length == 0) {
            return;
        }
        // E.g. a height of 520 with 10 px padding at top and bottom and 26 letters gives 500 / 26
        // ≈ 19.2 px per slot.
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.length;
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == currentSection ? SELECTED_COLOR : TEXT_COLOR);
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2f;
            // ascent is negative, so shifting by half of ascent+descent centers each glyph
            // vertically on its slot's middle.
            canvas.drawText(letters[i], x, centerY - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        String[] letters = sections();
        if (letters.length == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.length;
                // E.g. y 105 with top padding 10 and 19 px slots gives 95 / 19 = 5, the sixth
                // letter. A finger above or below the bar is clamped to the first or last letter.
                int index = itemHeight <= 0 ? 0 : (int) ((event.getY() - getPaddingTop()) / itemHeight);
                index = Math.max(0, Math.min(letters.length - 1, index));
                // ACTION_DOWN always reports, even on the letter already highlighted. Moves report
                // only when the slot changes, so holding the finger in one slot doesn't repeat the
                // callback.
                if (index != currentSection || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    currentSection = index;
                    invalidate();
                    if (listener != null) {
                        // indexer can't be null here, because sections() returned letters.
                        listener.onIndexSelected(indexer.getPositionForSection(index), letters[index]);
                    }
                }
                return true;
            default:
                // Returning true for every action keeps the rest of the gesture coming to this
                // view.
                return true;
        }
    }
}
