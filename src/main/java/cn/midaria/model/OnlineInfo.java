/*
 * Groups a ride order with its driver and car data as one object graph. Order and OnlineOrder are
 * two separate shapes for the order. Driver is reused for three fields (driver, driverInfo and
 * account), and Car is reused for two (car and onlineCar). Every nested type is Serializable,
 * which Java serialization needs before the outer object can be written out. No field is assigned
 * in this class, so each getter returns null unless the object was filled from outside.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * Ride-hailing order with its driver and car.
 */
public class OnlineInfo implements Serializable {
    private Order order;
    /**
     * driver, driverInfo and account share the Driver shape but are independent fields, and
     * nothing here copies one into another.
     */
    private Driver driver;
    private Driver driverInfo;
    private Driver account;
    private OnlineOrder onlineOrder;
    private Car car;
    /**
     * onlineCar has the same Car shape as car, and the two are kept apart with no fallback between
     * them.
     */
    private Car onlineCar;

    public Order getOrder() {
        return order;
    }

    public Driver getDriver() {
        return driver;
    }

    public Driver getDriverInfo() {
        return driverInfo;
    }

    public Driver getAccount() {
        return account;
    }

    public OnlineOrder getOnlineOrder() {
        return onlineOrder;
    }

    public Car getCar() {
        return car;
    }

    public Car getOnlineCar() {
        return onlineCar;
    }

    public static class Order implements Serializable {
        private String orderId;
        /**
         * Order.status and OnlineOrder.status are separate raw ints, and nothing in this class
         * maps one onto the other.
         */
        private int status;
        /**
         * orderTime is a long, held as given with no unit conversion here.
         */
        private long orderTime;
        private String startAddress;
        private String endAddress;

        public String getOrderId() {
            return orderId;
        }

        public int getStatus() {
            return status;
        }

        public long getOrderTime() {
            return orderTime;
        }

        public String getStartAddress() {
            return startAddress;
        }

        public String getEndAddress() {
            return endAddress;
        }
    }

    public static class Driver implements Serializable {
        private String driverId;
        private String name;
        private String phone;
        private String photoUrl;

        public String getDriverId() {
            return driverId;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }
    }

    public static class OnlineOrder implements Serializable {
        private String orderId;
        private int status;
        private String beginLocation;
        private String endLocation;

        public String getOrderId() {
            return orderId;
        }

        public int getStatus() {
            return status;
        }

        public String getBeginLocation() {
            return beginLocation;
        }

        public String getEndLocation() {
            return endLocation;
        }
    }

    public static class Car implements Serializable {
        private String plateNumber;
        private String modelName;
        private String brand;
        private String color;
        private String imageUrl;
        private String carType;

        public String getPlateNumber() {
            return plateNumber;
        }

        public String getModelName() {
            return modelName;
        }

        public String getBrand() {
            return brand;
        }

        public String getColor() {
            return color;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getCarType() {
            return carType;
        }
    }
}
