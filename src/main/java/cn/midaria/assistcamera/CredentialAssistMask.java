/*
 * Mask used by the credential modes that keeps BaseAssistMask behaviour but reports capture as
 * disabled.
 */
package cn.midaria.assistcamera;

import android.os.Bundle;

/**
 * 证件拍摄相框；
 */
public class CredentialAssistMask extends BaseAssistMask {
    protected CredentialAssistMask( Bundle setup ) {
        super( setup );
    }

    @Override
    public boolean isCaptureEnabled() {
        return false;
    }
}
