/*
 * Uploads one local image as a multipart form post through a singleton holding one OkHttp client,
 * and reports to the listener set beforehand. upload checks the file and builds the form from the
 * extra params, the session's user token and the file part. It then posts the file size and
 * enqueues the request. OkHttp answers on its own thread, and every report goes back to the main
 * thread through one Handler, so the size always arrives before the result.
 */
package cn.midaria.util;
import android.os.Handler;
import android.os.Looper;
import cn.midaria.UserSession;
import org.json.JSONObject;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads an image file; the listener hears how it went.
 */
public class ImageUploader {

    /**
     * Upload progress and result. The screens name the same events differently, so each event
     * passes along its names until the one a listener overrides.
     */
    public interface UploadListener {

        /**
         * Each event runs down a chain of default methods to the one a listener overrides. For
         * example, an override of onSuccess receives onUploadSuccess, and onUploadSucceeded is
         * then reached only if that override calls it.
         */
        default void onUploadSuccess(String result) {
            onSuccess(result);
        }

        default void onSuccess(String result) {
            onUploadSucceeded(result);
        }

        default void onUploadSucceeded(String result) {
        }

        default void onUploadFailed(String message) {
            onError(message);
        }

        default void onError(String message) {
            onUploadError(message);
        }

        default void onUploadError(String message) {
            onFailure(message);
        }

        default void onFailure(String message) {
        }

        default void onUploadSize(long size) {
            onUploadTotal(size);
        }

        default void onUploadTotal(long size) {
            onUploadBytes(size);
        }

        default void onUploadBytes(long size) {
            onFileSize(size);
        }

        default void onFileSize(long size) {
        }

        /**
         * The uploader sends only progress 100, right before success; upload reports no partial
         * progress.
         */
        default void onUploadProgress(int progress) {
            onProgress(progress);
        }

        default void onProgress(int progress) {
        }
    }

    /** The name SelfReturnCarOtherFramger's listener implements. */
    public interface ImageUploadListener extends UploadListener {
    }

    private static ImageUploader instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One listener serves the whole singleton. Each upload captures the listener set at its start,
     * so setting another one later does not redirect that upload's reports.
     */
    private UploadListener listener;

    public static synchronized ImageUploader getInstance() {
        if (instance == null) {
            instance = new ImageUploader();
        }
        return instance;
    }

    public void setUploadListener(UploadListener listener) {
        this.listener = listener;
    }

    public void setListener(UploadListener listener) {
        setUploadListener(listener);
    }

    public void setCallback(UploadListener listener) {
        setUploadListener(listener);
    }

    public void uploadFile(String path, String fileField, String url, Map<String, String> params) {
        upload(path, fileField, url, params);
    }

    public void upload(String path, String field, String url, Map<String, String> params) {
        final UploadListener l = listener;
        // The path goes through StringUtils.toLocalPath first. A missing file or a directory fails
        // at once, and no request is sent.
        final File file = new File(StringUtils.toLocalPath(path));
        if (!file.isFile()) {
            post(l, false, "文件不存在");
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value is sent as an empty string rather than dropped.
                body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        String token = UserSession.getInstance().getUserToken();
        // The token is added after the params, so it appears as a second field if params also
        // holds user_token.
        if (token != null) {
            body.addFormDataPart("user_token", token);
        }
        // The part is always labelled image/jpeg, whatever the file holds.
        body.addFormDataPart(field, file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        final long size = file.length();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onUploadSize(size);
                }
            }
        });
        client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(l, false, "网络异常，上传失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check, so an error response's body is
                // consumed too; in that case only the status code reaches the listener.
                String text = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    post(l, false, "上传失败(" + response.code() + ")");
                    return;
                }
                try {
                    JSONObject msg = new JSONObject(text).optJSONObject("msg");
                    // A JSON body whose msg object has success false fails with msg.info:
                    // {"msg":{"success":false,"info":"x"}} reports x. A missing msg or a missing
                    // success counts as success.
                    if (msg != null && !msg.optBoolean("success", true)) {
                        post(l, false, msg.optString("info"));
                        return;
                    }
                } catch (Exception e) {
                    // not an envelope: the text goes to the listener as it is
                }
                // The listener gets the raw response text, not the parsed object.
                post(l, true, text);
            }
        });
    }

    private void post(final UploadListener l, final boolean ok, final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (ok) {
                    l.onUploadProgress(100);
                    l.onUploadSuccess(text);
                } else {
                    l.onUploadFailed(text);
                }
            }
        });
    }
}
