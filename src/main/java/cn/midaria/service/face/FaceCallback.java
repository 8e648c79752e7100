/*
 * Reports the outcome of face registration or verification: onSuccess, or onFailure with a
 * message.
 */
package cn.midaria.service.face;

/**
 * 人脸注册/验证结果。
 */
public interface FaceCallback {
    void onSuccess();

    void onFailure(String message);
}
