package cn.midaria.model;

import java.util.ArrayList;

/**
 * Package prices of a car.
 */
public class PriceListResponse extends BaseResponse {
    private ArrayList<PriceItem2> price;

    public ArrayList<PriceItem2> getPrice() {
        return price;
    }
}
