/*
 * Second verification step: shows the hand-held ID photo, lets the user replace and upload it, and
 * submits everything collected. formData arrives through the "data" argument, is changed in place
 * by onImageUploaded, and is sent by submitRealName. A tap on the image runs pickImage, then
 * onActivityResult, uploadImage, GroupUploadCallback and finally onImageUploaded, which updates
 * the preview and formData. The submit button is blue while key_group_img is non-empty and gray
 * otherwise, and submitting requires the same condition.
 */
package cn.midaria.me.checkrealname;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.activity.PickPicActivity;
import cn.midaria.callback.ApiCallback;
import cn.midaria.fragment.BaseFragment;
import cn.midaria.model.BaseResponse;
import cn.midaria.util.BitmapUtils;
import cn.midaria.util.ImageLoader2;
import cn.midaria.util.ImageUploader;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证-第二步-上传手持身份证照
 */
public class CheckRealNameStepTwoFragment extends BaseFragment {
    @BindView(R.id.img_group)
    ImageView mImg;
    @BindView(R.id.img_status)
    ImageView mImgStatus;
    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    /**
     * Holds the keys written by earlier steps. This fragment writes only key_group_img and
     * key_group_status.
     */
    private Map<String, String> formData;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_real_name_step_two;
    }

    public static CheckRealNameStepTwoFragment newInstance(Map<String, String> data) {
        CheckRealNameStepTwoFragment fragment = new CheckRealNameStepTwoFragment();
        Bundle b = new Bundle();
        // The map must actually be Serializable, because it is cast and stored in the Bundle.
        b.putSerializable("data", (Serializable) data);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            formData = (Map<String, String>) b.getSerializable("data");
        }
        // Runs after the current UI-thread message, which gives layout a chance to size mImg
        // before its width and height go to getResizedUrl.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Skipped when the activity is already finishing or no form data arrived.
                if (formData != null && !getActivity().isFinishing()) {
                    String url = formData.get("key_group_img");
                    String status = formData.get("key_group_status");

                    showGroupImage(url, status);
                }
            }
        });
    }

    private void showGroupImage(String s, String status) {
        // With no stored URL the placeholder and status view are left alone, but the button color
        // is still updated below.
        if (!StringUtils.isEmpty(s)) {
            String url = StringUtils.nullToEmpty(s);
            url = ImageLoader2.getResizedUrl(url, mImg.getWidth(), mImg.getHeight());
            ImageLoader2.load(url, mImg, R.drawable.bg_placeholder_id_back, R.drawable.bg_placeholder_id_back);
            //显示审核状态
            if ("0".equals(status)) {
                // Status "0" shows the not-passed mask.
                mImgStatus.setVisibility(View.VISIBLE);
                mImgStatus.setImageResource(R.drawable.mask_real_name_no_passed);
            } else if ("1".equals(status)) {
                // Status "1" shows the passed mask and makes it clickable.
                mImgStatus.setVisibility(View.VISIBLE);
                mImgStatus.setImageResource(R.drawable.mask_real_name_passed);
                mImgStatus.setClickable(true);
            } else {
                // Any other value, including null, hides the mask.
                mImgStatus.setVisibility(View.GONE);
            }
        }

        // Passes false so that no toast appears while only recoloring the button.
        if (isGroupImageReady(false)) {
            mBtnSubmit.setBackgroundResource(R.drawable.cui_bg_btn_solid_blue);
        } else {
            mBtnSubmit.setBackgroundResource(R.drawable.cui_bg_btn_solid_gray);
        }
    }

    @OnClick({R.id.img_group, R.id.btn_submit})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_group:
                pickImage();
                break;
            case R.id.btn_submit:
                // The toast asking for a photo appears only here, when the user tries to submit.
                if (isGroupImageReady(true)) {
                    submitRealName();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and cancelled picks, are ignored.
        if (requestCode == PickPicActivity.REQUEST_CODE_PICK
                && resultCode == Activity.RESULT_OK) {
            // Any exception, such as null data or a missing URI, ends in the crop-failed toast.
            try {
                Uri uri = data.getParcelableExtra("key_result_uri");
                // The encoded URI path is used directly as the local file path for the upload.
                String picPath = uri.getEncodedPath();
                uploadImage(picPath);
            } catch (Exception e) {
                ToastUtils.show(getContext(), R.string.crop_fail);
            }
        }
    }

    /**
     * 判断照片是否有效
     */
    private boolean isGroupImageReady(boolean showToast) {
        // Only the hand-held photo is checked. Other missing fields are sent as empty strings or
        // "0".
        if (StringUtils.isEmpty(formData.get("key_group_img"))) {
            if (showToast) {
                ToastUtils.show(getContext(), "请上传手持身份证照片");
            }
            return false;
        }
        return true;
    }

    /**
     * 提交证件信息
     */
    private void submitRealName() {
        // The loading indicator is dismissed in each of the three callback paths below.
        showLoading2();
        Map<String, String> map = new HashMap<>();
        // Missing text and image fields are sent as empty strings, and missing pass flags default
        // to "0".
        map.put("status", StringUtils.nullToEmpty(formData.get("status")));
        map.put("name", StringUtils.nullToEmpty(formData.get("key_real_name")));
        map.put("idCard", StringUtils.nullToEmpty(formData.get("key_id_num")));
        map.put("fileNumber", StringUtils.nullToEmpty(formData.get("key_file_num")));
        //正面照片
        map.put("idcardFrontImg", StringUtils.nullToEmpty(formData.get("key_id_back_img")));
        map.put("idcardFrontPass", StringUtils.getOrDefault(formData.get("key_id_back_status"), "0"));
        //反面照片
        map.put("idcardReverseImg", StringUtils.nullToEmpty(formData.get("key_id_front_img")));
        map.put("idcardReversePass", StringUtils.getOrDefault(formData.get("key_id_front_status"), "0"));
        map.put("drivecardImg", StringUtils.nullToEmpty(formData.get("key_license_1_img")));
        map.put("drivecardPass", StringUtils.getOrDefault(formData.get("key_license_1_status"), "0"));
        map.put("drivecardEctypeImg", StringUtils.nullToEmpty(formData.get("key_license_2_img")));
        map.put("drivecardEctypePass", StringUtils.getOrDefault(formData.get("key_license_2_status"), "0"));
        //手持身份证照片
        map.put("idcardHoldImg", StringUtils.nullToEmpty(formData.get("key_group_img")));
        map.put("idcardHoldPass", StringUtils.getOrDefault(formData.get("key_group_status"), "0"));


        MyApplication.getComponents().submitRealNameInfo(getContext(), map, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse responseBody) {
                dismissLoading();
                ToastUtils.show(getContext(), R.string.prompt_for_submit_successfully);
                // The activity is finished first, and then a refresh of the user info is
                // requested.
                getActivity().finish();
                MyApplication.getComponents().refreshUserInfo(getContext());
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                showNetworkError(getActivity());
            }

            @Override
            public void showResponseMessage(BaseResponse responseBody) {
                dismissLoading();
                // Shows the server's own message text.
                ToastUtils.show(getContext(), responseBody.getMsg().getMessage());
            }
        }, BaseResponse.class);
    }

    private void pickImage() {
        IntentHelper.pickPicture(this, false, true);
    }

    /**
     * 上传一张图片
     */
    private void uploadImage(String picPath) {
        showLoading2();
        Map<String, String> param = new HashMap<>();
        param.put("biz", "user");
        param.put("bizKey", "用户证件");
        // The callback is set on the shared uploader instance just before each upload.
        ImageUploader upload = ImageUploader.getInstance();
        GroupUploadCallback callback = new GroupUploadCallback(this, picPath);
        upload.setCallback(callback);
        upload.upload(picPath, "upload", "https://api.upload.example/web-api/system/uploadFastdfs/imageUpload.htm", param);
    }

    private void onImageUploaded(String locaPath, String remotePath) {
        // The preview is decoded from the local file, scaled to mImg's width, instead of reloading
        // the remote image.
        Bitmap bmp = BitmapUtils.decodeScaled(locaPath, mImg.getWidth());
        mImg.setImageBitmap(bmp);
        // Hides the old review mask, since the new photo has no result yet.
        mImgStatus.setVisibility(View.GONE);

        // The remote URL replaces the old one. An existing status is kept, and an absent one
        // becomes "0".
        formData.put("key_group_img", remotePath);
        formData.put("key_group_status", StringUtils.getOrDefault(formData.get("key_group_status"), "0"));
        // Since key_group_img was just written, the button turns gray only if the server returned
        // an empty url.
        if (isGroupImageReady(false)) {
            mBtnSubmit.setBackgroundResource(R.drawable.cui_bg_btn_solid_blue);
        } else {
            mBtnSubmit.setBackgroundResource(R.drawable.cui_bg_btn_solid_gray);
        }
    }

    /**
     * The weak reference keeps a pending upload from holding on to the fragment. Once the fragment
     * has been collected, both callbacks do nothing.
     */
    private static class GroupUploadCallback extends cn.midaria.util.UploadCallback {

        WeakReference<CheckRealNameStepTwoFragment> fragmentRef;
        private String picPath;

        public GroupUploadCallback(CheckRealNameStepTwoFragment ref, String pic) {
            fragmentRef = new WeakReference<>(ref);
            picPath = pic;
        }

        @Override
        public void onUploadFailed(String errorMsg) {
            CheckRealNameStepTwoFragment ac = fragmentRef.get();
            if (ac != null) {
                ac.dismissLoading();
                ToastUtils.show(ac.getContext(), R.string.upload_failed);
            }
        }

        @Override
        public void onUploadSucceeded(String responseBody) {
            CheckRealNameStepTwoFragment ac = fragmentRef.get();
            if (ac != null) {
                ac.dismissLoading();
                try {
                    JSONObject json = new JSONObject(responseBody);
                    // A response without "url" throws JSONException and shows the failure toast.
                    // The loading indicator has already been dismissed above.
                    String imgOrgUrl = json.getString("url");
                    ac.onImageUploaded(picPath, imgOrgUrl);
                    ToastUtils.show(ac.getContext(), R.string.upload_sucessful);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(ac.getContext(), R.string.upload_failed);
                }
            }
        }
    }
}
