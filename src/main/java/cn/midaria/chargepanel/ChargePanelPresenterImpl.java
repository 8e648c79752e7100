/*
 * Runs the charge panel's network flow and reports each outcome to the view. loadStation fetches
 * the station for a stake number and keeps it in stationInfo, which startCharging needs. Charging
 * then chains three requests, each started from the previous one's success callback: the merchant
 * contract check, the charge submission, and the start command. The loading indicator goes up when
 * the load or the chain starts and stays until an error, a server message, the contract dialog or
 * success ends it.
 */
package cn.midaria.chargepanel;

import android.content.Context;

import cn.midaria.MyApplication;
import cn.midaria.UserSession;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.BookingControlInfo;
import cn.midaria.model.ChargePileInfo;
import cn.midaria.model.ContractInfo2;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class ChargePanelPresenterImpl implements ChargePanelContract.ChargePanelPresenter {
    private final Context context;
    private final ChargePanelContract.ChargePanelView view;
    /**
     * Null until a station load succeeds; it is set even when that station has no ports.
     */
    private ChargePileInfo.PileInfo stationInfo;

    public ChargePanelPresenterImpl(Context ctx, ChargePanelContract.ChargePanelView view) {
        this.context = ctx;
        this.view = view;
    }

    @Override
    public void release() {
    }

    @Override
    public void loadStation(String stakeNO) {
        requestStation(stakeNO);
    }

    @Override
    public void startCharging(ChargePileInfo.PileInfo.PortInfo port) {
        // A null port means nothing was selected. A missing stationInfo means the load has not
        // succeeded, so the user is asked to retry instead of charging against unknown station
        // data.
        if (port == null) {
            view.showSelectPortHint();
        } else {
            if (stationInfo != null) {
                checkMerchant(stationInfo, port);
            } else {
                view.showToast("数据异常,请重试");
            }
        }
    }

    private void requestStation(String factoryNo) {
        view.showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        // The stake number from the scan is sent as factoryNo, together with the signed-in user's
        // id.
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("factoryNo", factoryNo);

        MyApplication.getComponents().queryChargePile(context, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                view.hideLoading();

                ChargePileInfo response = (ChargePileInfo) data;
                // Stored before the port check, so later startCharging calls read this station.
                stationInfo = response.getMap();
                final List<ChargePileInfo.PileInfo.PortInfo> portList = response.getMap().getPortList();
                // A null or empty port list ends the panel through showNoPortAvailable.
                if (portList == null || portList.isEmpty()) {
                    view.showNoPortAvailable();
                } else {
                    view.showPorts(portList);
                }
            }

            @Override
            public void showResponseMessage(BaseResponse object) {
                view.hideLoading();
                // Server-side messages reach the user as a toast after the loading indicator is
                // hidden.
                String info = new String((object).getMsg().getContent());
                view.showToast(info);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                view.hideLoading();
                view.showError(message);
            }


        }, ChargePileInfo.class);
    }

    private void checkMerchant(final ChargePileInfo.PileInfo stationInfo, final ChargePileInfo.PileInfo.PortInfo portInfo) {
        view.showLoading();
        final String merchantId = portInfo.getMerchantId();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("merchantId", merchantId);
        MyApplication.getComponents().queryMerchantContract(context, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                try {
                    ContractInfo2 bean = (ContractInfo2) data;
                    // Only the exact value "no" opens the contract dialog; any other value, null
                    // included, goes straight to submission with loading still shown. After the
                    // dialog, the fragment's onActivityResult may call startCharging again, which
                    // repeats this check.
                    if ("no".equals(bean.getIsRead())) {
                        view.hideLoading();
                        view.openMerchantDialog(bean.getContractNO(), merchantId);
                    } else {
                        submitCharge(stationInfo, portInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                view.hideLoading();
                view.showError(message);
            }

            @Override
            public void showResponseMessage(BaseResponse object) {
                view.hideLoading();
                String info = new String((object).getMsg().getContent());
                view.showToast(info);
            }
        }, ContractInfo2.class);
    }

    private void submitCharge(final ChargePileInfo.PileInfo stationInfo, final ChargePileInfo.PileInfo.PortInfo portInfo) {
        // The port name is sent as chargePara, next to the station's factory number and the port's
        // merchant id.
        String stationNo = stationInfo.getFactoryNo();
        final String merchantId = portInfo.getMerchantId();
        String portName = portInfo.getName();
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("factoryNo", stationNo);
            params.put("chargePara", portName);
            params.put("merchantId", merchantId);
            MyApplication.getComponents().submitCharge(context, params, new ApiCallback() {
                @Override
                public void onSuccess(BaseResponse data) {
                    // Loading is left up here; sendChargeCommand's callbacks hide it.
                    sendChargeCommand(stationInfo, portInfo);
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    view.hideLoading();
                    view.showError(message);
                }

                @Override
                public void showResponseMessage(BaseResponse object) {
                    view.hideLoading();
                    String info = new String((object).getMsg().getContent());
                    view.showToast(info);
                }
            }, BaseResponse.class);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void sendChargeCommand(final ChargePileInfo.PileInfo stationInfo, final ChargePileInfo.PileInfo.PortInfo portInfo) {

        try {
            // A position equal to "左" maps to left; every other value, null included, maps to
            // right. buildChargeData derives the same side for the control key.
            String s = (("左".equals(portInfo.getPos())) ? "left" : "right");
            String deviceNo = stationInfo.getDeviceNo();

            HashMap<String, String> params = new HashMap<String, String>();
            // The start command is passed this value from the station data, together with the
            // parameters below.
            String chargeControllerSystemServer = stationInfo.getChargeControllerSystemServer();
            params.put("carTableName", "");
            params.put("carNumber", "");
            params.put("data", buildChargeData(stationInfo, portInfo));
            params.put("customerID", UserSession.getInstance().getUserId());
            params.put("isControlSpot", String.valueOf(true)); //是否控制车位
            params.put("deviceNo", deviceNo);
            params.put("parkingPosition", s);

            MyApplication.getComponents().startCharge(context, chargeControllerSystemServer, params, new ApiCallback() {
                @Override
                public void onSuccess(BaseResponse data) {
                    view.hideLoading();
                    view.showChargeSuccess();
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    view.hideLoading();
                    view.showError(message);
                }

                @Override
                public void showResponseMessage(BaseResponse object) {
                    try {
                        view.hideLoading();
                        // The content is turned back into bytes, one per character, as ISO-8859-1
                        // and decoded as UTF-8. This recovers text whose UTF-8 bytes were read as
                        // ISO-8859-1; if either step throws, the toast is skipped but loading is
                        // already hidden.
                        String info = new String((object).getMsg().getContent().getBytes("ISO-8859-1"), "utf-8");
                        view.showToast(info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }, BaseResponse.class);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private String buildChargeData(ChargePileInfo.PileInfo stationInfo, ChargePileInfo.PileInfo.PortInfo portInfo) {
        String groupNo = stationInfo.getGroupNo();
        String site_code = stationInfo.getSiteCode();
        String factoryNo = stationInfo.getFactoryNo();
        String deviceNo = stationInfo.getDeviceNo();
        String s = (("左".equals(portInfo.getPos())) ? "left" : "right");
        String grooveNo = portInfo.getGrooveNo();

        // The port id is sent as the booking number.
        String portNo = portInfo.getId();

        BookingControlInfo startCharge = new BookingControlInfo();
        // These flags and the control order type "0" are the same for every start command.
        startCharge.setIsOverComputeCost("true");
        startCharge.setIsNotification("false");
        startCharge.setIsHeart("false");
        startCharge.setStationCode(site_code);
        startCharge.setBookingNo(portNo);
        startCharge.setFactoryNo(factoryNo);
        startCharge.setGrooveNo(grooveNo);
        startCharge.setCtrlOrderType("0");
        startCharge.setGroupNo(groupNo);
        startCharge.setIsCancelBooking("false");

        // 生成规则为："groupNo"+"stationCode"+"deviceNo"+"parkingPosition"+"grooveNo"+"customerId"
        String controlKey = groupNo + site_code + deviceNo + s + grooveNo + UserSession.getInstance().getUserId();
        // For groupNo G1, site code S2, device D3, a left port, groove 4 and user U5, the key is
        // G1S2D3left4U5; a null part is concatenated as the text null.
        startCharge.setControlKey(controlKey);
        Gson gson = new Gson();
        // Gson turns the populated BookingControlInfo into the JSON string sent as the data
        // parameter.
        return gson.toJson(startCharge);
    }
}
