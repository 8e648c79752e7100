// Stand-in for the cameraview library's CameraView, under the shortened names the app calls: a plain
// FrameLayout with no camera. a() opens ("start"), b() closes ("stop"), c() tells whether it is open,
// d() takes a picture: the callbacks get a small real JPEG (a grey Bitmap compressed), posted on the
// main looper. a(a_2) adds a callback; a_2.a(view) = opened, b(view) = closed, a(view, jpeg) = taken.
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends FrameLayout {
    /** The camera events (opened, closed, picture taken); all empty by default. */
    public abstract static class a_2 {
        public void a(CameraView cameraView) {
        }

        public void b(CameraView cameraView) {
        }

        public void a(CameraView cameraView, byte[] data) {
        }
    }

    private final List<a_2> callbacks = new ArrayList<>();
    private boolean opened;
    private int flash;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** start */
    public void a() {
        if (opened) {
            return;
        }
        opened = true;
        for (a_2 cb : new ArrayList<>(callbacks)) {
            cb.a(this);
        }
    }

    /** stop */
    public void b() {
        if (!opened) {
            return;
        }
        opened = false;
        for (a_2 cb : new ArrayList<>(callbacks)) {
            cb.b(this);
        }
    }

    /** isCameraOpened */
    public boolean c() {
        return opened;
    }

    /** takePicture: does nothing while the camera is closed. */
    public void d() {
        if (!opened) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        final byte[] jpeg = out.toByteArray();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (a_2 cb : new ArrayList<>(callbacks)) {
                    cb.a(CameraView.this, jpeg);
                }
            }
        });
    }

    /** addCallback */
    public void a(a_2 callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
    }
}
