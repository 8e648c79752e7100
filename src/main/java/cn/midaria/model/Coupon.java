package cn.midaria.model;

import java.io.Serializable;

/**
 * Online coupon of a ride order price (OrderPriceResult).
 */
public class Coupon implements Serializable {
    private double amount;

    public double getAmount() {
        return amount;
    }
}
