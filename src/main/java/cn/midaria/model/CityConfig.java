/*
 * Holds a list of ReturnCityInfo entries together with two flags and a message, each stored and
 * returned as given.
 */
package cn.midaria.model;

import java.util.ArrayList;

public class CityConfig {

    /**
     * This is null until set, and the given list object itself is kept.
     */
    private ArrayList<ReturnCityInfo> cityList;

    /**
     * The accessors drop the "is" prefix, so bean-style tools see properties named cityCircle and
     * pontage. Both flags default to false.
     */
    private boolean isCityCircle;

    private boolean isPontage;

    private String pontageMesg;

    public ArrayList<ReturnCityInfo> getCityList() {
        return cityList;
    }

    public void setCityList(ArrayList<ReturnCityInfo> cityList) {
        this.cityList = cityList;
    }

    public boolean getCityCircle() {
        return isCityCircle;
    }

    public void setCityCircle(boolean cityCircle) {
        isCityCircle = cityCircle;
    }

    public boolean getPontage() {
        return isPontage;
    }

    public void setPontage(boolean pontage) {
        isPontage = pontage;
    }

    public String getPontageMesg() {
        return pontageMesg;
    }

    public void setPontageMesg(String pontageMesg) {
        this.pontageMesg = pontageMesg;
    }
}
