/*
 * Holds one deposit product: an id, a numeric type, a name, a description, a double price and a
 * check flag, all getter-only.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * A deposit product (MarginItemListResult).
 */
public class ProductInfo implements Serializable {
    private String id;
    private int type;
    private String name;
    private String description;
    /**
     * A double, so a sum of several prices can pick up binary rounding error; round or format it
     * before display.
     */
    private double price;
    private boolean check;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return price;
    }

    public boolean isCheck() {
        return check;
    }
}
