package cn.midaria.model;

import java.io.Serializable;

/**
 * Fee details of a ride order price (OrderPriceResult).
 */
public class FeeDetail implements Serializable {
    private double totalFee;

    public double getTotalFee() {
        return totalFee;
    }
}
