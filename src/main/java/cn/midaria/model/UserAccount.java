/*
 * Holds the user's wallet: balance and deposit as doubles, coupon count, money type, a
 * DepositRefund record and a red flag, all read-only. Amounts are doubles, so sums of them can
 * carry binary rounding.
 */
package cn.midaria.model;

/**
 * Wallet of the user.
 */
public class UserAccount extends BaseResponse {
    private double balance;
    private double moneyOfassure;
    private int totalCouponCount;
    private String userMoneyType;
    private DepositRefund creditGrantInfo;
    private boolean red;

    public double getBalance() {
        return balance;
    }

    public double getMoneyOfassure() {
        return moneyOfassure;
    }

    public int getTotalCouponCount() {
        return totalCouponCount;
    }

    public String getUserMoneyType() {
        return userMoneyType;
    }

    public DepositRefund getCreditGrantInfo() {
        return creditGrantInfo;
    }

    public boolean hasRed() {
        return red;
    }
}
