/*
 * Gives the user's name and a detail block with driving licence number, type and expiry, all as
 * strings. detail stays null unless assigned, so callers check it before reading the licence
 * fields.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * User info of the order screen (not model.response.UserInfoResult).
 */
public class UserInfoResult extends BaseResult {
    private String userName;
    private UserInfoDetail detail;

    public String getUserName() {
        return userName;
    }

    public UserInfoDetail getDetail() {
        return detail;
    }

    public static class UserInfoDetail implements Serializable {
        private String licenseNo;
        private String licenseType;
        private String licenseExpiry;

        public String getLicenseNo() {
            return licenseNo;
        }

        public String getLicenseType() {
            return licenseType;
        }

        public String getLicenseExpiry() {
            return licenseExpiry;
        }
    }
}
