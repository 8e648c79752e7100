package cn.midaria.util.imagecropper;

import android.content.Intent;
import android.net.Uri;

/**
 * ImageCropper 处理拍照/相册结果时的回调。
 */
public interface ImageCropCallback {

    /** 照片已按 outputX:outputY 的比例裁剪。 */
    void onCropped(Uri outputUri);

    /** 照片已缩放压缩到 maxWidth × maxHeight 以内。 */
    void onCompressed(Uri sourceUri);

    /** 照片处理完成，可以使用。 */
    void onPhotoReady(Uri croppedUri);

    void onCancel();

    void onFailed(String error);

    /** 需要打开另一个界面时，由回调方 startActivityForResult。 */
    void handleIntent(Intent intent, int requestCode);

    CropParams getCropParams();
}
