/*
 * ImageView that draws a progress ring over its image. setProgress stores total and progress,
 * fraction turns them into a share between 0 and 1, and onDraw strokes a full faint track plus a
 * round-capped arc for that share. The ring sits in the largest centered square, inset by half the
 * stroke width so the stroke stays inside the view. Subclasses can change only the arc colour.
 */
package cn.midaria.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆环进度：在图片外圈画一个圆环，已走过的部分(progress / total)用前景色，从 12 点钟方向顺时针画。
 */
public class GradeImageView extends ImageView {

    private static final int TRACK_COLOR = 0x33FFFFFF;
    private static final int PROGRESS_COLOR = 0xFF2EA7E0;
    private static final float RING_WIDTH_DP = 4f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();

    private int total;
    private long progress;

    public GradeImageView(Context context) {
        this(context, null);
    }

    public GradeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float width = RING_WIDTH_DP * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(width);
        trackPaint.setColor(TRACK_COLOR);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(PROGRESS_COLOR);
    }

    /**
     * 设置进度：total 为一整圈，progress 为已走过的量(超出范围的按 0 或一整圈)。
     */
    public void setProgress(int total, long progress) {
        this.total = total;
        this.progress = progress;
        invalidate();
    }

    /** 已走过的比例 0~1 */
    private float fraction() {
        // A total of zero or less draws an empty ring instead of dividing by it.
        if (total <= 0) {
            return 0f;
        }
        // E.g. total 60 and progress 45 give 0.75, and onDraw turns that into a 270° sweep ending
        // at 9 o'clock. A progress of 90 clamps to 1.
        return Math.max(0f, Math.min(1f, progress / (float) total));
    }

    protected void setProgressColor(int color) {
        progressPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = progressPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + half;
        float top = (getHeight() - size) / 2f + half;
        // E.g. a 100×80 view with an 8 px stroke: size is 80, half is 4, and the rect is (14, 4,
        // 86, 76).
        ringRect.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(ringRect, trackPaint);
        float sweep = 360f * fraction();
        if (sweep > 0) {
            // -90° starts the arc at 12 o'clock, and a positive sweep runs clockwise.
            canvas.drawArc(ringRect, -90f, sweep, false, progressPaint);
        }
    }
}
