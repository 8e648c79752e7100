package cn.midaria.widget.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：内容裁成圆角矩形(半径 6dp)，可以加一圈边框(setBorderWidth，0 为没有边框)。
 */
public class RoundedImageView extends ImageView {

    private static final float CORNER_RADIUS_DP = 6f;
    private static final int BORDER_COLOR = 0xFFDDDDDD;

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float cornerRadius;
    private float borderWidth;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(BORDER_COLOR);
        // clipPath 在旧的硬件加速画布上不支持
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /** 边框宽度(px)，0 为没有边框 */
    public void setBorderWidth(float width) {
        if (borderWidth == width) {
            return;
        }
        borderWidth = Math.max(0f, width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            float half = borderWidth / 2f;
            rect.set(half, half, getWidth() - half, getHeight() - half);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        }
    }
}
