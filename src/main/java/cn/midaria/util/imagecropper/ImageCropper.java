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

/**
 * Builds the camera, album and crop intents and turns their results into a picture file:
 * the camera (request 128) writes to CropParams.outputUri, an album pick (129) is copied there;
 * then the picture is cropped by the system crop screen (127) when useCrop is set, compressed to
 * maxWidth x maxHeight at quality when compress is set, and handed to onPhotoReady.
 */
public class ImageCropper {

    public static final int REQUEST_CAMERA = 128;
    public static final int REQUEST_GALLERY = 129;
    public static final int REQUEST_CROP = 127;

    /** The picture waiting for the crop screen's result. */
    private static Uri pendingCropSource;

    public static Intent buildCameraIntent(CropParams params, Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, params.outputUri);
        if (params.useFrontCamera) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }
        return intent;
    }

    public static Intent buildGalleryIntent(CropParams params) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(params.mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    private static Intent buildCropIntent(CropParams params, Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, CropParams.IMAGE_TYPE_ANY);
        intent.putExtra(CropParams.CROP, "true");
        intent.putExtra(CropParams.SCALE, params.scale);
        intent.putExtra(CropParams.SCALE_UP_IF_NEEDED, params.scaleUpIfNeeded);
        if (params.outputX > 0 && params.outputY > 0) {
            intent.putExtra(CropParams.ASPECT_X, params.outputX);
            intent.putExtra(CropParams.ASPECT_Y, params.outputY);
        }
        intent.putExtra(CropParams.RETURN_DATA, false);
        intent.putExtra(CropParams.OUTPUT_FORMAT, params.outputFormat);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, params.outputUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    public static void handleResult(Activity activity, ImageCropCallback callback, int requestCode, int resultCode, Intent data) {
        if (callback == null || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY && requestCode != REQUEST_CROP)) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            pendingCropSource = null;
            callback.onCancel();
            return;
        }
        CropParams params = callback.getCropParams();
        try {
            if (requestCode == REQUEST_CROP) {
                pendingCropSource = null;
                callback.onCropped(params.outputUri);
                finish(activity, callback, params, params.outputUri);
                return;
            }
            Uri picture = params.outputUri;
            if (requestCode == REQUEST_GALLERY) {
                if (data == null || data.getData() == null) {
                    callback.onFailed("no picture picked");
                    return;
                }
                copy(activity, data.getData(), new File(picture.getPath()));
            } else if (!new File(picture.getPath()).exists()) {
                callback.onFailed("the camera wrote no picture");
                return;
            }
            if (params.useCrop) {
                pendingCropSource = picture;
                params.resetOutputUri();
                callback.handleIntent(buildCropIntent(params, picture), REQUEST_CROP);
            } else {
                finish(activity, callback, params, picture);
            }
        } catch (Exception e) {
            callback.onFailed(String.valueOf(e.getMessage()));
        }
    }

    private static void finish(Context context, ImageCropCallback callback, CropParams params, Uri picture) throws Exception {
        if (params.compress) {
            Uri compressed = compress(params, picture);
            callback.onCompressed(picture);
            callback.onPhotoReady(compressed);
        } else {
            callback.onPhotoReady(picture);
        }
    }

    /** Scales the picture down to fit maxWidth x maxHeight and writes it at quality to a new file. */
    private static Uri compress(CropParams params, Uri source) throws Exception {
        String path = source.getPath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (params.maxWidth > 0 && params.maxHeight > 0
                && (bounds.outWidth / (sample * 2) >= params.maxWidth || bounds.outHeight / (sample * 2) >= params.maxHeight)) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IllegalStateException("cannot read " + path);
        }
        Uri target = UriUtils.defaultUri();
        OutputStream out = new FileOutputStream(target.getPath());
        try {
            bitmap.compress(Bitmap.CompressFormat.valueOf(params.outputFormat), params.quality, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }

    private static void copy(Context context, Uri from, File to) throws Exception {
        InputStream in = context.getContentResolver().openInputStream(from);
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /** Forgets a picture still waiting for the crop screen (the screen that asked is gone). */
    public static void release() {
        pendingCropSource = null;
    }
}
