/*
 * Guide overlay that paints a translucent dark mask over its whole area, leaves a clear circle at
 * a focus point given in window coordinates, and then draws its child views on top. The hole comes
 * from an even-odd path made of the view rectangle plus the circle, rebuilt on every draw. Because
 * the view is clickable, it consumes the touches that reach it, including those inside the hole.
 */
package cn.midaria.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 新手引导的遮罩层：半透明的暗色背景，在指定位置留一个圆形的亮区，子 View(说明文字、按钮)画在上面。
 */
public class Cling extends FrameLayout {

    private static final int MASK_COLOR = 0xB3000000;
    private static final float HOLE_RADIUS_DP = 36f;

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private int[] focusPosition;

    public Cling(Context context) {
        this(context, null);
    }

    public Cling(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Cling(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default, and without this line the mask would never be
        // painted.
        setWillNotDraw(false);
        setClickable(true);
        maskPaint.setColor(MASK_COLOR);
        maskPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 亮区的圆心，窗口坐标 {x, y}；null 表示没有亮区。
     */
    public void setFocusPosition(int[] position) {
        // Copies the coordinates so later edits to the caller's array don't move the hole. Only
        // the first two entries are read.
        focusPosition = position == null ? null : new int[]{position[0], position[1]};
        invalidate();
    }

    public void setHighlightPosition(int[] position) {
        setFocusPosition(position);
    }

    /**
     * 不再显示时释放引用。
     */
    public void cleanup() {
        focusPosition = null;
        maskPath.reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        maskPath.reset();
        // With EVEN_ODD, the area covered by both the rectangle and the circle counts as outside,
        // so the hole stays unpainted.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (focusPosition != null) {
            int[] self = new int[2];
            getLocationInWindow(self);
            float radius = HOLE_RADIUS_DP * getResources().getDisplayMetrics().density;
            // Subtracting this view's own window offset turns the window-coordinate focus into
            // local drawing coordinates.
            maskPath.addCircle(focusPosition[0] - self[0], focusPosition[1] - self[1], radius, Path.Direction.CW);
        }
        canvas.drawPath(maskPath, maskPaint);
        super.onDraw(canvas);
    }
}
