/*
 * Mask used by NO_MASK that reports capture as disabled and preview as not required, inheriting
 * everything else.
 */
package cn.midaria.assistcamera;

import android.os.Bundle;

/**
 * 空AssistMask界面
 */
public class EmptyAssistMask extends BaseAssistMask {
    protected EmptyAssistMask( Bundle setup ) {
        super( setup );
    }

    @Override
    public boolean isCaptureEnabled() {
        return false;
    }

    @Override
    public boolean isPreviewRequired() {
        return false;
    }
}
