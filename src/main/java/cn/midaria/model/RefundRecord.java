/*
 * One refund entry with id, name, status, created and updated times as strings and the amount as a
 * primitive double, on top of the BaseResponse fields.
 */
package cn.midaria.model;

public class RefundRecord extends BaseResponse {
    /**
     * Values to compare with getStatus(). Use STATUS_REFUNDING.equals(record.getStatus()) so that
     * a null status yields false instead of throwing.
     */
    public static final String STATUS_REFUNDING = "退款中";
    public static final String STATUS_REFUNDED = "已退款";
    public static final String STATUS_LIVE = "live";

    private String id;
    private String createdTime;
    private String status;
    private String name;
    /**
     * Primitive, so an unset amount reads 0.0.
     */
    private double money;
    private String updatedTime;

    public String getId() {
        return id;
    }

    public void setId(String s) {
        id = s;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String s) {
        createdTime = s;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String s) {
        status = s;
    }

    public String getName() {
        return name;
    }

    public void setName(String s) {
        name = s;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double d) {
        money = d;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String s) {
        updatedTime = s;
    }
}
