/*
 * Confirmation screen for cancelling an order whose id and accept time come from the intent.
 * onCreate reads the extras and then wires the buttons in initToolbar. onClick routes taps three
 * ways: cancelling the order, backing out with RESULT_OK, or opening the cancellation rules page.
 * cancelOrder posts the order id to the server; on success it clears the socket's order state and
 * finishes with result code 1004.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.callback.ApiCallback;
import cn.midaria.callback.ApiUrls;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.response.EmptyPayload;
import cn.midaria.socket.SocketManager;
import cn.midaria.util.DateUtils;
import cn.midaria.widget.EToolbar;

import java.util.HashMap;
import java.util.Map;

public class UserCancleOrderActivity extends BaseActivity implements View.OnClickListener {


    private String orderId;
    private long acceptTime;

    @BindView(R.id.toolbar)
    protected EToolbar mToolbar;
    @BindView(R.id.confirm_not_cancle_order)
    TextView canclewindowBtn;
    @BindView(R.id.confirm_cancle_order)
    Button cancleOrder;
    @BindView(R.id.cancle_layout_msg)
    LinearLayout cancleMsg;
    @BindView(R.id.accpet_time)
    TextView accpetTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read and the bound views are used only after super.onCreate has returned.
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("orderId");
        // 0 is the default when the extra is absent, and initToolbar then leaves the time label
        // unchanged.
        acceptTime = getIntent().getLongExtra("accpetOrderTime",0);
        initToolbar();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_cancle_order;
    }

    private void initToolbar() {
        mToolbar.setTitle(getResources().getString(R.string.cancle_order_activity_title));
        cancleOrder.setOnClickListener(this);
        canclewindowBtn.setOnClickListener(this);
        cancleMsg.setOnClickListener(this);
        if (acceptTime != 0){
            // The accept time is formatted against the current clock, so the text is fixed at
            // creation and not refreshed later.
            accpetTime.setText(DateUtils.formatTime(acceptTime,System.currentTimeMillis()));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_cancle_order:
                cancelOrder();
                break;
            case R.id.confirm_not_cancle_order:
                // Declining the cancel returns RESULT_OK, which is a different result code from
                // the 1004 set after a real cancel.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.cancle_layout_msg:
                Intent intent = new Intent(this,WebActivity.class);
                intent.putExtra("url", ApiUrls.cancelRuleUrl);
                startActivity(intent);
                break;
        }
    }

    private void cancelOrder() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("orderId", orderId);
        // The customer id comes from the current session, and the source is always sent as "1".
        params.put("source", "1");
        MyApplication.getComponents().cancelUserOrder(this, params, new ApiCallback() {

            @Override
            public void onSuccess(BaseResponse data) {
                // The reply is cast to EmptyPayload. Only a message that reports success clears
                // the socket order, sets result code 1004 and finishes; any other reply leaves the
                // screen open without feedback.
                EmptyPayload response = (EmptyPayload) data;
                if (response.getMsg().isSuccess()) {
                    SocketManager.getInstance(UserCancleOrderActivity.this).clearOrder();
                    setResult(1004);
                    finish();
                }
            }

        });
    }
}
