/*
 * Delivers a ModelResult when a voiceprint model is queried or deleted.
 */
package cn.midaria.service.voice;

/**
 * 声纹模型查询/删除的结果。
 */
public interface ModelCallback {
    void onResult(ModelResult result);
}
