// Stand-in for iFlytek MSC's SpeechListener: the answer to a SpeakerVerifier request.
package com.iflytek.cloud;

import android.os.Bundle;

public interface SpeechListener {
    void onEvent(int eventType, Bundle params);

    void onBufferReceived(byte[] buffer);

    void onCompleted(SpeechError error);
}
