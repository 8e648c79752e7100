/*
 * Turns a camera or gallery result into a finished image file at the CropParams output Uri.
 * Callers build an Intent with buildCameraIntent or buildGalleryIntent, start it with
 * REQUEST_CAMERA or REQUEST_GALLERY, then pass the result to handleResult. handleResult copies
 * gallery data into the output file, optionally subsamples, center-crops and scales it through
 * compress, and reports the outcome through the callback. The camera path writes straight to the
 * output Uri given in EXTRA_OUTPUT, so both paths finish with the same file. release empties the
 * cache folder that UriUtils hands out files in.
 */
package cn.midaria.util.imagecropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import cn.midaria.MyApplication;
import cn.midaria.util.IoUtils;

/**
 * 拍照(128)/相册(129)的结果处理：相册图片复制到 CropParams.outputUri，useCrop 时缩放压缩到
 * maxWidth × maxHeight（quality），并在 outputX、outputY 都大于 0 时按其比例居中裁剪。
 */
public class ImageCropper {
    public static final int REQUEST_CAMERA = 128;
    public static final int REQUEST_GALLERY = 129;

    public static Intent buildCameraIntent(CropParams params, Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, params.outputUri);
        if (params.useFrontCamera) {
            // Non-standard extra, so a camera app may ignore it.
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }
        return intent;
    }

    public static Intent buildGalleryIntent(CropParams params) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(params.mimeType);
        return intent;
    }

    public static void handleResult(Activity activity, ImageCropCallback callback, int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored with no callback, so a caller can
        // forward every onActivityResult here.
        if (callback == null || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            callback.onCancel();
            return;
        }
        CropParams params = callback.getCropParams();
        if (params == null || params.outputUri == null) {
            callback.onFailed("no crop params");
            return;
        }
        // getPath only gives a usable path for a file Uri, such as UriUtils.defaultUri returns.
        // This one file is the copy target and both the input and the output of compress.
        File output = new File(params.outputUri.getPath());
        if (requestCode == REQUEST_GALLERY) {
            // A gallery pick returns a content Uri, and its bytes overwrite the output file so
            // both paths continue from the same file.
            if (data == null || data.getData() == null || !copy(activity, data.getData(), output)) {
                callback.onFailed("picture not readable");
                return;
            }
        }
        // Catches a camera that returned OK without writing to the output file.
        if (!output.exists() || output.length() == 0) {
            callback.onFailed("no picture taken");
            return;
        }
        if (params.useCrop) {
            // Cropping needs both ratio sides to be positive. Otherwise compress only shrinks the
            // image and onCropped is skipped.
            boolean cropped = params.outputX > 0 && params.outputY > 0;
            if (!compress(output, params, cropped)) {
                callback.onFailed("picture not decodable");
                return;
            }
            if (cropped) {
                callback.onCropped(params.outputUri);
            }
            // On success the callbacks run in this order: onCropped (if cropped), onCompressed,
            // onPhotoReady. Without useCrop, only onPhotoReady runs.
            callback.onCompressed(params.outputUri);
        }
        callback.onPhotoReady(params.outputUri);
    }

    private static boolean copy(Context context, Uri source, File target) {
        InputStream in = null;
        OutputStream out = null;
        // Any exception while opening, reading or writing makes copy return false. Both streams
        // are closed in finally either way.
        try {
            in = context.getContentResolver().openInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }

    private static boolean compress(File file, CropParams params, boolean cropToAspect) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the dimensions and allocates no pixels. A file that isn't a
        // decodable image leaves them non-positive.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        int sample = 1;
        // Doubles the sample while the halved size would still reach either maximum, so the
        // decoded image stays at least about the maximum and exact scaling happens later. E.g.
        // 4000×3000 with a 1000×1000 maximum: 2000≥1000 gives 2, then 1000≥1000 gives 4, then 500
        // and 375 stop, so sample 4 decodes 1000×750.
        while (options.outWidth / (sample * 2) >= params.maxWidth || options.outHeight / (sample * 2) >= params.maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return false;
        }
        if (cropToAspect) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Center crop to outputX:outputY keeps the full width or the full height. E.g.
            // 1000×750 at 1:1: cw = min(1000, 750) = 750, ch = min(750, 1000) = 750, offsets (125,
            // 0).
            int cw = Math.min(w, h * params.outputX / params.outputY);
            int ch = Math.min(h, w * params.outputY / params.outputX);
            Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
            // createBitmap can return the same instance when the crop covers the whole bitmap, and
            // recycling it then would destroy the result.
            if (cropped != bitmap) {
                bitmap.recycle();
                bitmap = cropped;
            }
        }
        // The factor is capped at 1 so images only shrink, and the tighter limit decides. E.g.
        // 750×750 with a 600×800 maximum gives 0.8, so the result is 600×600.
        float scale = Math.min(1f, Math.min((float) params.maxWidth / bitmap.getWidth(), (float) params.maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // outputFormat must name a CompressFormat constant. valueOf throws on anything else,
            // and the catch turns that into false. The file is overwritten in place.
            return bitmap.compress(Bitmap.CompressFormat.valueOf(params.outputFormat), params.quality, out);
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils.closeQuietly(out);
            // The final bitmap is recycled whether or not the write succeeded.
            bitmap.recycle();
        }
    }

    /** 删除缓存目录里的拍照、裁剪文件。 */
    public static void release() {
        // Deletes every file in the folder, including an output still in use. A non-empty
        // subfolder would not be removed.
        File[] files = UriUtils.cacheDir(MyApplication.getInstance()).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
