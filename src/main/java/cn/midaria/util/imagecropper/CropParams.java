/*
 * Holds the settings for an image pick, crop and compress step, and carries them between
 * components as a Parcelable. The no-argument constructor fills in defaults and sets outputUri
 * from UriUtils.defaultUri. The Parcel constructor restores the fields in exactly the order
 * writeToParcel writes them. The string constants name keys and values callers can use when
 * passing these settings, and the size and quality constants seed the defaults.
 */
package cn.midaria.util.imagecropper;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 裁剪参数属性
 */
public class CropParams implements Parcelable {
    public static final String CROPPED_RECT = "cropped-rect";
    public static final String OUTPUT_X = "outputX";
    public static final String OUTPUT_Y = "outputY";
    public static final String SCALE = "scale";
    public static final String SCALE_UP_IF_NEEDED = "scaleUpIfNeeded";
    public static final String ASPECT_X = "aspectX";
    public static final String ASPECT_Y = "aspectY";
    public static final String RETURN_DATA = "return-data";
    public static final String OUTPUT_FORMAT = "outputFormat";
    public static final String CROP = "crop";
    public static final String COMPRESS = "compress";
    public static final String COMPRESS_WIDTH = "compress_width";
    public static final String COMPRESS_HEIGHT = "compress_height";
    public static final String COMPRESS_QUALITY = "compress_quality";
    public static final String CAMERA_FACING = "camera_facing";
    public static final String IMAGE_TYPE_ANY = "image/*";

    public static final int NONE = 0;
    public static final int THUMBNAIL_SIZE = 300;

    public static final int DEFAULT_WIDTH = 640;
    public static final int DEFAULT_HEIGHT = 854;
    public static final int DEFAULT_QUALITY = 90;
    public static final String DEFAULT_OUTPUT_FORMAT = Bitmap.CompressFormat.JPEG.toString();

    /**
     * Starts at -1 for new instances, since the initializer runs before the no-argument
     * constructor body. The Parcel constructor overwrites it with the stored value.
     */
    public int rotation = -1;

    public Uri outputUri;
    public String mimeType;
    public String outputFormat;
    public boolean scale;
    public boolean scaleUpIfNeeded;
    public boolean returnData;
    public boolean compress;
    public boolean useFrontCamera;
    public boolean useCrop;
    public boolean useCropRect;

    public int quality;
    public int maxWidth;
    public int maxHeight;
    public int outputX;
    public int outputY;
    public int compressWidth;
    public int compressHeight;

    public CropParams() {
        mimeType = IMAGE_TYPE_ANY;
        outputFormat = DEFAULT_OUTPUT_FORMAT;
        scale = true;
        scaleUpIfNeeded = false;
        returnData = true;
        compress = true;
        useFrontCamera = false;
        useCrop = false;
        useCropRect = false;

        quality = DEFAULT_QUALITY;
        maxWidth = DEFAULT_WIDTH;
        maxHeight = DEFAULT_HEIGHT;
        // outputX and outputY start at 0, while maxWidth and maxHeight start at 640 by 854 and the
        // compress size starts at 300 by 300.
        outputX = 0;
        outputY = 0;
        compressWidth = THUMBNAIL_SIZE;
        compressHeight = THUMBNAIL_SIZE;

        resetOutputUri();
    }

    /**
     * Reads must mirror writeToParcel one for one: a Uri, two strings, seven flag bytes, then
     * eight ints. Adding or reordering a field in one method without the other shifts every later
     * value.
     */
    protected CropParams(Parcel in) {
        outputUri = in.readParcelable(Uri.class.getClassLoader());
        mimeType = in.readString();
        outputFormat = in.readString();
        scale = in.readByte() != 0;
        scaleUpIfNeeded = in.readByte() != 0;
        returnData = in.readByte() != 0;
        compress = in.readByte() != 0;
        useFrontCamera = in.readByte() != 0;
        useCrop = in.readByte() != 0;
        useCropRect = in.readByte() != 0;

        // The order here is maxWidth, maxHeight, quality. It matches the write side, not the order
        // in which the fields are declared.
        maxWidth = in.readInt();
        maxHeight = in.readInt();
        quality = in.readInt();
        outputX = in.readInt();
        outputY = in.readInt();
        compressWidth = in.readInt();
        compressHeight = in.readInt();
        rotation = in.readInt();
    }

    public void resetOutputUri() {
        // Called from the no-argument constructor, and can be called again to put the default Uri
        // back after outputUri was changed.
        outputUri = UriUtils.defaultUri();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeParcelable(outputUri, flags);
        dest.writeString(mimeType);
        dest.writeString(outputFormat);
        dest.writeByte((byte) (scale ? 1 : 0));
        dest.writeByte((byte) (scaleUpIfNeeded ? 1 : 0));
        dest.writeByte((byte) (returnData ? 1 : 0));
        dest.writeByte((byte) (compress ? 1 : 0));
        dest.writeByte((byte) (useFrontCamera ? 1 : 0));
        dest.writeByte((byte) (useCrop ? 1 : 0));
        dest.writeByte((byte) (useCropRect ? 1 : 0));

        dest.writeInt(maxWidth);
        dest.writeInt(maxHeight);
        dest.writeInt(quality);
        dest.writeInt(outputX);
        dest.writeInt(outputY);
        dest.writeInt(compressWidth);
        dest.writeInt(compressHeight);
        dest.writeInt(rotation);
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances, and createFromParcel and
     * newArray delegate to the typed helpers. Because Creator is used as a raw type, the overrides
     * return Object.
     */
    public static final Creator<CropParams> CREATOR = new Creator() {
        public CropParams readCropParams(Parcel in) {
            return new CropParams(in);
        }

        public CropParams[] createArray(int size) {
            return new CropParams[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {

            return readCropParams(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }
    };
}
