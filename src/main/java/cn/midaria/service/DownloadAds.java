/*
 * Runs as a background intent service that keeps a splash advertisement picture in the app files
 * directory up to date. Each request first asks the server for the current ad for this screen
 * size, blocking on a ResultFuture, and decides whether the stored picture is stale. Only then
 * does downloadPicture fetch the image. The two steps share pendingPicUrl and pendingAdsId, so
 * fetchAdInfo must run first. The id saved under key_splash_ads_id and the file splash_ads.jpg
 * together record which ad is on disk.
 */
package cn.midaria.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import cn.midaria.MyApplication;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.response.BannerInfo;
import cn.midaria.prefs.PrefsStore;
import cn.midaria.util.Logger;
import cn.midaria.util.ScreenUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class DownloadAds extends IntentService {
    private static final String TAG = "DownloadAdsService";

    private String screenSize = "";
    private String pendingAdsId;
    private String pendingPicUrl = "";
    private PrefsStore prefs;

    private static final int STATUS_IDLE = 0;
    private static final int STATUS_BUSY = 1;

    public DownloadAds() {
        super("DownloadAdsService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = new PrefsStore(getApplicationContext());
        int width = ScreenUtil.getScreenWidth(this);
        int height = ScreenUtil.getScreenHeight(this);
        StringBuilder b = new StringBuilder();
        // Builds the size parameter as width x height, e.g. a 1080 by 1920 screen gives 1080x1920.
        b.append(width).append("x").append(height);
        screenSize = b.toString();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if(fetchAdInfo()){
            // Downloading happens only when fetchAdInfo has stored a URL and id for a missing or
            // differing picture.
            downloadPicture();
        }
    }

    private boolean fetchAdInfo() {
        boolean shouldDownload = false;
        Map<String, String> pm = new HashMap<>();
        pm.put("size", screenSize);
        pm.put("clientType", "android");

        ResultFuture<BannerInfo> f = ResultFuture.create();
        MyApplication.getComponents().getSplashAds(this, pm, f.setListener(new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                Logger.info(data.getMsg().toString());
            }
        }));
        try {
            // Blocks this worker thread until the ad request calls back; a server error surfaces
            // here as an exception, which leaves shouldDownload false.
            BannerInfo d = f.get();
            if (null!=d&&d.getMsg().isSuccess()) {
                String d_id = d.getId();
                String d_url = d.getPicUrl();
                String ads_id_this = prefs.get("key_splash_ads_id", "");
                File adsFile = new File(getFilesDir(), "splash_ads.jpg");
                // A download is needed when the picture is missing, no id was ever saved, or the
                // server's id differs, e.g. saved id 12 against server id 15.
                if (!adsFile.exists()||ads_id_this.equals("")||!ads_id_this.equals(d_id)) {
                    shouldDownload = true;
                    pendingPicUrl = d_url;
                    pendingAdsId = d_id;
                }
            }
        } catch (Exception e) {

        }
        return shouldDownload;
    }

    private void downloadPicture() {
        if (null == pendingPicUrl || pendingPicUrl.length() == 0) {
            return;
        }
        HttpURLConnection httpConnection = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            URL url = new URL(pendingPicUrl);
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.connect();
            // getContentLength returns -1 when the server sends no length, in which case the check
            // after the copy does not match and the picture is not replaced.
            long contentLength = (long) httpConnection.getContentLength();

            in = httpConnection.getInputStream();
            File rootDir = getFilesDir();
            if (!rootDir.exists()) {
                rootDir.mkdirs();
            }
            // Writing to a temporary file keeps a partly downloaded image from replacing the
            // picture already in place.
            File tmpFile = new File(rootDir, "ads-tmp.jpg");
            Logger.info("before loading pic,tmpFile.exists():"+tmpFile.exists());
            out = new FileOutputStream(tmpFile);

            byte[] buffer = new byte[1024];
            int len = 0;
            long readedLength = 0l;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                readedLength += len;
            }
            out.flush();
            // Only a complete download, with as many bytes read as the server announced, is moved
            // into place.
            if (readedLength == contentLength) {
                Logger.info("loaded done,tmpFile.exists():"+tmpFile.exists());
                File adsFile = new File(getFilesDir(), "splash_ads.jpg");
                Logger.info("adsFile.exists:"+adsFile.exists());
                if (adsFile.exists()) {
                    // The id is saved only after a successful rename, so if the delete or the
                    // rename fails, the stored id no longer matches a present file and the next
                    // request downloads again.
                    boolean deleted = adsFile.delete();
                    Logger.info("when adsFile exists,delete adsFile:"+deleted);
                    if(deleted){
                        boolean renamed = tmpFile.renameTo(adsFile);
                        Logger.info("Rename tmp file after delete adsFile:"+renamed);
                        //更新广告活动id
                        if(renamed){
                            prefs.put("key_splash_ads_id",pendingAdsId);
                        }

                    }
                } else {
                    boolean renamed = tmpFile.renameTo(adsFile);
                    Logger.info("Rename tmp file when adsFile not exists:"+renamed);
                    //更新广告活动id
                    if(renamed){
                        prefs.put("key_splash_ads_id",pendingAdsId);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Streams are closed and the connection released whether or not the copy succeeded.
            if (out != null)
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }

    }
}
