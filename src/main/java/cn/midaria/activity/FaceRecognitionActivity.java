/*
 * Takes a face photo through the picture picker and then registers or verifies it with the face
 * service, depending on a mode flag from the intent. The next-step button opens the picker.
 * onActivityResult decodes the returned file, keeps it as JPEG bytes in imageData and swaps the
 * explanation view for a preview. The confirm button sends those bytes, and the reply buffer is
 * parsed into success or failure, while SpeechError codes become messages for showErrorDialog.
 * Success sets RESULT_OK and finishes; in verify mode, every third failure in a row offers
 * password verification instead.
 */
package cn.midaria.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.service.UploadService;
import cn.midaria.service.face.FaceCallback;
import cn.midaria.service.face.FaceVerifier;
import cn.midaria.util.BitmapUtils;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.CommonDialog;

import com.iflytek.cloud.RequestListener;
import com.iflytek.cloud.SpeechError;

import java.io.ByteArrayOutputStream;

public class FaceRecognitionActivity extends BaseActivity implements View.OnClickListener {
    private final int faceCode = 606;

    private ImageView closeImage;
    private RelativeLayout mainView;
    private TextView explainText;
    private ImageView explainImage;
    private TextView nextStepButton;
    private RelativeLayout takePhotoLayout;
    private ImageView uploadPictureView;
    private TextView confirmButton;
    private FaceVerifier faceService;
    /**
     * Holds the compressed JPEG of the last successful pick; it stays null until then, and confirm
     * refuses to send while it is null.
     */
    private byte[] imageData = null;
    /**
     * Mode flag: 1 runs verification and picks the verify button texts, any other value registers.
     */
    private int fromActivityValue = 0; // 从那个页面过来

    public static String EXTRA_IS_FROM_ACTIVITY = "IsFromActivityValue";
    public static int TYPE_REGISTER = 0;
    public static int TYPE_VERIFY = 1;
    /**
     * Counts consecutive verification failures, only in verify mode; showErrorDialog resets it to
     * 0 when the third failure opens the password dialog.
     */
    int failCount = 0;
    /**
     * Holds the path of the picked photo, which is handed to the upload service after
     * registration; it is an empty string until a pick succeeds.
     */
    String localPath="";
    /**
     * Finds the views and wires clicks to this activity. The screen starts on the explanation
     * view, and the texts of both buttons follow the mode flag.
     */
    private void initToolbar() {

        closeImage = (ImageView) findViewById(R.id.img_close);
        mainView = (RelativeLayout) findViewById(R.id.rl_main_view);

        explainText = (TextView) findViewById(R.id.tv_explain);
        explainImage = (ImageView) findViewById(R.id.img_explain);
        nextStepButton = (TextView) findViewById(R.id.tv_next_step);

        takePhotoLayout = (RelativeLayout) findViewById(R.id.rl_take_photo);
        uploadPictureView = (ImageView) findViewById(R.id.tv_upload_pictures);

        confirmButton = (TextView) findViewById(R.id.tv_confirm);

        nextStepButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        showPhotoView(true);

        if (fromActivityValue == 1) {
            nextStepButton.setText(getString(R.string.face_face_swiping));
            confirmButton.setText(getString(R.string.face_verify_hide));
        } else {
            nextStepButton.setText(getString(R.string.face_begin_prepare));
            confirmButton.setText(getString(R.string.face_confirm));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the extra the flag stays 0 (register). getIntExtra falls back to -1 only when
        // the key holds a non-int value, which also means register mode.
        if (getIntent().hasExtra(EXTRA_IS_FROM_ACTIVITY)) {
            fromActivityValue = getIntent().getIntExtra(EXTRA_IS_FROM_ACTIVITY, -1);
        }

        // The verifier is created before the buttons are wired, so any click that reaches it finds
        // it ready.
        faceService = new FaceVerifier(this);
        initToolbar();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_recognition;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next_step:
                pickPhoto();
                break;
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_confirm:
                // Both modes need a photo; without one the click only shows a toast.
                if (imageData == null) {
                    ToastUtils.show(this, "没有图片，请先选择图片");
                } else {
                    if (fromActivityValue == 1) {
                        verifyFace();
                    } else {
                        registerFace();
                    }
                }
                break;
            default:
                break;
        }
    }

    // 检查是否有人脸模型
    private void checkFaceModel() {
        faceService.verifyFaceData(imageData, new RequestListener() {
            @Override
            public void onEvent(int i, Bundle bundle) {

            }

            @Override
            public void onBufferReceived(byte[] bytes) {

            }

            @Override
            public void onCompleted(SpeechError speechError) {
                if (speechError != null) {
                    switch (speechError.getErrorCode()) {
                        case 10116:
                            finish();
                            return;
                        default:
                            break;
                    }

                }
            }
        });
    }

    /**
     * Sends imageData for verification. onBufferReceived carries the reply, which
     * parseVerifyResult turns into success (toast, RESULT_OK, finish) or a failure dialog.
     * onCompleted reports SpeechError codes.
     */
    private void verifyFace() {
        showLoading();

        faceService.verifyFaceData(imageData, new RequestListener() {
            @Override
            public void onEvent(int i, Bundle bundle) {
                // Every callback dismisses loading, so whichever one fires clears the indicator.
                dismissLoading();
            }

            @Override
            public void onBufferReceived(byte[] bytes) {
                dismissLoading();

                faceService.parseVerifyResult(bytes, new FaceCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.show(FaceRecognitionActivity.this, "人脸识别验证成功");

                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        showErrorDialog("验证失败");
                    }
                });
            }

            @Override
            public void onCompleted(SpeechError speechError) {
                dismissLoading();

                String erreoMsg = "";

                // A null error raises no dialog; listed codes map to fixed messages.
                if (speechError != null) {
                    switch (speechError.getErrorCode()) {
                        case 10116:
                            erreoMsg = "模型不存在";
                            break;
                        case 10118:
                            erreoMsg = "没有图片";
                            break;
                        // Code 10121 leaves the message empty, but the dialog below still opens,
                        // with no text.
                        case 10121:
                            break;
                        // 未检测到人脸
                        case 11700:
                            erreoMsg = "没有检测到脸";
                            break;
                        default:
                            // For codes not listed, the SDK's own description is shown in a toast
                            // and used as the dialog text.
                            erreoMsg = speechError.getPlainDescription(true);
                            ToastUtils.show(FaceRecognitionActivity.this, speechError.getPlainDescription(true));
                            break;
                    }

                    showErrorDialog(erreoMsg);
                }
            }
        });
    }

    /**
     * Follows the same flow as verifyFace, but sends imageData through faceService.deleteFace and
     * reads the reply with parseRegisterResult. Success starts the photo upload, sets RESULT_OK
     * and finishes.
     */
    private void registerFace() {
        showLoading();

        faceService.deleteFace(imageData, new RequestListener() {
            @Override
            public void onEvent(int i, Bundle bundle) {
                dismissLoading();
            }

            @Override
            public void onBufferReceived(byte[] bytes) {
                dismissLoading();

                faceService.parseRegisterResult(bytes, new FaceCallback() {
                    @Override
                    public void onSuccess() {
                        // 人脸上传服务器
                        uploadFaceImage();
                        // The upload runs in a started service, so finishing right after does not
                        // stop it.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtils.show(FaceRecognitionActivity.this, "注册失败");
                        showErrorDialog("注册失败");
                    }
                });
            }

            @Override
            public void onCompleted(SpeechError speechError) {
                dismissLoading();

                String erreoMsg = "";

                if (speechError != null) {
                    switch (speechError.getErrorCode()) {
                        case 10116:
                            erreoMsg = "模型不存在";
                            break;
                        case 10118:
                            erreoMsg = "没有图片";
                            break;
                        case 10121:
                            break;
                        // 未检测到人脸
                        case 11700:
                            erreoMsg = "未检测到人脸";
                            break;
                        default:
                            erreoMsg = speechError.getPlainDescription(true);
                            ToastUtils.show(FaceRecognitionActivity.this, speechError.getPlainDescription(true));
                            break;
                    }

                    showErrorDialog(erreoMsg);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result of the pick request is handled; a cancelled pick leaves the
        // current photo and view unchanged.
        if (requestCode == PickPicActivity.REQUEST_CODE_PICK && resultCode == RESULT_OK) {

            try {
                // A null intent, uri or decoded bitmap throws inside this try. The catch goes back
                // to the main view, and imageData keeps its previous value.
                Uri uri = data.getParcelableExtra("key_result_uri");

                String picPath = uri.getEncodedPath();
                localPath= uri.getEncodedPath();
                Bitmap bmp = BitmapUtils.decodeScaledBitmap(picPath, 720);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Re-encoding as JPEG at quality 80 gives the bytes that both register and verify
                // send, while the bitmap itself fills the preview.
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                imageData = baos.toByteArray();

                showPhotoView(false);
                uploadPictureView.setImageBitmap(bmp);

            } catch (Exception e) {
                showPhotoView(true);
            }

        }
    }

    /**
     * 选图
     */
    private void pickPhoto() {
        // The picker's answer comes back through onActivityResult, which accepts only
        // PickPicActivity.REQUEST_CODE_PICK with RESULT_OK.
        Bundle extras = new Bundle();
        extras.putBoolean("crop", false);
        extras.putBoolean("compress", true);
        extras.putInt("aspectX", 1);
        extras.putInt("aspectY", 1);
        extras.putInt("camera_facing", 1);
        extras.putInt(PickPicActivity.KEY_PICK_WAY, PickPicActivity.PICK_WAY_CAMERA);

        IntentHelper.startPicPicker(this, extras);
    }

    /**
     * true shows the explanation view and hides the preview; false does the reverse once a photo
     * is picked.
     */
    private void showPhotoView(boolean isFlag) {
        Log.i("isFlag", "isFlag:" + isFlag);
        if (isFlag) {

            mainView.setVisibility(View.VISIBLE);
            takePhotoLayout.setVisibility(View.GONE);
        } else {
            mainView.setVisibility(View.GONE);
            takePhotoLayout.setVisibility(View.VISIBLE);
        }
    }

    private void scanMediaFile(String filename) {
        MediaScannerConnection.scanFile(FaceRecognitionActivity.this,
                new String[]{filename}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
    }


    /**
     * In register mode every failure shows a retake dialog. In verify mode failCount chooses
     * between a retry dialog and a password prompt. Example: failures one and two show the message
     * with a retry button; the third resets failCount to 0 and shows the password prompt; the
     * fourth starts again at 1.
     */
    private void showErrorDialog(String erreoMsg) {
        if (fromActivityValue == 1) {
            failCount++;
            if (failCount == 3) {
                failCount = 0;
                CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
                builder.setMessage("您已经连续验证失败3次，请使用密码验证");
                builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_CENTER);
                builder.setPositiveButton("去验证", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳到密码验证
                        Intent it = new Intent(FaceRecognitionActivity.this, VerifyUserActivity.class);
                        it.putExtra("keyTypeCode", "1");
                        // FORWARD_RESULT hands this activity's result slot to VerifyUserActivity,
                        // so the result it sets reaches this screen's caller after the finish
                        // below.
                        it.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        startActivity(it);

                        dialog.dismiss();
                        finish();
                    }
                });
                builder.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        dialog.dismiss();
                    }
                });
                Dialog mDialogCall = builder.create();
                // Each dialog here is non-cancelable, so the user must press one of its buttons.
                mDialogCall.setCancelable(false);
                mDialogCall.show();
            } else {
                // In the retry dialog, the positive button reopens the picker and the negative one
                // closes the screen.
                CommonDialog.CommonDialogBuilder builderCall = new CommonDialog.CommonDialogBuilder(this);

                builderCall.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_CENTER);
                builderCall.setMessage(erreoMsg);
                builderCall.setPositiveButton("重试", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pickPhoto();
                        dialog.dismiss();
                    }
                });
                builderCall.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        dialog.dismiss();
                    }
                });
                Dialog mDialogCall = builderCall.create();
                mDialogCall.setCancelable(false);
                mDialogCall.show();
            }
        } else {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
            builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_CENTER);

            builder.setMessage(erreoMsg);
            builder.setPositiveButton("重拍一张", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    pickPhoto();
                    dialog.dismiss();
                }
            });
            // Register mode's dialog has only the retake button, so the only way out of it is to
            // pick another photo.
            Dialog mDialog = builder.create();
            mDialog.setCancelable(false);

            mDialog.show();
        }
    }

    // 人脸照上传服务器
    private void uploadFaceImage() {
        // Sends the file path from the last pick rather than the JPEG bytes in imageData, so the
        // uploaded image is the picker's file.
        Intent intent = new Intent(FaceRecognitionActivity.this,
                UploadService.class);

        intent.putExtra("local_path", localPath);
        Bundle b = new Bundle();
        b.putString("key_biz", "user");
        b.putString("key_biz_key", "人脸识别");
        b.putString("key_update_url", "faceUrl");

        intent.putExtra("key_bundle", b);
        startService(intent);
    }

}
