package cn.midaria.util;
import android.os.Handler;
import android.os.Looper;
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

    /**
     * @param path      本地图片路径
     * @param fileField 文件字段名
     * @param url       上传地址
     * @param params    其余表单字段
     */
    public void upload(String path, String fileField, String url, Map<String, String> params) {
        final UploadListener l = listener;
        File file = new File(StringUtils.toFilePath(path));
        if (!file.exists()) {
            notifyFailed(l, "文件不存在");
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        body.addFormDataPart(fileField, file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        if (l != null) {
            l.onUploadSize(file.length());
        }
        client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                notifyFailed(l, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String text = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    notifyFailed(l, "HTTP " + response.code());
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (l != null) {
                            l.onUploadProgress(100);
                            l.onUploadSuccess(text);
                        }
                    }
                });
            }
        });
    }

    private void notifyFailed(final UploadListener l, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onUploadFailed(message);
                }
            }
        });
    }
}
