package cn.midaria.download.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.midaria.ActivityDownloadListener;

/**
 * The choices for an image held down in a web page: save it (downloaded the way the page's
 * download links are).
 */
public class ImageActionDialog {

    public static void show(final Activity activity, final String url, final String userAgent,
                            final String contentDisposition, final String mimeType, final Long contentLength) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"保存图片"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new ActivityDownloadListener(activity).onDownloadStart(url, userAgent, contentDisposition,
                                mimeType, contentLength == null ? -1 : contentLength);
                    }
                })
                .show();
    }
}
