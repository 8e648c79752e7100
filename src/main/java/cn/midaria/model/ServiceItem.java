/*
 * One top-up option: a description and its price as a double, read through getters only.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * One top-up set (DevicePage).
 */
public class ServiceItem implements Serializable {
    private String desc;
    private double price;

    public String getDesc() {
        return desc;
    }

    public double getPrice() {
        return price;
    }
}
