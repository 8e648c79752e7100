/*
 * Shows one charging stake's details and lets the user book one of its ports. Once onCreate has
 * read the intent extras, initData requests the stake details. The reply fills the image, the
 * price and tip texts, and one radio button per port. Until that reply arrives stakeBean is null,
 * so port selection, the protocol link, the contract check and booking do nothing. Pressing the
 * book button first asks the server whether the merchant contract has been read; if not, the
 * contract screen opens and booking resumes only when it returns result 102 for request 101.
 * Booking also needs a selected port.
 */
package cn.midaria.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.callback.ApiCallback;
import cn.midaria.callback.ApiUrls;
import cn.midaria.me.checkrealname.CheckRealNameActivity;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.ContractInfo2;
import cn.midaria.model.OrderInfo3;
import cn.midaria.model.response.ChargeOrderInfo;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.ImageLoader2;
import cn.midaria.util.SpanUtils;
import cn.midaria.util.StringUtils;
import cn.midaria.widget.CommonDialog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * Description:预约充电界面
 */
public class Appoint4ChargeDetailsActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Stake code, sent both when loading the details and when booking.
     */
    private String factoryNo;// 桩编码
    private String chargeId;//site_code
    private double siteLat;
    private double siteLng;

    private LinearLayout linearContainer;
    private ImageView iconView;
    private TextView chargeMoneyView;
    private TextView serviceMoneyView;
    private HorizontalScrollView portScrollView;
    private RadioGroup portGroup;
    private Button appointButton;
    private TextView tipOneView;
    private TextView tipTwoView;
    /**
     * Set on the first port selection after the details load and never cleared; while it is false,
     * booking stops with a toast asking the user to pick a port first.
     */
    private boolean portSelected;
    private TextView protocolView;
    /**
     * Name of the checked port's PortItem, sent as the chargePara booking parameter; null until a
     * port is checked.
     */
    private String chargePara;//充电口
    /**
     * Stake details from the server; null until the detail request succeeds, and each action that
     * needs the merchant id checks it first.
     */
    private ChargeOrderInfo stakeBean;
    /**
     * Overwritten in onCreate by the deviceNo extra, which is null when the extra is absent; used
     * as the toolbar title and as a booking parameter.
     */
    private String deviceNo = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appoint4_charge_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            factoryNo = getIntent().getStringExtra("factoryNo");
            deviceNo = getIntent().getStringExtra("deviceNo");
            chargeId = getIntent().getStringExtra("chargeId");
            siteLat = getIntent().getDoubleExtra("siteLat", 0);
            siteLng = getIntent().getDoubleExtra("siteLng", 0);
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews() {
        super.initViews();
        linearContainer = (LinearLayout) findViewById(R.id.linear);
        iconView = (ImageView) findViewById(R.id.ivIcon);
        chargeMoneyView = (TextView) findViewById(R.id.tvEleChargeMoney);
        serviceMoneyView = (TextView) findViewById(R.id.tvSerMoney);
        portScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        portGroup = (RadioGroup) findViewById(R.id.rgPort);
        appointButton = (Button) findViewById(R.id.btAppoint);
        tipOneView = (TextView) findViewById(R.id.tvTip1);
        tipTwoView = (TextView) findViewById(R.id.tvTip2);
        protocolView = (TextView) findViewById(R.id.tvProtocol);
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initData() {
        super.initData();
        toolbar.setTitle(deviceNo);
        portGroup.setOnCheckedChangeListener(this);
        protocolView.setOnClickListener(this);
        appointButton.setOnClickListener(this);
        // initToolbar does not set up the toolbar; it starts the stake detail request that fills
        // the rest of the screen.
        initToolbar();
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.online_service:
                        // Opens customer service with the bookChargeSite tag, and the menu click
                        // is always reported as handled.
                        IntentHelper.startCustomerService(Appoint4ChargeDetailsActivity.this, "bookChargeSite");
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A check made before the details arrive is ignored and leaves portSelected false.
        if (stakeBean != null) {
            portSelected = true;
            // The checked button's position among the group's children indexes the port list. This
            // works because addPortRadios adds exactly one button per port in list order, so
            // checking the third button picks getPortList().get(2).
            int checkedItem = group.indexOfChild(group.findViewById(checkedId));
            chargePara = stakeBean.getPortList().get(checkedItem).getName();
        }
    }

    /**
     * Shows a loading indicator and asks for the details of factoryNo; every callback dismisses
     * the indicator before doing anything else.
     */
    private void initToolbar() {
        HashMap<String, String> params = new HashMap<>();
        params.put("factoryNo", factoryNo);
        showLoading();
        MyApplication.getComponents().getStakeDetail(this, params, new ApiCallback() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        dismissLoading();
                        stakeBean = (ChargeOrderInfo) data;
                        // Ports are added outside the try below, so a bad price string leaves the
                        // port buttons in place.
                        addPortRadios(stakeBean);
                        ChargeOrderInfo.StakeInfo stakeInfo = stakeBean.getStakeInfo();
                        // Any failure here, such as a non-numeric price, is printed and leaves the
                        // later texts unset.
                        try {
                            String imgUrl = stakeInfo.getImgUrl();
                            ImageLoader2.displayImage(imgUrl, iconView,
                                    R.drawable.iv_default_placeholder, R.drawable.iv_default_placeholder);

                            Double serverPrice = Double.parseDouble(stakeInfo.getServerPrice());
                            serviceMoneyView.setText(StringUtils.formatAmount(serverPrice) + "元/度");
                            // The price goes through BigDecimal.toPlainString, so an exponent form
                            // such as 1E-1 becomes 0.1 before it is parsed and formatted.
                            BigDecimal db = new BigDecimal(stakeInfo.getPrice());
                            String price = db.toPlainString();
                            chargeMoneyView.setText(StringUtils.formatAmount(Double.parseDouble(price)) + "元/度");
                            // The tips quote the deposit amount from the stake response and the
                            // number of minutes the service is reserved for.
                            tipOneView.setText("1.星途用户可免费为所租车辆充电，其他用户需缴纳" + stakeBean.getChargeMoney() + "元押金");
                            tipTwoView.setText("2.系统将为您预留该服务" + stakeInfo.getReservedMinute() + "分钟");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        dismissLoading();
                        showNetworkError(Appoint4ChargeDetailsActivity.this);
                    }

                    @Override
                    public void showResponseMessage(BaseResponse data) {
                        dismissLoading();
                        showToast(Appoint4ChargeDetailsActivity.this, data.getMsg().getMessage());
                    }
                }
                , ChargeOrderInfo.class);
    }

    private SpannableString formatPrice(String price) {
        int flag = price.indexOf(".");
        int len = price.length();
        return SpanUtils.createSpan(price, flag, len);
    }

    /**
     * Picks one of four layouts per port. A status of 空闲 (idle) gives the free layouts and any
     * other status the not-free ones. A memo of 三插 (three-pin) gives the three-port layouts and
     * any other memo the seven-port ones.
     */
    private void addPortRadios(ChargeOrderInfo stakeBean) {
        List<ChargeOrderInfo.PortItem> portItems = stakeBean.getPortList();
        for (int i = 0; i < portItems.size(); i++) {
            ChargeOrderInfo.PortItem portItem = portItems.get(i);
            RadioButton radioButton;
            if ("空闲".equals(portItem.getStatus())) {
                if ("三插".equals(portItem.getMemo())) {
                    radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.item_three_port_free, null);
                } else {
                    radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.item_seven_port_free, null);
                }
            } else {
                if ("三插".equals(portItem.getMemo())) {
                    radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.item_three_port_not_free, null);
                } else {
                    radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.item_seven_port_not_free, null);
                }
            }
            // The label is the port name and its current, separated by a space.
            radioButton.setText(portItem.getName()+" "+portItem.getCurrents());
            // Each button wraps its content with weight 1 and is centred horizontally.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0f;
            params.gravity = Gravity.CENTER_HORIZONTAL;
            radioButton.setLayoutParams(params);
            portGroup.addView(radioButton);
        }
    }

    /**
     * Does nothing before the details load. Otherwise it asks whether the user has read this
     * merchant's contract, and either opens the contract screen or goes on to booking.
     */
    private void checkMerchantContract() {
        if (stakeBean != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("merchantId", stakeBean.getStakeInfo().getMerchantId());
            showLoading();
            MyApplication.getComponents().queryMerchantContract(this, params, new ApiCallback() {
                        @Override
                        public void onSuccess(BaseResponse data) {
                            dismissLoading();
                            try {
                                ContractInfo2 bean = (ContractInfo2) data;
                                // Only the exact value no opens the contract screen; any other
                                // value, null included, goes straight to the port check and
                                // booking.
                                if ("no".equals(bean.getIsRead())) {
                                    Intent it = new Intent(Appoint4ChargeDetailsActivity.this, MerchantsDealDialogActivity.class);
                                    Bundle bd = new Bundle();
                                    bd.putString("contractNO", bean.getContractNO());
                                    bd.putString("merchantId", stakeBean.getStakeInfo().getMerchantId());
                                    it.putExtras(bd);
                                    // Request code 101 is matched in onActivityResult, which
                                    // resumes booking.
                                    startActivityForResult(it, 101);
                                } else {
                                    if(!portSelected){
                                        showToast(Appoint4ChargeDetailsActivity.this,"请先选择合适的充电口");
                                    }else{
                                        submitAppointment();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                            dismissLoading();
                            showNetworkError(Appoint4ChargeDetailsActivity.this);
                        }

                        @Override
                        public void showResponseMessage(BaseResponse data) {
                            dismissLoading();
                            showToast(Appoint4ChargeDetailsActivity.this, data.getMsg().getMessage());
                        }
                    }
                    , ContractInfo2.class);
        }
    }

    /**
     * Sends the stake, device, site, merchant and selected port to the server. A successful reply
     * is used only as a signal that the booking succeeded; its content is not read.
     */
    private void submitAppointment() {
        if (stakeBean != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("factoryNo",factoryNo);
            params.put("deviceNo", deviceNo);
            params.put("site_code", chargeId);
            params.put("merchantId", stakeBean.getStakeInfo().getMerchantId());
            params.put("chargePara", chargePara);
            showLoading();
            MyApplication.getComponents().appointCharge(this, params, new ApiCallback() {
                        @Override
                        public void onSuccess(BaseResponse data) {
                            dismissLoading();
                            showToast(Appoint4ChargeDetailsActivity.this, "预约成功！");
                            Intent intent = new Intent(Appoint4ChargeDetailsActivity.this, OrderListTabActivity.class);
                            intent.putExtra("key", "1");
                            startActivity(intent);
                            // Closes this screen and the stake list screen, if it is still alive,
                            // so going back from the order list skips both.
                            finish();
                            if (Appoint4ChargeListActivity.instance != null) {
                                Appoint4ChargeListActivity.instance.finish();
                            }
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                            dismissLoading();
                            showNetworkError(Appoint4ChargeDetailsActivity.this);
                        }

                        @Override
                        public void showResponseMessage(BaseResponse data) {
                            dismissLoading();
                            // Message codes 1, 3 and 5 ask for confirmation and then open the
                            // real-name check, the margin screen or the car-owner check; any other
                            // code just shows the message.
                            if (1 == data.getMsg().getCode()) {//未认证实名制
                                showConfirmDialog(data.getMsg().getMessage(), CheckRealNameActivity.class);
                            } else if (3 == data.getMsg().getCode()) {
                                showConfirmDialog(data.getMsg().getMessage(), MarginActivity.class);
                            } else if (5 == data.getMsg().getCode()) {
                                showConfirmDialog(data.getMsg().getMessage(), CheckCarOwnerActivity.class);
                            } else if (7 == data.getMsg().getCode()) {
                                showToast(Appoint4ChargeDetailsActivity.this, data.getMsg().getMessage());
                            } else {
                                showToast(Appoint4ChargeDetailsActivity.this, data.getMsg().getMessage());
                            }
                        }
                    }
                    , OrderInfo3.class);

        }
    }

    /**
     * The dialog cannot be cancelled, so the user must press a button. The positive button opens
     * clazz; the negative button only closes the dialog.
     */
    private void showConfirmDialog(String info, final Class clazz) {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        builder.setMessage(info);
        builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Appoint4ChargeDetailsActivity.this, clazz);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog mDialog = builder.create();
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Booking resumes only when the contract screen returns 102 to request 101; other results,
        // such as leaving with back, keep the user on this screen.
        if (requestCode == 101 && resultCode == 102) {
            if(!portSelected){
                showToast(Appoint4ChargeDetailsActivity.this,"请先选择合适的充电口");
            }else{
                submitAppointment();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btAppoint:
                // The book button always goes through the contract check first, even when the
                // contract was read earlier.
                checkMerchantContract();
                break;
            case R.id.tvProtocol:
                // stake details not loaded yet, no merchant to show the protocol for
                if (stakeBean == null) {
                    break;
                }
                Intent intent = new Intent(this, WebActivity.class);
                // The merchant protocol page is addressed by appending the stake's merchant id as
                // a query parameter.
                String url = ApiUrls.merchantsDealUrl + "?merchantId=" + stakeBean.getStakeInfo().getMerchantId();
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
