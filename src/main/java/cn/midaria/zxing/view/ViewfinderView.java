/*
 * Draws, on each onDraw, a dim mask over the whole view except a centred square, and then a green
 * outline around that square. The square's side is five eighths of the view's shorter side.
 * drawViewfinder only asks for a redraw.
 */
package cn.midaria.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: a dimmed mask with a square window in the middle where the
 * code is to be held.
 */
public final class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xff00c853;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Integer maths: a 1080×1920 view gives side 675 and a frame of left 202, top 622, right
        // 877, bottom 1297.
        int side = Math.min(width, height) * 5 / 8;
        frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // The four rectangles cover the areas above, left of, right of and below the frame without
        // overlap, so the mask has the same tint everywhere.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(FRAME_COLOR);
        // The stroke is centred on the frame edge, so 2 px of it lie over the mask and 2 px inside
        // the window.
        canvas.drawRect(frame, paint);
    }

    public void drawViewfinder() {
        invalidate();
    }
}
