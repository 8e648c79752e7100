package cn.midaria.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Fee response whose FeeDetail is read with getData and stored through setMsg. FeeDetail holds
 * each cost part and its description as text, plus a discount description list and an int
 * calculation type. Its two merchant discount getters differ from the plain ones: they turn a null
 * or empty value into "", so callers get a non-null string. Every other getter returns its field
 * unchanged, including null.
 */
public class FeeResponse extends BaseResponse{

    /**
     * Set only through setMsg; there is no setData.
     */
    private FeeDetail data;

    public FeeDetail getData() {
        return data;
    }
    /**
     * Stores the given FeeDetail in data.
     */
    public void setMsg(FeeDetail data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without a FeeResponse instance.
     */
    public static class FeeDetail{
        /**
         * These fields are package-private, so code in this package can read or write them without
         * the accessors.
         */
        String startingPrice; //起步价

        String timeCost; //时长费用
        String duration;
        String priceUrl; //计费说明URL
        String kmsCost;
        String km;
        String totalCost;
        String discountDes;
        String cityDiscountDes;
        String cityDiscountCost;
        /**
         * The getter returns this same list object, so changes made through it change this detail;
         * it is null until set.
         */
        ArrayList<String> discountDesList;
        /**
         * Defaults to 0 when never set.
         */
        int calType;
        String describe;

        /**
         * Private, unlike the fields above, and read only through the empty-string-defaulting
         * getters.
         */
        private String merDiscontName;
        private String merDiscontDesc;

        public String getStartingPrice() {
            return startingPrice;
        }

        public void setStartingPrice(String startingPrice) {
            this.startingPrice = startingPrice;
        }

        public String getTimeCost() {
            return timeCost;
        }

        public void setTimeCost(String timeCost) {
            this.timeCost = timeCost;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getPriceUrl() {
            return priceUrl;
        }

        public void setPriceUrl(String priceUrl) {
            this.priceUrl = priceUrl;
        }

        public String getKmsCost() {
            return kmsCost;
        }

        public void setKmsCost(String kmsCost) {
            this.kmsCost = kmsCost;
        }

        public String getKm() {
            return km;
        }

        public void setKm(String km) {
            this.km = km;
        }

        public String getTotalCost() {
            return totalCost;
        }

        public void setTotalCost(String totalCost) {
            this.totalCost = totalCost;
        }

        public String getDiscountDes() {
            return discountDes;
        }

        public void setDiscountDes(String discountDes) {
            this.discountDes = discountDes;
        }

        public String getCityDiscountDes() {
            return cityDiscountDes;
        }

        public void setCityDiscountDes(String cityDiscountDes) {
            this.cityDiscountDes = cityDiscountDes;
        }

        public String getCityDiscountCost() {
            return cityDiscountCost;
        }

        public void setCityDiscountCost(String cityDiscountCost) {
            this.cityDiscountCost = cityDiscountCost;
        }

        public ArrayList<String> getDiscountDesList() {
            return discountDesList;
        }

        public void setDiscountDesList(ArrayList<String> discountDesList) {
            this.discountDesList = discountDesList;
        }

        public int getCalType() {
            return calType;
        }

        public void setCalType(int calType) {
            this.calType = calType;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        /**
         * A null or "" stored value comes back as "", and anything else unchanged. For example,
         * null gives "" and "5% off" gives "5% off".
         */
        public String getMerDiscontDesc() {
            return TextUtils.isEmpty(merDiscontDesc)  ? "": merDiscontDesc;
        }

        /**
         * Stores the value as given, null included; the defaulting happens only on read.
         */
        public void setMerDiscontDesc(String merDiscontDesc) {
            this.merDiscontDesc = merDiscontDesc;
        }

        /**
         * Same rule as getMerDiscontDesc: null or empty becomes "".
         */
        public String getMerDiscontName() {
            return TextUtils.isEmpty(merDiscontName) ? "" : merDiscontName;
        }

        public void setMerDiscontName(String merDiscontName) {
            this.merDiscontName = merDiscontName;
        }
    }
}
