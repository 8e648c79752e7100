/*
 * One page of charge pile items. The paging comes from PagedList with ChargeItemBean as its
 * element type, and totalPage is added on top of it.
 */
package cn.midaria.model;

import cn.midaria.model.response.PagedList;
import java.io.Serializable;

/**
 * Page of charge piles of a station.
 */
public class ChargeListBean extends PagedList<ChargeListBean.ChargeItemBean> {
    /**
     * A plain int, so it stays 0 when nothing sets it.
     */
    private int totalPage;

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * One pile of the list. All values, power and voltage included, are text with getters only, so
     * callers parse them.
     */
    public static class ChargeItemBean implements Serializable {
        private String deviceNo;
        private String factoryNo;
        private String plateNumber;
        private String power;
        private String voltage;
        private String chargeType;
        private String battery;
        private String status;
        private String imgUrl;

        public String getDeviceNo() {
            return deviceNo;
        }

        public String getFactoryNo() {
            return factoryNo;
        }

        public String getPlateNumber() {
            return plateNumber;
        }

        public String getPower() {
            return power;
        }

        public String getVoltage() {
            return voltage;
        }

        public String getChargeType() {
            return chargeType;
        }

        public String getBattery() {
            return battery;
        }

        public String getStatus() {
            return status;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
