/*
 * Holds one immutable pair of double coordinates, fixed at construction.
 */
package cn.midaria.util;

/**
 * 平面上的一个点(两个坐标)。
 */
public class GeoPoint {

    private final double x;
    private final double y;

    public GeoPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
