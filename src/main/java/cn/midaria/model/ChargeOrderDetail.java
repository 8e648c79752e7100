/*
 * Charge-payment order detail made of string fields, plus an int coupon count and a double coupon
 * total. Each field has a getter and a setter.
 */
package cn.midaria.model;

/**
 * 充电支付详情订单数据类
 */
public class ChargeOrderDetail {
    private String address;
    /**
     * Stored as EQ but read and written through getEquipmentNo and setEquipmentNo.
     */
    private String EQ;
    /**
     * Amounts and times are kept as text, and nothing here parses or checks them; callers must
     * parse before doing arithmetic.
     */
    private String cost;
    private String startCharge;
    /**
     * Accessed only through getParkingCost and setParkingCost, so anything that reads fields by
     * name sees sparking_cost.
     */
    private String sparking_cost;
    private String payMoney;
    private String title;
    private String price;
    private String serverPrice;
    private String couponCost;
    private String orderStatus;
    private String chargingTime;
    private String midariaMoney;
    private String siteName;
    private String lastCharge;
    //充电可用抵用券数量
    private int chargeCouponCount;
    //充电优惠券总金额
    private double totalBalance;

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getLastCharge() {
        return lastCharge;
    }

    public void setLastCharge(String lastCharge) {
        this.lastCharge = lastCharge;
    }

    public String getMidariaMoney() {
        return midariaMoney;
    }

    public void setMidariaMoney(String midariaMoney) {
        this.midariaMoney = midariaMoney;
    }

    public String getServerPrice() {
        return serverPrice;
    }

    public void setServerPrice(String serverPrice) {
        this.serverPrice = serverPrice;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getStartCharge() {
        return startCharge;
    }

    public void setStartCharge(String startCharge) {
        this.startCharge = startCharge;
    }

    public String getParkingCost() {
        return sparking_cost;
    }

    public void setParkingCost(String sparking_cost) {
        this.sparking_cost = sparking_cost;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCouponCost() {
        return couponCost;
    }

    public void setCouponCost(String couponCost) {
        this.couponCost = couponCost;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEquipmentNo() {
        return EQ;
    }

    public void setEquipmentNo(String EQ) {
        this.EQ = EQ;
    }

    public String getChargingTime() {
        return chargingTime;
    }

    public void setChargingTime(String chargingTime) {
        this.chargingTime = chargingTime;
    }

    /**
     * Defaults to 0 when never set.
     */
    public int getChargeCouponCount() {
        return chargeCouponCount;
    }

    public void setChargeCouponCount(int chargeCouponCount) {
        this.chargeCouponCount = chargeCouponCount;
    }

    /**
     * Defaults to 0.0 when never set.
     */
    public double getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(double totalBalance) {
        this.totalBalance = totalBalance;
    }
}
