/*
 * A Drawable that paints a rounded rectangle covering its bounds. One Path is built from four
 * straight edges and four quarter arcs, filled with fillPaint and then outlined with strokePaint.
 * Both colours default to the color_text_blue resource, and setters change the colours, corner
 * radius and stroke width. The path and corner rectangles are fields reused on every draw.
 */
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

    /**
     * Measured in the same units as the bounds; draw uses this stored value directly for the
     * geometry.
     */
    private float cornerRadius = 10;

    @ColorInt
    private int fillColor;
    @ColorInt
    private int strokeColor;
    /**
     * Stroke width in pixels. The stroke is centred on the path, so half of it lies outside the
     * filled area.
     */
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
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        // Only the width and height of the bounds are used, so the path is laid out from the
        // canvas origin.
        final Rect rect = getBounds();
        DensityUtil.dpToPx(context, cornerRadius);


        int height = rect.height();

        // Each corner rect is a square of side twice cornerRadius. For 200×40 bounds with
        // cornerRadius 10, the top-right square spans x 180–200.
        topLeftRect.set(0, 0, 2 * cornerRadius, 2 * cornerRadius);
        topRightRect.set(rect.width() - 2 * cornerRadius, 0, rect.width(), 2 * cornerRadius);
        // If cornerRadius exceeds half the height, the top and bottom squares overlap. At exactly
        // half, such as 20 for height 40, the straight sides shrink to nothing and each end
        // becomes a semicircle.
        bottomRightRect.set(rect.width() - 2 * cornerRadius, rect.height() - 2 * cornerRadius, rect.width(), rect.height());
        bottomLeftRect.set(0, rect.height() - 2 * cornerRadius, 2 * cornerRadius, rect.height());

        // The outline joins points cut cornerRadius in from each corner. With cornerRadius 10 on
        // 200×40 it starts at (10,0) and runs to (190,0), then curves to (200,10).
        path.reset();
        path.moveTo(cornerRadius, 0);       // top
        path.lineTo(rect.width() - cornerRadius, 0);    // top
        // Angles run clockwise from the positive x axis. Starting at 270 and sweeping 90 goes from
        // the top of the square to its right side, which rounds the top-right corner.
        path.arcTo(topRightRect, 270, 90);    // right
        path.lineTo(rect.width(), rect.height() - cornerRadius); // right
        path.arcTo(bottomRightRect, 0, 90);  // bottom
        path.lineTo(cornerRadius, rect.height());  // bottom
        path.arcTo(bottomLeftRect, 90, 90); // left
        path.lineTo(0, cornerRadius);  // left

        // The last arc ends at (cornerRadius, 0), the start point, before close() seals the
        // outline.
        path.arcTo(topLeftRect, 180, 90);
        path.close();

        // fillPaint fills the shape and strokePaint draws the border with the stroke colour and
        // width.
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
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

    /**
     * Setters change only the stored values and paints. Nothing here requests a redraw, so a
     * change shows on the next draw.
     */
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
        strokePaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Reused across draws; draw resets the path and overwrites each rectangle before using it.
     */
    Path path = new Path();
    RectF topLeftRect = new RectF();
    RectF topRightRect = new RectF();
    RectF bottomRightRect = new RectF();
    RectF bottomLeftRect = new RectF();
}
