/*
 * Coupon entry with mostly string fields. It offers a parsed balance, and two items are equal when
 * their ids are equal.
 */
package cn.midaria.model;

public class CouponItem extends BaseResponse
{
    /** 优惠券ID */
    private String id;

    /** 优惠券余额 */
    private String balance;

    /** 优惠券名称 */
    private String couponName;

    /** 优惠券状态  */
    private String status;

    /** 优惠券类型 */
    private String couponType;

    /** 优惠券描述 */
    private String describe;

    /** 优惠券过期时间 */
    private String toDate;

    /** 优惠券类型 */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Parses balance as a double; a null or unparsable balance yields 0.0. For example, "12.5"
     * gives 12.5 and "abc" gives 0.0.
     */
    public double getBalanceAmount(){
        double balanceCost = 0.0d;
        try{
            if (balance != null) {
                balanceCost = Double.parseDouble(balance);
            }
        }catch (NumberFormatException e){}
        return balanceCost;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Equality uses only the class and id. Two items with the same id but different balances are
     * equal, and id must be non-null because it is dereferenced.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CouponItem that = (CouponItem) o;

        return id.equals(that.id);

    }

    /**
     * Matches equals by hashing only id, so hash-based sets keep one item per id.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
