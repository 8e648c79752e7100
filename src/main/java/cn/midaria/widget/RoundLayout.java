/*
 * Clips everything its children draw to a rectangle with rounded corners, using a radius read from
 * XML or set in code. onLayout rebuilds the clip path from the current size: an octagon with its
 * corners cut at the radius, plus an arc inside each corner's square. dispatchDraw clips the
 * canvas to that path before the children draw.
 */
package cn.midaria.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.midaria.R;

public class RoundLayout extends LinearLayout {
    /**
     * Rebuilt in onLayout and used in every dispatchDraw, so it always matches the size from the
     * most recent layout.
     */
    Path clipPath = new Path();

    RectF topLeftRect = new RectF();
    RectF topRightRect = new RectF();
    RectF bottomRightRect = new RectF();
    RectF bottomLeftRect = new RectF();
    private int radius;

    public RoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
        initLayer();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RoundLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
        initLayer();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RoundLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
        initLayer();
    }

    public RoundLayout(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundLayout, defStyleAttr, defStyleRes);
        // Without the attribute the radius is 0, and the path reduces to a plain rectangle.
        radius = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    /**
     * Canvas.clipPath is unsupported under hardware acceleration on older API levels, so the view
     * draws in a software layer.
     */
    private void initLayer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            this.setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int diamete = radius * 2;
        // Each corner square has side 2*radius; e.g. radius 10 and width 100 put the top-right
        // square at x 80..100, y 0..20.
        this.topLeftRect.set(0, 0, diamete, diamete);
        this.topRightRect.set(getWidth() - diamete, 0, getWidth(), diamete);
        this.bottomRightRect.set(getWidth() - diamete, getHeight() - diamete, getWidth(), getHeight());
        this.bottomLeftRect.set(0, getHeight() - diamete, diamete, getHeight());

        clipPath.reset();

        clipPath.moveTo(radius, 0);
        clipPath.lineTo(getWidth() - radius, 0);
        clipPath.lineTo(getWidth(), radius);
        clipPath.lineTo(getWidth(), getHeight() - radius);
        clipPath.lineTo(getWidth() - radius, getHeight());
        clipPath.lineTo(radius, getHeight());
        clipPath.lineTo(0, getHeight() - radius);
        clipPath.lineTo(0, radius);

        clipPath.addArc(topLeftRect, 180.0f, 270.0f);
        clipPath.addArc(topRightRect, 270.0f, 360.0f);
        clipPath.addArc(bottomRightRect, 0.0f, 90.0f);
        clipPath.addArc(bottomLeftRect, 90.0f, 180.0f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
    }

    /**
     * The new radius is used only once the next onLayout rebuilds the path; this setter doesn't
     * request a layout.
     */
    public void setRadius(int radius) {
        this.radius = radius;
    }
}
