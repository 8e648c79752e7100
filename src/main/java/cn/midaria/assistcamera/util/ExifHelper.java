package cn.midaria.assistcamera.util;

import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * JPEG 的 EXIF 方向。
 */
public class ExifHelper {

    /**
     * @return 图片需要顺时针旋转的角度：0、90、180 或 270；无 EXIF 时为 0
     */
    public static int getOrientation(byte[] jpeg) {
        if (jpeg == null) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(jpeg));
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
