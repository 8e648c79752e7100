/*
 * Carries a cost estimate: the outer class only wraps one CostDetail, and CostDetail holds the
 * individual charges, run figures and descriptive texts as strings, plus a list of discount
 * descriptions. Values are stored as set and never computed from one another. Four getters, for
 * merDiscontName, merDiscontDesc, calType and describe, turn null or empty into an empty string
 * using Android's TextUtils.isEmpty; every other getter returns the raw field, which is null when
 * the source left it out.
 */
package cn.midaria.model.response;

import android.text.TextUtils;

import cn.midaria.model.BaseResponse;

import java.util.ArrayList;

/**
 * 预计费用相关
 */
public class CostInfo extends BaseResponse {

    /**
     * The single-type import binds BaseResponse to cn.midaria.model.BaseResponse, not the
     * same-package class of that name. data stays null until set.
     */
    private CostDetail data;

    /**
     * Null until setData runs, so callers reading getData().getTotalCost() must check for null
     * first.
     */
    public CostDetail getData() {
        return data;
    }

    public void setData(CostDetail data) {
        this.data = data;
    }
    /**
     * Static nested, so a CostDetail can be created on its own without a CostInfo instance.
     */
    public static class CostDetail {
        private String merDiscontName;
        private String merDiscontDesc;
        private String startingPrice;
        private String cityDiscountCost;
        private String cityDiscountDes;
        private String kmsCost;
        private String timeCost;
        /**
         * totalCost is stored as given; nothing here sums kmsCost, timeCost, insuranceCost or the
         * other parts into it, so it can disagree with them.
         */
        private String totalCost;
        private String insuranceCost;
        private String runTime;
        private String runKm;
        private String penaltyCost;
        private String maintenanceCost;
        private String festivalCost;
        private String typeDes;
        private String otherCost;
        /**
         * The only non-String field; getDiscountDesList returns this list itself, not a copy, and
         * returns null when it was never set.
         */
        private ArrayList<String> discountDesList;
        private String calType;
        private String describe;
        private String crossCityCost;
        private String sitePrice;
        private String commuteCost;
        private String useKms;//基础里程
        private String useTime;//基础时长

        /**
         * Never returns null: TextUtils.isEmpty treats null and "" alike, so null gives "", ""
         * gives "" and "abc" gives "abc".
         */
        public String getMerDiscontDesc() {
            return TextUtils.isEmpty(merDiscontDesc) ? "" : merDiscontDesc;
        }

        public void setMerDiscontDesc(String merDiscontDesc) {
            this.merDiscontDesc = merDiscontDesc;
        }

        /**
         * Same null-to-empty rule as getMerDiscontDesc, so callers can display or concatenate the
         * result without a null check.
         */
        public String getMerDiscontName() {
            return TextUtils.isEmpty(merDiscontName) ? "" : merDiscontName;
        }

        public void setMerDiscontName(String merDiscontName) {
            this.merDiscontName = merDiscontName;
        }

        /**
         * Unlike the four guarded getters, this and the other plain getters can return null, so
         * check before calling methods on the value.
         */
        public String getRunKm() {
            return runKm;
        }

        public void setRunKm(String runKm) {
            this.runKm = runKm;
        }

        public String getTypeDes() {
            return typeDes;
        }

        public void setTypeDes(String typeDes) {
            this.typeDes = typeDes;
        }

        public String getRunTime() {
            return runTime;
        }

        public void setRunTime(String runTime) {
            this.runTime = runTime;
        }

        public String getCityDiscountCost() {
            return cityDiscountCost;
        }

        public void setCityDiscountCost(String cityDiscountCost) {
            this.cityDiscountCost = cityDiscountCost;
        }

        public String getKmsCost() {
            return kmsCost;
        }

        public void setKmsCost(String kmsCost) {
            this.kmsCost = kmsCost;
        }

        public String getTimeCost() {
            return timeCost;
        }

        public void setTimeCost(String timeCost) {
            this.timeCost = timeCost;
        }

        public String getTotalCost() {
            return totalCost;
        }

        public void setTotalCost(String totalCost) {
            this.totalCost = totalCost;
        }

        public String getInsuranceCost() {
            return insuranceCost;
        }

        public void setInsuranceCost(String insuranceCost) {
            this.insuranceCost = insuranceCost;
        }

        public String getFestivalCost() {
            return festivalCost;
        }

        public void setFestivalCost(String festivalCost) {
            this.festivalCost = festivalCost;
        }

        public String getStartingPrice() {
            return startingPrice;
        }

        public void setStartingPrice(String startingPrice) {
            this.startingPrice = startingPrice;
        }

        public String getOtherCost() {
            return otherCost;
        }

        public void setOtherCost(String otherCost) {
            this.otherCost = otherCost;
        }

        public String getMaintenanceCost() {
            return maintenanceCost;
        }

        public void setMaintenanceCost(String maintenanceCost) {
            this.maintenanceCost = maintenanceCost;
        }

        public String getPenaltyCost() {
            return penaltyCost;
        }

        public void setPenaltyCost(String penaltyCost) {
            this.penaltyCost = penaltyCost;
        }

        public String getCityDiscountDes() {
            return cityDiscountDes;
        }

        public void setCityDiscountDes(String cityDiscountDes) {
            this.cityDiscountDes = cityDiscountDes;
        }

        public ArrayList<String> getDiscountDesList() {
            return discountDesList;
        }

        public void setDiscountDesList(ArrayList<String> discountDesList) {
            this.discountDesList = discountDesList;
        }

        /**
         * Guarded like the two discount-name getters: a missing calType reads as "", which callers
         * can compare with equals without a null check.
         */
        public String getCalType() {
            return TextUtils.isEmpty(calType) ? "" : calType;
        }

        public void setCalType(String calType) {
            this.calType = calType;
        }

        /**
         * A null or zero-length description comes back as "", while whitespace such as " " is
         * returned unchanged, since isEmpty only checks length.
         */
        public String getDescribe() {
            return TextUtils.isEmpty(describe) ? "" : describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        /**
         * crossCityCost, sitePrice and commuteCost are plain strings like the other costs, with no
         * default and no parsing.
         */
        public String getCrossCityCost() {
            return crossCityCost;
        }

        public void setCrossCityCost(String crossCityCost) {
            this.crossCityCost = crossCityCost;
        }

        public String getSitePrice() {
            return sitePrice;
        }

        public void setSitePrice(String sitePrice) {
            this.sitePrice = sitePrice;
        }

        public String getCommuteCost() {
            return commuteCost;
        }

        public void setCommuteCost(String commuteCost) {
            this.commuteCost = commuteCost;
        }

        public String getUseTime() {
            return useTime;
        }

        public void setUseTime(String useTime) {
            this.useTime = useTime;
        }

        /**
         * useKms and useTime have no empty-string guard, so a missing value reads as null.
         */
        public String getUseKms() {
            return useKms;
        }

        public void setUseKms(String useKms) {
            this.useKms = useKms;
        }
    }
}
