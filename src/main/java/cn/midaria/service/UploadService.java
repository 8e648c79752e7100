/*
 * Uploads one local image per request on the intent service's worker thread, then reports the
 * resulting remote URL to the server. uploadFile sends the file with ImageUploader and blocks on a
 * ResultFuture until the upload answers. notifyUpdate then posts the URL under the key named in
 * the bundle and again waits for the reply.
 */
package cn.midaria.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import cn.midaria.MyApplication;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.util.ImageUploader;
import cn.midaria.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadService extends IntentService {
    private static final String TAG = "UploadService";

    public static final String KEY_LOCAL_PATH = "local_path";
    public static final String KEY_BUNDLE = "key_bundle";
    public static final String KEY_BIZ = "key_biz";
    public static final String KEY_BIZ_KEY = "key_biz_key";
    public static final String KEY_UPDATE_URL = "key_update_url";

    private static String UPLOAD_URL = "https://api.app.example/web-api/system/uploadFastdfs/imageUpload.htm";
    private ImageUploader uploader;

    public UploadService() {
        super("UploadService");
    }
    @Override
    public void onCreate() {
        super.onCreate();
        uploader = ImageUploader.getInstance();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            if (null == UPLOAD_URL || UPLOAD_URL.isEmpty()) {

            }
            // With no upload URL the request is dropped. Otherwise the bundle must be present,
            // since uploadFile reads from it, and a missing one ends the request in the catch
            // below.
            if (null == UPLOAD_URL || UPLOAD_URL.isEmpty()) {

            } else {
                // 处理上传任务
                String localPath = intent.getStringExtra(KEY_LOCAL_PATH);
                Bundle bundle = intent.getBundleExtra(KEY_BUNDLE);
                String imgUrl = uploadFile(localPath,bundle);
                notifyUpdate(imgUrl,bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private String uploadFile(String localPath, Bundle bundle) {
        String biz = bundle.getString(KEY_BIZ);
        String bizKey = bundle.getString(KEY_BIZ_KEY);
        String url = "";
        //同步接受上传结果
        ResultFuture<String> f = ResultFuture.create();
        Map<String, String> pm = new HashMap<>();
        // Absent biz values are sent as empty strings, so both parameters are always present.
        if (null == biz) biz = "";
        pm.put("biz", biz);
        if (null == bizKey) bizKey = "";
        pm.put("bizKey", bizKey);

        // The future is registered as listener before the upload starts, so a quick answer still
        // reaches it.
        uploader.setUploadListener(f);
        uploader.upload(localPath, "upload", UPLOAD_URL, pm);
        try {
            // Blocks until the uploader calls onSuccess or onError; an error is thrown from get
            // and leaves url empty.
            String d = f.get();
            if (null != d && !d.isEmpty()) {
                url = parseUploadUrl(d);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    private String parseUploadUrl(String data) {
        String datas = "";
        try {
            JSONObject head = new JSONObject(data);
            // The remote address is the string field data of the JSON response; a body that is not
            // JSON or lacks the field yields an empty string.
            datas = head.getString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datas;
    }

    private void notifyUpdate(String url,Bundle bundle) {
        if (null == bundle || bundle.isEmpty()) return;
        String ukey = bundle.getString(KEY_UPDATE_URL);
        // Nothing is reported when the upload gave no URL or the bundle names no update key.
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(ukey)) return;

        ResultFuture<BaseResponse> f = ResultFuture.create();
        Map<String, String> pm = new HashMap<>();
        // The update key becomes the parameter name, e.g. a key of avatar sends avatar=<remote
        // url>.
        pm.put(ukey, url);
        MyApplication.getComponents().updateImageUrl(this, pm, f.setListener(new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {

            }

            @Override
            public void showResponseMessage(BaseResponse data) {
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        }), BaseResponse.class);
        try {
            // Waiting keeps onHandleIntent from returning before the update call has answered.
            f.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }
}
