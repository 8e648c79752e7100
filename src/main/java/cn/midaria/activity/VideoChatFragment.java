/*
 * Fragment that runs an audio or video call with the Agora RTC engine and shows at most one remote
 * participant. Call settings come from the arguments bundle, and the window stays fullscreen until
 * onDestroy. Once the view exists, audio and then camera permission are checked; with both
 * granted, startVideoChat creates the engine, configures media, attaches the local preview and
 * joins the channel. Engine events are passed to the UI thread to add, hide or remove the remote
 * view, which carries the remote uid as its tag. The buttons mute local streams, switch the camera
 * or pass the end of the call to the listener.
 */
package cn.midaria.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.midaria.R;
import cn.midaria.fragment.BaseFragment;
import cn.midaria.util.ToastUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

public class VideoChatFragment extends BaseFragment {

    final static String TAG = "VideoChatViewActivity";

    /**
     * Separate codes let onRequestPermissionsResult tell the audio request from the camera
     * request.
     */
    private static final int REQUEST_RECORD_AUDIO = 0x16;
    private static final int REQUEST_CAMERA = 0x17;

    private ImageView localVideoButton;
    private ImageView localAudioButton;
    private ImageView switchCameraButton;
    private ImageView endCallButton;

    FrameLayout localVideoContainer;

    private View rootView;

    private RtcEngine rtcEngine;

    /**
     * These defaults are used only when the arguments lack the "appid" key; otherwise all five
     * values are replaced from the bundle.
     */
    public String appId = "YOUR_AGORA_APP_ID";
    public int videoProfile = 30;
    public String channelName = "defaultChannel";
    public boolean videoEnabled = false;
    public int userId = 0;

    /**
     * Receives onEndCall when the end button is tapped; while it is null the tap does nothing.
     */
    private VideoChatListener listener;

    public interface VideoChatListener {
        void onEndCall();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle buddle = getArguments();
        // The presence of "appid" decides whether any of the other keys are read.
        if(null != buddle && buddle.containsKey("appid")) {
            appId = buddle.getString("appid");
            videoProfile = buddle.getInt("videoProfile");
            channelName = buddle.getString("roomName");
            userId = buddle.getInt("userID");
            videoEnabled = buddle.getBoolean("videoTag");
        }
        // Fullscreen is set here and cleared again in onDestroy.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        localVideoButton = (ImageView)view.findViewById(R.id.imageLocalVideo);
        localAudioButton = (ImageView)view.findViewById(R.id.imageLocalAudio);
        switchCameraButton = (ImageView)view.findViewById(R.id.imageSwitchCamera);
        endCallButton = (ImageView)view.findViewById(R.id.imageEnd);

        localVideoContainer = (FrameLayout) view.findViewById(R.id.local_video_view_container);

        localVideoButton.setOnClickListener(this);
        localAudioButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        endCallButton.setOnClickListener(this);

        // In audio-only mode the local preview and the video, camera-switch and audio buttons are
        // hidden, leaving only the end button.
        if (!videoEnabled) {
            localVideoContainer.setVisibility(View.GONE);
            localVideoButton.setVisibility(View.GONE);
            switchCameraButton.setVisibility(View.GONE);
            localAudioButton.setVisibility(View.GONE);
        }

        rootView = view;

        // The && short-circuits: if audio is missing, only the audio request is made, and the
        // camera is checked later from that request's result.
        if (checkPermission(Manifest.permission.RECORD_AUDIO, REQUEST_RECORD_AUDIO) &&
                checkPermission(Manifest.permission.CAMERA, REQUEST_CAMERA)){
            startVideoChat();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_chat_view;
    }

    /**
     * Order matters: the engine must exist before configuration, the preview and the channel join
     * use it.
     */
    private void startVideoChat() {
        initEngine();
        configureVideo();
        setupLocalVideo();
        joinChannel();
    }

    /**
     * Leaves the channel, destroys the engine and clears only the fullscreen bit set in onCreate,
     * so other window flags are kept. leaveChannel checks for a null engine, which occurs when
     * permissions were never granted.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        leaveChannel();
        RtcEngine.destroy();
        rtcEngine = null;

        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getActivity().getWindow().setAttributes(attrs);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imageLocalVideo:
                toggleVideo();
                break;

            case R.id.imageLocalAudio:
                toggleAudio();
                break;

            case R.id.imageSwitchCamera:
                switchCamera();
                break;

            case R.id.imageEnd:
                endCall();
                break;

            default:
                break;
        }
    }

    /**
     * Selected means muted: the button is tinted, the local stream is muted, and the preview
     * surface and its container are hidden. A second tap reverses all of it. The surface is the
     * first child, added by setupLocalVideo.
     */
    public void toggleVideo() {
        ImageView iv = localVideoButton;
        if (iv.isSelected()) {
            iv.setSelected(false);
            iv.clearColorFilter();
        } else {
            iv.setSelected(true);
            iv.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        }

        rtcEngine.muteLocalVideoStream(iv.isSelected());
        SurfaceView surfaceView = (SurfaceView)localVideoContainer.getChildAt(0);
        surfaceView.setZOrderMediaOverlay(iv.isSelected() ? false:true);
        surfaceView.setVisibility(iv.isSelected() ? View.GONE:View.VISIBLE);
        localVideoContainer.setVisibility(iv.isSelected() ? View.GONE:View.VISIBLE);
    }

    public void toggleAudio() {
        ImageView iv = localAudioButton;
        if (iv.isSelected()) {
            iv.setSelected(false);
            iv.clearColorFilter();
        } else {
            iv.setSelected(true);
            iv.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
        }

        // The same selected-means-muted rule as toggleVideo, applied to the microphone only.
        rtcEngine.muteLocalAudioStream(iv.isSelected());
    }

    public void switchCamera() {
        rtcEngine.switchCamera();
    }

    public void endCall() {
        if (null != listener) {
            listener.onEndCall();
        }
    }

    private void initEngine() {
        try {
            // Any creation failure is logged and rethrown unchecked, which stops the call setup.
            rtcEngine = RtcEngine.create(getActivity().getBaseContext(), appId, eventHandler);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));

            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    private void configureVideo() {
        // Audio-only calls enable audio instead of video; the video profile is applied in both
        // cases.
        if (videoEnabled) {
            rtcEngine.enableVideo();
        } else {
            rtcEngine.enableAudio();
        }
        rtcEngine.setVideoProfile(videoProfile, false);
    }

    private void setupLocalVideo() {
        // The local surface is drawn as a media overlay so it can sit above the remote surface.
        SurfaceView surface = RtcEngine.CreateRendererView(getActivity().getBaseContext());
        surface.setZOrderMediaOverlay(true);
        localVideoContainer.addView(surface);

        rtcEngine.setupLocalVideo(new VideoCanvas(surface, 3, 0));
    }

    private void joinChannel() {
        rtcEngine.joinChannel(null, channelName, "Extra Optional Data", userId);
    }

    private void setupRemoteVideo(int uid) {
        FrameLayout container = (FrameLayout) rootView.findViewById(R.id.remote_video_view_container);

        // Only the first remote user to deliver video gets a view; later users are ignored while
        // the container holds a child. The uid tag lets onUserOffline and updateRemoteVideo match
        // events to this view.
        if (container.getChildCount() >= 1) {
            return;
        }

        SurfaceView surface = RtcEngine.CreateRendererView(getActivity().getBaseContext());
        container.addView(surface);
        rtcEngine.setupRemoteVideo(new VideoCanvas(surface, 3, uid));

        surface.setTag(uid); // for mark purpose

        View tipMsg = rootView.findViewById(R.id.quick_tips);
        tipMsg.setVisibility(View.GONE);
    }

    private void leaveChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    private void removeRemoteVideo() {

        ((FrameLayout) rootView.findViewById(R.id.remote_video_view_container)).removeAllViews();

        View tipMsg = rootView.findViewById(R.id.quick_tips);
        tipMsg.setVisibility(View.VISIBLE);
    }

    private void updateRemoteVideo(int uid, boolean muted) {
        SurfaceView surfaceView = (SurfaceView) ((FrameLayout) rootView.findViewById(R.id.remote_video_view_container)).getChildAt(0);

        // Acts only when the shown view belongs to the uid in the event, so a mute from another
        // user or an empty container changes nothing.
        Object tag = surfaceView == null ? null : surfaceView.getTag();
        if (tag != null && (Integer) tag == uid) {
            surfaceView.setVisibility(muted ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The engine callbacks post their work to the UI thread because it changes views.
     */
    private final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupRemoteVideo(uid);
                }
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View shown = ((FrameLayout) rootView.findViewById(R.id.remote_video_view_container)).getChildAt(0);
                    // Removes the view only when the departing uid owns it, then shows the tips
                    // again.
                    if (shown != null && Integer.valueOf(uid).equals(shown.getTag()))
                    removeRemoteVideo();
                }
            });
        }

        @Override
        public void onUserMuteVideo(final int uid, final boolean muted) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateRemoteVideo(uid, muted);
                }
            });
        }
    };

    /**
     * 检查权限
     */
    public boolean checkPermission(String permission, int code) {
        Log.i(TAG, "checkSelfPermission " + permission + " " + code);

        // Returns true when the permission is already granted. Otherwise it starts the request and
        // returns false, and the answer arrives in onRequestPermissionsResult.
        boolean isPermitted = true;
        if(ContextCompat.checkSelfPermission(getActivity(),
                permission)
                != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{permission},
                    code);
            isPermitted = false;

        }
        return isPermitted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + (grantResults.length > 0 ? String.valueOf(grantResults[0]) : "") + " " + requestCode);

        // Granted audio leads to the camera check, and granted camera starts the call. A denial or
        // an empty result shows a toast and removes this fragment; commitAllowingStateLoss lets
        // the removal commit even after the host has saved its state.
        switch (requestCode) {
            case REQUEST_RECORD_AUDIO: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, yay!
                    checkPermission(Manifest.permission.CAMERA,
                            REQUEST_CAMERA);
                } else {
                    // permission denied
                    ToastUtils.show(getActivity(), "缺少相应的权限，请开启后重试");
                    FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
                    fragTransaction.remove(this);//将当前fragment从它所在的container中移除
                    fragTransaction.commitAllowingStateLoss();
                }
                break;
            }

            case REQUEST_CAMERA: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startVideoChat();
                } else {
                    ToastUtils.show(getActivity(), "缺少相应的权限，请开启后重试");
                    FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
                    fragTransaction.remove(this);//将当前fragment从它所在的container中移除
                    fragTransaction.commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setVideoChatListener(VideoChatListener listener) {
        this.listener = listener;
    }
}
