/*
 * One fragment per return-photo slot, picked by the "index" argument. It shows a sample image,
 * lets the user shoot a photo (first checking the light sensor), uploads it with slot metadata,
 * and records both the server URL and the local file in a shared UploadImage list. That list comes
 * from a static `initToolbar` on one of two activities, chosen by `isNewActivityFrom`. The
 * fragment edits list entries in place, so the activity sees every change. The flow runs from a
 * tap, through `checkLightAndShoot`, to `onActivityResult`, `uploadPhoto` and `UploadCallback`. It
 * ends in `applyUploadResult`, or in a retake popup that restarts the flow.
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.R;
import cn.midaria.activity.NewSelfReturnCarActivity;
import cn.midaria.activity.NewSelfReturnCarAganiActivity;
import cn.midaria.activity.PickPicActivity;
import cn.midaria.model.UploadImage;
import cn.midaria.prefs.PrefsStore;
import cn.midaria.util.ImageLoader2;
import cn.midaria.util.ImageUploader;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.ViewUtils;
import cn.midaria.widget.CheckPicLoadingDialog;
import cn.midaria.widget.CheckPicPopup;
import cn.midaria.widget.CommonDialog;
import cn.midaria.widget.roundedimageview.RoundedImageView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every list access below is guarded by `size() > position`, so a slot with no matching entry
 * shows only its default images.
 */
public class SelfReturnCarFramger extends BaseFragment {


    /**
     * 拍照示例图
     */
    @BindView(R.id.img_example)
    RoundedImageView imgExample;
    /**
     * 圆角拍照展示
     */
    @BindView(R.id.iv_pic)
    RoundedImageView ivPic;
    /**
     * 拍照状态图标
     */
    @BindView(R.id.img_return_car_status)
    RoundedImageView imgReturnCarStatus;
    /**
     * 删除按钮
     */
    @BindView(R.id.btn_del)
    View btnDel;
    /**
     * 上传图片url
     */
    private String uploadUrl = "https://api.carshare.example/web-api/system/uploadFastdfs/imageUploadAndCheck.htm";
    /**
     * view的位置
     */
    private int position;
    /**
     * 本地图片路径
     */
    private String picPath = "";

    /**
     * 是否是历史图片不能修改
     */
    private boolean isFromPics=false;

    /**
     * Picks which activity's static list is used. False selects NewSelfReturnCarActivity.
     */
    boolean isNewActivityFrom =false;

    @BindView(R.id.ll_self_return_car_main_view)
    RelativeLayout vMain;
    
  /**
   * Sent as the "carNumber" upload parameter. It becomes null when the arguments bundle lacks the
   * key.
   */
  String carNumber="";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            // Without arguments the fields keep their defaults: slot 0, editable, the first
            // activity's list, and an empty car number.
            Bundle args = getArguments();
        if (args != null) {
            position = args.getInt("index");
            isFromPics=args.getBoolean("isFromPics");
            isNewActivityFrom = args.getBoolean("isNewActivityFrom",false);
            carNumber =args.getString("carNumber");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after ButterKnife has bound the views, which `refreshView` needs.
        refreshView();
    }

    @OnClick({R.id.iv_pic, R.id.img_return_car_status, R.id.btn_del,R.id.img_example})
    @Override
    public void onClick(View v) {
        List<UploadImage> listDate;
        switch (v.getId()) {

            case R.id.iv_pic:

                // Each branch re-reads the list at tap time rather than caching it, so edits made
                // elsewhere are seen.
                if (isNewActivityFrom){
                    listDate = NewSelfReturnCarAganiActivity.initToolbar();
                } else {
                    listDate = NewSelfReturnCarActivity.initToolbar();
                }

                if (listDate.size() > position){
                    if(listDate.size() > position){
                        UploadImage beanInfo =  listDate.get(position);
                        if (beanInfo!=null) {
                            List<String> urls =new ArrayList<>();
                            urls.add(beanInfo.getFileUrl());
                            // Only the server URL (`getFileUrl`) is previewed, not the local file,
                            // as a single-item gallery starting at index 0.
                            ViewUtils.showPhotoPopup(getActivity(), getActivity().getWindow().getDecorView(), 0,urls);
                        }
                    }
                }


                break;
            case R.id.img_return_car_status:

                if (isNewActivityFrom){
                    listDate = NewSelfReturnCarAganiActivity.initToolbar();
                } else {
                    listDate = NewSelfReturnCarActivity.initToolbar();
                }

                // History slots whose status is "3" cannot be reshot. Any other status, or a slot
                // missing from the list, falls through to a new capture.
                if (!listDate.isEmpty() &&  listDate.size()>position && listDate.size()>0 && isFromPics &&  listDate.get(position).getStatus().equals("3"))
                    return;

                checkLightAndShoot();

                break;
            case R.id.btn_del:

                if (isNewActivityFrom){
                    listDate = NewSelfReturnCarAganiActivity.initToolbar();
                } else {
                    listDate = NewSelfReturnCarActivity.initToolbar();
                }

                // Clearing both URLs marks the slot as empty in the shared list. The view then
                // returns to the capture-icon state that `refreshView` uses when there is no local
                // file.
                if(listDate != null && listDate.size() > position){
                    listDate.get(position).setFileUrl("");
                    listDate.get(position).setLocalFileUrl("");
                    ivPic.setImageDrawable(null);
                    imgReturnCarStatus.setVisibility(View.VISIBLE);
                    btnDel.setVisibility(View.GONE);
                }
                break;
            case R.id.img_example:
                List<Integer> imgIds = new ArrayList();
                // This mapping must match the one in `refreshView`. For example, slot 1 shows
                // sample 05 both inline and in the popup. A position outside 0–4 opens the popup
                // with an empty list.
                switch (position){
                    case 0:
                        imgIds.add(R.drawable.bg_returncar_example01);
                        break;
                    case 1:
                        imgIds.add(R.drawable.bg_returncar_example05);
                        break;
                    case 2:
                        imgIds.add(R.drawable.bg_returncar_example04);
                        break;
                    case 3:
                        imgIds.add(R.drawable.bg_returncar_example03);
                        break;
                    case 4:
                        imgIds.add(R.drawable.bg_returncar_example02);
                        break;
                }
                ViewUtils.showDrawablePhotoPopup(getActivity(), getActivity().getWindow().getDecorView(), position,imgIds);
                break;
        }
    }

    /**
     * Reads one light sample before launching the camera. A reading below 50 (`TYPE_LIGHT` reports
     * lux) shows a non-cancelable prompt, unless the user has turned the prompt off.
     */
    private void checkLightAndShoot(){
        // 获得传感器管理器
        final SensorManager mSensroMgr = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        Sensor lightSensor = mSensroMgr.getDefaultSensor(Sensor.TYPE_LIGHT);
        // 没有光线传感器时直接拍照
        if (lightSensor == null) {
            // A device without a light sensor skips the check and captures at once.
            IntentHelper.pickPictureByWay(this,false,true);
            return;
        }
        mSensroMgr.registerListener(new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                    float lightStrength = event.values[0];
                    PrefsStore putil= new PrefsStore(getContext());
                    // The preference defaults to true, so the prompt shows until the negative
                    // button stores false. Both buttons still launch the capture.
                    if(lightStrength < 50 && putil.get("show_prompt_taking_pic_with_low_light", true)){
                        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getContext());
                        builder.setMessage("当前光线较弱，请打开闪关灯拍照。");
                        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                IntentHelper.pickPictureByWay(SelfReturnCarFramger.this,false,true);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("不再提示", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                IntentHelper.pickPictureByWay(SelfReturnCarFramger.this,false,true);
                                dialog.dismiss();
                                putil.put("show_prompt_taking_pic_with_low_light", false);
                            }
                        });

                        Dialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.show();
                    }else{
                        IntentHelper.pickPictureByWay(SelfReturnCarFramger.this,false,true);
                    }

                    // Unregistering after the first light event makes each tap capture only once.
                    // A later sample cannot reopen the prompt or the camera.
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
        // The path comes from the "key_result_uri" extra. Any exception, including a missing
        // intent or URI, is reported as a crop failure and no upload starts.
        if (requestCode == PickPicActivity.REQUEST_CODE_PICK &&
                resultCode == Activity.RESULT_OK) {
            try {
                Uri uri = data.getParcelableExtra(
                        "key_result_uri");
                String picPath = uri.getEncodedPath();
                uploadPhoto(picPath);
            } catch (Exception e) {
                ToastUtils.showToast(getContext(), R.string.crop_fail);
            }
        }
    }

    /**
     * An empty path is ignored, and then no dialog is shown.
     */
    private void uploadPhoto(String path) {
        if (!StringUtils.isEmpty(path)) {
            showLoading();
            // `showLoading` has just created `checkPicDialog` if it was null, so this call has a
            // dialog to act on.
            checkPicDialog.setCancelable(false);
            Map<String, String> param = new HashMap<>();
            param.put("biz", "order");
            param.put("bizKey", "还车");
            // Positions are sent 1-based. Int addition happens before string concatenation, so
            // slot 2 sends "3".
            param.put("position", position + 1 + "");
            param.put("carNumber", carNumber);
            ImageUploader upload = ImageUploader.getInstance();
            upload.setUploadListener(new UploadCallback(this));
            upload.upload(path, "upload", uploadUrl, param);
            // `picPath` is kept for `applyUploadResult`, which builds the preview from it after
            // the server replies.
            this.picPath = path;
        }
    }

    /**
     * The listener is held by the ImageUploader singleton. It reaches the fragment only through a
     * weak reference, so a collected fragment just has its results dropped.
     */
    private static class UploadCallback implements ImageUploader.UploadListener {
        WeakReference<SelfReturnCarFramger> activityRef;

        public UploadCallback(SelfReturnCarFramger acRef) {
            activityRef = new WeakReference<>(acRef);
        }

        @Override
        public void onUploadFailed(String message) {
            SelfReturnCarFramger ac = activityRef.get();
            if (ac != null) {
                ac.dismissCheckPicDialog();
                ToastUtils.showToast(ac.getContext(), R.string.upload_failed);
            }
        }

        @Override
        public void onUploadProgress(int uploadSize) {
        }

        /**
         * A success response without "url" or "checkResult" throws JSONException. That is only
         * logged, so the slot is left unchanged even though the success toast has already shown.
         */
        @Override
        public void onUploadSuccess(String result) {
            SelfReturnCarFramger ac = activityRef.get();
            if (ac != null) {
                ac.dismissCheckPicDialog();
                ToastUtils.showToast(ac.getContext(), R.string.upload_sucessful);
                try {
                    JSONObject obj=new JSONObject(result);
                    String imgOrgUrl = obj.getString("url");
                    /**check结果  0 不通过*/
                    String checkResult = obj.getString("checkResult");
                    // A "0" result still stores the upload below. The popup only offers to clear
                    // it and shoot again.
                    if ("0".equals(checkResult)) {
                        ac.showRetakePopup();
                    }
                    ac.applyUploadResult(imgOrgUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onUploadTotal(long fileSize) {

        }
    }

    /**
     * Switches the slot to the filled state: capture icon hidden, delete button shown, error text
     * hidden. It displays the local file and writes both the local URI and the server URL into the
     * shared entry.
     */
    private void applyUploadResult(String imgOrgUrl) {
        imgReturnCarStatus.setVisibility(View.GONE);
        btnDel.setVisibility(View.VISIBLE);
        tvErreoImgHide.setVisibility(View.GONE);
        Uri uri =  Uri.fromFile(new File(StringUtils.getLocalPath(picPath)));
        ImageLoader2.display(uri.toString(), ivPic, R.drawable.iv_default_placeholder,
                R.drawable.iv_default_placeholder);

        List<UploadImage> listDate;
        if (isNewActivityFrom){
         listDate = NewSelfReturnCarAganiActivity.initToolbar();
        } else {
         listDate = NewSelfReturnCarActivity.initToolbar();
        }

        if(listDate != null && listDate.size() > position){
            UploadImage bean =  listDate.get(position);
            bean.setLocalFileUrl(uri.toString());
            bean.setFileUrl(imgOrgUrl);
            // History slots move to status "2". `refreshView` treats that like any status other
            // than "1" or "3" and shows the delete button.
            if (isFromPics){
                bean.setStatus("2");
            }
        }
    }

    /**
     * Position picks the capture icon and the sample image. Positions outside 0–4 keep the
     * layout's defaults. The list entry can then replace that icon, and decides visibility only
     * when a local file is recorded.
     */
    private void refreshView() {
        switch (position) {
            case 0:
                imgReturnCarStatus.setImageResource(R.drawable.bg_returncar_take_picture01);
                imgExample.setImageResource(R.drawable.bg_returncar_example01);
                break;
            case 1:
                imgReturnCarStatus.setImageResource(R.drawable.bg_returncar_take_picture02);
                imgExample.setImageResource(R.drawable.bg_returncar_example05);
                break;
            case 2:
                imgReturnCarStatus.setImageResource(R.drawable.bg_returncar_take_picture03);
                imgExample.setImageResource(R.drawable.bg_returncar_example04);
                break;
            case 3:
                imgReturnCarStatus.setImageResource(R.drawable.bg_returncar_take_picture04);
                imgExample.setImageResource(R.drawable.bg_returncar_example03);
                break;
            case 4:
                imgReturnCarStatus.setImageResource(R.drawable.bg_returncar_take_picture05);
                imgExample.setImageResource(R.drawable.bg_returncar_example02);
                break;
        }
        List<UploadImage> listDate;
        if (isNewActivityFrom){
            listDate = NewSelfReturnCarAganiActivity.initToolbar();
        } else {
            listDate = NewSelfReturnCarActivity.initToolbar();
        }
        if (listDate.size() > position) {
            UploadImage beanInfo =  listDate.get(position);
            updateStatusImage(imgReturnCarStatus,beanInfo);
            // Without a local file, the default visibility from the layout stays as it is.
            if (beanInfo != null && !TextUtils.isEmpty(beanInfo.getLocalFileUrl())) {
                if(isFromPics){
                    // For history slots, "1" shows the reject reason if there is one, and "3"
                    // keeps the icon with no delete button. Both hide delete, so neither can be
                    // cleared here.
                    if (beanInfo.getStatus().equals("1")) {
                        if (!TextUtils.isEmpty(beanInfo.getRejectReason())){
                            tvErreoImgHide.setVisibility(View.VISIBLE);
                            tvErreoImgHide.setText(beanInfo.getRejectReason());
                        } else {
                            tvErreoImgHide.setText("");
                            tvErreoImgHide.setVisibility(View.GONE);
                        }
                        imgReturnCarStatus.setVisibility(View.VISIBLE);
                        btnDel.setVisibility(View.GONE);
                    } else if (beanInfo.getStatus().equals("3")){
                        imgReturnCarStatus.setVisibility(View.VISIBLE);
                        btnDel.setVisibility(View.GONE);
                    } else {
                        btnDel.setVisibility(View.VISIBLE);
                        imgReturnCarStatus.setVisibility(View.GONE);
                    }
                } else {
                    imgReturnCarStatus.setVisibility(View.GONE);
                    btnDel.setVisibility(View.VISIBLE);
                }
                ImageLoader2.display(beanInfo.getLocalFileUrl(), ivPic, R.drawable.iv_default_placeholder, R.drawable.iv_default_placeholder);
            }
        }
    }

    /**
     * 错误提示view
     */
    @BindView(R.id.tv_erreo_img_hide)
    TextView tvErreoImgHide;
    @BindView(R.id.ll_erreo_hide)
    LinearLayout llErreoHideView;

    @Override
    public int getLayoutId() {
        return R.layout.fragmer_self_return_car_layout;
    }

    /**
     * Only history slots change the icon: "1" gets the fail drawable and "3" gets the success
     * drawable. Other statuses keep the capture icon that `refreshView` set.
     */
    private void updateStatusImage(RoundedImageView imgStatus, UploadImage beanInfo) {
        if (isFromPics){
            if (beanInfo.getStatus().equals("1")) {
                imgStatus.setImageResource(R.drawable.bg_returncar_fail);
            } else if (beanInfo.getStatus().equals("3")){
                imgStatus.setImageResource(R.drawable.bg_returncar_success);
            }
        }
    }


    /**
     * Shared between `showLoading` and `dismissCheckPicDialog`. It is null whenever no dialog has
     * been built since the last dismiss.
     */
    protected CheckPicLoadingDialog checkPicDialog = null;
    /**
     * Reuses one dialog until dismissCheckPicDialog clears it. It is not shown while the fragment
     * is hidden.
     */
    protected void showLoading() {
        CheckPicLoadingDialog.Builder customBuilder = new CheckPicLoadingDialog.Builder(
                getContext());
        if(checkPicDialog == null){
            checkPicDialog = customBuilder.create();
            checkPicDialog.getWindow().setWindowAnimations(R.style.Dialog);
        }
        if(!isHidden() && !checkPicDialog.isShowing()) {
            checkPicDialog.show();
        }
    }
    /**
     * Dismiss errors are caught so the reference is always cleared, which makes the next
     * `showLoading` build a fresh dialog.
     */
    protected void dismissCheckPicDialog() {
        if(checkPicDialog != null){
            try {
                checkPicDialog.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
            checkPicDialog = null;
        }
    }

    /**
     * Shown after the server check fails. Confirming clears the slot exactly like the delete
     * button, then restarts the light check and capture.
     */
    private void showRetakePopup(){
        CheckPicPopup pop = new CheckPicPopup(getActivity());
        pop.showAtLocation(vMain, Gravity.CENTER, 0, 0);
        pop.setListener(new CheckPicPopup.CheckPicConfirmListener() {
            @Override
            public void onConfirm() {

                List<UploadImage> listDate;
                if (isNewActivityFrom){
                    listDate = NewSelfReturnCarAganiActivity.initToolbar();
                } else {
                    listDate = NewSelfReturnCarActivity.initToolbar();
                }

                if(listDate != null && listDate.size() > position){
                    listDate.get(position).setFileUrl("");
                    listDate.get(position).setLocalFileUrl("");
                    ivPic.setImageDrawable(null);
                    imgReturnCarStatus.setVisibility(View.VISIBLE);
                    btnDel.setVisibility(View.GONE);

                    checkLightAndShoot();
                }


            }
        });
    }
}
