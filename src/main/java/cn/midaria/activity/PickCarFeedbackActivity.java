/*
 * Lets the user photograph a car for an order, upload each photo, and submit the resulting URLs.
 * initData builds a three-column grid of headers, four fixed picture slots, optional pictures and
 * a trailing add slot, and it can replace that grid with pictures already on the server. A tap on
 * a slot goes to picActionListener, which records selectedData and either previews the picture or
 * starts capture through checkLowLightPrompt. The cropped image returns in onActivityResult,
 * uploadPic sends it, and UploadCallback passes the returned URL to setUploadedPicUrl, which
 * writes it into the selected slot. After each adapter change, dataObserver recolours the submit
 * button and relabels the add slot. submitFeedback sends buildImageJson's output only once four
 * TYPE_PICTURE slots are uploaded.
 */
package cn.midaria.activity;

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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.adapter.PickPicListenable;
import cn.midaria.adapter.PickPicRecyclerAdapter;
import cn.midaria.adapter.PickPicRecyclerAdapter.MetaData;
import cn.midaria.assistcamera.AssistMode;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.response.PhotoUrlsResult;
import cn.midaria.prefs.PrefsStore;
import cn.midaria.util.DensityUtils;
import cn.midaria.util.ImageUploader;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.ViewUtils;
import cn.midaria.util.imagecropper.ImageCropper;
import cn.midaria.widget.CommonDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PickCarFeedbackActivity extends BaseActivity {
    public static final String EXTRA_ORDER_ID = "orderId";

    /**
     * When true, initData replaces the default slots with the pictures returned by
     * fetchFeedbackPics.
     */
    public static final String EXTRA_RETAKE_PICS = "key_retake_pics";
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tvSubmitButton)
    TextView mTvSubmit;

    private String orderId;
    private PickCarPicAdapter picAdapter;
    private MetaData selectedData;
    private boolean retakePics = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so orderId and retakePics are already set if the base
        // onCreate goes on to run initData.
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra(EXTRA_ORDER_ID);
            retakePics = intent.getBooleanExtra(EXTRA_RETAKE_PICS, false);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer registered in initData, so data changes no longer reach this
        // activity's views.
        picAdapter.unregisterAdapterDataObserver(dataObserver);
        dismissLoading();
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
            loadingDialog = null;
        }
        ImageCropper.release();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pick_car_feedback;
    }

    @Override
    protected void initData() {
        super.initData();
        // TYPE_TEXT headers take all three columns and every picture item takes one. The four
        // fixed slots therefore fill a row of three and a row of one.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = mRecyclerView.getAdapter().getItemViewType(position);
                // header rows span the whole grid
                return type == MetaData.TYPE_TEXT ? layoutManager
                        .getSpanCount() : 1;
            }
        });
        // The 15dp gap is converted to pixels for the current screen density.
        mRecyclerView.addItemDecoration(new PickPicRecyclerAdapter.SpaceItemDecoration(DensityUtils.dp2px
                (this, 15)));
        mRecyclerView.setLayoutManager(layoutManager);
        picAdapter = new PickCarPicAdapter(this);
        mRecyclerView.setAdapter(picAdapter);
        picAdapter.setListener(picActionListener);
        // Registered only after the adapter is attached and filled. Every later data change runs
        // dataObserver.onChanged.
        picAdapter.registerAdapterDataObserver(dataObserver);
        initToolbar();

        // The default list from initToolbar is already shown here, and a successful fetch replaces
        // it.
        if (retakePics) { // 需要重拍，从接口拿图。
            fetchFeedbackPics();
        }

    }

    /**
     * Builds the seven default items: header, four TYPE_PICTURE slots each with a placeholder and
     * an AssistMode, a second header, and the add slot. The add slot must stay last, because
     * dataObserver relabels the last item.
     */
    private void initToolbar() {
        List<PickPicRecyclerAdapter.MetaData> datas = new ArrayList<PickPicRecyclerAdapter.MetaData>();
        datas.add(new PickPicRecyclerAdapter.MetaData(MetaData.TYPE_TEXT, "必拍照片", "（请您按照标准例图进行拍照）", 0, null, null, null));
        datas.add(new PickPicRecyclerAdapter.MetaData(MetaData.TYPE_PICTURE, "主驾驶后方45°", "", R.drawable
                .bg_placeholder_seven_clock_direction, null, null, AssistMode.SEVEN_CLOCK_DIRECTION));
        datas.add(new PickPicRecyclerAdapter.MetaData(MetaData.TYPE_PICTURE, "副驾驶后方45°", "", R.drawable
                .bg_placeholder_one_clock_direction_feeback, null, null, AssistMode.FIVE_CLOCK_DIRECTION));
        datas.add(new PickPicRecyclerAdapter.MetaData(MetaData.TYPE_PICTURE, "副驾驶前方45°", "", R.drawable
                .bg_placeholder_one_clock_direction, null, null, AssistMode.ONE_CLOCK_DIRECTION));
        datas.add(new PickPicRecyclerAdapter.MetaData(MetaData.TYPE_PICTURE, "主驾驶前方45°", "", R.drawable
                .bg_placeholder_one_clock_direction_left, null, null, AssistMode.TEN_CLOCK_DIRECTION));
        datas.add(new PickPicRecyclerAdapter.MetaData(MetaData.TYPE_TEXT, "选拍照片", "（选拍照片会更好地反应车况细节）", 0, null, null, null));
        datas.add(new PickPicRecyclerAdapter.MetaData(MetaData.TYPE_REMOTE_PICTURE, "最多可拍四张", "", 0, null, null, AssistMode.NO_MASK));
        picAdapter.addAllData(datas);
    }

    private void fetchFeedbackPics() {
        showLoading();
        // Every one of the three callback paths dismisses the loading indicator started above.
        MyApplication.getComponents().getPickCarPics(this, orderId, "3", new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                PhotoUrlsResult response = (PhotoUrlsResult) data;
                List<String> urls = response.getPics();
                // With fewer than four URLs the default empty slots stay in place.
                if (urls.size() >= 4) {
                    showFetchedPics(urls);
                }

            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                super.showResponseMessage(data);
                dismissLoading();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                super.onFailure(errorEvent, message);
                dismissLoading();
            }
        });
    }

    /**
     * Maps each URL index to a slot. Indices 0 to 3 fill the four fixed slots, with a header
     * placed before index 0 and after index 3. Indices 4 to 7 become optional items, and the
     * switch skips any later index. The add slot is appended last. For example, six URLs give
     * header, four fixed slots, header, two optional items and the add slot, which is nine items.
     */
    private void showFetchedPics(List<String> urls) {
        List<MetaData> datas = new ArrayList<MetaData>();
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            Uri uri = Uri.parse(url);
            MetaData d;
            switch (i) {
                case 0:
                    datas.add(new PickPicRecyclerAdapter.MetaData
                            (MetaData.TYPE_TEXT, "必拍照片", "（请您按照标准例图进行拍照）", 0, null, null, null));
                    d = new PickPicRecyclerAdapter.MetaData
                            (MetaData.TYPE_PICTURE, "主驾驶后方45°", "", R
                                    .drawable
                                    .bg_placeholder_seven_clock_direction, uri,
                                    null, AssistMode.SEVEN_CLOCK_DIRECTION);
                    // remoteUrl is the value buildImageJson later submits for this slot.
                    d.remoteUrl = url;
                    datas.add(d);
                    break;
                case 1:
                    d = new PickPicRecyclerAdapter.MetaData
                            (MetaData.TYPE_PICTURE, "副驾驶后方45°", "", R
                                    .drawable
                                    .bg_placeholder_one_clock_direction_feeback, uri,
                                    null, AssistMode.FIVE_CLOCK_DIRECTION);
                    d.remoteUrl = url;
                    datas.add(d);
                    break;
                case 2:
                    d = new PickPicRecyclerAdapter.MetaData
                            (MetaData.TYPE_PICTURE, "副驾驶前方45°", "", R
                                    .drawable.bg_placeholder_one_clock_direction, uri,
                                    null, AssistMode.ONE_CLOCK_DIRECTION);
                    d.remoteUrl = url;
                    datas.add(d);
                    break;
                case 3:
                    d = new PickPicRecyclerAdapter.MetaData
                            (MetaData.TYPE_PICTURE, "主驾驶前方45°", "", R
                                    .drawable
                                    .bg_placeholder_one_clock_direction_left, uri,
                                    null, AssistMode.TEN_CLOCK_DIRECTION);
                    d.remoteUrl = url;
                    datas.add(d);
                    datas.add(new PickPicRecyclerAdapter.MetaData
                            (MetaData.TYPE_TEXT, "选拍照片", "（选拍照片会更好地反应车况细节）", 0, null, null, null));
                    break;
                case 4:
                    d = new PickPicRecyclerAdapter.MetaData(MetaData.TYPE_REMOTE_PICTURE, "", "", 0, uri, null, null);
                    d.remoteUrl = url;
                    datas.add(d);
                    break;
                case 5:
                    d = new PickPicRecyclerAdapter.MetaData(MetaData.TYPE_REMOTE_PICTURE, "", "", 0, uri, null, null);
                    d.remoteUrl = url;
                    datas.add(d);
                    break;
                case 6:
                    d = new PickPicRecyclerAdapter.MetaData(MetaData.TYPE_REMOTE_PICTURE, "", "", 0, uri, null, null);
                    d.remoteUrl = url;
                    datas.add(d);
                    break;
                case 7:
                    d = new PickPicRecyclerAdapter.MetaData(MetaData.TYPE_REMOTE_PICTURE, "", "", 0, uri, null, null);
                    d.remoteUrl = url;
                    datas.add(d);
                    break;
            }
        }
        datas.add(new PickPicRecyclerAdapter.MetaData
                (MetaData.TYPE_REMOTE_PICTURE, "最多可拍四张", "", 0, null, null, AssistMode.NO_MASK));
        // Replaces the whole default list built by initToolbar.
        picAdapter.setDatas(datas);

    }

    @OnClick({R.id.tvSubmitButton})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSubmitButton:
                submitFeedback();
                break;
        }
    }

    /**
     * 弱光检测弹窗及拍照操作
     */
    private void checkLowLightPrompt() {
        // Registers a listener that only needs one light reading. The first TYPE_LIGHT event
        // decides whether to prompt, starts capture and then unregisters.
        final SensorManager mSensroMgr = (SensorManager) getSystemService(SENSOR_SERVICE);

        boolean registered = mSensroMgr.registerListener(new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() == Sensor.TYPE_LIGHT) { //传感器类型
                    float lightStrength = event.values[0]; //当前光线强度
                    final PrefsStore putil = new PrefsStore(PickCarFeedbackActivity.this);
                    // A reading below 50 shows the prompt unless the user has turned it off. Both
                    // buttons start capture, and the negative button also stores false so later
                    // readings skip the dialog.
                    if (lightStrength < 50 && putil.get("show_prompt_taking_pic_with_low_light", true)) {
                        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(PickCarFeedbackActivity.this);
                        builder.setMessage("当前光线较弱，请打开闪关灯拍照。");
                        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                IntentHelper.pickPictureByWay(PickCarFeedbackActivity.this, false, true);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("不再提示", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                IntentHelper.pickPictureByWay(PickCarFeedbackActivity.this, false, true);
                                dialog.dismiss();
                                putil.put("show_prompt_taking_pic_with_low_light", false);
                            }
                        });
                        Dialog dialog = builder.create();
                        // Not cancelable, so capture always goes on through one of the two
                        // buttons.
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        IntentHelper.pickPictureByWay(PickCarFeedbackActivity.this, false, true);
                    }
                    // Unregistering after the first reading keeps further sensor events from
                    // launching more captures.
                    mSensroMgr.unregisterListener(this);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        }, mSensroMgr.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_NORMAL);
        // no light sensor available: take the picture without the prompt
        if (!registered) {
            IntentHelper.pickPictureByWay(this, false, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception, such as a null intent or a missing key_result_uri extra, shows the crop
        // failure toast instead of uploading.
        if (requestCode == PickPicActivity.REQUEST_CODE_PICK) {
            if (resultCode == RESULT_OK) {// 剪贴返回
                try {
                    Uri uri = data
                            .getParcelableExtra("key_result_uri");
                    // The encoded path is turned back into a file path by StringUtils.toLocalPath
                    // in setUploadedPicUrl.
                    String picPath = uri.getEncodedPath();
                    uploadPic(picPath);// 上传
                } catch (Exception e) {
                    ToastUtils.show(this, R.string.crop_fail);
                }
            }
        }
    }

    /**
     * Path of the latest image passed to uploadPic. setUploadedPicUrl reads it when an upload
     * succeeds, and only one such path is tracked at a time.
     */
    private String currentPicPath = "";

    /**
     * A TYPE_REMOTE_PICTURE selection without a picture is the add slot, so the picture becomes a
     * new optional item. Any other slot is filled in place. If the selection was removed while
     * uploading, the result is
     * dropped.
     */
    private void setUploadedPicUrl(String remoteUrl) {
        // Built before the null check, so a result for a removed selection still converts the path
        // but is then dropped.
        Uri uri = Uri.fromFile(new File(StringUtils.toLocalPath(currentPicPath)));
        if (null == selectedData)
            return;
        if (selectedData.type == MetaData.TYPE_REMOTE_PICTURE && selectedData.picUri == null) {
            MetaData data = new MetaData(MetaData.TYPE_REMOTE_PICTURE, "", "",
                    0, uri, null, null);
            data.remoteUrl = remoteUrl;
            picAdapter.addData(data);
        } else {
            selectedData.picUri = uri;
            selectedData.remoteUrl = remoteUrl;
            picAdapter.notifyDataSetChanged();
        }
    }

    // 上传
    private void uploadPic(String path) {
        // An empty path returns at once, without showing loading or changing currentPicPath.
        if (!StringUtils.isEmpty((CharSequence) path)) {
            showLoading();
            Map<String, String> param = new HashMap<String, String>();
            param.put("biz", "order");
            param.put("bizKey", "车况反馈");
            ImageUploader upload = ImageUploader.getInstance();
            // The uploader is a shared instance, so its listener is replaced on every upload.
            // UploadCallback holds the activity only weakly.
            upload.setUploadListener(new UploadCallback(this));
            upload.upload(path, "upload", "https://api.rental.example/web-api/system/uploadFastdfs/imageUpload.htm", param);
            currentPicPath = path;
        }
    }

    private void submitFeedback() {
        // An empty string means no valid pictures or fewer than four uploaded TYPE_PICTURE slots.
        String fastImgeList = buildImageJson();
        if (TextUtils.isEmpty(fastImgeList)) {
            showToast(this, "请上传所有必拍照片");
        } else {
            showLoading();
            MyApplication.getComponents().submitPickCarFeedback(this, orderId, fastImgeList, new ApiCallback() {

                @Override
                public void onSuccess(BaseResponse data) {
                    dismissLoading();
                    showToast(PickCarFeedbackActivity.this, data.getMsg().getText());
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    super.onFailure(errorEvent, message);
                    dismissLoading();
                }

                // Does not call super. It dismisses loading and shows the response's own message
                // text.
                @Override
                public void showResponseMessage(BaseResponse data) {
                    dismissLoading();
                    showToast(PickCarFeedbackActivity.this, data.getMsg().getText());
                }
            });
        }

    }

    /**
     * selectedData set in these callbacks chooses the slot that the next upload result is written
     * into.
     */
    private PickPicListenable.PickPicListener picActionListener = new PickPicListenable.PickPicListener() {

        List<String> paths = new ArrayList<String>();

        @Override
        public void onAdd(MetaData data, int position) {
            selectedData = data;
            // A slot that already has a picture opens a single-image preview popup. An empty slot
            // starts capture.
            if (data.picUri != null) {// 预览
                paths.clear();
                paths.add(data.picUri.toString());
                ViewUtils.showPhotoPopup(
                        PickCarFeedbackActivity.this,
                        getWindow().getDecorView(), 0, paths);
            } else {
                checkLowLightPrompt();
            }
        }

        @Override
        public void onPreview(MetaData data, int position) {
            // Starts a new capture whose upload result replaces the picture in this same slot.
            selectedData = data;
            checkLowLightPrompt();
        }

        @Override
        public void onRemove(MetaData data, int position) {
            // Clearing selectedData makes setUploadedPicUrl drop any upload still in progress for
            // this slot. Fixed TYPE_PICTURE slots are emptied in place, and other items are
            // removed from the list.
            selectedData = null;
            if (data.type == MetaData.TYPE_PICTURE) {
                data.clearPicture();
                picAdapter.notifyDataSetChanged();
            } else {
                picAdapter.removeData(data);
            }
        }
    };

    /**
     * Three columns. The span lookup in initData makes headers span all three.
     */
    private GridLayoutManager layoutManager = new GridLayoutManager(this, 3);

    private class PickCarPicAdapter extends PickPicRecyclerAdapter {
        public PickCarPicAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        public int getItemCount() {
            // Caps the shown items at 10. With header, four fixed slots, header and four optional
            // pictures, the add slot is item 11, so min(10, 11) hides it.
            return Math.min(10, datas.size());
        }
    }

    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // All eight valid pictures present (four required, four optional): only the button
            // colour changes and the add-slot label is left as is.
            if (picAdapter.getValidPicDatas().size() == 8) {
                mTvSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable
                        .cui_bg_btn_solid_blue));
            } else {
                // Unregistered while relabelling so setDataAt's notification does not call
                // onChanged again inside itself. It is registered again at the end.
                picAdapter.unregisterAdapterDataObserver(this);

                List<MetaData> datas = picAdapter.getPicDatas();

                // Counts uploaded fixed slots and uploaded optional pictures separately.
                int countPic1Activated = 0;
                int countPic2Activated = 0;

                for (MetaData data : datas) {
                    if (data.type == MetaData.TYPE_PICTURE && data.isUploaded()) {
                        countPic1Activated++;
                    } else if (data.type == MetaData.TYPE_REMOTE_PICTURE && data.isUploaded()) {
                        countPic2Activated++;
                    }
                }

                // Fewer than four uploaded fixed slots keep the button gray. Four make it blue.
                if (countPic1Activated < 4) {
                    mTvSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.cui_bg_btn_solid_gray));
                } else {
                    mTvSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.cui_bg_btn_solid_blue));
                }

                // The last item of getPicDatas is taken to be the add slot. Its title shows how
                // many optional pictures remain; with two uploaded, for example, case 2 says two
                // more can be taken. With four uploaded the title is left unchanged.
                MetaData dataTypeAddItem = datas.get(datas.size() - 1);
                if (dataTypeAddItem != null && countPic2Activated < 4) {
                    switch (countPic2Activated) {
                        case 0:
                            dataTypeAddItem.title = "最多可拍四张";
                            break;
                        case 1:
                            dataTypeAddItem.title = "还可以拍三张";
                            break;
                        case 2:
                            dataTypeAddItem.title = "还可以拍二张";
                            break;
                        case 3:
                            dataTypeAddItem.title = "还可以拍一张";
                            break;
                    }
                    // Writes the item back at getItemCount() - 1, the last position the adapter
                    // shows.
                    picAdapter.setDataAt(picAdapter.getItemCount() - 1, dataTypeAddItem);
                }

                picAdapter.registerAdapterDataObserver(this);
            }
        }
    };


    /**
     * Holds the activity weakly so a pending upload does not keep a finished screen alive. If the
     * activity is gone, both results are ignored.
     */
    private static class UploadCallback implements ImageUploader.UploadListener {
        WeakReference<PickCarFeedbackActivity> activityRef;

        public UploadCallback(PickCarFeedbackActivity acRef) {
            activityRef = new WeakReference<PickCarFeedbackActivity>(acRef);
        }

        @Override
        public void onUploadProgress(int uploadSize) {
        }

        @Override
        public void onUploadTotal(long fileSize) {
        }

        @Override
        public void onUploadFailed(String message) {
            final PickCarFeedbackActivity ac = activityRef.get();
            if (null != ac) {
                ac.dismissLoading();
                ToastUtils.show(ac, R.string.upload_failed);
            }
        }

        @Override
        public void onUploadSuccess(String result) {
            final PickCarFeedbackActivity ac = activityRef.get();
            if (null != ac) {
                ac.dismissLoading();
                ToastUtils.show(ac, R.string.upload_sucessful);
                try {
                    // The slot is filled only from the response's "url" field. A parse failure
                    // only prints the stack trace and leaves the slot unchanged, even though the
                    // success toast has already been shown.
                    JSONObject json = new JSONObject(result);
                    String imgOrgUrl = json.getString("url");
                    ac.setUploadedPicUrl(imgOrgUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Builds a JSON array holding one {"fileUrl": remoteUrl} object for each valid picture, both
     * fixed and optional. For example, four fixed slots and two optional pictures give six
     * objects. It returns "" when there are no valid pictures or fewer than four uploaded
     * TYPE_PICTURE slots, and three fixed slots give "".
     */
    private String buildImageJson() {

        String s = "";

        List<MetaData> uploadedUrls = picAdapter.getValidPicDatas();
        if (uploadedUrls == null || uploadedUrls.isEmpty()) {
            return s;
        }

        JSONArray jArray = new JSONArray();
        int countRequired = 0;
        for (MetaData data : uploadedUrls) {
            if (data.type == MetaData.TYPE_PICTURE && data.isUploaded()) {
                countRequired++;
            }
            JSONObject jObj = new JSONObject();
            try {
                jObj.put("fileUrl", data.remoteUrl);
                jArray.put(jObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        s = countRequired < 4 ? "" : jArray.toString();
        return s;
    }
}
