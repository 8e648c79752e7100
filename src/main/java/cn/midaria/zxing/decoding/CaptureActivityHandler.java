/*
 * The scan loop on the screen's thread. The constructor starts the decode thread and the preview,
 * then asks for the first frame. Each DECODE_FAILED reply asks for another frame, sent straight to
 * the decode thread's handler. DECODE_SUCCEEDED passes the result and its thumbnail to the screen
 * and requests no more frames. quit stops the preview, tells the decode thread to end and discards
 * results that are still queued.
 */
package cn.midaria.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import cn.midaria.activity.MipcaActivityCapture;
import cn.midaria.zxing.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * Runs the scan on the screen's side: starts the preview and the decoder thread, asks for one
 * preview frame at a time until a code is found, then hands the result to the screen.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * Message codes shared with DecodeThread: DECODE and QUIT go to the decode thread, the other
     * two come back here.
     */
    static final int DECODE = 1;
    static final int QUIT = 2;
    static final int DECODE_SUCCEEDED = 3;
    static final int DECODE_FAILED = 4;
    static final String BARCODE_BITMAP = "barcode_bitmap";

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final MipcaActivityCapture activity;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats,
            String characterSet) {
        this.activity = activity;
        decodeThread = new DecodeThread(this, decodeFormats, characterSet);
        decodeThread.start();
        // Set to SUCCESS so that restartPreviewAndDecode, which only acts from SUCCESS, sends the
        // first request.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DECODE_SUCCEEDED:
                // No new frame is requested here, so scanning pauses once a code is found.
                state = State.SUCCESS;
                Bitmap barcode = message.getData().getParcelable(BARCODE_BITMAP);
                activity.handleDecode((Result) message.obj, barcode);
                break;
            case DECODE_FAILED:
                state = State.PREVIEW;
                // Each failed frame leads to one new request, so at most one frame is being
                // decoded at a time.
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
                break;
            default:
                break;
        }
    }

    public void quit() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        // QUIT ends the decode thread's looper; getHandler may block until that thread has created
        // its handler.
        Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
        try {
            // Waits at most 500 ms for the thread to end, and carries on if it is interrupted.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Drops replies already queued, so handleDecode is not called after quit.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
            activity.drawViewfinder();
        }
    }
}
