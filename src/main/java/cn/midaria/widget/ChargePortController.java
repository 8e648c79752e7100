/*
 * Drives a ChargingPanel that lists the ports of a charging pile and starts a charge on the chosen
 * port. The constructor inflates four RadioButton port views that are reused for the life of the
 * controller and shows them as placeholders through resetPorts. It also routes the panel's
 * function buttons: id -1 opens the scanner and id -2 starts charging. loadStation fetches a pile
 * by factory number, stores it in stationInfo and rebuilds the ports from its port list, tagging
 * each view with its PortInfo. Starting a charge runs three requests in order: contract check,
 * charge request and control command. Each is launched from the previous one's success callback,
 * under one loading indicator shown at the start and dismissed by whichever callback ends the
 * chain.
 */
package cn.midaria.widget;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.activity.BaseActivity;
import cn.midaria.activity.MerchantsDealDialogActivity;
import cn.midaria.activity.MipcaActivityCapture;
import cn.midaria.activity.OrderListTabActivity;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BookingControlInfo;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.ChargePileInfo;
import cn.midaria.model.ContractInfo2;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChargePortController {
    /**
     * Also the size of portViews, so at most this many ports can be shown.
     */
    private static final int PORT_COUNT = 4;//电桩的口数

    /**
     * Filled once in the constructor. Entry i is the view used for port i in both the placeholder
     * and the loaded state.
     */
    private List<View> portViews = new ArrayList<>();
    private BaseActivity activity;
    private ChargingPanel chargingPanel;
    /**
     * Set by a successful loadStation and cleared by reset. Start-charge does nothing while it is
     * null.
     */
    private ChargePileInfo.PileInfo stationInfo;//站点信息
    /**
     * Outer listener, called after the controller's own handling for every function id.
     */
    private ChargingPanel.OnPortClickListener funClickListener;

    public ChargePortController(BaseActivity activity, ChargingPanel chargingPanel) {
        if (activity == null || chargingPanel == null) throw new NullPointerException("Context or view is null");
        this.activity = activity;
        this.chargingPanel = chargingPanel;

        this.chargingPanel.setOnFunClickListener(new ChargingPanel.OnPortClickListener() {
            @Override
            public void onFunClick(View v, int id) {
                switch (id){
                    case -2://开始充电
                        // A value of -1 means no port is selected, which shows a prompt toast
                        // instead.
                        if (chargingPanel.getCheckedPortViewId() != -1) {
                            View child = chargingPanel.getCheckedPortView();
                            // The tag is the PortInfo set by createPortView. Placeholder ports
                            // from setupPort carry a null tag and fall to the log branch.
                            ChargePileInfo.PileInfo.PortInfo index = (ChargePileInfo.PileInfo.PortInfo) child.getTag();
                            if (index != null && stationInfo != null) {
                                checkMerchant(stationInfo, index);
                            } else {
                                Log.d("TAGA", "Port info is null");
                            }
                        }else {
                            ChargePortController.this.activity.showToast(ChargePortController.this.activity,"\u8bf7\u9009\u62e9\u5145\u7535\u53e3");
                        }
                        break;
                    case -1://扫一扫
                        Intent intent = new Intent(ChargePortController.this.activity, MipcaActivityCapture.class);
                        // Request code 25. The scan result goes to the activity's onActivityResult
                        // and is not handled here.
                        ChargePortController.this.activity.startActivityForResult(intent, 25);
                        break;
                }
                // Runs for every id, including ids not handled above.
                if(ChargePortController.this.funClickListener!=null){
                    ChargePortController.this.funClickListener.onFunClick(v,id);
                }
            }
        });

        for (int i = 0; i < PORT_COUNT; i++) {
            // Each port gets equal weight in the RadioGroup.
            RadioButton view = (RadioButton) LayoutInflater.from(this.activity).inflate(R.layout.item_charging_port, null);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            params.gravity = Gravity.LEFT;
            view.setLayoutParams(params);
            this.portViews.add(view);
        }
        // The panel starts with the four disabled placeholder ports.
        resetPorts();
    }

    private void resetPorts() {
        this.chargingPanel.clearPorts();//清空所有端口
        int i;
        for (i = 0; i < ChargePortController.PORT_COUNT; i++) {
            setupPort(i);
        }
    }

    private void setupPort(int index) {
        // index must be below PORT_COUNT. Indices 0 and 2 get the seven-port drawable, and indices
        // 1 and 3 get the three-port one.
        RadioButton view = (RadioButton) this.portViews.get(index);
        // Clearing the tag and check state means a start-charge click on a placeholder finds no
        // PortInfo.
        view.setEnabled(false);
        view.setTag(null);
        view.setChecked(false);
        switch (index) {
            case 0:
                view.setId(R.id.charge_panel_port_view_1);
                view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_seven_port, 0, 0);
                view.setText("\u5de6 32A");
                break;
            case 1:
                view.setId(R.id.charge_panel_port_view_2);
                view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_three_port, 0, 0);
                view.setText("\u5de6 16A");
                break;
            case 2:
                view.setId(R.id.charge_panel_port_view_3);
                view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_seven_port, 0, 0);
                view.setText("\u53f3 32A");
                break;
            case 3:
                view.setId(R.id.charge_panel_port_view_4);
                view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_three_port, 0, 0);
                view.setText("\u53f3 16A");
                break;
        }
        // Detached first so the same view object can be added again at its slot on every reset.
        this.chargingPanel.detachPortView(view);
        this.chargingPanel.addPortView(view, index);
    }

    public void reset() {
        this.stationInfo = null;
        // Hides the start-charge button (-2) and labels the scan button (-1) with the scan_charge
        // string until a station is loaded.
        this.chargingPanel.setFunVisibility(View.GONE, -2);
        this.chargingPanel.setFunText(this.activity.getString(R.string.scan_charge), -1);
        resetPorts();
    }

    public void show() {
        if (chargingPanel.getVisibility() == View.GONE || chargingPanel.getVisibility() == View.INVISIBLE) {
            this.chargingPanel.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (chargingPanel.getVisibility() == View.VISIBLE) {
            this.chargingPanel.setVisibility(View.GONE);
        }
    }

    public void setFunClickListener(ChargingPanel.OnPortClickListener lis) {
        this.funClickListener = lis;
    }

    /**
     * Reuses the view at index, so a port list longer than PORT_COUNT fails here with
     * IndexOutOfBoundsException.
     */
    private View createPortView(int index, ChargePileInfo.PileInfo.PortInfo stationInfo) {
        RadioButton view = (RadioButton) this.portViews.get(index);
        // A memo equal to this literal selects the three-port drawable. Any other memo, null
        // included, selects the seven-port one.
        if ("\u4e09\u63d2".equals(stationInfo.getMemo())) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_three_port, 0, 0);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_seven_port, 0, 0);
        }
        view.setEnabled(stationInfo.isEnabled());
        // The label is the name, a space, then the current; for example, name A and current 16A
        // give "A 16A".
        view.setText(stationInfo.getName() + " " + stationInfo.getCurrents());
        // The tag carries the PortInfo back to the start-charge handler.
        view.setTag(stationInfo);
        return view;
    }

    /**
     * Queries the pile with the logged-in user's id and the given factory number. On success it
     * shows the start button, relabels the scan button, stores the pile and rebuilds the ports.
     */
    public void loadStation(String factoryNo) {
        HashMap<String, String> params = new HashMap();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("factoryNo", factoryNo);
        MyApplication.getComponents()
                .queryStation(this.activity, params, new ApiCallback() {
                    @Override
                    public void onSuccess(BaseResponse data) {
                        ChargePileInfo response = (ChargePileInfo) data;
                        List<ChargePileInfo.PileInfo.PortInfo> portList = response.getMap().getPortList();
                        ChargePortController.this.chargingPanel.setFunVisibility(View.VISIBLE, -2);
                        ChargePortController.this.chargingPanel.setFunText(ChargePortController.this.activity.getString(R.string.scan), -1);
                        ChargePortController.this.stationInfo = response.getMap();

                        //动态加载电桩端口
                        ChargePortController.this.chargingPanel.removeAllPorts();

                        int i;
                        // Ports are added in list order, each using the reused view of the same
                        // index.
                        for (i = 0; i < portList.size(); i++) {
                            ChargePortController.this.chargingPanel.addPort(createPortView(i, portList.get(i)));
                        }
                    }

                    @Override
                    public void onFailure(String errorEvent, String message){
                        activity.showNetworkError(activity);
                    }

                    @Override
                    public void showResponseMessage(BaseResponse data){
                        try {
                            // Any exception while reading the message, such as a null msg, is
                            // printed rather than thrown.
                            String info = new String(data.getMsg().getMessage());
                            activity.showToast(activity, info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, ChargePileInfo.class);
    }

    /**
     * First step of starting a charge: asks whether the port's merchant contract has been read.
     */
    private void checkMerchant(final ChargePileInfo.PileInfo stationInfo, final ChargePileInfo.PileInfo.PortInfo portInfo) {
        final String merchantId = portInfo.getMerchantId();
        HashMap<String, String> params = new HashMap<>();
        params.put("merchantId", merchantId);
        activity.showLoading();
        MyApplication.getComponents().queryContract(activity, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                try {
                    ContractInfo2 bean = (ContractInfo2) data;
                    // Only the exact value "no" diverts to the contract screen. Any other value,
                    // null included, continues to requestCharge with the loading indicator still
                    // shown.
                    if ("no".equals(bean.getIsRead())) {
                        activity.dismissLoading();
                        Intent it = new Intent(activity, MerchantsDealDialogActivity.class);
                        it.putExtra("comeFrom",3);
                        Bundle bd = new Bundle();
                        bd.putString("contractNO", bean.getContractNO());
                        bd.putString("merchantId", merchantId);
                        it.putExtras(bd);
                        // Request code 101 with comeFrom 3. The chain stops here and the activity
                        // handles the result.
                        activity.startActivityForResult(it, 101);
                    } else {
                        requestCharge(stationInfo, portInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message){
                activity.dismissLoading();
                activity.showNetworkError(activity);
            }

            @Override
            public void showResponseMessage(BaseResponse data){
                activity.dismissLoading();
                activity.showToast(activity,data.getMsg().getMessage());
            }

        }, ContractInfo2.class);
    }

    /**
     * Second step: sends the pile's factory number, the port name as chargePara and the merchant
     * id. Success goes straight to startCharge while loading stays visible.
     */
    private void requestCharge(final ChargePileInfo.PileInfo stationInfo, final ChargePileInfo.PileInfo.PortInfo portInfo) {
        String stationNo = stationInfo.getFactoryNo();
        String merchantId = portInfo.getMerchantId();
        String portName = portInfo.getName();
        try {
            HashMap<String, String> params = new HashMap();
            params.put("factoryNo", stationNo);
            params.put("chargePara", portName);
            params.put("merchantId", merchantId);
            MyApplication.getComponents().sendChargeRequest(this.activity, params, new ApiCallback() {
                @Override
                public void onSuccess(BaseResponse data) {
                        startCharge(stationInfo, portInfo);
                }

                @Override
                public void onFailure(String errorEvent, String message){
                    activity.dismissLoading();
                    activity.showNetworkError(activity);
                }

                @Override
                public void showResponseMessage(BaseResponse data){
                    activity.dismissLoading();
                    activity.showToast(activity,data.getMsg().getMessage());
                }
            }, BaseResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Final step: posts the control command to the server address carried by the pile info. On
     * success it opens the order list.
     */
    private void startCharge(ChargePileInfo.PileInfo stationInfo, ChargePileInfo.PileInfo.PortInfo portInfo) {
        try {
            // A position equal to this literal maps to "left"; anything else, including null, maps
            // to "right". buildChargeRequest applies the same rule.
            boolean zuo = "\u5de6".equals(portInfo.getPos());
            String str = zuo ? "left" : "right";
            String deviceNo = stationInfo.getDeviceNo();
            HashMap<String, String> params = new HashMap();
            String chargeControllerSystemServer = stationInfo.getChargeControllerSystemServer();
            params.put("carTableName", "");
            params.put("carNumber", "");
            // data carries the JSON booking payload; the two car fields are sent empty.
            params.put("data", buildChargeRequest(stationInfo, portInfo));
            params.put("customerID", UserSession.getInstance().getUserId());
            params.put("isControlSpot", String.valueOf(true));
            params.put("deviceNo", deviceNo);
            params.put("parkingPosition", str);
            MyApplication.getComponents().sendControlCommand(activity, chargeControllerSystemServer, params, new ApiCallback(){

                @Override
                public void onSuccess(BaseResponse data) {
                    activity.dismissLoading();
                    activity.showToast(activity, "\u5145\u7535\u6210\u529f");
                    Intent intent = new Intent(activity, OrderListTabActivity.class);
                    intent.putExtra("key", "1");
                    activity.startActivity(intent);
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    activity.dismissLoading();
                    activity.showNetworkError(activity);
                }

                @Override
                public void showResponseMessage(BaseResponse data) {
                    try {
                        activity.dismissLoading();
                        // Encodes the message's characters as ISO-8859-1 bytes and decodes those
                        // bytes as UTF-8. This turns text whose UTF-8 bytes were read one byte per
                        // character back into the intended characters.
                        String info = new String(data.getMsg().getMessage().getBytes("ISO-8859-1"), "utf-8");
                        activity.showToast(activity, info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, BaseResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the JSON body for the control command from pile and port fields plus fixed flags.
     * Over-compute cost is on; notification, heartbeat and booking cancellation are off; the order
     * type is 0.
     */
    private String buildChargeRequest(ChargePileInfo.PileInfo stationInfo, ChargePileInfo.PileInfo.PortInfo portInfo) {
        String groupNo = stationInfo.getGroupNo();
        String site_code = stationInfo.getSiteCode();
        String factoryNo = stationInfo.getFactoryNo();
        String str;
        String deviceNo = stationInfo.getDeviceNo();
        str = "\u5de6".equals(portInfo.getPos()) ? "left" : "right";
        String grooveNo = portInfo.getGrooveNo();
        String portNo = portInfo.getId();
        BookingControlInfo bookingControlInfo = new BookingControlInfo();
        bookingControlInfo.setIsOverComputeCost("true");
        bookingControlInfo.setIsNotification("false");
        bookingControlInfo.setIsHeart("false");
        bookingControlInfo.setStationCode(site_code);
        // The port id is sent as the booking number.
        bookingControlInfo.setBookingNo(portNo);
        bookingControlInfo.setFactoryNo(factoryNo);
        bookingControlInfo.setGrooveNo(grooveNo);
        bookingControlInfo.setCtrlOrderType("0");
        bookingControlInfo.setGroupNo(groupNo);
        bookingControlInfo.setIsCancelBooking("false");
        // Plain concatenation with no separators. For example, groupNo G1, siteCode S2, deviceNo
        // D3, left, grooveNo 4 and user id u5 give G1S2D3left4u5. A null piece appears as the text
        // null.
        bookingControlInfo.setControlKey(groupNo + site_code + deviceNo + str + grooveNo + UserSession.getInstance().getUserId());
        return new Gson().toJson(bookingControlInfo);
    }

}
