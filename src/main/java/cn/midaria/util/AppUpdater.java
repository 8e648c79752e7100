/*
 * Checks the server for a newer app version, shows an update prompt, downloads the APK on a
 * background thread and hands it to the system installer. checkUpdateWithListener sends the
 * current version name. The reply's update type picks one of three outcomes: a forced prompt, an
 * optional prompt, or an optional "already latest" message. Confirming the prompt calls
 * showDownloadProgress, which opens a progress dialog and starts downloadApk. The worker thread
 * writes to APK_PATH and posts MSG_PROGRESS and MSG_INSTALL to a main-looper handler. The fields
 * downloadUrl, progress, downloadCancelled and dialog are shared between the UI thread and that
 * worker.
 */
package cn.midaria.util;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.midaria.ActivityStack;
import cn.midaria.MyApplication;
import cn.midaria.activity.BaseActivity;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.VersionResponse;
import cn.midaria.widget.CommonDialog;
import cn.midaria.widget.UpdateProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AppUpdater {
    /**
     * Holds the update prompt first, then is replaced by the progress dialog so that the download
     * thread dismisses the progress dialog when the file is complete.
     */
    private Dialog dialog;
    private Context context;
    /**
     * Set by the confirm button just before the download starts; downloadApk reads it from the
     * worker thread.
     */
    private String downloadUrl;
    /**
     * Taken from the server reply and shown in the update dialog title.
     */
    private String newVersionName;
    private UpdateProgressDialog.Builder progressDialog;
    /**
     * Percentage written by the download thread and read by the handler when it processes
     * MSG_PROGRESS.
     */
    private int progress;
    /**
     * Set by the progress dialog's cancel button and checked once per chunk; cleared in the
     * download's finally block after the output stream closes.
     */
    private boolean downloadCancelled;

    private static final String SEPARATOR = "/";
    /**
     * A fixed "autoupdate" folder under the external storage root, created by the download if it
     * does not exist.
     */
    private static final String UPDATE_DIR = Environment.getExternalStorageDirectory() + SEPARATOR
            + "autoupdate" + SEPARATOR;
    /**
     * Single fixed file name, so each download overwrites the previous APK.
     */
    private static final String APK_PATH = UPDATE_DIR + "demoapp.apk";
    private static final int MSG_PROGRESS = 0x29;
    private static final int MSG_INSTALL = 0x31;
    /**
     * Bound to the main looper so the progress updates and the install intent run on the UI
     * thread, even though the messages are sent from the download thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    if (progressDialog != null) {
                        // Reads the shared field at handling time rather than a value carried in
                        // the message, so several queued messages may all show the latest
                        // percentage.
                        progressDialog.setProgress(progress);
                    }
                    break;
                case MSG_INSTALL:
                    installDownloadedApk();
                    break;
                default:
                    break;
            }
        }
    };

    public AppUpdater(Context context) {
        this.context = context;
    }

    public void checkUpdate(final boolean showIfLatest) {
        checkUpdateWithListener(showIfLatest, null);
    }

    /**
     * Each server callback is forwarded to the optional listener first, before any dialog is
     * shown.
     */
    public void checkUpdateWithListener(final boolean showIfLatest, final ApiCallback listener) {
        Map<String, String> map = new HashMap<>();
        map.put("version", MyApplication.versionName);
        map.put("client_type", "android");
        MyApplication.getComponents().checkVersion(context, map, new ApiCallback() {

            @Override
            public void onSuccess(BaseResponse data) {
                if (listener != null) {
                    listener.onSuccess(data);
                }
                // The cast relies on VersionResponse.class being passed as the parse type for this
                // request.
                VersionResponse updateBean = (VersionResponse) data;
                if (updateBean != null) {

                    String isFocused = updateBean.getData().getUpdateType();
                    String downAddress = updateBean.getData().getDownloadUrl();
                    newVersionName = updateBean.getData().getVersionName();
                    String content = updateBean.getData().getContent();
                    content = formatContent(content);
                    // Update type "2" gives a prompt whose negative button exits the app, and "1"
                    // gives a prompt that can simply be dismissed. Any other value, including
                    // null, counts as no update.
                    if ("2".equals(isFocused)) { // 强制更新
                        showUpdateDialog(true, content, downAddress);
                    } else if ("1".equals(isFocused)) {
                        showUpdateDialog(false, content, downAddress);
                    } else {
                        // With showIfLatest false, a check that finds no update stays silent,
                        // which suits background checks.
                        if (showIfLatest)
                            showMessageDialog("当前已是最新版本", "知道了");
                    }

                    // The theme is applied whatever the update type.
                    VersionResponse.Theme themeB = updateBean.getTheme();
                    if (themeB != null) {
                        ThemeManager.getInstance().applyTheme(themeB);
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String message) {
                if (listener != null) {
                    listener.onFailure(errorCode, message);
                }
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                if (listener != null) {
                    listener.showResponseMessage(data);
                }
            }
        }, VersionResponse.class);
    }

    private boolean isNewerVersion(final String oldVersion, final String newVersion) {
        boolean b = false;
        if (!TextUtils.isEmpty(oldVersion) && !TextUtils.isEmpty(newVersion)) {
            String ov = oldVersion.replaceAll("\\.", "");
            String nv = newVersion.replaceAll("\\.", "");
            int ovi = Integer.parseInt(ov) * 1000;
            int nvi = Integer.parseInt(nv) * 1000;
            b = (nvi > ovi);
        }
        return b;
    }

    /**
     * Puts each ";"-separated item on its own line and ends the text with ";". For example, "a;b"
     * and "a;b;" both become "a;\nb;", because split drops trailing empty strings.
     */
    private String formatContent(String orgContent) {
        if (!TextUtils.isEmpty(orgContent)) {
            String[] str1=orgContent.split(";");
            StringBuilder sb=new StringBuilder();
            for(int i=0;i<str1.length;i++){
                if(i!=str1.length-1)
                {
                    sb.append(str1[i]+";\n");
                }
                else
                    sb.append(str1[i]+";");
            }
            orgContent = sb.toString();
        }
        return orgContent;
    }

    private void showMessageDialog(String message, String buttonText) {
        CommonDialog.CommonDialogBuilder customBuilder = new CommonDialog.CommonDialogBuilder(
                this.context);
        customBuilder.setMessage(message).setPositiveButton(
                buttonText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        Dialog mDialog = customBuilder.create();
        mDialog.setCancelable(false);// 设置了点外部取消不了
        mDialog.show();
    }

    /**
     * forceUpdate picks both the negative button text and whether that button exits the app. url
     * is kept only when the user confirms.
     */
    private void showUpdateDialog(final boolean forceUpdate, String content, final String url) {
        CommonDialog.CommonDialogBuilder customBuilder = new CommonDialog.CommonDialogBuilder(
                this.context);
        customBuilder.setTitle("Demoapp" + newVersionName + "版本更新");
        customBuilder.setMessage(content).setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try{
                            // When a storage permission is missing, it is requested and the
                            // handler returns with the prompt still open, so the user taps again
                            // after granting. Write permission is checked before read permission.
                            if(!PermissionUtils.hasWriteStoragePermission(context)){
                                ((BaseActivity)context).requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,"缺少存储权限,将不能更新");
                                return;
                            }
                            if(!PermissionUtils.hasReadStoragePermission(context)){
                                ((BaseActivity)context).requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,"缺少存储权限,将不能更新");
                                return;
                            }
                        }catch (Exception e){

                        }
                        dialog.dismiss();

                        // Must be stored before showDownloadProgress, because that call starts the
                        // thread that reads the field.
                        downloadUrl = url;
                        showDownloadProgress(forceUpdate);
                    }
                });
        customBuilder.setNegativeButton(forceUpdate ? "退出" : "取消",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (forceUpdate) {
                            // Exiting is done by shutting down the shared executor and finishing
                            // every activity on the stack.
                            MainHandler.getExecutor().shutdown();
                            ActivityStack.finishAll();
                        }
                    }
                });
        dialog = customBuilder.create();
        // Not cancelable, so the user must choose one of the two buttons.
        dialog.setCancelable(false);// 设置了点外部取消不了
        dialog.show();
    }

    /**
     * 对文件执行chmod 777命令
     *
     * @param filePath
     */
    public static void setFileExecutable(String filePath) {
        String command = "chmod 777 " + filePath;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showDownloadProgress(final boolean forceUpdate) {
        progressDialog = new UpdateProgressDialog.Builder(context);
        progressDialog.setTitle("下载中...");
        progressDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The worker stops at its next chunk once the flag is set. A forced update also
                // exits the app, as the update prompt's exit button does.
                dialog.dismiss();
                downloadCancelled = true;
                if (forceUpdate) {
                    MainHandler.getExecutor().shutdown();
                    ActivityStack.finishAll();
                }
            }
        });
        // Overwrites the prompt reference so the worker's dismiss targets this progress dialog.
        this.dialog = progressDialog.create();
        this.dialog.show();
        // The download starts only after the dialog is shown, so a dialog always exists for the
        // worker to dismiss.
        downloadApk();
    }

    private void downloadApk() {
        new Thread(new Runnable() {
            public void run() {
                InputStream is = null;
                HttpURLConnection conn = null;
                FileOutputStream fos = null;

                try {
                    URL url = new URL(downloadUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // getContentLength returns -1 when the server sends no length, which the two
                    // completion checks below handle separately.
                    long length = conn.getContentLength();
                    is = conn.getInputStream();

                    File file = new File(UPDATE_DIR);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    // Truncates any earlier APK at the same path.
                    fos = new FileOutputStream(new File(APK_PATH));

                    int count;
                    long readcount = 0;
                    byte[] buf = new byte[1024];
                    while ((count = is.read(buf)) != -1) {
                        // The flag is checked after a read but before the write, so the chunk just
                        // read is dropped on cancel.
                        if (downloadCancelled) {
                            break; // 当取消下载时跳出这个循环
                        }

                        fos.write(buf, 0, count);
                        readcount += count;
                        // For example, 512000 bytes read of 1024000 gives 0.5 × 100 = 50.
                        progress = (int) (((float) readcount / length) * 100);

                        // 更新进度
                        handler.sendEmptyMessage(MSG_PROGRESS);

                        // With a known length, reaching it ends the loop, closes the dialog and
                        // queues the install.
                        if (length > 0 && readcount >= length) { // 下载完毕
                            dialog.dismiss();

                            handler.sendEmptyMessage(MSG_INSTALL);
                            break;
                        }
                    }

                    fos.flush();
                    // With an unknown length, end of stream counts as completion unless the user
                    // cancelled.
                    if (length <= 0 && !downloadCancelled) { // 长度未知时读到结尾即下载完毕
                        dialog.dismiss();

                        handler.sendEmptyMessage(MSG_INSTALL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showMessageDialog("下载失败,请稍后重试", "知道了");
                        }
                    });
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                            fos = null;

                            // The cancel flag is cleared only when the output stream had been
                            // opened, ready for the next download.
                            downloadCancelled = false;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 安装下载的新版本APK.
     */
    private void installDownloadedApk() {
        // Does nothing if the file is absent. Otherwise it marks the file readable and executable,
        // then launches the installer.
        File file = new File(APK_PATH);
        if (file.exists()) {
            setFileExecutable(file.getAbsolutePath());
            AppUpdater.startInstallIntent(context, file);
        }
    }

    private static void startInstallIntent(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri = ApkUriHelper.getUriForFile(context, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            // Before API 24, a plain file URI is accepted by the package installer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        context.startActivity(intent);
    }
}
