/*
 * Collects step one of real-name verification into formData, the map the whole fragment shares. On
 * view creation it binds the fields and loads any earlier submission into the fields and the map.
 * Tapping a photo stores its index in picking and opens the picker; onActivityResult uploads the
 * chosen file, and CardUploadCallback hands the server's url back to onImageUploaded, which shows
 * the picture and records it. Next checks the texts and the four photo paths, then opens step two
 * with a copy of formData.
 */
package cn.midaria.me.checkrealname;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.activity.PickPicActivity;
import cn.midaria.callback.ApiCallback;
import cn.midaria.callback.ApiUrls;
import cn.midaria.fragment.BaseFragment;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.response.CustomerAuditInfo;
import cn.midaria.util.BitmapUtils;
import cn.midaria.util.ImageLoader2;
import cn.midaria.util.ImageUploader;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.UploadCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证-第一步-姓名、身份证号、档案编号，身份证两面及驾驶证两页照片；已提交过的资料（审核不通过）先行带出。
 */
public class CheckRealNameStepOneFragment extends BaseFragment {
    /** 四张证件照：控件 id 与表单里的键（键 + "_img" / "_status"）。 */
    private static final int[] IMAGE_IDS = {R.id.img_id_back, R.id.img_id_front, R.id.img_license_1, R.id.img_license_2};
    /**
     * Parallel to IMAGE_IDS: index i in IMAGE_IDS, IMAGE_KEYS, IMAGE_PROMPTS and mImages names the
     * same photo.
     */
    private static final String[] IMAGE_KEYS = {"key_id_back", "key_id_front", "key_license_1", "key_license_2"};
    private static final String[] IMAGE_PROMPTS = {"请上传身份证人像面照片", "请上传身份证国徽面照片", "请上传驾驶证正本照片", "请上传驾驶证副本照片"};

    private EditText mEtName;
    private EditText mEtIdNum;
    private EditText mEtFileNum;
    private final ImageView[] mImages = new ImageView[IMAGE_IDS.length];

    /**
     * Holds the form as strings: for each photo, key + "_img" is the server path and key +
     * "_status" its review status, plus the text fields that goNext adds.
     */
    private final HashMap<String, String> formData = new HashMap<>();
    /** 正在选择的照片序号。 */
    private int picking = -1;

    public static CheckRealNameStepOneFragment newInstance() {
        return new CheckRealNameStepOneFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_real_name_step_one;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEtName = (EditText) view.findViewById(R.id.et_real_name);
        mEtIdNum = (EditText) view.findViewById(R.id.et_id_num);
        mEtFileNum = (EditText) view.findViewById(R.id.et_file_num);
        for (int i = 0; i < IMAGE_IDS.length; i++) {
            mImages[i] = (ImageView) view.findViewById(IMAGE_IDS[i]);
            // The fragment is the listener; taps reach onClick below.
            mImages[i].setOnClickListener(this);
        }
        view.findViewById(R.id.btn_next).setOnClickListener(this);
        // Runs on every view creation, so earlier data is fetched again when the view is
        // recreated.
        loadAuditInfo();
    }

    /**
     * 已提交过的认证资料
     */
    private void loadAuditInfo() {
        MyApplication.getComponents().findNewUserInfo(getContext(), new HashMap<String, String>(), new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                // The reply can arrive after the screen has closed; its views are then not
                // touched.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                CustomerAuditInfo info = (CustomerAuditInfo) data;
                formData.put("status", StringUtils.nullToEmpty(info.getStatus()));
                mEtName.setText(StringUtils.nullToEmpty(info.getName()));
                mEtIdNum.setText(StringUtils.nullToEmpty(info.getIdCard()));
                mEtFileNum.setText(StringUtils.nullToEmpty(info.getFileNumber()));
                // Ordered like IMAGE_KEYS, so imgs[i] and passes[i] fill slot i.
                String[] imgs = {info.getIdcardFrontImg(), info.getIdcardReverseImg(), info.getDrivecardImg(), info.getDrivecardEctypeImg()};
                String[] passes = {info.getIdcardFrontPass(), info.getIdcardReversePass(), info.getDrivecardPass(), info.getDrivecardEctypePass()};
                for (int i = 0; i < IMAGE_KEYS.length; i++) {
                    // A slot with no earlier picture stays out of formData, so goNext still asks
                    // for it.
                    if (!StringUtils.isEmpty(imgs[i])) {
                        formData.put(IMAGE_KEYS[i] + "_img", imgs[i]);
                        formData.put(IMAGE_KEYS[i] + "_status", StringUtils.nullToEmpty(passes[i]));
                        ImageLoader2.load(StringUtils.getFullUrl(imgs[i]), mImages[i],
                                R.drawable.bg_placeholder_id_back, R.drawable.bg_placeholder_id_back);
                    }
                }
                // The hand-held photo has no view here; it is only carried in formData to step
                // two.
                if (!StringUtils.isEmpty(info.getIdcardHoldImg())) {
                    formData.put("key_group_img", info.getIdcardHoldImg());
                    formData.put("key_group_status", StringUtils.nullToEmpty(info.getIdcardHoldPass()));
                }
            }

            // A failed load is ignored and the form simply starts empty.
            @Override
            public void onFailure(String errorEvent, String message) {
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_next) {
            goNext();
            return;
        }
        for (int i = 0; i < IMAGE_IDS.length; i++) {
            if (v.getId() == IMAGE_IDS[i]) {
                // Remembers the slot so onActivityResult knows which photo the picked file belongs
                // to.
                picking = i;
                IntentHelper.pickPicture(this, false, true);
            }
        }
    }

    private void goNext() {
        String name = mEtName.getText().toString().trim();
        String idNum = mEtIdNum.getText().toString().trim();
        String fileNum = mEtFileNum.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.show(getContext(), "请输入真实姓名");
            return;
        }
        // Only the length of the trimmed number is checked: 17 or 19 characters are refused, any
        // 18 are accepted.
        if (idNum.length() != 18) {
            ToastUtils.show(getContext(), "请输入正确的身份证号");
            return;
        }
        if (StringUtils.isEmpty(fileNum)) {
            ToastUtils.show(getContext(), "请输入驾驶证档案编号");
            return;
        }
        // Checks in IMAGE_KEYS order, so only the first missing photo's prompt is shown.
        for (int i = 0; i < IMAGE_KEYS.length; i++) {
            if (StringUtils.isEmpty(formData.get(IMAGE_KEYS[i] + "_img"))) {
                ToastUtils.show(getContext(), IMAGE_PROMPTS[i]);
                return;
            }
        }
        formData.put("key_real_name", name);
        formData.put("key_id_num", idNum);
        formData.put("key_file_num", fileNum);
        // Step two gets a copy, so its changes leave this map alone; the back stack entry lets
        // Back return to this step.
        getFragmentManager().beginTransaction()
                .replace(R.id.content_layout, CheckRealNameStepTwoFragment.newInstance(new HashMap<>(formData)))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // picking must name a slot chosen in onClick; other results are left to the superclass
        // call above.
        if (requestCode == PickPicActivity.REQUEST_CODE_PICK && resultCode == Activity.RESULT_OK && picking >= 0) {
            try {
                // A null intent or a missing result URI throws here and is reported as a crop
                // failure.
                Uri uri = data.getParcelableExtra("key_result_uri");
                uploadImage(picking, uri.getEncodedPath());
            } catch (Exception e) {
                ToastUtils.show(getContext(), R.string.crop_fail);
            }
        }
    }

    /**
     * 上传一张证件照片
     */
    private void uploadImage(int index, String picPath) {
        // The loading view is dismissed by CardUploadCallback after success or failure.
        showLoading2();
        Map<String, String> param = new HashMap<>();
        param.put("biz", "user");
        param.put("bizKey", "用户证件");
        ImageUploader upload = ImageUploader.getInstance();
        upload.setCallback(new CardUploadCallback(this, index, picPath));
        upload.upload(picPath, "upload", ApiUrls.imageUploadUrl, param);
    }

    private void onImageUploaded(int index, String localPath, String remotePath) {
        // Decodes the local file scaled to the view's width rather than at full size.
        Bitmap bmp = BitmapUtils.decodeScaled(localPath, mImages[index].getWidth());
        mImages[index].setImageBitmap(bmp);
        formData.put(IMAGE_KEYS[index] + "_img", remotePath);
        // A status loaded from an earlier submission is kept; a slot with none gets "0".
        formData.put(IMAGE_KEYS[index] + "_status", StringUtils.getOrDefault(formData.get(IMAGE_KEYS[index] + "_status"), "0"));
    }

    /**
     * Static and holding only a weak reference, so a pending upload does not keep the fragment
     * alive; if it was collected, the result is dropped.
     */
    private static class CardUploadCallback extends UploadCallback {
        WeakReference<CheckRealNameStepOneFragment> fragmentRef;
        private final int index;
        private final String picPath;

        CardUploadCallback(CheckRealNameStepOneFragment ref, int index, String pic) {
            fragmentRef = new WeakReference<>(ref);
            this.index = index;
            picPath = pic;
        }

        @Override
        public void onUploadFailed(String errorMsg) {
            CheckRealNameStepOneFragment f = fragmentRef.get();
            if (f != null) {
                f.dismissLoading();
                ToastUtils.show(f.getContext(), R.string.upload_failed);
            }
        }

        @Override
        public void onUploadSucceeded(String responseBody) {
            CheckRealNameStepOneFragment f = fragmentRef.get();
            if (f != null) {
                f.dismissLoading();
                try {
                    // The response must be JSON with a url field; bad JSON or a missing field
                    // shows the upload-failed message.
                    f.onImageUploaded(index, picPath, new JSONObject(responseBody).getString("url"));
                } catch (JSONException e) {
                    ToastUtils.show(f.getContext(), R.string.upload_failed);
                }
            }
        }
    }
}
