/*
 * Hosts a customer-service web page in a WebView and exposes this activity's methods to the page's
 * JavaScript under the name "iosobject", so the page can record voice, take or pick photos, record
 * and play video, play audio and open a video or voice call view. Bridge calls arrive off the UI
 * thread, so every result goes back through runJavascript, which posts a javascript: URL to
 * JsHandler on the main thread. Audio playback runs on a single-thread executor, with
 * startPlayback, stopPlayback and onDestroy synchronized on the activity around the shared
 * mediaPlayer. Capture flows launch other activities with a request code, and onActivityResult
 * sends the result to a handler that encodes the file as Base64 and calls the page's upload
 * function.
 */
package cn.midaria.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.midaria.R;
import cn.midaria.util.PermissionUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.CustomerServicePopup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CustomerServiceWebViewAcitivity extends BaseActivity {

    /**
     * Intent extra key holding the address of the page to open; onCreate also uses its host to
     * decide which links stay inside the WebView.
     */
    public static final String EXTRA_URL = "url";

    /**
     * Each of these three codes is used both as the startActivityForResult request code and, for
     * TakeVideoActivity, as the "flag" extra that picks photo or video mode; onActivityResult
     * matches on them.
     */
    public static int REQUEST_RECORD_VIDEO = 1000;   //录制视频
    public static int REQUEST_TAKE_PHOTO = 2000;   //手机拍照
    public static int REQUEST_PICK_IMAGE = 3000;   //相册

    /**
     * Exists only between a successful startRecorder and stopRecordingVoice or onDestroy; it is
     * nulled when start fails, so the meter and stop calls do nothing if no recording is running.
     */
    MediaRecorder mediaRecorder;
    Timer timer;
    TimerTask timerTask;
    MediaPlayer mediaPlayer;
    JsHandler jsHandler;
    WebView webView;

    /**
     * Single worker thread, so playback requests run one after another in submission order, and
     * the blocking prepare() call stays off the bridge and UI threads.
     */
    private ExecutorService executor;
    private VideoChatFragment videoFragment;

    /**
     * Set again only after the recorder starts, so the voice duration is measured from the real
     * start of recording.
     */
    Long recordStartTime = System.currentTimeMillis();
    /**
     * Written by startRecordingVoice and read by stopRecordingVoice, so those two calls must come
     * as a pair.
     */
    String voiceFileName = "";
    /**
     * Shared between launching a capture and handling its result: initToolbar sets it before the
     * camera opens, the album branch sets it from the media store, and handleAlbumImage may point
     * it at a resized copy.
     */
    String imagePath = "";

    /**
     * Message codes for JsHandler: loadUrlWhat means "load msg.obj in the WebView", while noopWhat
     * takes no action.
     */
    Integer loadUrlWhat = 1;
    Integer noopWhat = 2;
    private String pageUrl = "";
    /**
     * Created on the thread that builds the activity, which is the main thread, so closeWindows
     * can post WebView calls through it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // May be null if the starting intent has no such extra; the link check below tests for
        // that before parsing it.
        pageUrl = getIntent().getStringExtra(EXTRA_URL);

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Registers the activity itself, so every public method marked @JavascriptInterface here
        // can be called from the page.
        webView.addJavascriptInterface(this, "iosobject");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String host = Uri.parse(url).getHost();
                if (pageUrl != null && host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        webView.loadUrl(pageUrl);
        // JsHandler is built with no Looper argument, so it binds to the main thread's looper;
        // runJavascript depends on this.
        jsHandler = new JsHandler();
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_service_web_view_acitivity;
    }

    // 添加图片
    @JavascriptInterface
    public void clickAddImage() {
        // Needs the SD card plus camera and storage permission. It then shows a bottom popup where
        // the pictureView button opens the album and any other button opens the camera. Without
        // those conditions it asks for the permissions and shows an error toast; the popup is not
        // shown on this call.
        if (PermissionUtils.isSdCardAvailable() && PermissionUtils.checkCameraAndStorage(this)) {
            CustomerServicePopup pw = new CustomerServicePopup(this);
            pw.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.pictureView) {
                        pickImageFromAlbum();
                    } else {
                        initToolbar();
                    }
                }
            });
            pw.showAtBottom(CustomerServiceWebViewAcitivity.this);
        } else {
            requestAllPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            ToastUtils.showErrorToast(this, "缺少相机或储存卡权限\n请到设置里开启");
        }
    }

    protected void initToolbar() {
        // Opens TakeVideoActivity in photo mode. The new .jpg path is passed as an extra and also
        // kept in imagePath, because handleCameraImage later reads the photo from that same path.
        Intent intent = new Intent(CustomerServiceWebViewAcitivity.this, TakeVideoActivity.class);
        intent.putExtra("flag", REQUEST_TAKE_PHOTO);
        imagePath = createMediaPath() + ".jpg";
        intent.putExtra("takePhotoFileName", imagePath);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    protected void pickImageFromAlbum() {
        // The result comes back as a content URI; onActivityResult turns it into a file path
        // through the media store DATA column.
        Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
        albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(albumIntent, REQUEST_PICK_IMAGE);
    }

    // 后台播放
    public void playAudioInBackground(final String filename, final boolean isLoop) {
        // Queues the job on the single-thread executor instead of playing at once. A newer request
        // therefore waits for the one before it, then releases that player and replaces it.
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                CustomerServiceWebViewAcitivity.this.startPlayback(filename, isLoop);
            }
        });
    }

    /**
     * Same as playOnlineAudio: one non-looping run of the given path or URL, handled on the
     * executor.
     */
    @JavascriptInterface
    public void playAudio(final String filename) {
        this.executor.submit(new Runnable() {
            @Override
            public void run() {
                CustomerServiceWebViewAcitivity.this.startPlayback(filename, false);
            }
        });
    }

    @JavascriptInterface
    public void playOnlineAudio(final String filename) {
        playAudioInBackground(filename, false);
    }

    /**
     * Loops until stopAudioPlaying or another play request replaces the player.
     */
    @JavascriptInterface
    public void playOnlineAudioLoops(final String fileName) {
        playAudioInBackground(fileName, true);
    }

    @JavascriptInterface
    public void stopAudioPlaying() {
        // Runs on the calling thread rather than the executor. The synchronized stopPlayback keeps
        // it from overlapping a startPlayback that is in progress.
        stopPlayback(false);
    }

    // 录制视频
    @JavascriptInterface
    public void startRecordingVideo() {
        // Needs the same checks as clickAddImage. The recorded video comes back to
        // onActivityResult, which passes it to handleVideoResult.
        if (PermissionUtils.isSdCardAvailable() && PermissionUtils.checkCameraAndStorage(this)) {
            Intent intent = new Intent(CustomerServiceWebViewAcitivity.this, TakeVideoActivity.class);
            intent.putExtra("flag", REQUEST_RECORD_VIDEO);
            startActivityForResult(intent, REQUEST_RECORD_VIDEO);
        } else {
            requestAllPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            ToastUtils.showErrorToast(this, "缺少相机或储存卡权限\n请到设置里开启");
        }
    }

    // 播放视频
    @JavascriptInterface
    public void playVideo(final String uri) {
        this.playVideoWithUrl(uri);
    }

    // 录音波动
    @JavascriptInterface
    public void recorderVoiceMeter() {
        // Sends the page a level from 0.0 to 1.0 computed as log10(maxAmplitude / 600) using
        // integer division, then capped at 1. For example, amplitude 3000 gives ratio 5, log10
        // about 0.699, and the page gets 0.7. Amplitude 6000 or more gives at least 1.0. Anything
        // under 1200 gives ratio 0 or 1, which yields 0.0. Nothing is sent when no recording is
        // running.
        if (mediaRecorder != null) {
            int ratio = mediaRecorder.getMaxAmplitude() / 600;
            double db = 0;
            if (ratio > 1)
                db = Math.log10(ratio);
            if (db > 1) {
                db = 1;
            }
            // Locale.US keeps a dot as the decimal separator, so the JavaScript stays valid
            // whatever the device locale.
            String script = String.format(Locale.US, "android_onVoiceMeter(%.1f)", db);
            this.runJavascript(script);
        }
    }

    @JavascriptInterface
    public void playVideoWithUrl(final String url) {
        Intent intent = new Intent(CustomerServiceWebViewAcitivity.this, PlayVideoActivity.class);
        intent.putExtra("content", url);
        startActivity(intent);
    }

    // 录制录音
    @JavascriptInterface
    public void stopRecordingVoice() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        // Stops and releases the recorder, then sends the page the file path, the whole seconds
        // recorded and the file as Base64. The duration uses integer division with a minimum of 1,
        // so 2500 ms reports 2 and 400 ms reports 1.
        if (this.mediaRecorder != null) {
            this.mediaRecorder.stop();
            this.mediaRecorder.release();
            this.mediaRecorder = null;
            Long duration = (System.currentTimeMillis() - this.recordStartTime) / 1000;
            if (duration < 1) {
                duration = Long.valueOf(1);
            }
            String base64Value = TakeVideoActivity.encodeFileToBase64(this.voiceFileName);
            String script = String.format("android_onVoiceDidFinished('%s',%s,0,'%s')", this.voiceFileName, Long.toString(duration), base64Value);
            this.runJavascript(script);
        }
    }

    @JavascriptInterface
    public void startRecordingVoice() {
        // The check needs the RECORD_AUDIO permission plus the camera and storage pair, but the
        // request asks only for audio and storage. Each recording goes to a new .amr file under
        // external storage.
        if (PermissionUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO) && PermissionUtils.checkCameraAndStorage(this)) {
            this.voiceFileName = createMediaPath() + ".amr";
            this.startRecorder(voiceFileName);
        } else {
            requestAllPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            ToastUtils.showErrorToast(this, "缺少录音或储存卡权限\n请到设置里开启");
        }
    }

    /**
     * Synchronized on the activity, like stopPlayback and onDestroy, so executor jobs and bridge
     * calls never touch mediaPlayer at the same time. An earlier player is released before the new
     * one is created. The data source can be a file path or a URL. prepare() blocks until playback
     * can begin, which is why callers run this on the executor.
     */
    private synchronized void startPlayback(String filename, boolean loop) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        try {
            this.mediaPlayer = new MediaPlayer();
            this.mediaPlayer.setDataSource(filename);
            // Playback that ends on its own goes through stopPlayback, which releases the player
            // and calls onStopVoice() on the page.
            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    CustomerServiceWebViewAcitivity.this.stopPlayback(true);
                }
            });
            this.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    // Returning true marks the error as handled, so MediaPlayer does not fall back
                    // to calling the completion listener.
                    return true;
                }
            });
            this.mediaPlayer.setVolume(1.0f, 1.0f);
            this.mediaPlayer.setLooping(loop);
            this.mediaPlayer.prepare();
            this.mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            stopPlayback(false);
        }
    }

    private synchronized void stopPlayback(boolean isEnd) {
        // The listeners are cleared before stop() so the completion callback cannot re-enter this
        // method while the player is being torn down.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setOnCompletionListener(null);
            this.mediaPlayer.setOnErrorListener(null);
            this.mediaPlayer.stop();
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.runJavascript("onStopVoice()");
        }
    }

    private void startRecorder(String filename) {
        // MediaRecorder needs this exact order: source, output format, encoder, output file, then
        // prepare and start. Changing the order makes the calls throw IllegalStateException.
        this.mediaRecorder = new MediaRecorder();
        this.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        this.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        this.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        this.mediaRecorder.setOutputFile(filename);

        File f = new File(filename);
        // Any old file at the same path is deleted so the new recording does not mix with stale
        // data.
        if (f.exists()) {
            f.delete();
        }

        try {
            this.mediaRecorder.prepare();
            this.mediaRecorder.start();
            recordStartTime = System.currentTimeMillis();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            this.mediaRecorder.release();
            this.mediaRecorder = null;
        } catch (IOException e) {
            e.printStackTrace();
            this.mediaRecorder.release();
            this.mediaRecorder = null;
        }
    }

    // Runs the script in the web view on the handler's thread
    private void runJavascript(String js) {
        // Bridge methods, the executor and media callbacks can all call this, because the only
        // work done here is queueing a message.
        Message msg = this.jsHandler.obtainMessage();
        msg.what = loadUrlWhat;
        msg.obj = "javascript:" + js;
        jsHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void startOnlineVideo(String appid, int videoProfile, String roomName, int userID) {
        showVideoFragment(appid, videoProfile, roomName, userID, true);
    }

    // 打开视频和语音
    protected void showVideoFragment(String appid, int videoProfile, String roomName, int userID, boolean videoTag) {
        // The call settings are passed as fragment arguments, and the fragment replaces whatever
        // is in video_preview_view. commitAllowingStateLoss lets this work after the activity
        // state is saved, but the change may then be lost. When the call ends, the listener
        // removes the fragment and calls onCloseOnlineVideo() on the page.
        Bundle args = new Bundle();
        args.putString("appid", appid);
        args.putInt("videoProfile", videoProfile);
        args.putString("roomName", roomName);
        args.putInt("userID", userID);
        args.putBoolean("videoTag", videoTag);
        videoFragment = new VideoChatFragment();
        videoFragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.video_preview_view, videoFragment);
        fragmentTransaction.commitAllowingStateLoss();
        videoFragment.setVideoChatListener(new VideoChatFragment.VideoChatListener() {
            @Override
            public void onEndCall() {
                FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                mFragmentTransaction.remove(videoFragment);
                mFragmentTransaction.commitAllowingStateLoss();
                webView.loadUrl("javascript:onCloseOnlineVideo()");
            }
        });
    }

    // 关闭视频和语音
    @JavascriptInterface
    public void closeOnlineVideoOrVoice(String onlineVideo) {
        // Removes the most recently shown call fragment. If no call was ever opened, it does
        // nothing.
        if (videoFragment != null) {
            FragmentTransaction closeOnlineFragmentTransaction = getSupportFragmentManager().beginTransaction();
            closeOnlineFragmentTransaction.remove(videoFragment);
            closeOnlineFragmentTransaction.commitAllowingStateLoss();
        }
    }

    @JavascriptInterface
    public void startOnlineVoice(String appid, String roomName, int userID) {
        // A voice call uses the same fragment with video profile 0 and videoTag false.
        showVideoFragment(appid, 0, roomName, userID, false);
    }

    @Override
    @SuppressLint("SdCardPath")
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. For an album pick, a missing cursor, an empty
        // cursor or a missing DATA column ends handling before any upload. Camera results read the
        // file whose path imagePath held before the camera opened.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK_IMAGE) {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                if (cursor == null) {
                    return;
                }
                try {
                    if (!cursor.moveToFirst()) {
                        return;
                    }
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imagePath = columnIndex < 0 ? null : cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }
                if (imagePath == null) {
                    return;
                }
                handleAlbumImage(requestCode, data);
            } else if (requestCode == REQUEST_TAKE_PHOTO) {
                handleCameraImage();
            } else if (requestCode == REQUEST_RECORD_VIDEO) {
                handleVideoResult(getContentResolver(), requestCode, data);
            }
        }
    }

    /**
     * Any existing file is deleted first, and the bitmap is written as JPEG at the given quality
     * (0 to 100). Write errors are only logged, so callers get no signal that saving failed.
     */
    public void saveBitmap(Bitmap bm, int quality, String fileName) {
        File f = new File(fileName);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a timestamp-watermarked copy of bm instead of bm itself, using the same
     * delete-then-write steps as saveBitmap.
     */
    public void saveBitmapWithWatermark(Bitmap bm, int quality, String fileName) {
        File f = new File(fileName);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            Bitmap newBm = addWatermark(bm);
            newBm.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 添加水印
    public static Bitmap addWatermark(Bitmap src) {
        // Draws src onto a new ARGB_8888 bitmap of the same size and prints the current timestamp
        // in red at its lower edge. Because the text is center-aligned at x = w - textWidth - 10,
        // its center sits one text width plus 10 pixels from the right edge. For example, w = 3000
        // and textWidth = 800 put the center at 2190. A null src is returned unchanged, so callers
        // see null again.
        if (src != null) {
            String title = cn.midaria.util.DateUtils.getCurrentTimestamp();
            int w = src.getWidth();
            int h = src.getHeight();
            Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(newb);
            mCanvas.drawBitmap(src, 0, 0, null);
            if (title != null) {
                Paint textPaint = new Paint();
                textPaint.setColor(Color.RED);
                textPaint.setTextSize(100);
                textPaint.setShadowLayer(3.0f, 1.0f, 1.0f, Color.DKGRAY);
                // If this font family is not installed, Typeface.create falls back to the default
                // family with the bold-italic style.
                Typeface typeface = Typeface.create("宋体", Typeface.BOLD_ITALIC);
                textPaint.setTypeface(typeface);
                textPaint.setTextAlign(Paint.Align.CENTER);
                float textWidth = textPaint.measureText(title);
                mCanvas.drawText(title, w - textWidth - 10, h - 26, textPaint);
            }
            mCanvas.save(Canvas.ALL_SAVE_FLAG);
            mCanvas.restore();
            return newb;
        }
        return src;
    }

    public void handleCameraImage() {
        try {
            // Writes the watermarked photo back over imagePath at quality 80. If either side is
            // over 1024 pixels, both axes are scaled by the smaller of the two ratios and the file
            // is rewritten at quality 90. For example, 4000x3000 gives sx 0.256 and sy 0.341, so
            // both become 0.256 and the result is 1024x768. If the photo cannot be decoded, the
            // null bitmap leads to an exception that the catch below only logs, and nothing is
            // uploaded.
            Bitmap bitmap = BitmapFactory.decodeFile(this.imagePath);
            Bitmap newBm = this.addWatermark(bitmap);
            saveCompressedImage(newBm);
            if (newBm.getWidth() > 1024 || newBm.getHeight() > 1024) {
                float sx = (float) (1024.0 / newBm.getWidth());
                float sy = (float) (1024.0 / newBm.getHeight());
                if (sx < sy) {
                    sy = sx;
                } else {
                    sx = sy;
                }
                Matrix matrix = new Matrix();
                matrix.setScale(sx, sy);
                Bitmap bm = Bitmap.createBitmap(newBm, 0, 0, newBm.getWidth(), newBm.getHeight(), matrix, true);
                saveBitmap(bm, 90, this.imagePath);
                bm.recycle();
            }
            String base64Value = TakeVideoActivity.encodeFileToBase64(this.imagePath);
            String script = String.format("AndroidUploadImage('%s')", base64Value);
            this.runJavascript(script);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveCompressedImage(Bitmap bm) {
        // Always writes to imagePath at quality 80, so imagePath must point at the photo being
        // processed.
        File f = new File(this.imagePath);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void handleAlbumImage(int requestCode, Intent intent) {
        // Album images get no watermark. An image over 1024 pixels on either side is scaled down
        // by the same min-ratio rule as camera photos (3000x4000 becomes 768x1024). The scaled
        // copy is saved to a new file and imagePath is switched to it, so the user's original file
        // is never overwritten. A smaller image is encoded straight from its original path.
        Bitmap bitmap = BitmapFactory.decodeFile(this.imagePath);
        if (bitmap.getWidth() > 1024 || bitmap.getHeight() > 1024) {
            float sx = (float) (1024.0 / bitmap.getWidth());
            float sy = (float) (1024.0 / bitmap.getHeight());
            if (sx < sy) {
                sy = sx;
            } else {
                sx = sy;
            }
            Matrix matrix = new Matrix();
            matrix.setScale(sx, sy);
            Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            this.imagePath = createMediaPath() + ".jpg";
            saveBitmap(bm, 90, this.imagePath);
            bm.recycle();
        }
        bitmap.recycle();
        String base64Value = TakeVideoActivity.encodeFileToBase64(this.imagePath);
        String script = String.format("AndroidUploadImage('%s')", base64Value);
        this.runJavascript(script);
    }

    public void handleCapturedPhoto(int requestCode, Intent intent) {
        Bitmap bitmap = null;
        Uri uri = intent.getData();
        String fileName = createMediaPath() + ".jpg";
        if (null != intent.getExtras()) {
            Bundle bundle = intent.getExtras();
            bitmap = bundle.getParcelable("data");
        }
        if (uri == null) {
            String sdStatus = Environment.getExternalStorageState();
            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                Log.i("cemara", "SD card is not avaiable/writeable right now.");
                return;
            }
            Bundle bundle = intent.getExtras();
            if (bundle == null)
                return;
            try {
                Bitmap bitmap1 = (Bitmap) bundle.get("data"); //get bitmap
                FileOutputStream fos = new FileOutputStream(fileName);
                if (fos != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.close();
                }
            } catch (Exception e) {
                Log.i("error", e.getMessage());
                return;
            }
        } else {
            ContentResolver cr = getContentResolver();
            Cursor cursor = cr.query(uri, null, null, null, null);
            if (null != cursor) {
                try {
                    if (!cursor.moveToFirst()) { // no pic
                        return;
                    }
                    String filePath = cursor.getString(cursor.getColumnIndex("_data"));
                } catch (Exception e) {
                    return;
                }
            } else {
                String path = intent.getDataString();
                if (path == null || !path.startsWith("file:///")) {
                    return;
                }
                String filePath = path.substring(8);
            }
        }
        String base64Value = TakeVideoActivity.encodeFileToBase64(this.imagePath);
        String script = String.format("AndroidUploadImage('%s')", base64Value);
        this.runJavascript(script);
    }

    public String createMediaPath() {
        // Returns a path under the external storage root with no extension; callers add .jpg, .amr
        // or .mp4 themselves.
        return Environment.getExternalStorageDirectory() + "/" + TakeVideoActivity.createTimestampName(false);
    }

    public void handleVideoResult(ContentResolver contentResolver, int requestCode, Intent data) {
        // A missing intent or URI ends handling quietly. The first row of the video's own query
        // supplies the _ID used to fetch a micro thumbnail, which is saved as a JPEG at quality
        // 90.
        if (data == null)
            return;
        Uri uri = data.getData();
        if (uri == null) {
            return;
        }
        try {
            Cursor dataCursor = contentResolver.query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
            if (dataCursor != null) {
                dataCursor.close();
            }
            String bitmapTempFile = "";
            Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, 0, MediaStore.Images.Thumbnails.MICRO_KIND, null);
            Cursor mCursor = contentResolver.query(uri, null, null, null, null);
            if (mCursor != null && mCursor.moveToNext()) {
                int id = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media._ID));
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
                bitmapTempFile = createMediaPath() + ".jpg";
                FileOutputStream fos = new FileOutputStream(bitmapTempFile);
                if (fos != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.close();
                }
            }
            if (mCursor != null) {
                mCursor.close();
            }
            // The video is copied and uploaded only when a row was found and the thumbnail file
            // was written (bitmapTempFile is non-empty). The page then receives the copied file's
            // path, 0, the thumbnail as Base64 and the video as Base64.
            if (bitmap != null && bitmapTempFile.length() != 0) {
                AssetFileDescriptor videoAsset = contentResolver.openAssetFileDescriptor(data.getData(), "r");
                String videoFileName = createMediaPath() + ".mp4";
                FileInputStream fis = null;
                FileOutputStream fos = null;
                try {
                    fis = videoAsset.createInputStream();
                    File tmpFile = new File(videoFileName);
                    fos = new FileOutputStream(tmpFile);
                    // Copies in 2048-byte chunks until read() reports end of stream. The nested
                    // finally blocks close the asset descriptor even when closing a stream throws.
                    byte[] buf = new byte[2048];
                    int len;
                    while ((len = fis.read(buf)) > 0) {
                        fos.write(buf, 0, len);
                    }
                } finally {
                    try {
                        if (fis != null) {
                            fis.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } finally {
                        videoAsset.close();
                    }
                }
                String base64VideoValue = TakeVideoActivity.encodeFileToBase64(videoFileName);
                String base64Thumb = TakeVideoActivity.encodeFileToBase64(bitmapTempFile);
                String script = String.format("android_onVideoDidFinished('%s',0,'%s','%s')", videoFileName, base64Thumb, base64VideoValue);
                this.runJavascript(script);
            }
        } catch (FileNotFoundException e) {
            Log.e("HandleVideo", e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        closeWindows();
    }

    private void closeWindows() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:CloseWins()");
            }
        });
    }

    @JavascriptInterface
    public void midariaCloseHtml() {
        if (this != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomerServiceWebViewAcitivity.this.finish();
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // pauseTimers and resumeTimers act on JavaScript timers for every WebView in the process,
        // not only this one, so they must stay paired across onPause and onResume.
        webView.resumeTimers();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts a running playback job and drops any queued ones. The player is
        // then released under the same lock that startPlayback and stopPlayback use.
        if (executor != null) {
            executor.shutdownNow();
        }
        synchronized (this) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (webView != null) {
            // The WebView is removed from its parent before destroy(); this cleanup runs only
            // while it is still attached.
            if (null != webView.getParent()) {
                webView.clearCache(true);
                webView.clearHistory();
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.setVisibility(View.GONE);
                webView.stopLoading();
                webView.destroy();
                webView = null;
            }
        }
    }

    final class JsHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CustomerServiceWebViewAcitivity.this.loadUrlWhat) {
                try {
                    String js = (String) msg.obj;
                    CustomerServiceWebViewAcitivity.this.webView.loadUrl(js);
                } catch (Exception e) {
                    Log.v("debug", e.getMessage());
                }
            } else if (msg.what == CustomerServiceWebViewAcitivity.this.noopWhat) {

            }
        }
    }
}
