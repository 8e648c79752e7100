/*
 * Says whether cross-city return is enabled and lists the cars for it; cars stays null unless
 * assigned, since nothing here sets it.
 */
package cn.midaria.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Cross-city return of the order screen.
 */
public class StrideCityInfo implements Serializable {
    private boolean enabled;
    private ArrayList<StrideCarItem> cars;

    public boolean isEnabled() {
        return enabled;
    }

    public ArrayList<StrideCarItem> getCars() {
        return cars;
    }
}
