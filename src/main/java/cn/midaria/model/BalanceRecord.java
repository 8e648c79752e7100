/*
 * One balance change entry: a created time and a type kept as raw strings, and an amount as a
 * primitive double that reads 0.0 when never set.
 */
package cn.midaria.model;

public class BalanceRecord extends BaseResponse {
    private String createdTime;
    private String type;
    private double addBalance;

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String s) {
        createdTime = s;
    }

    public String getType() {
        return type;
    }

    public void setType(String s) {
        type = s;
    }

    public double getAddBalance() {
        return addBalance;
    }

    public void setAddBalance(double d) {
        addBalance = d;
    }
}
