/*
 * Lets the user fill the extra return-car photo slots shown in a GridView, backed by the picture
 * list of whichever host activity the fromNewActivity argument selects. Tapping a slot records its
 * index, checks ambient light, may show a warning, and opens the picture picker. onActivityResult
 * uploads the picked file, and the upload callback writes the returned url and the local file uri
 * into the slot at currentIndex before refreshing the adapter. Deleting clears both urls of a
 * slot. currentIndex and imagePath carry state across the picker and upload callbacks, so a new
 * tap before the result arrives redirects where that result is written.
 */
package cn.midaria.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.GridView;

import butterknife.BindView;

import cn.midaria.R;
import cn.midaria.activity.NewSelfReturnCarActivity;
import cn.midaria.activity.NewSelfReturnCarAganiActivity;
import cn.midaria.activity.PickPicActivity;
import cn.midaria.adapter.ReturnCarPicAdapter;
import cn.midaria.model.UploadImage;
import cn.midaria.util.ImageUploader;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.ViewUtils;
import cn.midaria.widget.CommonDialog;
import cn.midaria.prefs.PrefsStore;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfReturnCarOtherFramger extends BaseFragment {

    @BindView(R.id.gv_rent_car_other_images)
    GridView gvRentCarOtherImages;
    /**
     * Created in onViewCreated over the host activity's list and refreshed with resetItems after
     * every change to that list.
     */
    private ReturnCarPicAdapter adapter;
    /**
     * Path of the last picked file; applyUploadedUrl turns it into the slot's local file uri.
     */
    private String imagePath = "";
    private String uploadUrl = "https://api.carrental.example/web-api/system/uploadFastdfs/imageUpload.htm";
    /**
     * Slot index set by a status tap or delete tap, and read when the upload result arrives.
     */
    private int currentIndex = 0;
    /**
     * Set from the "isFromPics" argument. It enables the status "3" tap lock and the status "2"
     * update after an upload.
     */
    private boolean fromPics = false;
    //是否来源于NewSelfReturnCarAganiActivity
    boolean fromNewActivity = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_self_renturn_car_other_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both flags stay false, so the fragment uses NewSelfReturnCarActivity's
        // list and does no status handling.
        Bundle args = getArguments();
        if (args != null) {
            fromPics = args.getBoolean("isFromPics");
            fromNewActivity = args.getBoolean("isNewActivityFrom",false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the host activity supplying the list differs between the branches, and the same
        // choice is repeated at every later read or write of the list.
        if (fromNewActivity){
            adapter = new ReturnCarPicAdapter(NewSelfReturnCarAganiActivity.getExtraPicBeans(), getContext(), fromPics);
        }else {
            adapter = new ReturnCarPicAdapter(NewSelfReturnCarActivity.getExtraPicBeans(), getContext(), fromPics);
        }
        gvRentCarOtherImages.setAdapter(adapter);
        bindListeners();
    }

    private void bindListeners() {
        adapter.setListener(new ReturnCarPicAdapter.OnPicActionListener() {
            @Override
            public void onStatusClick(UploadImage bean, int index) {
                //来源于图片页且状态为"3"时不可点击
                if (fromPics && bean.getStatus().equals("3"))
                    return;
                // Must be set before the picker opens, because the upload result is written to
                // this index.
                currentIndex = index;
                //检查光线
                checkLowLight();
            }

            @Override
            public void onDeleteClick(UploadImage bean, int index) {
                // Delete empties both the remote and the local url of the slot but leaves the bean
                // in the list, so the number of slots stays the same.
                currentIndex = index;

                if (fromNewActivity){
                    NewSelfReturnCarAganiActivity.getExtraPicBeans().get(currentIndex).setFileUrl("");
                    NewSelfReturnCarAganiActivity.getExtraPicBeans().get(currentIndex).setLocalFileUrl("");
                    adapter.resetItems(NewSelfReturnCarAganiActivity.getExtraPicBeans());
                }else {
                    NewSelfReturnCarActivity.getExtraPicBeans().get(currentIndex).setFileUrl("");
                    NewSelfReturnCarActivity.getExtraPicBeans().get(currentIndex).setLocalFileUrl("");
                    adapter.resetItems(NewSelfReturnCarActivity.getExtraPicBeans());
                }

            }

            @Override
            public void onImageClick(UploadImage bean, int index) {
                if (bean != null) {
                    List<String> urls = new ArrayList<>();
                    urls.add(bean.getFileUrl());
                    // Previews only the tapped slot's remote url, as position 0 of a one-item
                    // list.
                    ViewUtils.showPhotoPopup(getActivity(), getActivity().getWindow().getDecorView(), 0, urls);
                }
            }
        });

    }

    /**
     * Devices without a light sensor go straight to the picker. Otherwise a listener waits for the
     * first light reading. Below 50 lux, with the stored "show_prompt_taking_pic_with_low_light"
     * flag still true (its default), a dialog warns first, and either button opens the picker.
     * Examples: a reading of 30 with the flag unset shows the dialog, while a reading of 80 opens
     * the picker directly.
     */
    private void checkLowLight() {
        SensorManager mSensroMgr = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        Sensor lightSensor = mSensroMgr.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (lightSensor == null) {
            IntentHelper.pickPictureByWay(SelfReturnCarOtherFramger.this,false,true);
            return;
        }
        mSensroMgr.registerListener(new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                    final float lightStrength = event.values[0];
                    final PrefsStore putil = new PrefsStore(getContext());
                    if (lightStrength < 50 && putil.get("show_prompt_taking_pic_with_low_light", true)){
                        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getContext());
                        builder.setMessage("当前光线较弱，请打开闪关灯拍照。");
                        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                IntentHelper.pickPictureByWay(SelfReturnCarOtherFramger.this,false,true);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("不再提示", new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                IntentHelper.pickPictureByWay(SelfReturnCarOtherFramger.this,false,true);
                                dialog.dismiss();
                                // The "do not show again" button also saves false, so later low
                                // readings skip the dialog.
                                putil.put("show_prompt_taking_pic_with_low_light", false);
                            }
                        });

                        Dialog dialog = builder.create();
                        // Not cancelable, so the picker is reached only through one of the two
                        // buttons.
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        IntentHelper.pickPictureByWay(SelfReturnCarOtherFramger.this,false,true);
                    }

                    // Unregistering after the first reading makes this a one-shot check; without
                    // it every later reading would open the picker again.
                    mSensroMgr.unregisterListener(this);
                }
            }


            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        }, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results of the pick request are handled. Any exception while reading the
        // "key_result_uri" uri or its path shows the crop-failed toast instead of uploading.
        if (requestCode == PickPicActivity.REQUEST_CODE_PICK && resultCode == Activity.RESULT_OK) {
            try {
                Uri uri = (Uri) data.getParcelableExtra("key_result_uri");
                String picPath = uri.getEncodedPath();
                uploadImage(picPath);
            } catch (Exception e) {
                ToastUtils.showToast(
                        getContext(),
                        R.string.crop_fail);
            }
        }
    }

    private void uploadImage(String path) {
        // An empty path is ignored: no dialog is shown and no upload starts.
        if (!StringUtils.isEmpty(path)) {
            showLoading2();
            // showLoading2 creates loadingDialog if it is missing, so the field is set here;
            // making it non-cancelable keeps the user from leaving it while the upload runs.
            loadingDialog.setCancelable(false);
            Map<String, String> param = new HashMap<>();
            param.put("biz", "order");
            param.put("bizKey", "还车");
            ImageUploader upload = ImageUploader.getInstance();
            // The listener is set on the instance returned by getInstance before upload starts, so
            // this fragment receives the result.
            upload.setUploadListener(new ImageUploadCallback(this));
            upload.upload(path, "upload", uploadUrl, param);
            // Kept for applyUploadedUrl, which builds the slot's local file uri from it.
            imagePath = path;
        }
    }

    /**
     * Writes the result into the slot at currentIndex of the host list chosen by fromNewActivity.
     * It stores the file uri built from imagePath and the server url, sets status "2" when
     * fromPics, and then refreshes the adapter.
     */
    private void applyUploadedUrl(String url) {
        if (fromNewActivity){
            Uri uri = Uri.fromFile(new File(StringUtils.toFilePath(imagePath)));
            NewSelfReturnCarAganiActivity.getExtraPicBeans().get(currentIndex).setLocalFileUrl(uri.toString());
            NewSelfReturnCarAganiActivity.getExtraPicBeans().get(currentIndex).setFileUrl(url);
            if (fromPics) {
                NewSelfReturnCarAganiActivity.getExtraPicBeans().get(currentIndex).setStatus("2");
            }
            adapter.resetItems(NewSelfReturnCarAganiActivity.getExtraPicBeans());
        }else {
            Uri uri = Uri.fromFile(new File(StringUtils.toFilePath(imagePath)));
            NewSelfReturnCarActivity.getExtraPicBeans().get(currentIndex).setLocalFileUrl(uri.toString());
            NewSelfReturnCarActivity.getExtraPicBeans().get(currentIndex).setFileUrl(url);
            if (fromPics) {
                NewSelfReturnCarActivity.getExtraPicBeans().get(currentIndex).setStatus("2");
            }
            adapter.resetItems(NewSelfReturnCarActivity.getExtraPicBeans());
        }


    }

    /**
     * Static and holding only a WeakReference, so a pending upload does not keep the fragment
     * alive. If the fragment has been collected, results are dropped; otherwise both outcomes
     * close the loading dialog and show a toast.
     */
    private static class ImageUploadCallback implements ImageUploader.UploadListener {
        WeakReference<SelfReturnCarOtherFramger> fragmentRef;

        public ImageUploadCallback(SelfReturnCarOtherFramger fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onUploadProgress(int uploadSize) {

        }

        @Override
        public void onUploadFailed(String errorMsg) {
            SelfReturnCarOtherFramger fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.dismissLoading();
                ToastUtils.showToast(
                        fragment.getContext(),
                        R.string.upload_failed);
            }
        }

        @Override
        public void onUploadSuccess(String successMsg) {
            SelfReturnCarOtherFramger fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.dismissLoading();
                ToastUtils.showToast(
                        fragment.getContext(),
                        R.string.upload_sucessful);
                // The response must be JSON with a "url" string. A parse failure is only logged,
                // which leaves the slot unchanged after the success toast.
                try {
                    JSONObject json = new JSONObject(successMsg);
                    String imgOrgUrl = json.getString("url");
                    fragment.applyUploadedUrl(imgOrgUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onUploadTotal(long fileSize) {

        }
    }
}
