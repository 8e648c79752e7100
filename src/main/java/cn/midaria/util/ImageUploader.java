package cn.midaria.util;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import cn.midaria.UserSession;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one picture file as multipart/form-data (the file under the given field name, plus the
 * given text fields and the user's token) to an upload endpoint. The listener hears, on the main
 * thread: the file size, then success with the raw reply text, or failure with a message.
 */
public class ImageUploader {

    public interface UploadListener {
        void onUploadProgress(int uploadSize);

        void onUploadTotal(long fileSize);

        void onUploadFailed(String message);

        void onUploadSuccess(String result);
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

    public void upload(String path, String field, String url, Map<String, String> params) {
        final UploadListener l = listener;
        final File file = new File(StringUtils.toLocalPath(path));
        if (!file.isFile()) {
            post(l, false, "文件不存在");
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        String token = UserSession.getInstance().getUserToken();
        if (token != null) {
            body.addFormDataPart("user_token", token);
        }
        body.addFormDataPart(field, file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        final long size = file.length();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onUploadTotal(size);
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
                String text = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    post(l, false, "上传失败(" + response.code() + ")");
                    return;
                }
                try {
                    JSONObject msg = new JSONObject(text).optJSONObject("msg");
                    if (msg != null && !msg.optBoolean("success", true)) {
                        post(l, false, msg.optString("info"));
                        return;
                    }
                } catch (Exception e) {
                    // not an envelope: the text goes to the listener as it is
                }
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
