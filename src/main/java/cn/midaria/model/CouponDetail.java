/*
 * Full coupon record with numeric status, balance, expiry, type and top-up amount, plus string
 * identifiers and descriptions. Each field has a getter and a setter.
 */
package cn.midaria.model;

public class CouponDetail {
    /**
     * 优惠券ID
     */
    private String id;

    /**
     * 用户ID
     */
    private int customerId;
    /**
     * 优惠券名称
     */
    private String couponName;
    /**
     * 城市代码
     */
    private String cityCode;
    /**
     * 优惠券状态
     */
    private int status;
    /**
     * 优惠券余额
     */
    private double balance;
    /**
     * 优惠券过期时间
     */
    private long toDate;
    /**
     * 优惠券描述
     */
    private String describe;
    /**
     * Kept as text with no conversion.
     */
    private String useDay;
    /**
     * 是否优惠券禁用
     */
    private int isProhibitUse;
    /**
     * 优惠券类型
     */
    private int couponType;

    /**
     * 充值金额
     */
    private double fillBalance;

    /**
     * Primitive double, so an unset value reads as 0.0.
     */
    public double getFillBalance() {
        return fillBalance;
    }

    public void setFillBalance(double fillBalance) {
        this.fillBalance = fillBalance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Customer id is an int here, while id is a String.
     */
    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * Status is an int, unlike the String status kept by CouponItem.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A double here; CouponItem keeps its balance as a String and parses it on demand.
     */
    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    /**
     * Expiry held as a long; no conversion to a date happens in this class.
     */
    public long getToDate() {
        return toDate;
    }

    public void setToDate(long toDate) {
        this.toDate = toDate;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getUseDay() {
        return useDay;
    }

    public void setUseDay(String useDay) {
        this.useDay = useDay;
    }

    /**
     * An int flag rather than a boolean; it reads 0 when never set.
     */
    public int getIsProhibitUse() {
        return isProhibitUse;
    }

    public void setIsProhibitUse(int isProhibitUse) {
        this.isProhibitUse = isProhibitUse;
    }

    /**
     * An int type, where CouponItem has both a String couponType and an int type.
     */
    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }
}
