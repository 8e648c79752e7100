/*
 * Holds one time range and its price as three strings; nothing here parses them or checks that
 * startTime precedes endTime, and unlike the other result classes here it has no BaseResponse
 * parent.
 */
package cn.midaria.model.response;

/**
 * 一天中某个时间段的租车价格
 */
public class PriceSlot {
    private String startTime;
    private String endTime;
    private String price;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
