/*
 * Holds one page of ride-hailing orders: the result list and a totalPages count. The nested
 * OrderItem is a separate class from cn.midaria.model.OrderItem despite the same simple name. Code
 * that uses both must therefore qualify one of them. Both classes are Serializable and have only
 * getters.
 */
package cn.midaria.model;

import java.io.Serializable;
import java.util.List;

/**
 * Page of ride-hailing orders (TransferResult.data).
 */
public class OrderPage implements Serializable {
    private List<OrderItem> result;
    /**
     * totalPages is an int count of pages that the caller can compare with the page it asked for.
     */
    private int totalPages;

    public List<OrderItem> getResult() {
        return result;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public static class OrderItem implements Serializable {
        private String orderId;
        private int orderStatus;
        /**
         * orderStatus, cancelType, carType and evaluateType are raw ints with no mapping in this
         * class.
         */
        private int cancelType;
        /**
         * The three times are longs with no unit stated here, and they are passed on unchanged.
         */
        private long createdTime;
        private long startTime;
        private long endTime;
        private int carType;
        /**
         * boardind and boardindPoint pair a place text with a point text, as arrival and
         * arrivalPoint do; all four are plain strings.
         */
        private String boardind;
        private String boardindPoint;
        private String arrival;
        private String arrivalPoint;
        private int evaluateType;
        private String drivenDistance;
        private String totalMoney;
        private String cityCode;

        public String getOrderId() {
            return orderId;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public int getCancelType() {
            return cancelType;
        }

        public long getCreatedTime() {
            return createdTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getCarType() {
            return carType;
        }

        public String getBoardind() {
            return boardind;
        }

        public String getBoardindPoint() {
            return boardindPoint;
        }

        public String getArrival() {
            return arrival;
        }

        public String getArrivalPoint() {
            return arrivalPoint;
        }

        public int getEvaluateType() {
            return evaluateType;
        }

        public String getDrivenDistance() {
            return drivenDistance;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public String getCityCode() {
            return cityCode;
        }
    }
}
