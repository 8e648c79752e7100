// Stand-in for iFlytek MSC's FaceRequest (online face verification), answered from an in-memory
// store of registered pictures keyed by auth_id. sst=reg stores the picture (with property=del it
// replaces an earlier one; without, an existing model is error 10121); sst=verify compares the
// picture with the registered bytes (same bytes = match), or 10116 when none is registered; no
// picture is 10118. Results are the JSON the app parses ({"ret":0,"rst":"success","verf":true|false}),
// given to onBufferReceived, then onCompleted(null), posted on the main looper.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class FaceRequest {
    private static final Map<String, byte[]> registered = new HashMap<>();

    private final Map<String, String> params = new HashMap<>();

    public FaceRequest(Context context) {
    }

    /** Test hook: forgets every registered picture. */
    public static synchronized void clearFaces() {
        registered.clear();
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int sendRequest(byte[] data, final RequestListener listener) {
        final String authId = String.valueOf(params.get("auth_id"));
        final String sst = params.get("sst");
        String json = null;
        SpeechError error = null;
        synchronized (FaceRequest.class) {
            byte[] known = registered.get(authId);
            if ("reg".equals(sst)) {
                if (data == null || data.length == 0) {
                    error = new SpeechError(10118, "no picture given");
                } else if (known != null && !"del".equals(params.get("property"))) {
                    error = new SpeechError(10121, "a face model is already registered");
                } else {
                    registered.put(authId, data.clone());
                    json = "{\"ret\":0,\"rst\":\"success\",\"sst\":\"reg\"}";
                }
            } else if ("verify".equals(sst)) {
                if (known == null) {
                    error = new SpeechError(10116, "face model does not exist");
                } else if (data == null || data.length == 0) {
                    error = new SpeechError(10118, "no picture given");
                } else {
                    json = "{\"ret\":0,\"rst\":\"success\",\"sst\":\"verify\",\"verf\":"
                            + Arrays.equals(known, data) + "}";
                }
            } else {
                error = new SpeechError(10107, "unsupported sst: " + sst);
            }
        }
        final byte[] buffer = json == null ? null : json.getBytes(StandardCharsets.UTF_8);
        final SpeechError err = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (buffer != null) {
                    listener.onBufferReceived(buffer);
                }
                listener.onCompleted(err);
            }
        });
        return 0;
    }
}
