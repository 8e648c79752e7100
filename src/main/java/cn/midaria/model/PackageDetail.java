/*
 * Wraps one PackageInfo, which holds the package id, name, car type and three kilometre pricing
 * values. Both classes are Serializable and getter-only.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * A ride-hailing package (PackageListResult.data).
 */
public class PackageDetail implements Serializable {
    private PackageInfo packageInfo;

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public static class PackageInfo implements Serializable {
        private int id;
        private String name;
        private int carType;
        /**
         * The three kilometre fields are kept as strings; nothing here parses them or checks that
         * they agree with one another.
         */
        private String defaultKilometerPrice;
        private String kilometerPoint;
        private String kilometerPointPrice;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getCarType() {
            return carType;
        }

        public String getDefaultKilometerPrice() {
            return defaultKilometerPrice;
        }

        public String getKilometerPoint() {
            return kilometerPoint;
        }

        public String getKilometerPointPrice() {
            return kilometerPointPrice;
        }
    }
}
