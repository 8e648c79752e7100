/*
 * Response with a use-time string and an OrderBill payload stored in field map and exposed as
 * data.
 */
package cn.midaria.model;

public class UseTimeResponse extends BaseResponse {

    private String useTime;
    private OrderBill map;

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public OrderBill getData() {
        return map;
    }

    public void setData(OrderBill data) {
        this.map = data;
    }
}
