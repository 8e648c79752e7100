// Stand-in for iFlytek MSC's SpeakerVerifier (voiceprint, number passwords), with no microphone or
// server. Trained models are auth ids kept in memory. startListening with sst=train takes rgn
// (default 5) samples, reporting VerifierResult(ret 0, suc 1..rgn, rgn) one by one, and stores the
// model (an existing model is error 10121); sst=verify answers ret 0 for a trained auth id (10116 if
// none). Each sample is a short silent recording, also written to isv_audio_path. Test hook:
// clearModels(). Callbacks are posted on the main looper.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class SpeakerVerifier {
    private static final Set<String> trained = new HashSet<>();
    private static SpeakerVerifier instance;

    private final Map<String, String> params = new HashMap<>();
    private Handler main;
    private final Random random = new Random();

    private SpeakerVerifier() {
    }

    /** Test hook: forgets every trained voiceprint. */
    public static synchronized void clearModels() {
        trained.clear();
    }

    public static synchronized SpeakerVerifier createVerifier(Context context, final InitListener listener) {
        if (instance == null) {
            instance = new SpeakerVerifier();
        }
        if (listener != null) {
            listener.onInit(0);
        }
        return instance;
    }

    public static synchronized SpeakerVerifier getVerifier() {
        return instance;
    }

    /** setParameter("params", null) clears all parameters, as the app's resetParams expects. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public String generatePassword(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append((char) ('0' + random.nextInt(10)));
        }
        return sb.toString();
    }

    /** Answers {"num_pwd":[...]} with rgn (default 5) eight-digit passwords. */
    public void getPasswordList(final SpeechListener listener) {
        StringBuilder json = new StringBuilder("{\"num_pwd\":[");
        for (int i = 0; i < segments(); i++) {
            json.append(i == 0 ? "" : ",").append('"').append(generatePassword(8)).append('"');
        }
        final byte[] buffer = json.append("]}").toString().getBytes();
        main().post(new Runnable() {
            @Override
            public void run() {
                listener.onBufferReceived(buffer);
                listener.onCompleted(null);
            }
        });
    }

    /** cmd "que" (is a model there) or "del" (remove it): {"cmd":..,"ret":0}, or error 10116. */
    public void sendRequest(final String cmd, String authId, final SpeechListener listener) {
        boolean exists;
        synchronized (SpeakerVerifier.class) {
            exists = trained.contains(authId);
            if (exists && "del".equals(cmd)) {
                trained.remove(authId);
            }
        }
        final boolean found = exists;
        main().post(new Runnable() {
            @Override
            public void run() {
                if (found) {
                    listener.onBufferReceived(("{\"cmd\":\"" + cmd + "\",\"ret\":0}").getBytes());
                    listener.onCompleted(null);
                } else {
                    listener.onCompleted(new SpeechError(10116, "voiceprint model does not exist"));
                }
            }
        });
    }

    public void startListening(final VerifierListener listener) {
        final String authId = String.valueOf(params.get("auth_id"));
        final boolean train = "train".equals(params.get("sst"));
        final int rgn = segments();
        final String audioPath = params.get("isv_audio_path");
        final boolean exists;
        synchronized (SpeakerVerifier.class) {
            exists = trained.contains(authId);
        }
        if (train && exists) {
            fail(listener, new SpeechError(10121, "voiceprint model already exists"));
        } else if (!train && !exists) {
            fail(listener, new SpeechError(10116, "voiceprint model does not exist"));
        } else {
            final byte[] silence = new byte[3200]; // 0.1 s of 16 kHz 16-bit mono
            writeAudio(audioPath, silence, train ? rgn : 1);
            int samples = train ? rgn : 1;
            for (int i = 1; i <= samples; i++) {
                final int suc = i;
                main().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBeginOfSpeech();
                        listener.onVolumeChanged(15, silence);
                        listener.onEndOfSpeech();
                        if (train && suc == rgn) {
                            synchronized (SpeakerVerifier.class) {
                                trained.add(authId);
                            }
                        }
                        listener.onResult(new VerifierResult(0, train ? suc : 1, train ? rgn : 1));
                    }
                });
            }
        }
    }

    /**
     * Empty in this stub, whereas the SDK's stopListening ends the recording of the current
     * sample. Here the samples posted by startListening still arrive; only cancel() or destroy()
     * drops them.
     */
    public void stopListening() {
    }

    public void cancel() {
        main().removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        cancel();
        synchronized (SpeakerVerifier.class) {
            if (instance == this) {
                instance = null;
            }
        }
        return true;
    }

    private synchronized Handler main() {
        if (main == null || main.getLooper() != Looper.getMainLooper()) {
            main = new Handler(Looper.getMainLooper());
        }
        return main;
    }

    private int segments() {
        try {
            return Math.max(1, Integer.parseInt(params.get("rgn")));
        } catch (RuntimeException e) {
            return 5;
        }
    }

    private void fail(final VerifierListener listener, final SpeechError error) {
        main().post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }

    private static void writeAudio(String path, byte[] sample, int count) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            for (int i = 0; i < count; i++) {
                out.write(sample);
            }
        } catch (IOException ignored) {
            // no audio file, as when the SDK cannot write it
        }
    }
}
