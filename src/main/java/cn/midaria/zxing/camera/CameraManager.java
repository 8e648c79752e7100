/*
 * One shared camera manager for the app, created by init with the application context; get returns
 * null until init is called. The expected order is openDriver, startPreview, repeated
 * requestPreviewFrame, stopPreview, then closeDriver. The previewing flag makes repeat start and
 * stop calls do nothing. Each requestPreviewFrame sets up a one-shot callback that sends a single
 * frame to the given handler and then forgets that handler. The torch methods change the open
 * camera's flash mode and do nothing when no camera is open.
 */
package cn.midaria.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The one camera of the scan screen: opens it on the preview surface, runs the preview, hands
 * single preview frames to the decoder and switches the torch.
 */
public final class CameraManager {

    /**
     * Null until init; later init calls keep the first instance.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private final PreviewCallback previewCallback = new PreviewCallback();
    private Camera camera;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            // Keeps the application context, so the shared instance does not hold on to the
            // calling screen.
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Opens the default back-facing camera; Camera.open returns null when the device has
            // none, which becomes an IOException here.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // Releasing the camera also ends its preview, so the flag is cleared with it.
            previewing = false;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // The pending one-shot callback and its handler are dropped, so no frame is delivered
            // after the preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * The next preview frame goes to handler as message: arg1 width, arg2 height, obj the
     * NV21 bytes.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        // Ignored when no preview is running; each call yields at most one frame.
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, message);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public void openFlashLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera != null) {
            // Read-modify-write of the whole parameter set, so the other settings are kept.
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    private static final class PreviewCallback implements Camera.PreviewCallback {
        private Handler handler;
        private int message;

        void setHandler(Handler handler, int message) {
            this.handler = handler;
            this.message = message;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (handler != null) {
                // The frame size comes from the camera's current preview size and is sent as arg1
                // and arg2.
                Camera.Size size = camera.getParameters().getPreviewSize();
                handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
                // The handler is cleared after one frame, so a second callback sends nothing until
                // the next request.
                handler = null;
            }
        }
    }
}
