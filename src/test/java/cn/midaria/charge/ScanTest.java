/*
 * Drives the QR scan screen with a made-up camera frame. The test grants camera permission,
 * silences the ringer and builds MipcaActivityCapture. It fires the preview surface's callbacks by
 * hand, then reads the Camera from CameraManager's private field and feeds it an NV21 frame that
 * contains an encoded QR code. The screen must finish with result code 105 and return the code's
 * text in the "result" extra.
 */
package cn.midaria.charge;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.activity.MipcaActivityCapture;
import cn.midaria.zxing.camera.CameraManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The scan screen decodes the QR code in a camera frame and hands its text back (result 105). */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Test
    public void decodesQrCodeFromCameraFrame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ActivityController<MipcaActivityCapture> controller = Robolectric.buildActivity(MipcaActivityCapture.class).setup();
        MipcaActivityCapture activity = controller.get();

        // The device: the preview surface comes up, then the camera delivers a frame with the code.
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        SurfaceHolder holder = preview.getHolder();
        // The fake surface holder does not call its callbacks on its own. Each registered callback
        // is invoked here, and the camera is required to be previewing right after.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        Camera camera = openedCamera();
        assertTrue(shadowOf(camera).isPreviewing());
        // The frame is built at the camera's own preview size, so its byte length and layout match
        // the parameters the camera reports.
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frameWithQr("{\"factoryNo\":\"F5001\"}", size.width, size.height));

        StandIn.await(activity::isFinishing);
        assertEquals(105, shadowOf(activity).getResultCode());
        assertEquals("{\"factoryNo\":\"F5001\"}", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    private static Camera openedCamera() throws Exception {
        // Reads the private camera field of the object CameraManager.get() returns. If that field
        // is renamed, getDeclaredField throws NoSuchFieldException.
        Field f = CameraManager.class.getDeclaredField("camera");
        f.setAccessible(true);
        return (Camera) f.get(CameraManager.get());
    }

    /** An NV21 frame: the code's modules as the luminance plane, grey chroma. */
    private static byte[] frameWithQr(String text, int width, int height) throws Exception {
        // The code square is three quarters of the shorter side and centred, which leaves a white
        // margin around it. For a 480x320 preview, side is 240, left is 120 and top is 40.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 stores a full luminance plane of width*height bytes followed by an interleaved
        // chroma plane half that size. For 480x320, that is 153600 + 76800 = 230400 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Every byte starts at 255, so the luminance plane is white. The chroma bytes are
        // overwritten below.
        java.util.Arrays.fill(frame, (byte) 255);
        int left = (width - side) / 2, top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Only the dark modules are written, as luminance 0, at row top+y and column
                // left+x of the luminance plane.
                if (m.get(x, y)) frame[(top + y) * width + left + x] = 0;
            }
        }
        // All chroma bytes after the luminance plane are set to 128, which carries no colour.
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        return frame;
    }
}
