/*
 * Holds the running fee state: a time cost as an int, the end site name and the price as a string,
 * all getter-only.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * Running fee of the current rental (old version).
 */
public class OrderInfo2 implements Serializable {
    private int calTimecost;
    private String endSiteName;
    private String calPrice;

    public int getCalTimecost() {
        return calTimecost;
    }

    public String getEndSiteName() {
        return endSiteName;
    }

    public String getCalPrice() {
        return calPrice;
    }
}
