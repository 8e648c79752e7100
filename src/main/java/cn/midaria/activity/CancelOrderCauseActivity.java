/*
 * Lets the user cancel an order: pick at least one reason, optionally type remarks and attach
 * uploaded photos, then send it all to the server. onCreate reads the order details from intent
 * extras, and initData wires the reason grid, the photo grid, the remark counter and the submit
 * button, and also loads the cancel-count text. Photos go from the picker through onActivityResult
 * and uploadPic to the weakly held UploadCallback, which adds each uploaded picture to picAdapter
 * using the shared currentPicPath. Submitting first calls checkCancelOrder and only on its success
 * calls cancelOrder, then closes the screen with RESULT_OK.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.adapter.CheckableCauseAdapter;
import cn.midaria.adapter.CheckableCauseAdapter.CancelCauseItem;
import cn.midaria.adapter.PickPicAdapter;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.response.CancelLimitInfo;
import cn.midaria.util.BitmapUtils;
import cn.midaria.util.DensityUtil;
import cn.midaria.util.ImageUploader;
import cn.midaria.util.ImageUploader.UploadListener;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.ViewUtils;
import cn.midaria.widget.MyGridView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [订单管理]取消订单
 */
public class CancelOrderCauseActivity extends BaseActivity {

    /**
     * Used only by the remaining-characters counter, which shows this value minus the typed
     * length.
     */
    private final static int MAX_REASON_LENGTH = 200;
    @BindView(R.id.tv_count)
    TextView tvCountInfo;
    @BindView(R.id.et_view_user_feel)
    EditText etViewUserFeel;
    @BindView(R.id.tv_surplus)
    TextView tvSurPlus;
    @BindView(R.id.gv_pics_about_car)
    MyGridView gvPicsAboutCar;
    @BindView(R.id.gv_cacel_cause)
    MyGridView gvCacelCause;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    /**
     * Holds the photo cells; submitCancelOrder reads the uploaded URLs from it through
     * getUriPairs.
     */
    private PickPicAdapter picAdapter;
    /**
     * Holds the reason items; the submit check and the submitted reason text both read their
     * selected flags from it.
     */
    private CheckableCauseAdapter reasonAdapter;
    /**
     * orderId and the car fields below come from intent extras and go unchanged into the
     * checkCancelOrder request; only orderId is also sent with cancelOrder. A missing extra stays
     * null and is put into the request map as null.
     */
    private String orderId;
    private String carTypeName;
    private String manufacturerName;
    private String carNumber;
    private String carId;
    // 当前图片路径
    private String currentPicPath = "";
    /**
     * Starts as 60 in dp and is replaced in onCreate by DensityUtil.dp2px's pixel value, which
     * addPicToAdapter then passes as the thumbnail size.
     */
    private int thumbSize = 60;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // The extras are read before super.onCreate, so these fields are already set during the
        // base class's setup.
        orderId = getIntent().getStringExtra("orderId");
        carTypeName = getIntent().getStringExtra("carTypeName");
        manufacturerName = getIntent().getStringExtra("manufacturerName");
        carNumber = getIntent().getStringExtra("carNumber");
        carId = getIntent().getStringExtra("carId");

        super.onCreate(savedInstanceState);
        thumbSize = DensityUtil.dp2px(this, thumbSize);
    }


    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * Builds the six fixed reason labels, in the order the reason grid shows them.
     */
    private List<CancelCauseItem> initToolbar() {
        List<CancelCauseItem> list = new ArrayList<>();
        list.add(new CancelCauseItem("车辆太脏"));
        list.add(new CancelCauseItem("取消行程"));
        list.add(new CancelCauseItem("车辆无法启动"));
        list.add(new CancelCauseItem("车辆故障"));
        list.add(new CancelCauseItem("电量不足"));
        list.add(new CancelCauseItem("改变出行方式"));
        return list;
    }

    @Override
    protected void initData() {
        super.initData();
        // The counter only changes in afterTextChanged, so tvSurPlus keeps its layout text until
        // the first edit.
        etViewUserFeel.addTextChangedListener(reasonTextWatcher);
        reasonAdapter = new CheckableCauseAdapter(this, initToolbar());
        gvCacelCause.setAdapter(reasonAdapter);

        picAdapter = new PickPicAdapter(CancelOrderCauseActivity.this);
        gvPicsAboutCar.setAdapter(picAdapter);
        gvPicsAboutCar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PickPicAdapter.Pic pic = (PickPicAdapter.Pic) picAdapter.getItem(position);
                // A TYPE_ADD cell opens the picture picker. A TYPE_PICTURE cell is an uploaded
                // picture; it opens a preview of all picture uris, starting at this position.
                if (pic.type == PickPicAdapter.TYPE_ADD) {
                    IntentHelper.pickPicture(CancelOrderCauseActivity.this, false, true);
                } else if (pic.type == PickPicAdapter.TYPE_PICTURE) {
                    List<String> imgUris = picAdapter.getUris();
                    ViewUtils.showPhotoPopup(CancelOrderCauseActivity.this, view, position, imgUris);
                }
            }
        });
        // Runs once during initData; its onFailure is empty, so a failed load leaves tvCountInfo
        // unchanged and is not retried.
        loadCancelCount();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason check runs locally before any request. Only with a selected reason
                // does the two-step server flow start.
                if (hasCancelReasonSelected()) {
                    checkCancelable();
                } else {
                    ToastUtils.showToast(CancelOrderCauseActivity.this, "请至少选择一项原因");
                }
            }
        });
        btnSubmit.setEnabled(true);
        gvCacelCause.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                reasonAdapter.getCause(position);
                // The selection is kept in the adapter; this activity stores no selected position
                // of its own.
                reasonAdapter.setSelectedPosition(position);

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_order_cause;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled; other codes, and any result other than RESULT_OK, are
        // ignored.
        switch (requestCode) {
            case 100: {
                if (resultCode == RESULT_OK) {
                    try {
                        // A null data intent, a missing key_result_uri extra or a null uri throws
                        // inside the try and ends in the crop_fail toast, so no upload starts.
                        Uri uri = data.getParcelableExtra("key_result_uri");
                        String picPath = uri.getEncodedPath();
                        // 上传图片
                        uploadPic(picPath);
                    } catch (Exception e1) {
                        ToastUtils.showToast(this, R.string.crop_fail);
                    }
                }
                break;
            }
        }
    }

    private void uploadPic(String imgPath) {
        // A null or empty path does nothing: no loading dialog and no upload.
        if (!StringUtils.isEmpty(imgPath)) {
            //弹出对话框
            showLoading();
            HashMap<String, String> param = new HashMap<>();
            param.put("biz", "order");
            param.put("bizKey", "车况反馈");
            ImageUploader upload = ImageUploader.getInstance();
            // The listener is set before upload is called, so the results of this upload reach
            // UploadCallback.
            upload.setUploadListener(new UploadCallback(CancelOrderCauseActivity.this));
            String RELEASE_URL = "https://api.carshare.example/web-api/system/uploadFastdfs/imageUpload.htm";
            upload.upload(imgPath, "upload", RELEASE_URL, param);
            // The path is recorded so the success callback can build the thumbnail and file uri
            // from it; it always holds the last path given to uploadPic.
            currentPicPath = imgPath;
        }
    }

    private void addPicToAdapter(Pair<String, String> pair) {
        // The thumbnail and the file uri come from the local currentPicPath, while the pair
        // carries the server's original and thumbnail URLs into the new TYPE_PICTURE cell.
        Bitmap bmp = BitmapUtils.loadScaledBitmap(currentPicPath, thumbSize);
        Uri uri = Uri.fromFile(new File(StringUtils.toFilePath(currentPicPath)));
        PickPicAdapter.Pic pic = new PickPicAdapter.Pic(PickPicAdapter.TYPE_PICTURE, uri.toString(), bmp, pair.first, pair.second);
        if (picAdapter != null) {
            picAdapter.addPic(pic);
        }
    }

    /**
     * Static, with only a WeakReference to the activity, so a pending upload does not keep a
     * finished activity alive. Once the activity is collected, both result callbacks do nothing.
     */
    private static class UploadCallback implements UploadListener {
        WeakReference<CancelOrderCauseActivity> activityRef;

        public UploadCallback(CancelOrderCauseActivity ac) {
            activityRef = new WeakReference<>(ac);
        }

        @Override
        public void onUploadSize(long dataSize) {

        }

        @Override
        public void onUploadFailed(String message) {
            CancelOrderCauseActivity ac = activityRef.get();
            if (ac != null) {
                ac.dismissLoading();
                ToastUtils.showToast(ac, R.string.upload_failed);
            }
        }

        @Override
        public void onUploadSuccess(String result) {
            CancelOrderCauseActivity ac = activityRef.get();
            if (ac != null) {
                ToastUtils.showToast(ac, R.string.upload_sucessful);
                try {
                    // Loading is dismissed before parsing, so the dialog closes even when the
                    // response is not valid JSON. A missing "url" or "data" key throws
                    // JSONException, which is only printed, and no picture is added although the
                    // success toast already showed.
                    ac.dismissLoading();
                    JSONObject obj = new JSONObject(result);
                    String imgOrgUrl = obj.getString("url");
                    String imgThumbUrl = obj.getString("data");
                    Pair<String, String> pair = new Pair<>(imgOrgUrl, imgThumbUrl);
                    ac.addPicToAdapter(pair);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onUploadProgress(int uploadSize) {

        }

    }


    /**
     * First step of cancelling: the server checks whether this order may be cancelled. Only
     * onSuccess goes on to submitCancelOrder; failures and message responses just show a toast and
     * leave the screen open.
     */
    private void checkCancelable() {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("carTypeName", carTypeName);
        params.put("manufacturerName", manufacturerName);
        params.put("carNumber", carNumber);
        params.put("carId", carId);
        MyApplication.getComponents().checkCancelOrder(this, params, new ApiCallback() {
            @Override
            public void onFailure(String errorEvent, String message) {
                ToastUtils.showToast(CancelOrderCauseActivity.this, message);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                ToastUtils.showToast(CancelOrderCauseActivity.this, data.getMsg().getContent());
            }

            @Override
            public void onSuccess(BaseResponse data) {
                submitCancelOrder();
            }
        }, BaseResponse.class);
    }

    /**
     * Second step, reached only after checkCancelable succeeds. With "取消行程" selected and one
     * uploaded picture, cancelReasons is "取消行程," and pictures is that picture's first URL followed
     * by a comma.
     */
    private void submitCancelOrder() {
        String userFeelInfo = etViewUserFeel.getText().toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("cancelReasons", getCancelReasonsText());
        params.put("remarks", userFeelInfo);
        params.put("pictures", getPicUrlsText());
        MyApplication.getComponents().cancelOrder(this, params, new ApiCallback() {
            @Override
            public void onFailure(String errorEvent, String message) {
                ToastUtils.showToast(CancelOrderCauseActivity.this, message);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                ToastUtils.showToast(CancelOrderCauseActivity.this, data.getMsg().getContent());
            }

            @Override
            public void onSuccess(BaseResponse data) {
                ToastUtils.showToast(CancelOrderCauseActivity.this, data.getMsg().getContent());
                // The result is set before finish, so the calling screen receives RESULT_OK only
                // after a successful cancellation.
                setResult(RESULT_OK);
                finish();
            }
        }, BaseResponse.class);
    }


    /**
     * 加载取消订单的数量
     */
    private void loadCancelCount() {
        HashMap<String, String> params = new HashMap<>();
        // Sends an empty parameter map. Passing CancelLimitInfo.class is what lets onSuccess cast
        // the response to CancelLimitInfo.
        MyApplication.getComponents().getCancelCount(this, params, new ApiCallback() {
            @Override
            public void onFailure(String errorEvent, String message) {
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                ToastUtils.showToast(CancelOrderCauseActivity.this, data.getMsg().getContent());
            }

            @Override
            public void onSuccess(BaseResponse data) {
                CancelLimitInfo mOrderCount = (CancelLimitInfo) data;
                showCancelLimit(mOrderCount.getCount(), mOrderCount.getCancelLimit());
            }
        }, CancelLimitInfo.class);
    }

    private void showCancelLimit(String info, String cancelLimit) {
        // 显示取消订单次数
        String prompt = "您当日可取消" + cancelLimit + getResources().getString(R.string.cancel_values);
        String txt = prompt + info + "次";
        SpannableString spanttt = new SpannableString(txt);
        // The span covers exactly the count characters after the prompt. With cancelLimit "3" and
        // info "1", txt is prompt + "1次", and the red span runs from prompt.length() to
        // prompt.length() + 1.
        spanttt.setSpan(new RedHighlightSpan(info), prompt.length(), prompt.length() + info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCountInfo.setText(spanttt);
    }

    /**
     * Used here only to draw the count in bold red without an underline; its onClick does nothing.
     */
    private class RedHighlightSpan extends ClickableSpan {
        private String clickText;

        public RedHighlightSpan(String clickString) {
            this.clickText = clickString;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.red_text));
            ds.setFakeBoldText(true);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {

        }
    }

    /**
     * 获取需取消原因文本
     *
     * @return 将原因拼接为字符串返回，中间用逗号分割
     */
    private String getCancelReasonsText() {
        // Joins the text of every selected item in list order, each followed by a comma: selecting
        // "车辆故障" and "电量不足" gives "车辆故障,电量不足,". A null adapter, an empty list or no selection
        // gives "".
        String reasonsText;
        if (this.reasonAdapter == null) {
            reasonsText = "";
        } else {
            StringBuffer sbReasonStrs = new StringBuffer();
            List<CancelCauseItem> list = this.reasonAdapter.getCauses();
            if (list == null || list.size() == 0) {
                reasonsText = "";
            } else {
                for (int i = 0; i < list.size(); ++i) {
                    if (list.get(i).isSelected()) {
                        sbReasonStrs.append(list.get(i).getText());
                        sbReasonStrs.append(",");
                    }
                }
                reasonsText = sbReasonStrs.toString();
            }
        }
        return reasonsText;
    }

    /**
     * 获取需上传的照片列表
     *
     * @return 将照片列表按照 url1,url2,...,urlN, 格式拼接
     */
    private String getPicUrlsText() {
        StringBuffer sbUriListStr = new StringBuffer();
        // Only the first element of each pair is sent; the second element is never used in this
        // request.
        List<Pair<String, String>> uploadedUrls = picAdapter.getUriPairs();
        for (Pair<String, String> pair : uploadedUrls) {
            sbUriListStr.append(pair.first);
            sbUriListStr.append(",");
        }
        return sbUriListStr.toString();
    }

    /**
     * 当前请求取消中，是否已选中过至少一项取消原因
     *
     * @return 是否已选中
     */
    private boolean hasCancelReasonSelected() {
        // Returns false for a null adapter or an empty list. Otherwise the loop stops at the first
        // selected item.
        boolean result;
        if (this.reasonAdapter == null) {
            result = false;
        } else {
            List<CancelCauseItem> list = this.reasonAdapter.getCauses();
            if (list == null || list.size() == 0) {
                result = false;
            } else {
                boolean bHasSelected = false;
                for (int i = 0; i < list.size(); ++i) {
                    if (list.get(i).isSelected()) {
                        bHasSelected = true;
                        break;
                    }
                }
                result = bHasSelected;
            }
        }
        return result;
    }

    /**
     * 监听取消说明的输入，并显示当前输入了多少个字
     */
    private TextWatcher reasonTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows MAX_REASON_LENGTH minus the current length; with 15 characters typed it shows
            // 185.
            tvSurPlus.setText(getString(R.string.prompt_left_text_count, MAX_REASON_LENGTH - s.toString().length()));
        }
    };

}
