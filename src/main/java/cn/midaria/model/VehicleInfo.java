/*
 * Describes the user's own car: owner name, brand, number, type, a status string, a stored file
 * URL and an icon. Every field is a read-only String, so status is compared as text, and the class
 * gives no meaning to its values.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * The user's own car (car owner check).
 */
public class VehicleInfo implements Serializable {
    private String carOwnerName;
    private String carBrand;
    private String carNumber;
    private String carType;
    private String status;
    private String fastdfsUrl;
    private String icon;

    public String getCarOwnerName() {
        return carOwnerName;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public String getCarType() {
        return carType;
    }

    public String getStatus() {
        return status;
    }

    public String getFastdfsUrl() {
        return fastdfsUrl;
    }

    public String getIcon() {
        return icon;
    }
}
