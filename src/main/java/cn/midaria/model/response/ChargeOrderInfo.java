/*
 * Models the response for a scanned charging pile: a list of PortItem ports, a charge amount and
 * one StakeInfo record, each reached through a plain getter and setter pair. Every value is held
 * exactly as set, with no parsing, checks or defaults, so any of them can be null. The two nested
 * classes are static and implement Serializable, so they can be built and serialized without an
 * outer instance.
 */
package cn.midaria.model.response;

import cn.midaria.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 扫一扫充电桩信息
 */
public class ChargeOrderInfo extends BaseResponse{

    /**
     * The import makes this extend cn.midaria.model.BaseResponse. All three fields are null until
     * set, and portList is the stored list itself, not a copy.
     */
    private List<PortItem> portList;
    /**
     * Money is kept as a String and nothing here parses it, so callers must convert it and handle
     * null or non-numeric text.
     */
    private String chargeMoney;
    private StakeInfo stakeInfo;

    public List<PortItem> getPortList() {
        return portList;
    }

    public void setPortList(List<PortItem> portList) {
        this.portList = portList;
    }

    public String getChargeMoney() {
        return chargeMoney;
    }

    public void setChargeMoney(String chargeMoney) {
        this.chargeMoney = chargeMoney;
    }

    public StakeInfo getStakeInfo() {
        return stakeInfo;
    }

    public void setStakeInfo(StakeInfo stakeInfo) {
        this.stakeInfo = stakeInfo;
    }
    /**
     * One port of the pile; all eight fields are Strings with no validation, null until their
     * setter runs.
     */
    public static class PortItem implements Serializable{

        private String currents;
        private String id;
        private String memo;
        /**
         * status is free text and this class defines no allowed values, so code that branches on
         * it must compare the text itself.
         */
        private String status;
        private String name;
        /**
         * Accessor names follow the field's spelling: getPortorder, not getPortOrder.
         */
        private String portorder;
        private String pos;
        private String grooveNo;

        public String getCurrents() {
            return currents;
        }

        public void setCurrents(String currents) {
            this.currents = currents;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPortorder() {
            return portorder;
        }

        public void setPortorder(String portorder) {
            this.portorder = portorder;
        }

        public String getGrooveNo() {
            return grooveNo;
        }

        public void setGrooveNo(String grooveNo) {
            this.grooveNo = grooveNo;
        }

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }
    }
    /**
     * Details of the pile itself; like PortItem, its seven fields are Strings stored as given,
     * null until set.
     */
    public static class StakeInfo implements Serializable{

        private String imgUrl;
        private String fastdfsUrl;
        /**
         * reservedMinute is a String, not a number, so any time arithmetic needs a parse that can
         * fail on null or bad text.
         */
        private String reservedMinute;
        /**
         * price and serverPrice are separate strings; nothing here adds them or relates one to the
         * other.
         */
        private String price;
        private String deviceNo;
        private String serverPrice;
        private String merchantId;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getFastdfsUrl() {
            return fastdfsUrl;
        }

        public void setFastdfsUrl(String fastdfsUrl) {
            this.fastdfsUrl = fastdfsUrl;
        }

        public String getReservedMinute() {
            return reservedMinute;
        }

        public void setReservedMinute(String reservedMinute) {
            this.reservedMinute = reservedMinute;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDeviceNo() {
            return deviceNo;
        }

        public void setDeviceNo(String deviceNo) {
            this.deviceNo = deviceNo;
        }

        public String getServerPrice() {
            return serverPrice;
        }

        public void setServerPrice(String serverPrice) {
            this.serverPrice = serverPrice;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public void setMerchantId(String merchantId) {
            this.merchantId = merchantId;
        }
    }
}
