/*
 * Holds one order's billing row as plain mutable fields: ids, status and type codes, site names
 * and times as strings, and money amounts as boxed Double. Setters store their argument as given
 * and getters return it, with no validation or conversion. Two flags sit beside that data: a
 * primitive feedback flag readable through isFeed() or getFeed(), and a boxed check-button flag;
 * both start false. It extends no base class, so it carries no ResponseMsg.
 */
package cn.midaria.model;

public class OrderBill2 {
    /**
     * Primitive, so it is never null; it stays false until setFeed(true).
     */
    private boolean isFeed = false; // 是否已反馈
    private String carId;
    private String priceTypeName;
    private String orderType;
    /**
     * This field and the other amounts (otherCost, penaltyCost, insuranceCost, maintenanceCost,
     * payMoney, couponCost, useCost) are boxed Double, so an amount that was never set is null,
     * not 0.0. Summing them without a null check throws NullPointerException on unboxing.
     */
    private Double midariaMoney;
    private Double otherCost;
    private String deviceStatus;
    private Double penaltyCost;
    /**
     * Status and type values are plain strings; this class defines no allowed set and accepts any
     * value.
     */
    private String orderStatus;
    private Double insuranceCost;
    private String typeName;
    private Double maintenanceCost;
    private String deviceNO   ;
    private String fastdfsUrl;  //图片地址
    private Double payMoney;
    private String customerId;
    private String redShare;
    private String returnCarConfirm;
    private Double couponCost;
    private Double useCost;
    private String carNumber;
    private String manufacturerName;
    private String merchantId; //门店ID
    private String priceTypeId;
    private String orderId;//订单ID
    private String relityGetName;//实际取车站点
    private String relityReturnName;//实际还车站点
    /**
     * Times here are the strings passed to the setters; nothing in this class parses them, so
     * ordering or durations need parsing by the caller.
     */
    private String realityGetTime;//实际取车时间
    private String realityReturnTime;//实际还车时间
    private String createdTime;//订单生成时间
    private String priceType;
    /**
     * Boxed and started at false, but setIsCheckButton(null) is accepted; getIsCheckButton() then
     * returns null, and a condition such as if (bill.getIsCheckButton()) throws
     * NullPointerException.
     */
    private Boolean isCheckButton = false;
    public Boolean getIsCheckButton() {
        return isCheckButton;
    }

    /**
     * Stores the argument as given, including null; there is no fallback to false.
     */
    public void setIsCheckButton(Boolean checkButton) {
        isCheckButton = checkButton;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
    public String getPriceTypeName() {
        return priceTypeName;
    }

    public void setPriceTypeName(String priceTypeName) {
        this.priceTypeName = priceTypeName;
    }
    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Returns the stored Double object, which is null when setMidariaMoney was never called or was
     * given null.
     */
    public Double getMidariaMoney() {
        return midariaMoney;
    }

    public void setMidariaMoney(Double midariaMoney) {
        this.midariaMoney = midariaMoney;
    }
    public Double getOtherCost() {
        return otherCost;
    }

    public void setOtherCost(Double otherCost) {
        this.otherCost = otherCost;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public Double getPenaltyCost() {
        return penaltyCost;
    }

    public void setPenaltyCost(Double penaltyCost) {
        this.penaltyCost = penaltyCost;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
    public Double getInsuranceCost() {
        return insuranceCost;
    }

    public void setInsuranceCost(Double insuranceCost) {
        this.insuranceCost = insuranceCost;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
    public Double getMaintenanceCost() {
        return maintenanceCost;
    }

    public void setMaintenanceCost(Double maintenanceCost) {
        this.maintenanceCost = maintenanceCost;
    }


    public String getDeviceNO() {
        return deviceNO;
    }

    public void setDeviceNO(String deviceNO) {
        this.deviceNO = deviceNO;
    }
    public String getFastdfsUrl() {
        return fastdfsUrl;
    }

    public void setFastdfsUrl(String fastdfsUrl) {
        this.fastdfsUrl = fastdfsUrl;
    }

    /**
     * Same rule as the other amounts: null, not 0.0, when unset, so check before unboxing.
     */
    public Double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(Double payMoney) {
        this.payMoney = payMoney;
    }
    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getRedShare() {
        return redShare;
    }

    public void setRedShare(String redShare) {
        this.redShare = redShare;
    }
    public String getReturnCarConfirm() {
        return returnCarConfirm;
    }

    public void setReturnCarConfirm(String returnCarConfirm) {
        this.returnCarConfirm = returnCarConfirm;
    }
    public Double getCouponCost() {
        return couponCost;
    }

    public void setCouponCost(Double couponCost) {
        // Stores this amount only; payMoney or any other total is not recomputed when a cost
        // changes, because every field is independent.
        this.couponCost = couponCost;
    }

    public Double getUseCost() {
        return useCost;
    }

    public void setUseCost(Double useCost) {
        this.useCost = useCost;
    }
    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getPriceTypeId() {
        return priceTypeId;
    }

    public void setPriceTypeId(String priceTypeId) {
        this.priceTypeId = priceTypeId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

        public String getRelityGetName() {
        return relityGetName;
    }

    public void setRelityGetName(String relityGetName) {
        this.relityGetName = relityGetName;
    }

    public String getRelityReturnName() {
        return relityReturnName;
    }

    public void setRelityReturnName(String relityReturnName) {
        this.relityReturnName = relityReturnName;
    }
    public String getRealityGetTime() {
        return realityGetTime;
    }

    public void setRealityGetTime(String realityGetTime) {
        this.realityGetTime = realityGetTime;
    }

    public String getRealityReturnTime() {
        return realityReturnTime;
    }

    public void setRealityReturnTime(String realityReturnTime) {
        this.realityReturnTime = realityReturnTime;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }


    public boolean isFeed() {
        return isFeed;
    }

    /**
     * The same flag as isFeed().
     */
    public boolean getFeed() {
        return isFeed;
    }

    /**
     * Writes the one field read by both isFeed() and getFeed(), so the two accessors never
     * disagree.
     */
    public void setFeed(boolean feed) {
        isFeed = feed;
    }
}
