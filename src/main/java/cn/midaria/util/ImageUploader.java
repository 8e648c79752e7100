package cn.midaria.util;

/**
 * Uploads an image file; the listener hears how it went.
 */
public class ImageUploader {

    /**
     * Upload progress and result (ResultFuture waits on it).
     */
    public interface UploadListener {

        void onSuccess(String result);

        void onError(String error);

        void onUploadSize(long size);

        void onUploadProgress(int progress);
    }
}
