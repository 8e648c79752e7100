/*
 * Relays a camera request for a photo or a short video, chosen by the "flag" extra, to the system
 * camera, and returns the camera's result to its caller. Photos are written to the file path given
 * in "takePhotoFileName". The screen finishes as soon as the camera returns, whatever the outcome.
 * It also offers static helpers for a timestamp-based name and for reading a whole file as Base64
 * text.
 */
package cn.midaria.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.midaria.R;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class TakeVideoActivity extends BaseActivity {
    private Integer requestFlag = 0;
    private Button btnClose = null;
    private String photoFileName = "";

    public static String encodeFileToBase64(String filename) {
        // Returns an empty string when the file cannot be opened or read, after printing the stack
        // trace.
        String rc = "";

        File file = new File(filename);

        try {
            // 读入文件
            FileInputStream inputFile = new FileInputStream(file);

            // 创建一个等长的比特缓冲区
            byte[] buffer = new byte[(int) file.length()];

            // 读入文件到缓冲区
            inputFile.read(buffer);

            // 关闭输入文件
            inputFile.close();

            // Flag 0 is Base64.DEFAULT, which wraps the output into lines.
            rc = Base64.encodeToString(buffer, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rc;
    }

    public static String createTimestampName(boolean haveSeperate) {
        // "SS" prints the milliseconds with at least two digits; the separated form adds dashes
        // and underscores between fields.
        SimpleDateFormat format = new SimpleDateFormat(haveSeperate ? "yyyy-MM-dd_HH-mm-ss_SS" : "yyyyMMddHHmmssSS");
        return format.format(new Timestamp(System.currentTimeMillis()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = null;

        // Both extras are read before super.onCreate; requestWindowFeature must also run before
        // any content is added to the window.
        requestFlag = this.getIntent().getIntExtra("flag", 0);
        photoFileName = this.getIntent().getStringExtra("takePhotoFileName");

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        if (requestFlag.intValue() == CustomerServiceWebViewAcitivity.REQUEST_TAKE_PHOTO) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The photo is saved to the given path, so the returned data is not where the image
            // ends up.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoFileName)));
        } else if (requestFlag.intValue() == CustomerServiceWebViewAcitivity.REQUEST_RECORD_VIDEO) {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // Quality 0 selects low quality; the size cap is 3 * 1024 * 1024 = 3,145,728 bytes and
            // the duration cap is 60 seconds.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 3 * 1024 * 1024);
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
        }

        // The flag is also the request code, which is how onActivityResult matches the reply.
        startActivityForResult(intent, requestFlag.intValue());

        btnClose = (Button) findViewById(R.id.btnClose);
        if (btnClose != null) {
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    // Closing reports the flag value itself as the result code, with an empty
                    // intent.
                    setResult(requestFlag.intValue(), intent);
                    finish();
                }
            });
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_photo;
    }

    @SuppressLint("SdCardPath")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful reply to this screen's own request is passed on; otherwise the caller
        // gets the default result.
        if (resultCode == Activity.RESULT_OK && requestCode == requestFlag.intValue()) {
            setResult(Activity.RESULT_OK, data);
        }

        finish();
    }
}
