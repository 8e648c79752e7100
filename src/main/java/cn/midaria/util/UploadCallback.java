/*
 * Re-declares both ImageUploader.UploadListener methods abstract so every subclass must handle
 * success and failure.
 */
package cn.midaria.util;

/**
 * ImageUploader 的结果回调：只关心成功（服务器返回的 JSON）与失败。
 */
public abstract class UploadCallback implements ImageUploader.UploadListener {

    @Override
    public abstract void onUploadFailed(String errorMsg);

    @Override
    public abstract void onUploadSucceeded(String responseBody);
}
