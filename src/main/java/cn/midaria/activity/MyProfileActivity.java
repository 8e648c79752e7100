/*
 * Shows and edits the signed-in user's profile. After the view is ready, the first onResume calls
 * loadProfile, and bindProfile turns its reply into row texts and colors. onClick routes each row
 * tap to the photo picker, the nickname editor, the real-name or car-owner screens, or a tip. A
 * picked photo comes back through onActivityResult, is previewed locally and uploaded.
 * UploadCallback then stores the returned address, and syncUserInfo saves it to the server and
 * pushes the name and avatar to RongIM. The needRefresh flag makes screens opened from here
 * trigger a profile reload on return.
 */
package cn.midaria.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.ImageList;
import cn.midaria.model.response.CustomerProfile;
import cn.midaria.me.checkrealname.CheckRealNameActivity;
import cn.midaria.util.BitmapUtils;
import cn.midaria.util.DensityUtil;
import cn.midaria.util.ImageLoader2;
import cn.midaria.util.ImageUploader;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.imagecropper.ImageCropper;
import cn.midaria.widget.CommonDialog;
import cn.midaria.widget.PreferenceItemView;
import cn.midaria.widget.ValidatePasswordPopup;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileActivity extends BaseActivity {
    @BindView(R.id.my_profile_main)
    LinearLayout llProfileMain;
    @BindView(R.id.piv_user_photo)
    PreferenceItemView pivPhoto;
    @BindView(R.id.piv_nickname)
    PreferenceItemView pivNickname;
    @BindView(R.id.piv_check_real_name)
    PreferenceItemView pivCheckRealName;
    @BindView(R.id.piv_check_car_owner)
    PreferenceItemView pivCheckCarOwner;
    @BindView(R.id.iv_user_photo)
    ImageView mUserPhoto;
    @BindView(R.id.piv_energy_saving)
    PreferenceItemView pivEnergySaving;
    @BindView(R.id.piv_totle_km)
    PreferenceItemView pivTotleKm;
    @BindView(R.id.piv_exempt_return_car)
    PreferenceItemView pivExemptReturnCar;
    private UserSession userSession;
    /**
     * Raw status string from the last profile reply. It stays null until loadProfile succeeds,
     * which is why a tap on the real-name row before then does nothing.
     */
    private String realNameStatus;
    private String nickname;
    /**
     * Starts as 40 in dp and is overwritten with the converted pixel value in onViewReady.
     * bindProfile and onActivityResult read the converted value as the avatar's size.
     */
    private int imageSize = 40;
    private String uploadUrl = "https://api.carshare.example/web-api/system/uploadFastdfs/imageUpload.htm";
    /**
     * Set by UploadCallback from the upload reply and read by syncUserInfo. It is empty until an
     * upload succeeds.
     */
    private String headPicUrl = "";
    /**
     * When true, the next onResume clears it and reloads the profile.
     */
    private boolean needRefresh = false;
    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        userSession = UserSession.getInstance();
        // Makes the first onResume after the view is ready fetch the profile.
        needRefresh = true;
        // Converts in place, so the field holds dp only up to this line. Any further conversion
        // would be applied to the already converted value.
        imageSize = DensityUtil.dip2px(this, imageSize);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_profile;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initData() {
        super.initData();
        // Taps on the real-name row stay blocked until bindProfile has a status and enables the
        // row again.
        pivCheckRealName.setClickable(false);
        // These three rows only show figures or a tip, so their arrows are hidden.
        pivExemptReturnCar.hideArrow();
        pivTotleKm.hideArrow();
        pivEnergySaving.hideArrow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the request. Resuming again while the load is in flight then
        // does not start a second one.
        if (needRefresh) {
            needRefresh = false;
            loadProfile();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a loading indicator still showing from an upload or head-address save, so it
        // does not outlive the screen.
        dismissLoading();
        ImageCropper.release();
    }

    @OnClick({R.id.piv_user_photo,
            R.id.piv_nickname, R.id.piv_check_car_owner, R.id.piv_check_real_name, R.id.piv_energy_saving
            , R.id.piv_totle_km, R.id.piv_exempt_return_car})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.piv_user_photo:
                Bundle extras = new Bundle();
                // Asks the picker to crop to a square (aspectX and aspectY both 1) and to compress
                // the result.
                extras.putBoolean("crop", true);
                extras.putBoolean("compress", true);
                extras.putInt("aspectX", 1);
                extras.putInt("aspectY", 1);
                IntentHelper.startPicPicker(this, extras);
                break;
            case R.id.piv_nickname:
                Intent it = new Intent(this, ModifyNicknameActivity.class);
                // Passes the currently shown nickname so the editor can start from it. Request
                // code 1211 is what onActivityResult checks for the edited value.
                it.putExtra("nickname", pivNickname.getDescriptionText());
                startActivityForResult(it, 1211);
                break;
            case R.id.piv_check_real_name:
                // 如果是注册中，则直接跳转
                // 如果是正在审核中，则弹出正在审核中toast
                // 如果是已通过，或者已冻结，则查看图片列表
                // 其他状态（不通过等），直接跳转
                if (!StringUtils.isEmpty((CharSequence) realNameStatus)) {
                    // If the status is still empty, as it is before the first profile load sets
                    // it, none of these branches runs and the tap does nothing.
                    if ("审核中".equals(realNameStatus)) {
                        ToastUtils.showToast(this, "正在审核中，请稍等");
                    } else if (!"已通过".equals(realNameStatus) && !"已冻结".equals(realNameStatus)) {
                        // Marks the profile for reload, so the status set on the real-name screen
                        // appears when this activity resumes.
                        needRefresh = true;
                        Intent it2 = new Intent(this, CheckRealNameActivity.class);
                        startActivity(it2);
                    }else{
                        // For approved or frozen statuses, this requests the stored image list
                        // instead of reopening the check screen.
                        initToolbar();
                    }
                }
                break;
            case R.id.piv_check_car_owner:
                // Same reload-on-return as the real-name case, since the car-owner status also
                // comes from the profile reply.
                needRefresh = true;
                Intent it3 = new Intent(this, CheckCarOwnerActivity.class);
                startActivity(it3);
                break;
            case R.id.piv_exempt_return_car:
                showTipDialog("免审权限为系统自动开放，当您使用车辆达到一定次数，且用车行为良好时，将会开放免审还车权限。");
                break;
            case R.id.piv_totle_km:
                ToastUtils.showToast(this, "这是您累计使用的里程，感谢您的使用");
                break;
            case R.id.piv_energy_saving:
                ToastUtils.showToast(this, "这是您的累计节能减排量，感谢您为绿色出行做出的贡献");
                break;
        }
    }

    /**
     * Shows the text in a centered dialog with a single positive button that dismisses it.
     */
    private void showTipDialog(String hideText) {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_CENTER);
        builder.setMessage(hideText);
        builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog mDialog = builder.create();
        // Not cancelable, so back presses and outside taps leave it open; only the button closes
        // it.
        mDialog.setCancelable(false);
        mDialog.show();
    }
    /**
     * Requests the user's stored images, sending the user id and an empty password, and opens
     * ImagesRecyclerActivity with them. If showResponseMessage receives code 10004 instead,
     * ValidatePasswordPopup opens and hands back the list once the password is checked.
     */
    private void initToolbar() {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("customerId", UserSession.getInstance().getUserId());
        parms.put("password", "");


        MyApplication.getComponents().requestImageList(this, parms, new ApiCallback() {

                    @Override
                    public void onSuccess(BaseResponse data) {
                        // 跳转到列表
                        ImageList dateBean = (ImageList) data;
                        ArrayList<String> piceList = dateBean.getImages();
                            // An empty or null list opens nothing, so the tap has no visible
                            // result.
                            if (piceList != null && piceList.size() > 0) {
                                Intent it = new Intent(MyProfileActivity.this, ImagesRecyclerActivity.class);
                                it.putStringArrayListExtra("imgList", piceList);
                                startActivity(it);
                            }
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        super.onFailure(errorEvent, message);
                    }

                    @Override
                    public void showResponseMessage(BaseResponse data) {
                        // 判断响应码
                        int mCode = data.getMsg().getCode();
                        // Code 10004 is the only case that opens the password popup; any other
                        // code just shows the server's message as a toast.
                        if (10004 == mCode) {
                            // 弹出密码验证界面
                            ValidatePasswordPopup pop = new ValidatePasswordPopup(MyProfileActivity.this);
                            // llProfileMain serves here only as the window anchor for the centered
                            // popup.
                            pop.showAtLocation(llProfileMain, Gravity.CENTER, 0, 0);
                            pop.setListener(new ValidatePasswordPopup.OnValidateListener() {
                                @Override
                                public void onPasswordValidated(ArrayList<String> picLise) {
                                    if (picLise != null && picLise.size() > 0) {
                                        Intent it = new Intent(MyProfileActivity.this, ImagesRecyclerActivity.class);
                                        it.putStringArrayListExtra("imgList", picLise);
                                        startActivity(it);
                                    }
                                }
                            });
                        } else {
                            ToastUtils.showToast(MyProfileActivity.this, data.getMsg().getMessage());
                        }
                    }
                },
                ImageList.class
        );
    }


    /**
     * Requests the profile with no parameters. Failures and response messages are ignored, so the
     * rows keep their previous text, and the real-name row stays unclickable if no profile ever
     * loaded.
     */
    private void loadProfile() {
        Map<String, String> params = new HashMap<>();
        MyApplication.getComponents().getUserProfile(
                this,
                params,
                new ApiCallback() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        // The cast relies on CustomerProfile.class being passed below as the reply
                        // type.
                        CustomerProfile response = (CustomerProfile)data;
                        bindProfile(response);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {

                    }

                    @Override
                    public void showResponseMessage(BaseResponse data) {

                    }
                },
                CustomerProfile.class
        );
    }


    private void bindProfile(CustomerProfile response) {
        // A null reply leaves every row untouched.
        if (response != null) {
            nickname = response.getNickName();
            pivNickname.setDescription(nickname);
            ImageLoader2.display(ImageLoader2.getResizedUrl(StringUtils.getFullUrl(response.getIcon()),
                    imageSize, imageSize), mUserPhoto,
                    R.drawable.ic_user_photo_placeholder,
                    R.drawable.ic_user_photo_placeholder);
            // Enabled here because realNameStatus now holds a value that onClick can test.
            pivCheckRealName.setClickable(true);
            realNameStatus = response.getStatus();
            // The approved status uses the body text color; every other status, null included,
            // uses blue.
            pivCheckRealName.setDescriptionColor(getResources().getColor("已通过".equals(realNameStatus) ? R.color.cui_body_text_color : R.color.cui_btn_text_color_blue));
            // Approved shows as certified, and registering invites the user to certify. Any other
            // status string is shown exactly as it arrives.
            if ("已通过".equals(realNameStatus)) {
                pivCheckRealName.setDescription("已认证");
            } else if("注册中".equals(realNameStatus)){
                pivCheckRealName.setDescription("立即认证");
            } else {
                pivCheckRealName.setDescription(realNameStatus);
            }
            // Blue by default; only the completed status switches to the body text color below.
            pivCheckCarOwner.setDescriptionColor(getResources().getColor(R.color.cui_btn_text_color_blue));
            String carOwnerStatus = response.getCarStatus();
            if ("待认证".equals(carOwnerStatus)) {
                pivCheckCarOwner.setDescription(R.string.car_owner_status_checking);
            } else if ("完成认证".equals(carOwnerStatus)) {
                pivCheckCarOwner.setDescription(R.string.car_owner_status_passed);
                pivCheckCarOwner.setDescriptionColor(getResources().getColor(R.color.cui_body_text_color));
            } else if ("认证不通过".equals(carOwnerStatus)) {
                pivCheckCarOwner.setDescription(R.string.car_owner_status_no_pass);
            } else if ("正常".equals(carOwnerStatus)) {
                // The normal car-owner status shows an empty description.
                pivCheckCarOwner.setDescription("");
            } else {
                // Any unmatched value, null included, falls back to the not-checked text.
                pivCheckCarOwner.setDescription(R.string.car_owner_status_no_check);
            }
            float km = response.getActivityRunKms();
            // A whole number drops its decimal part: 12.0 becomes "12", while 12.5 stays "12.5".
            // Comparing the value with its int cast is what detects the whole number.
            pivTotleKm.setDescription(km == (int) km ? String.valueOf((int) km):String.valueOf(km));
            float energySaving = response.getActivityCarbon();
            pivEnergySaving.setDescription(energySaving == (int) energySaving ? String.valueOf((int) energySaving):String.valueOf(energySaving));
            // isFree returns a string, and only "1" counts as authorised. Anything else, null
            // included, shows as not authorised.
            if ("1".equals(response.isFree())) {
                pivExemptReturnCar.setDescription("已授权");
            }else{
                pivExemptReturnCar.setDescription("未授权");
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are handled here; any other request code is checked below for the
        // nickname editor.
        if (requestCode == PickPicActivity.REQUEST_CODE_PICK) {
            if (resultCode == RESULT_OK) {
                try{
                    // A null data intent or a missing uri throws, and the catch below turns that
                    // into the crop-failure toast.
                    Uri uri = data.getParcelableExtra("key_result_uri");
                    String picPath = uri.getEncodedPath();
                    // The upload is started first. A bitmap decoded from the same file at
                    // imageSize pixels is then shown right away, without waiting for the server.
                    uploadPhoto(picPath);
                    Bitmap bmp = BitmapUtils.decodeSampledBitmap(picPath, imageSize);
                    mUserPhoto.setImageBitmap(bmp);
                } catch (Exception e) {
                    ToastUtils.showToast(this, R.string.crop_fail);
                }
            }
        } else {
            if (requestCode == 1211 && resultCode == RESULT_OK) {
                // The edited nickname is also kept in the field, because syncUserInfo later sends
                // it to the chat service.
                String nickname = data.getStringExtra("nickname");
                this.nickname = nickname;
                pivNickname.setDescription(nickname);
            }
        }
    }

    /**
     * Shows the loading indicator, which UploadCallback dismisses on both success and error. The
     * file is sent as the "upload" part, together with the business tags.
     */
    private void uploadPhoto(String path) {
        showLoading();
        Map<String, String> param = new HashMap<>();
        param.put("biz", "user");
        param.put("bizKey", "用户头像");
        ImageUploader upload = ImageUploader.getInstance();
        upload.setUploadListener(new UploadCallback(this));
        upload.upload(path, "upload", uploadUrl, param);
    }

    /**
     * Receives upload results while holding the activity only through a weak reference, so a
     * pending upload does not keep a closed screen in memory. If the activity is gone, the results
     * are dropped.
     */
    private static class UploadCallback implements ImageUploader.UploadListener {

        WeakReference<MyProfileActivity> activityRef;

        public UploadCallback(MyProfileActivity acRef) {
            activityRef = new WeakReference<MyProfileActivity>(acRef);
        }

        /**
         * Progress and size reports are not shown.
         */
        @Override
        public void onUploadProgress(int uploadSize) {}

        @Override
        public void onUploadSize(long fileSize) {}

        @Override
        public void onUploadError(String message) {
            MyProfileActivity ac = activityRef.get();
            if (ac != null) {
                ac.dismissLoading();
                ToastUtils.showToast(ac, R.string.upload_failed);
            }
        }

        @Override
        public void onUploadSuccess(String result) {

            MyProfileActivity ac = activityRef.get();
            if (ac != null) {
                ac.dismissLoading();
                try {
                    // The new avatar URL is the "data" string of the JSON reply. Malformed JSON is
                    // logged and reported as an upload failure, and the loading indicator has
                    // already been dismissed.
                    JSONObject json = new JSONObject(result);
                    ac.headPicUrl = json.getString("data");
                    // The session is updated before the server save in syncUserInfo, so it holds
                    // the new avatar whatever that save returns.
                    ac.userSession.setHeadUrl(ac.headPicUrl);
                    ac.syncUserInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(ac, R.string.upload_failed);
                }

            }
        }
    }

    /**
     * Saves headPicUrl for the account. On success it refreshes the RongIM cache with the IM id,
     * nickname and avatar, then sends the same values plus the IM token to updateImUser, whose
     * outcome is ignored. The loading indicator is shown again here because UploadCallback already
     * dismissed the upload's indicator.
     */
    private void syncUserInfo() {
        showLoading();
        MyApplication.getComponents().saveHeadUrl(
                this,
                headPicUrl,
                new ApiCallback() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        dismissLoading();
                        Map<String, String> params = null;
                        try {
                            UserInfo user = new UserInfo(
                                    UserSession.getInstance().getImUserId(),
                                    nickname,
                                    Uri.parse(headPicUrl)
                            );
                            // Updates the chat client's local cache, so the new name and avatar
                            // show there without waiting for the server update below.
                            RongIM.getInstance().refreshUserInfoCache(user);
                             params = new HashMap<>();
                            params.put("rongUserId", UserSession.getInstance().getImUserId());
                            params.put("rongUserToken", UserSession.getInstance().getImToken());
                            params.put("nickName", nickname);
                            params.put("headPicUrl", headPicUrl);
                            params.put("app_key", "YOUR_APP_KEY");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        MyApplication.getComponents().updateImUser(
                                 MyProfileActivity.this,
                                 params,
                                 new ApiCallback() {
                                     @Override
                                     public void onSuccess(BaseResponse data) {

                                     }

                                     @Override
                                     public void showResponseMessage(BaseResponse data) {

                                     }

                                     @Override
                                     public void onFailure(String errorEvent, String message) {

                                     }
                                 }
                        );
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        // A network failure hides the indicator and shows the shared network
                        // error.
                        dismissLoading();
                        showNetworkError(MyProfileActivity.this);
                    }

                    @Override
                    public void showResponseMessage(BaseResponse data) {
                        // A non-success reply only hides the indicator.
                        dismissLoading();

                    }
                }
        );
    }
}
