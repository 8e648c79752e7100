// Stand-in for iFlytek MSC's RequestListener: the answer to a FaceRequest.
package com.iflytek.cloud;

import android.os.Bundle;

public interface RequestListener {
    void onEvent(int eventType, Bundle params);

    void onBufferReceived(byte[] buffer);

    void onCompleted(SpeechError error);
}
