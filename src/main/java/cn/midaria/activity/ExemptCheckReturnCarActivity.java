/*
 * Returns a rental car without inspection. The button opens a non-cancelable confirmation dialog.
 * Confirming sends a car command to the order's own HTTP server, and only when that command
 * succeeds is the return order submitted to the main API. The order id, device number and server
 * URL come from the launching intent and are read once in onCreate. The button stays disabled
 * while a request is in flight and is re-enabled on every failure path; the activity finishes with
 * RESULT_OK only after the return submission succeeds.
 */
package cn.midaria.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.EmptyResponse2;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.CommonDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExemptCheckReturnCarActivity extends BaseActivity {

    /**
     * A missing extra reads as null, and that null goes into the request parameters unchanged.
     */
    public static final String EXTRA_ORDER_HTTP_SERVER_URL = "orderHttpServerUrl";
    public static final String EXTRA_ORDER_ID = "orderId";
    public static final String EXTRA_ORDER_DEVICE_NO = "orderDeviceNo";

    private String orderId;
    private String orderDeviceNo;
    private String orderHttpServerUrl;

    @BindView(R.id.tvReturnCarButton)
    TextView tvReturnCarButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        orderDeviceNo = getIntent().getStringExtra(EXTRA_ORDER_DEVICE_NO);
        orderHttpServerUrl = getIntent().getStringExtra(EXTRA_ORDER_HTTP_SERVER_URL);

        // tvReturnCarButton is dereferenced right after super.onCreate, so the view must already
        // be bound by then.
        tvReturnCarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloseDoorDialog();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exempt_check_return_car;
    }

    /**
     * Submits the return order with customer id, order id and selected city. It is called only
     * from the car command's success callback, so the loading indicator shown in sendCheckOut
     * stays up until this request ends.
     */
    private void initToolbar() {
        // 提交还车订单
        Map<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("orderId", orderId);
        params.put("returnCity", MyApplication.getInstance().getSelectedCity());

        MyApplication.getComponents().submitReturnCar(this, params, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                ToastUtils.show(ExemptCheckReturnCarActivity.this, "提交成功，请稍后");

                // RESULT_OK tells the caller the return was accepted; the failure callbacks below
                // keep the screen open and re-enable the button for another try.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                super.showResponseMessage(data);

                tvReturnCarButton.setEnabled(true);
                dismissLoading();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                super.onFailure(errorEvent, message);

                tvReturnCarButton.setEnabled(true);
                dismissLoading();
            }
        }, BaseResponse.class);
    }

    /**
     * Packs the command into a JSON string sent as the single "data" parameter, next to the
     * customer id, and posts it to the per-order server URL instead of the main API.
     */
    private void sendCheckOut() {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("DeviceNO", orderDeviceNo);
            jsonobject.put("Order", "7");  //关门
            jsonobject.put("CheckOut", "123456");
            jsonobject.put("BookID", orderId);   //租赁id
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        params.put("data", jsonobject.toString());
        params.put("customerID", UserSession.getInstance().getUserId());

        MyApplication.getComponents().sendCarCommand(orderHttpServerUrl, this, params, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                // Loading is not dismissed here; the chained return submission dismisses it when
                // it finishes.
                initToolbar();

                try {
                    // The message content is turned back into its ISO-8859-1 bytes and decoded as
                    // UTF-8 to recover text read with the wrong charset; any exception only skips
                    // the toast.
                    String info = new String(data.getMsg().getContent().getBytes("ISO-8859-1"), "utf-8");
                    ToastUtils.show(ExemptCheckReturnCarActivity.this, info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                super.onFailure(errorEvent, message);

                tvReturnCarButton.setEnabled(true);
                dismissLoading();
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                tvReturnCarButton.setEnabled(true);
                try {
                    String info = new String(data.getMsg().getContent().getBytes("ISO-8859-1"), "utf-8");
                    ToastUtils.show(ExemptCheckReturnCarActivity.this, info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, EmptyResponse2.class);

    }

    private void showCloseDoorDialog() {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_CENTER);

        builder.setMessage("下车并关好门窗，拿好自己的物品，感谢您的使用！");
        builder.setPositiveButton("关门熄火", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Disabling the button first keeps a second tap from sending the command twice;
                // every failure callback enables it again.
                tvReturnCarButton.setEnabled(false);

                sendCheckOut();
                dialog.dismiss();
            }
        });
        Dialog mDialog = builder.create();
        // Being non-cancelable, the dialog can only be closed by its button, which also starts the
        // command.
        mDialog.setCancelable(false);

        mDialog.show();
    }
}
