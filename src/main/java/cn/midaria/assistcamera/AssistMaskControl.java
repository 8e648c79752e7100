package cn.midaria.assistcamera;

/**
 * 控制 AssistMask 的行为；
 */
public interface AssistMaskControl {
    /**
     * 是否显示拍摄预览相机帧；
     * @return true-需要显示预览； false-不需要显示
     */
    boolean isPreviewRequired();

    /**
     * 判断当前是否可以进行拍照；
     * @return true-容许进行拍照； false-不容许
     */
    boolean isCaptureEnabled();

    /**
     * AssistMask 掩盖界面显示出来的回调；
     */
    void onShown();

    /**
     * AssistMask 掩盖界面隐藏的回调；
     */
    void onHidden();
}
