package cn.midaria.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;

import cn.midaria.R;
import cn.midaria.util.DensityUtil;

/**
 * Custom the shape of Drawable
 */
public class RoundedBorderDrawable extends Drawable{

    private Context context;
    private Paint fillPaint;

    private Paint strokePaint;

    private float cornerRadius = 10;

    @ColorInt
    private int fillColor;
    @ColorInt
    private int strokeColor;
    private int strokeWidth = 1;

    private Resources resources;

    public RoundedBorderDrawable(Context context){
        this.context = context;
        fillPaint = new Paint();
        strokePaint = new Paint();

        resources = context.getResources();
        fillColor = resources.getColor(R.color.color_text_blue);
        fillPaint.setColor(fillColor);
        strokeColor = context.getResources().getColor(R.color.color_text_blue);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        // The path is drawn in local coordinates from (0,0) and ignores the bounds' left and top
        // offset.
        final Rect rect = getBounds();
        DensityUtil.dpToPx(context, cornerRadius);


        int height = rect.height();

        // Each corner rect is a height×height square. For 200×40 bounds, the top-right square
        // spans x 160–200.
        topLeftRect.set(0, 0, height, height);
        topRightRect.set(rect.width() - height, 0, rect.width(), height);
        bottomRightRect.set(rect.width() - height, rect.height() - height, rect.width(), rect.height());
        bottomLeftRect.set(0, rect.height() - height, height, rect.height());

        // The outline joins points cut cornerRadius in from each corner. With cornerRadius 10 on
        // 200×40 it starts at (10,0) and runs to (190,0), then (200,10).
        path.reset();
        path.moveTo(cornerRadius, 0);       // top
        path.lineTo(rect.width() - cornerRadius, 0);    // top
        path.lineTo(rect.width(), cornerRadius);    // right
        path.lineTo(rect.width(), rect.height() - cornerRadius); // right
        path.lineTo(rect.width() - cornerRadius, rect.height());  // bottom
        path.lineTo(cornerRadius, rect.height());  // bottom
        path.lineTo(0, rect.height() - cornerRadius); // left
        path.lineTo(0, cornerRadius);  // left

        path.addArc(topLeftRect, 180, 270);
        path.addArc(topRightRect, 270, 360);
        path.addArc(bottomRightRect, 0, 90);
        path.addArc(bottomLeftRect, 90, 180);

        // Only fillPaint is used here. The stroke colour and width set on strokePaint never reach
        // the canvas.
        canvas.drawPath(path, fillPaint);
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    public void setCornerRadius(float radius){
        cornerRadius = radius;
    }

    public void setFillColor(int solid) {
        this.fillColor = solid;
        fillPaint.setColor(solid);
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        strokePaint.setColor(strokeColor);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth=strokeWidth;
    }

    Path path = new Path();
    RectF topLeftRect = new RectF();
    RectF topRightRect = new RectF();
    RectF bottomRightRect = new RectF();
    RectF bottomLeftRect = new RectF();
}
