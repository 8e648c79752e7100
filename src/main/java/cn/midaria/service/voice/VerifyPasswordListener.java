/*
 * Verifier listener that is also told the text the user must speak.
 */
package cn.midaria.service.voice;

import com.iflytek.cloud.VerifierListener;

public interface VerifyPasswordListener extends VerifierListener {
	void onPasswordChosen(String password);
}
