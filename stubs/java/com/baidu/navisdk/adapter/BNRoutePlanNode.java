// Stand-in for the Baidu SDK class com.baidu.navisdk.adapter.BNRoutePlanNode: a navigation start or
// end point (longitude first in the constructor). Serializable, as the app puts lists of them in Bundles.
package com.baidu.navisdk.adapter;

import java.io.Serializable;

public class BNRoutePlanNode implements Serializable {
    private static final long serialVersionUID = 1L;

    private final double longitude;
    private final double latitude;
    private final String name;

    /** The description and coordinate type are not kept. */
    public BNRoutePlanNode(double longitude, double latitude, String name, String description, int coordinateType) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "BNRoutePlanNode{" + name + " " + latitude + "," + longitude + "}";
    }
}
