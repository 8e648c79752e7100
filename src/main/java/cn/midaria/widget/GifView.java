/*
 * ImageView that plays a GIF raw resource with android.graphics.Movie. setMovieResource decodes
 * it, onMeasure sizes the view to the movie, and onDraw picks the frame from elapsed uptime and
 * then schedules the next frame while the view is visible. When decoding fails or gives an empty
 * or zero-duration movie, movie stays null and every override falls back to plain ImageView
 * behaviour, with the resource set as the image.
 */
package cn.midaria.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * 播放 GIF 的 View(android.graphics.Movie，循环播放，按比例缩放居中)。
 * 解码不了时当普通图片显示第一帧。
 */
public class GifView extends ImageView {

    private Movie movie;
    private long movieStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMovieResource(int resId) {
        movie = null;
        movieStart = 0;
        try {
            InputStream in = getResources().openRawResource(resId);
            try {
                Movie m = Movie.decodeStream(in);
                // A zero duration would make the modulo in onDraw divide by zero, so such movies
                // are rejected along with zero-size ones.
                if (m != null && m.width() > 0 && m.height() > 0 && m.duration() > 0) {
                    movie = m;
                }
            } finally {
                in.close();
            }
        } catch (Throwable e) {
            movie = null;
        }
        if (movie != null) {
            // Movie is drawn on a software layer because hardware-accelerated canvases may not
            // render it.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            setImageDrawable(null);
            requestLayout();
            invalidate();
        } else {
            setImageResource(resId);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                resolveSize(movie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        // A movieStart of 0 means the clock hasn't started. The first drawn frame starts it, and
        // setMovieResource resets it.
        if (movieStart == 0) {
            movieStart = now;
        }
        // Elapsed time modulo the duration loops playback. E.g. with a duration of 1200 ms, 2500
        // ms elapsed shows the frame at 100 ms.
        movie.setTime((int) ((now - movieStart) % movie.duration()));
        float scale = Math.min(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
        // The factor is 0 before the view has a size, so nothing is drawn yet.
        if (scale <= 0) {
            return;
        }
        canvas.save();
        // Translating by half the leftover space centers the scaled movie on both axes.
        canvas.translate((getWidth() - movie.width() * scale) / 2f, (getHeight() - movie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
