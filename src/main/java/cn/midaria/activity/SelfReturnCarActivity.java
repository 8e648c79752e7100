/*
 * Runs the photo step of returning a car. The user fills a grid of required and optional photo
 * slots; each picture is uploaded, and the collected remote URLs are sent either as a fast return
 * or as retaken photos for the order. The grid listener records the focused slot and opens the
 * picker after a light check. onActivityResult uploads the chosen picture, and the upload callback
 * writes the returned URL into that slot, while an adapter observer recolours the submit button
 * and updates the optional-slot caption. When a positive countdown extra is given, a successful
 * submit shows a countdown whose end time is cached per order. At zero, the order's photo statuses
 * decide between a timeout dialog, reopening this screen for retakes, or finishing.
 */
package cn.midaria.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.adapter.PickPicAdapter2;
import cn.midaria.adapter.PickPicListenable;
import cn.midaria.adapter.PickPicRecyclerAdapter;
import cn.midaria.adapter.PickPicRecyclerAdapter.MetaData;
import cn.midaria.assistcamera.AssistMode;
import cn.midaria.callback.ApiCallback;
import cn.midaria.callback.ApiUrls;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.response.PhotoReviewResult;
import cn.midaria.prefs.PrefsStore;
import cn.midaria.util.BitmapUtils;
import cn.midaria.util.DateUtils;
import cn.midaria.util.DensityUtil;
import cn.midaria.util.DensityUtils;
import cn.midaria.util.ImageUploader;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.OrderCache;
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

/**
 * 快速还车的拍摄
 */
@Deprecated
public class SelfReturnCarActivity extends BaseActivity {

    public static final String EXTRA_ORDER_ID = "orderId";
    @BindView(R.id.tvReturnCarButton)
    TextView tvReturnCarButton;
    @BindView(R.id.tv_time)
    TextView tvTimeView;
    @BindView(R.id.rl_self_main_view)
    RelativeLayout rlSelfMainView;
    @BindView(R.id.rl_count_down_view)
    RelativeLayout rlCountDownView;
    @BindView(R.id.holder_pic)
    ImageView holderPicIcon;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * These keys are also used when handlePicStatus relaunches this screen for retakes, carrying
     * the same order and countdown.
     */
    public static final String EXTRA_RETAKE_PICS = "key_retake_pics";
    public static final String EXTRA_COUNT_DOWN = "key_time_count_down";

    private String orderId;
    private int countDownSeconds;

    private PickPicRecyclerAdapter picAdapter;
    private PickPicRecyclerAdapter.MetaData focusMetaData;
    /**
     * Holds dp until onViewReady converts it to pixels, after which applyUploadedPic decodes
     * thumbnails to this edge length.
     */
    private int picSize = 65;// dp
    /**
     * Selects the adapter class, the JSON field names used by buildImageJson, and which submit
     * request the button sends.
     */
    private boolean retakePics = false;// 是否重拍照片
    /**
     * Holds the local path of the picture last sent for upload. applyUploadedPic reads it to build
     * the thumbnail and file URI, so uploadPicture sets it whenever an upload starts.
     */
    private String picPath = "";
    private String uploadUrl = "https://api.rental.example/web-api/system/uploadFastdfs/imageUpload.htm";
    /**
     * When true, initData skips loading the order's pictures, because the adapter's own restored
     * state fills the list.
     */
    private boolean wasRestored = false;// 是否由保存的状态重建

    // 倒计时相关属性
    private boolean countDownEnabled = false;
    /**
     * Starting at 1 means the first tick shows totalSeconds - 1. The countdown ends on the tick
     * where this equals totalSeconds.
     */
    private int elapsedSeconds = 1;// 已耗时, 单位：s
    private int totalSeconds = 5 * 60;// 总计时间， 单位：s

    private Handler handler = new Handler();
    /**
     * Ticks once per second: it shows the remaining time and reposts itself until elapsedSeconds
     * reaches totalSeconds. It then fetches the order's pictures with fromCountDown true so their
     * statuses decide what follows. With totalSeconds 300, the ticks show 299 down to 0, and the
     * fetch runs on the 300th tick.
     */
    Runnable countDownRunnable = new Runnable() {

        @Override
        public void run() {
            int remainingTime = totalSeconds - elapsedSeconds;
            tvTimeView.setText(DateUtils.formatCountDown(remainingTime));
            if (elapsedSeconds < totalSeconds) {
                handler.postDelayed(this, 1000);
            } else {
                handler.removeCallbacks(countDownRunnable);
                fetchOrderPics(true);
            }
            elapsedSeconds++;
        }
    };

    /**
     * Three-column grid; the span lookup set in initData lets type 1 rows take the full width.
     */
    private GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
    private PickPicListenable.PickPicListener pickListener = new PickPicListenable.PickPicListener() {

        // A single-element list reused for the photo popup and cleared before each use.
        List<String> urls = new ArrayList<String>();

        @Override
        public void onAdd(PickPicRecyclerAdapter.MetaData data, int position) {
            focusMetaData = data;
            focusPosition = position;
            if (data.picUri != null) {
                urls.clear();
                urls.add(data.picUri.toString());
                ViewUtils.showPhotoPopup(SelfReturnCarActivity.this, getWindow().getDecorView(), 0, urls);
            } else {
                checkLightSensor();
            }
        }

        @Override
        public void onPreview(PickPicRecyclerAdapter.MetaData data, int position) {
            // Tapping to preview always leads to taking a new picture for this slot, through the
            // same light check.
            focusMetaData = data;
            focusPosition = position;
            //添加光线检测
            checkLightSensor();
        }

        @Override
        public void onRemove(PickPicRecyclerAdapter.MetaData data, int position) {
            // Focus is cleared in both branches. Type 2 slots are kept and only emptied, with a
            // full refresh; any other item is removed from the adapter.
            focusMetaData = null;
            focusPosition = -1;
            if (data.type == 2) {
                data.clearPicture();
                picAdapter.notifyDataSetChanged();
            } else {
                picAdapter.removeData(data);
            }
        }
    };
    /**
     * -1 means no slot is focused, and applyUploadedPic then ignores the upload result.
     */
    private int focusPosition = -1;

    /**
     * Runs on every adapter change and keeps the submit button colour and the add tile's caption
     * in step with the uploaded pictures.
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            // With exactly 8 valid items the button turns blue at once, and the caption is left
            // unchanged.
            if (picAdapter.getValidPicDatas().size() == 8) {// 全部照片已拍摄
                tvReturnCarButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cui_bg_btn_solid_blue));
            } else {
                // The observer detaches itself while it edits the last item and reattaches
                // afterwards, so its own setDataAt is not handled as a fresh change.
                picAdapter.unregisterAdapterDataObserver(this);
                List<PickPicRecyclerAdapter.MetaData> datas = picAdapter.getPicDatas();// 需使用所有dataList，而不是validList
                int countPic1Activated = 0;
                int countPic2Activated = 0;
                int size = datas.size();
                for (int i = 0; i < size; i++) {
                    PickPicRecyclerAdapter.MetaData data = datas.get(i);
                    if (data.type == 2 && data.isUploaded()) {
                        countPic1Activated++;
                    } else if (data.type == 3 && data.isUploaded()) {
                        countPic2Activated++;
                    }
                }
                // The button turns blue only once at least four type 2 items are uploaded, the
                // same minimum buildImageJson requires. With three it stays gray, but the tap is
                // still handled and answered with a toast.
                if (countPic1Activated < 4) {
                    tvReturnCarButton.setBackgroundDrawable(getResources()
                            .getDrawable(R.drawable.cui_bg_btn_solid_gray));
                } else {
                    // 必拍的4张照片已拍摄完成
                    tvReturnCarButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.cui_bg_btn_solid_blue));
                }
                // 更新文案
                MetaData dataTypeAddItem = datas.get(datas.size() - 1);
                // Only the last item is read, which showOrderPics and initToolbar fill with the
                // add tile. With one uploaded type 3 item the caption says three more can be
                // taken; at four or more the caption is left as it was.
                if (dataTypeAddItem != null && countPic2Activated < 4) {
                    switch (countPic2Activated) {
                        case 0: {
                            dataTypeAddItem.title = "最多可拍四张";
                        }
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
                        default:
                            break;
                    }
                    picAdapter.setDataAt(picAdapter.getItemCount() - 1, dataTypeAddItem);
                }

                picAdapter.registerAdapterDataObserver(this);
            }
        }
    };

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        // A non-null bundle means the activity was recreated, so the order id and retake flag come
        // from the values onSaveInstanceState wrote rather than from the intent.
        wasRestored = savedInstanceState != null;
        picSize = DensityUtil.dp2px(this, picSize);
        // The countdown is enabled only for a positive extra. With 0 or a missing extra, a
        // successful submit finishes the screen with RESULT_OK.
        countDownSeconds = getIntent().getIntExtra(EXTRA_COUNT_DOWN, 0);
        if (countDownSeconds > 0) {
            countDownEnabled = true;
        }

        if (wasRestored) {// 如果被回收掉（如屏幕切换、退出应用等），然后又重建了，恢复所有需要的数据
            orderId = savedInstanceState.getString("order_id");
            retakePics = savedInstanceState.getBoolean("retake_pics", false);
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                orderId = intent.getStringExtra(EXTRA_ORDER_ID);
                retakePics = intent.getBooleanExtra(EXTRA_RETAKE_PICS, false);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownEnabled) {
            // Removing the pending tick keeps the runnable from updating views or fetching
            // pictures after the activity is gone.
            handler.removeCallbacks(countDownRunnable);
        }
        picAdapter.unregisterAdapterDataObserver(dataObserver);
        dismissLoading();
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
            loadingDialog = null;
        }
        ImageCropper.clearCache();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_self_return_car_activity;
    }

    @Override
    protected void initData() {
        super.initData();
        // Only the tutorial item opens a page; every menu item is reported as handled.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_tutorial:// 帮助中心(拍车教程)
                    {
                        Intent intent = new Intent(SelfReturnCarActivity.this, WebActivity.class);
                        intent.putExtra("url", ApiUrls.tutorialPictureUrl);
                        startActivity(intent);
                    }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                int type = mRecyclerView.getAdapter().getItemViewType(position);

                if (type == 1) {
                    return layoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        mRecyclerView.addItemDecoration(new PickPicRecyclerAdapter.SpaceItemDecoration(DensityUtils.dp2px(this, 15f)));
        mRecyclerView.setLayoutManager(layoutManager);
        // The observer is registered before initToolbar fills the list, so the first fill already
        // updates the button and caption.
        picAdapter = retakePics ? new PickPicAdapter2(this) : new PickPicRecyclerAdapter(this);
        mRecyclerView.setAdapter(picAdapter);
        picAdapter.setListener(pickListener);
        picAdapter.registerAdapterDataObserver(dataObserver);
        initToolbar();
        // In retake mode, the default list is then replaced by the order's uploaded pictures,
        // except after recreation, when restoreState supplies the list.
        if (retakePics && !wasRestored) {
            fetchOrderPics(false);
        }
        if (countDownEnabled) {
            // A cached, unexpired end time for this order resumes a countdown that was already
            // running. totalSeconds becomes the seconds between now and that end time,
            // elapsedSeconds stays at 1, and startCountDown(false) neither resets these values nor
            // rewrites the cache.
            if (OrderCache.contains(this, "countdown->" + orderId)) {
                String historyTime = (String) OrderCache.get(this, "countdown->" + orderId,
                        DateUtils.getCurrentTime());
                if (!DateUtils.isExpired(historyTime)) {
                    totalSeconds = (int) DateUtils.secondsBetween(DateUtils.getCurrentTime(), historyTime);
                    startCountDown(false);
                }
            }
        }
    }

    /**
     * 初始化照片列表
     */
    private void initToolbar() {
        // Builds the default layout: a header, four type 2 slots each with a placeholder image and
        // assist mode, a second header, and one type 3 add tile, seven items in all.
        List<PickPicRecyclerAdapter.MetaData> datas = new ArrayList<PickPicRecyclerAdapter.MetaData>();
        // k1:拍摄照片(必拍照片类型)
        // type, title, subtitle, resId, picUri, thumb, mode
        datas.add(new MetaData(1, "必拍照片", "（请按标准例图拍照）", 0, null, null, null));
        // k1-1:
        datas.add(new MetaData(2, "车辆左后方45°", "",
                R.drawable.bg_placeholder_seven_clock_direction, null, null, AssistMode.SEVEN_CLOCK_DIRECTION));
        // k1-2:
        datas.add(new MetaData(2, "插好充电枪", "",
                R.drawable.bg_placeholder_charging, null, null, AssistMode.CHARGING));
        // k1-3:
        datas.add(new MetaData(2, "车内前排", "",
                R.drawable.bg_placeholder_front_row_car, null, null, AssistMode.FRONT_ROW_CAR));
        // k1-4:
        datas.add(new MetaData(2, "车辆右前方45°", "",
                R.drawable.bg_placeholder_one_clock_direction, null, null, AssistMode.ONE_CLOCK_DIRECTION));
        // k2:选拍
        datas.add(new MetaData(1, "选拍照片", "（选拍会提高审核通过率）", 0, null, null, null));
        // k2-1:
        datas.add(new MetaData(3, "最多可拍三张", "", 0, null, null,
                AssistMode.NO_MASK));

        picAdapter.addAllData(datas);
    }

    /**
     * 加载订单的拍摄照片
     */
    private void fetchOrderPics(final boolean fromCountDown) {
        // Every callback path (success, response message and failure) dismisses the loading
        // dialog.
        showLoading();
        MyApplication.getComponents().getReturnCarPics(this, orderId, new ApiCallback() {

            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                PhotoReviewResult response = (PhotoReviewResult) data;
                List<PhotoReviewResult.PhotoReviewItem> pics = response.getPics();

                // With fewer than four pictures the list is left as it is, and no status handling
                // runs even after a countdown.
                if (pics.size() >= 4) { // 必拍照片
                    showOrderPics(pics);
                    // Statuses are acted on only when the fetch came from the countdown ending;
                    // the retake load at startup only displays them.
                    if (countDownEnabled && fromCountDown) {
                        handlePicStatus(pics);
                    }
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
     * 注意pics的长度
     */
    private void showOrderPics(List<PhotoReviewResult.PhotoReviewItem> pics) {
        List<MetaData> datas = new ArrayList<PickPicRecyclerAdapter.MetaData>();

        for (int i = 0; i < pics.size(); i++) {
            String url = pics.get(i).getFileUrl();
            Uri uri = Uri.parse(url);
            String status = pics.get(i).getStatus();
            MetaData d = null;
            // Index 0 also adds the required header, and index 3 also adds the optional header.
            // Indexes 4 to 7 become type 3 items, and anything past 7 is skipped. Six pictures
            // give a header, four required items, a header, two optional items and the trailing
            // add tile: nine items.
            switch (i) {
                case 0:
                {
                    // k1:拍摄照片(必拍照片类型)
                    datas.add(new MetaData(1, "必拍照片", "（请按标准例图拍照）", 0, null, null, null));
                    // k1-1:
                    d = new MetaData(2, "车辆左后方45°", "",
                            R.drawable.bg_placeholder_seven_clock_direction, uri, null, AssistMode.SEVEN_CLOCK_DIRECTION);
                    datas.add(d);
                }
                    break;
                case 1: {
                    // k1-2:
                    d = new MetaData(2, "插好充电枪", "",
                            R.drawable.bg_placeholder_charging, uri, null, AssistMode.CHARGING);
                    datas.add(d);
                }
                    break;
                case 2: {
                    // k1-3:
                    d = new MetaData(2, "车内前排", "",
                            R.drawable.bg_placeholder_front_row_car, uri, null, AssistMode.FRONT_ROW_CAR);
                    datas.add(d);
                }
                    break;
                case 3: {// 必拍照片的最后一张
                    // k1-4:
                    d = new MetaData(2, "车辆右前方45°", "",
                            R.drawable.bg_placeholder_one_clock_direction, uri, null, AssistMode.ONE_CLOCK_DIRECTION);
                    datas.add(d);

                    // k2:选拍
                    datas.add(new MetaData(1, "选拍照片", "（选拍会提高审核通过率）", 0, null, null, null));
                }
                    break;
                case 4: {
                    // k2-1:
                    d = new MetaData(3, "", "", 0, uri, null, null);
                    datas.add(d);
                }
                    break;
                case 5: {
                    // k2-2:
                    d = new MetaData(3, "", "", 0, uri, null, null);
                    datas.add(d);
                }
                    break;
                case 6: {
                    // k2-3:
                    d = new MetaData(3, "", "", 0, uri, null, null);
                    datas.add(d);
                }
                    break;
                case 7: {
                    // k2-4:
                    d = new MetaData(3, "", "", 0, uri, null, null);
                    datas.add(d);
                }
                    break;
                default:
                    break;
            }

            // The remote URL and server status are kept so buildImageJson can resend them and
            // applyUploadedPic can update the flag.
            if (d != null) {
                d.remoteUrl = url;
                d.flag = status;
            }
        }
        // The add tile always goes last, since the adapter observer edits the final item as that
        // tile.
        datas.add(new MetaData(3, "最多可拍四张", "", 0, null, null, AssistMode.NO_MASK));
        picAdapter.setDatas(datas);
    }

    @OnClick({R.id.tvReturnCarButton})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvReturnCarButton:
                // The same button either resends photos for a retake or submits the fast return,
                // depending on the mode read at startup.
                if (retakePics) {
                    submitFastImages();
                } else {
                    submitReturnCar();
                }
                break;
            default:
                break;
        }
    }

    private void checkLightSensor() {
        // 先进行光线检测
        SensorManager mSensroMgr = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Without a light sensor, no check is made and the picker opens at once.
        if (mSensroMgr.getDefaultSensor(Sensor.TYPE_LIGHT) == null) {
            IntentHelper.pickPictureByWay(this, false, true);
            return;
        }
        // One-shot listener: it unregisters after the first light reading, and only that reading
        // decides whether the low-light prompt appears before the picker opens. Without a light
        // sensor the picker opens directly.
        mSensroMgr.registerListener(new SensorEventListener() {

            @Override
            public void onSensorChanged(SensorEvent event) {
                if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
                    float lightStrength = event.values[0];
                    final PrefsStore putil = new PrefsStore(SelfReturnCarActivity.this);
                    // The dialog appears only for readings below 50 and while the stored
                    // preference is still true. Both buttons open the picker, and the negative one
                    // also stores false so later dark readings skip the dialog. The dialog cannot
                    // be cancelled, so the picker opens only through one of the buttons.
                    if (lightStrength < 50f && putil.getBoolean("show_prompt_taking_pic_with_low_light", true)) {
                        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(SelfReturnCarActivity.this);
                        builder.setMessage("当前光线较弱，请打开闪关灯拍照。");
                        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                IntentHelper.pickPictureByWay(SelfReturnCarActivity.this, false, true);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("不再提示", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                IntentHelper.pickPictureByWay(SelfReturnCarActivity.this, false, true);
                                dialog.dismiss();
                                putil.put("show_prompt_taking_pic_with_low_light", false);
                            }
                        });
                        Dialog dialog = builder.create();
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        IntentHelper.pickPictureByWay(SelfReturnCarActivity.this, false, true);
                    }
                    mSensroMgr.unregisterListener(this);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        }, mSensroMgr.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK is handled. The picked image URI is read from the
        // key_result_uri extra, and any exception, such as a missing extra, shows the crop-failure
        // toast instead of uploading.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // 图片选取、裁剪完毕
            try {
                Uri uri = data.getParcelableExtra("key_result_uri");
                String picPath = uri.getEncodedPath();
                uploadPicture(picPath);
            } catch (Exception e) {
                ToastUtils.show(this, R.string.crop_fail);
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("order_id", orderId);
        outState.putBoolean("retake_pics", retakePics);
        if (picAdapter != null) {
            picAdapter.saveState(outState);
        }
        // Focus is saved so that a picker result delivered after recreation still finds the slot
        // it was taken for.
        if (focusMetaData != null) {
            outState.putParcelable("focus_metadata", focusMetaData);
        }
        if (focusPosition != -1) {
            outState.putInt("position", focusPosition);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (picAdapter != null) {
            picAdapter.restoreState(savedInstanceState);
        }
        focusMetaData = savedInstanceState.getParcelable("focus_metadata");
        focusPosition = savedInstanceState.getInt("position", -1);
    }

    /**
     * 图片上传成功后的更新
     * 
     * @param imgOrgUrl
     *            照片访问url
     */
    private void applyUploadedPic(String imgOrgUrl) {
        if (focusMetaData != null && focusPosition >= 0){
            Bitmap bmp = BitmapUtils.decodeThumbnail(picPath, picSize);
            Uri uri = Uri.fromFile(new File(StringUtils.getFilePath(picPath)));
            if (focusMetaData != null && focusPosition >= 0) {
                // A focused type 3 item is the add tile, so the upload becomes a new optional
                // item. Any other focused slot is filled in place with the URI, thumbnail and
                // remote URL.
                if (focusMetaData.type == 3) {
                    PickPicRecyclerAdapter.MetaData data = new PickPicRecyclerAdapter.MetaData(3, "",
                            "", 0, uri, bmp, null);
                    data.remoteUrl = imgOrgUrl;
                    picAdapter.addData(data);
                } else {
                    focusMetaData.picUri = uri;
                    focusMetaData.thumb = bmp;
                    focusMetaData.remoteUrl = imgOrgUrl;
                    //flag为1或2时更新为2
                    if ("1".equals(focusMetaData.flag) || "2".equals(focusMetaData.flag)){
                        focusMetaData.flag = "2"; 
                    }
                    // The bounds check guards against the list having changed size since focus was
                    // recorded.
                    if (focusPosition >= 0 && focusPosition < picAdapter.getItemCount()) {
                        picAdapter.setDataAt(focusPosition, focusMetaData);
                    }
                }
            }
        }
       
    }

    private void uploadPicture(String picPath) {
        // An empty path starts nothing. Otherwise a non-cancellable loading dialog stays up until
        // the upload callback dismisses it.
        if (!StringUtils.isEmpty(picPath)) {
            showLoading();
            loadingDialog.setCancelable(false);
            Map<String, String> param = new HashMap<String, String>();
            param.put("biz", "order");
            param.put("bizKey", "还车");
            ImageUploader upload = ImageUploader.getInstance();
            // The listener is set on the shared uploader instance before each upload, so a newer
            // upload replaces the previous callback.
            upload.setListener(new WeakUploadCallback(this));
            upload.upload(picPath, "upload", uploadUrl, param);
            this.picPath = picPath;
        }
    }

    /**
     * Holding the activity weakly keeps the shared uploader from retaining a finished screen;
     * results that arrive after the activity is collected are dropped.
     */
    private static class WeakUploadCallback implements ImageUploader.UploadListener {

        WeakReference<SelfReturnCarActivity> activityRef;

        public WeakUploadCallback(SelfReturnCarActivity acRef) {
            activityRef = new WeakReference<SelfReturnCarActivity>(acRef);
        }

        @Override
        public void onUploadFailed(String failureMessage) {
            SelfReturnCarActivity ac = activityRef.get();
            if (ac != null) {
                ac.dismissLoading();
                ToastUtils.show(ac, R.string.upload_failed);
            }
        }

        @Override
        public void onUploadSuccess(String result) {
            SelfReturnCarActivity ac = activityRef.get();
            if (ac != null) {
                ac.dismissLoading();
                ToastUtils.show(ac, R.string.upload_sucessful);
                try {
                    // The response must be JSON with a "url" field. If parsing fails, the error is
                    // only logged and the slot stays unchanged, although the success toast has
                    // already been shown.
                    String imgOrgUrl = new JSONObject(result).getString("url");
                    ac.applyUploadedPic(imgOrgUrl);// 刷新图片
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onUploadProgress(int percentLoaded) {
        }

        @Override
        public void onUploadBytes(long bytesUploaded) {
        }

    }

    /**
     * 重新上传图像资源
     */
    private void submitFastImages() {
        String fastImgeList = buildImageJson();// 若有上传缺失，则为空字符串，否则返回JSONArray.toString();
        // An empty result means fewer than four required pictures are uploaded, so nothing is
        // sent.
        if(TextUtils.isEmpty(fastImgeList)){
            showToast(this, "请上传所有必拍照片");
        }else{
            showLoading();
            MyApplication.getComponents().retakeReturnCarPics(this, orderId,
                    fastImgeList, new ApiCallback() {

                        @Override
                        public void onSuccess(BaseResponse data) {
                            dismissLoading();
                            showToast(SelfReturnCarActivity.this, data.getMsg().getText());
                            // After a successful retake submit, either the countdown starts fresh,
                            // or the screen finishes with RESULT_OK when no countdown was
                            // requested.
                            if (countDownEnabled) {// 显示倒计时页面
                                startCountDown(true);
                            } else {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                            super.onFailure(errorEvent, message);
                            dismissLoading();
                        }

                        @Override
                        public void showResponseMessage(BaseResponse data) {
                            dismissLoading();
                            showToast(SelfReturnCarActivity.this, data.getMsg().getText());
                        }
                    });
        }
        
    }

    /**
     * 快速还车
     */
    private void submitReturnCar() {
        HashMap<String, String> params = new HashMap<String, String>();

        String fastImgeList = buildImageJson();
        // The same completeness check as the retake path runs before the loading dialog and
        // request.
        if (TextUtils.isEmpty(fastImgeList)) {
            showToast(this, "请上传所有必拍照片");
            return;
        }
        showLoading();
        params.put("orderId", orderId);
        params.put("fastImageList", fastImgeList);
        // The request carries the order id, the picture JSON, the signed-in user id and the
        // currently selected city.
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("returnCity", MyApplication.getInstance().getSelectedCity());
        MyApplication.getComponents().fastReturnCar(this, params,
                new ApiCallback() {

                    @Override
                    public void onSuccess(BaseResponse data) {
                        dismissLoading();
                        BaseResponse result = (BaseResponse) data;
                        showToast(SelfReturnCarActivity.this, result.getMsg().getText());
                        if (countDownEnabled) {// 显示倒计时页面
                            startCountDown(true);
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        super.onFailure(errorEvent, message);
                        dismissLoading();
                    }

                    @Override
                    public void showResponseMessage(BaseResponse data) {
                        dismissLoading();
                        showToast(SelfReturnCarActivity.this, data.getMsg().getText());
                    }
                }, BaseResponse.class);
    }

    /**
     * 获取拍摄数据，并从中选出必须的部分
     * 
     * @return 错误则返回空字符串, 否则JSONArray.toString();
     */
    private String buildImageJson() {
        String fastImgeList = "";
        // Every valid item goes into the array, but only uploaded type 2 items count toward the
        // minimum of four. If the list is null, empty, or has fewer than four such items, the
        // method returns "".
        List<PickPicRecyclerAdapter.MetaData> uploadedUrls = picAdapter.getValidPicDatas();
        if (uploadedUrls != null && !uploadedUrls.isEmpty()) {
            int countRequired = 0;
            JSONArray jArray = new JSONArray();
            for (MetaData data : uploadedUrls) {
                if (data.type == 2 && data.isUploaded()) {
                    countRequired++;
                }

                JSONObject jObj = new JSONObject();
                try {
                    // Retake mode sends fileUrl plus a status defaulting to "0"; a fast return
                    // sends only fastdfsUrl.
                    if (retakePics) {
                        jObj.put("fileUrl", data.remoteUrl);
                        jObj.put("status", StringUtils.defaultIfEmpty(data.flag, "0"));
                    } else {
                        jObj.put("fastdfsUrl", data.remoteUrl);
                    }
                    jArray.put(jObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (countRequired < 4) {// 必拍照片不齐全
                fastImgeList = "";
            } else {
                fastImgeList = jArray.toString();
            }
        }
        return fastImgeList;
    }

    /**
     * 展示倒计时界面
     */
    private void startCountDown(boolean isFirst) {
        // Hides the capture grid and shows the countdown view.
        holderPicIcon.setImageResource(R.drawable.pic_return_car_two);
        rlSelfMainView.setVisibility(View.GONE);
        rlCountDownView.setVisibility(View.VISIBLE);

        // countDownSeconds is used as minutes: an extra of 5 gives totalSeconds 300 and an end
        // time five minutes ahead. The end time is cached under "countdown->" plus the order id,
        // which initData reads back to resume the countdown.
        if (isFirst) {// 进行时间状态初始化
            elapsedSeconds = 1;
            totalSeconds = countDownSeconds * 60;
            // 保存倒计时的结束时间
            String endTime = DateUtils.addMinutes(DateUtils.getCurrentTime(), countDownSeconds);
            OrderCache.put(this, "countdown->" + orderId, endTime);
        }
        // Removing any pending tick first keeps a single tick chain running, even if this is
        // called twice.
        handler.removeCallbacks(countDownRunnable);
        handler.postDelayed(countDownRunnable, 1000);
    }

    /**
     * 显示审核超时提醒
     */
    private void showReviewTimeoutDialog() {
        // The dialog cannot be cancelled, so the screen only closes through its button.
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_CENTER);
        builder.setMessage("很抱歉，未能在指定时间完成审核，您可以继续等待或者先行离开，我们将尽快为您审核。");
        builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        });
        Dialog mDialog = builder.create();
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * 对拍车结果进行分辨，识别可进行的操作
     */
    private void handlePicStatus(List<PhotoReviewResult.PhotoReviewItem> pics) {
        // The first "0" or "2" status shows the timeout dialog and stops the loop. The first "1"
        // relaunches this screen in retake mode with the same order and countdown, then finishes
        // this one.
        for (int i = 0; i < pics.size(); i++) {
            PhotoReviewResult.PhotoReviewItem bean = pics.get(i);
            String picStatus = bean.getStatus();
            if ("0".equals(picStatus)||"2".equals(picStatus)) {
                showReviewTimeoutDialog();
                break;
            } else if ("1".equals(picStatus)) {// 重新拍摄
                Intent itSelf = new Intent(this, SelfReturnCarActivity.class);
                itSelf.putExtra(EXTRA_ORDER_ID, orderId);
                itSelf.putExtra(EXTRA_RETAKE_PICS, true);
                itSelf.putExtra(EXTRA_COUNT_DOWN, countDownSeconds);
                startActivity(itSelf);
                finish();
                break;
            } else {
                // Any other status finishes the screen but keeps looping, so a later "1" still
                // relaunches for retakes.
                finish();
            }
        }

    }

}
