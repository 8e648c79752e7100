/*
 * A decoder thread with its own Looper. The constructor sets the reader's hints, with QR codes as
 * the default format. run creates the thread's handler and then opens a latch that getHandler
 * waits on, so callers on other threads never get the handler before it exists. Each DECODE
 * message is decoded, and the result goes back to resultHandler as DECODE_SUCCEEDED with a
 * thumbnail, or as DECODE_FAILED. QUIT stops the loop, which ends the thread.
 */
package cn.midaria.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The decoder's own thread: decodes the preview frames it is sent and answers the screen's
 * handler with the result or a failure.
 */
final class DecodeThread extends Thread {

    private final Handler resultHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Counted down once, right after run creates the handler.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(Handler resultHandler, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.resultHandler = resultHandler;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // A null or empty format list falls back to QR codes only.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        } else {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
    }

    Handler getHandler() {
        try {
            // Blocks until run has created the handler; if interrupted it returns the handler as
            // it stands, which may be null.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Created after Looper.prepare, so the handler is bound to this thread's looper.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == CaptureActivityHandler.DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == CaptureActivityHandler.QUIT) {
                    Looper.myLooper().quit();
                }
            }
        };
        handlerInitLatch.countDown();
        Looper.loop();
    }

    private void decode(byte[] data, int width, int height) {
        Result rawResult = null;
        PlanarYUVLuminanceSource source = null;
        try {
            // The whole frame is used as the crop area, not mirrored.
            source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // decodeWithState reuses the hints set in the constructor instead of setting them
            // again for each frame.
            rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException re) {
            // not found in this frame
        } catch (RuntimeException re) {
            // a frame of another size than the preview's
        } finally {
            // The reader is reset after every frame, found or not, so no state carries over to the
            // next frame.
            reader.reset();
        }
        if (rawResult != null) {
            Message message = Message.obtain(resultHandler, CaptureActivityHandler.DECODE_SUCCEEDED, rawResult);
            // source is never null here, because a result is only set after source was built.
            message.getData().putParcelable(CaptureActivityHandler.BARCODE_BITMAP, thumbnail(source));
            message.sendToTarget();
        } else {
            // Every failure is reported, so the screen's handler asks for the next frame.
            Message.obtain(resultHandler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
        }
    }

    private static Bitmap thumbnail(PlanarYUVLuminanceSource source) {
        // renderThumbnail gives a reduced greyscale ARGB image of the frame, sized by
        // getThumbnailWidth and getThumbnailHeight.
        int[] pixels = source.renderThumbnail();
        return Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(),
                Bitmap.Config.ARGB_8888);
    }
}
