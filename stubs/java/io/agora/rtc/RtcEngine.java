// Stand-in for Agora's RtcEngine, with no media or network: create() gives a fresh engine (replacing
// any earlier one) whose calls do nothing and return 0; joinChannel reports onJoinChannelSuccess
// (uid 0 gets uid 1) on the main looper. A remote user appears only when a test says so (remoteVideoArrived,
// remoteUserLeft). Renderer views are SurfaceViews.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

public class RtcEngine {
    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        destroy();
        instance = new RtcEngine(handler);
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.main.removeCallbacksAndMessages(null);
            instance = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enableVideo() {
        return 0;
    }

    public int enableAudio() {
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int joinChannel(String token, final String channelName, String optionalInfo, int uid) {
        final int joinedUid = uid != 0 ? uid : 1;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onJoinChannelSuccess(channelName, joinedUid, 0);
                }
            }
        });
        return 0;
    }

    public int leaveChannel() {
        main.removeCallbacksAndMessages(null);
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    /**
     * For tests, the network's side: a remote user's first video frame arrives (uid), the user
     * leaves, or mutes their video. The events reach the app's handler as the SDK reports them.
     */
    public static synchronized void remoteVideoArrived(int uid) {
        if (instance != null) instance.handler.onFirstRemoteVideoDecoded(uid, 640, 480, 0);
    }

    public static synchronized void remoteUserLeft(int uid) {
        if (instance != null) instance.handler.onUserOffline(uid, 0);
    }
}
