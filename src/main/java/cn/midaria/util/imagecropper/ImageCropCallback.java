package cn.midaria.util.imagecropper;

import android.content.Intent;
import android.net.Uri;

/**
 * What ImageCropper reports while a picture from the camera or the album is cropped or compressed.
 */
public interface ImageCropCallback {
    /** The crop screen wrote the picture to outputUri. */
    void onCropped(Uri outputUri);

    /** The picture at sourceUri was compressed; onPhotoReady follows with the new file. */
    void onCompressed(Uri sourceUri);

    /** The final picture. */
    void onPhotoReady(Uri croppedUri);

    void onCancel();

    void onFailed(String error);

    /** A further screen (the crop screen) to start for a result. */
    void handleIntent(Intent intent, int requestCode);

    CropParams getCropParams();
}
