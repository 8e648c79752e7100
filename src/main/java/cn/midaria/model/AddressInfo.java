package cn.midaria.model;

import java.io.Serializable;

/**
 * One saved ride address (ActivityOrderListResult.data). lng and lat are text, as the screen parses them.
 */
public class AddressInfo implements Serializable {
    private String city;
    private String addressName;
    private String fullAddress;
    private String lng;
    private String lat;

    public String getCity() {
        return city;
    }

    public String getAddressName() {
        return addressName;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }
}
