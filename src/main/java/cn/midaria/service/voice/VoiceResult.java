/*
 * Base result for voice requests; errorCode starts at -1, so isSuccess is true only once a code of
 * 0 is set.
 */
package cn.midaria.service.voice;

import java.io.Serializable;

public class VoiceResult implements Serializable {
	int errorCode = -1;
	String errorDescription;

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	public boolean isSuccess() {
		return errorCode == 0;
	}
	
	public String getErrorDescription(){
		return errorDescription;
	}
}
