/*
 * Reads local image files at reduced resolution and draws centred text onto bitmaps. Every decode
 * alias forwards to decodeSampledBitmap. That method resolves the path with localFile, reads only
 * the image bounds, and picks a power-of-two inSampleSize with sampleSize before the real decode.
 */
package cn.midaria.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.TypedValue;

import java.io.File;

/**
 * 图片解码和加工。decodeSampledBitmap / decodeScaled / decodeScaledBitmap / decodeThumbnail /
 * loadScaledBitmap 是同一件事：按目标尺寸缩小采样读入本地图片。
 */
public class BitmapUtils {

    /**
     * 读入本地图片，按 2 的幂缩小到不小于 reqWidth x reqHeight 为止(0 表示该边不限)；
     * 路径可以是 Uri.getEncodedPath() 的形式(%xx 会解开)。读不了时为 null。
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        String file = localFile(path);
        if (file == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only pass allocates no pixels and only fills outWidth and outHeight. If the
        // file cannot be read they stay non-positive, sampleSize returns 1, and the second decode
        // returns null.
        BitmapFactory.decodeFile(file, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file, options);
    }

    /** 两边都按 size 采样 */
    public static Bitmap decodeSampledBitmap(String path, int size) {
        return decodeSampledBitmap(path, size, size);
    }

    public static Bitmap decodeScaled(String path, int size) {
        return decodeSampledBitmap(path, size, size);
    }

    public static Bitmap decodeScaledBitmap(String path, int size) {
        return decodeSampledBitmap(path, size, size);
    }

    public static Bitmap decodeThumbnail(String path, int size) {
        return decodeSampledBitmap(path, size, size);
    }

    public static Bitmap loadScaledBitmap(String path, int size) {
        return decodeSampledBitmap(path, size, size);
    }

    private static String localFile(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        if (new File(path).exists()) {
            return path;
        }
        // For example, "/a/My%20Pic.jpg" becomes "/a/My Pic.jpg". If neither form exists, the
        // original path is returned and decodeFile then fails.
        String decoded = Uri.decode(path);
        return new File(decoded).exists() ? decoded : path;
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        if (width <= 0 || height <= 0) {
            return sample;
        }
        boolean limitW = reqWidth > 0;
        boolean limitH = reqHeight > 0;
        if (!limitW && !limitH) {
            return sample;
        }
        // Doubles while the halved image still meets every limit. For 4000x3000 with a 1000x1000
        // request, sample 2 gives 2000x1500, which fits, but sample 4 gives a height of 750 <
        // 1000, so the result is 2.
        while ((!limitW || width / (sample * 2) >= reqWidth)
                && (!limitH || height / (sample * 2) >= reqHeight)) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * 在 bitmap 上居中写一行字(字号 textSizeSp，颜色 color)，返回新的图，原图不变。
     * 原图为 null 时按文字大小生成一张透明底的图。
     */
    public static Bitmap createTextBitmap(Context context, Bitmap bitmap, String text, int textSizeSp, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                context.getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        String label = text == null ? "" : text;
        Rect bounds = new Rect();
        paint.getTextBounds(label, 0, label.length(), bounds);

        Bitmap result;
        if (bitmap != null) {
            // A mutable ARGB_8888 copy is drawn on, leaving the source untouched.
            result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            // With no source bitmap the canvas is the text bounds plus 8 px, which is 4 px padding
            // per side.
            int w = Math.max(1, bounds.width() + 8);
            int h = Math.max(1, bounds.height() + 8);
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = result.getWidth() / 2f;
        // The ascent is negative, so this moves the baseline down to centre the glyphs vertically.
        // For height 40, ascent -30 and descent 8, y = 20 + 11 = 31.
        float y = result.getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(label, x, y, paint);
        return result;
    }
}
