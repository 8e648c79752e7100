/*
 * Describes a trip with start and end sites, a price kept as a String and an int time cost; all
 * four are read-only.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * Trip of a discount car (CalCarResponse.calInfo).
 */
public class TripOrder implements Serializable {
    private SiteDetail startSite;
    private SiteDetail endSite;
    private String calPrice;
    private int calTimecost;

    public SiteDetail getStartSite() {
        return startSite;
    }

    public SiteDetail getEndSite() {
        return endSite;
    }

    public String getCalPrice() {
        return calPrice;
    }

    public int getCalTimecost() {
        return calTimecost;
    }
}
