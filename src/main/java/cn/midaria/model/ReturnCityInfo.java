/*
 * Describes one return city: its name, whether it is the current city, and a service charge.
 */
package cn.midaria.model;

public class ReturnCityInfo {

    private boolean isCurrentCity;

    private String returnCity;

    /**
     * Starts at 0.0f, so a city whose charge was never set reports zero.
     */
    private float serviceCharge = 0.0f;

    public boolean getCurrentCity() {
        return isCurrentCity;
    }

    public void setCurrentCity(boolean currentCity) {
        isCurrentCity = currentCity;
    }

    public String getReturnCity() {
        return returnCity;
    }

    public void setReturnCity(String returnCity) {
        this.returnCity = returnCity;
    }

    public float getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(float serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

}
