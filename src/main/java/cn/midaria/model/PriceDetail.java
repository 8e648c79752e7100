package cn.midaria.model;

import java.io.Serializable;

/**
 * Price of a ride order (model.response.OrderInfo.priceInfo).
 */
public class PriceDetail implements Serializable {
    private double totalPrice;

    public double getTotalPrice() {
        return totalPrice;
    }
}
