/*
 * One deposit entry: its id and its fee as a double.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * One deposit item (MarginListResponse).
 */
public class FeeRecord implements Serializable {
    private String id;
    private double fee;

    public String getId() {
        return id;
    }

    public double getFee() {
        return fee;
    }
}
